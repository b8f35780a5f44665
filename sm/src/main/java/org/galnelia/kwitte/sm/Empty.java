/*
 * A piece standing for an unoccupied square: it draws nothing, keeps its color when cloned, and
 * prints as "empty field".
 */
package org.galnelia.kwitte.sm;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

class Empty extends Chessman
  {
  public Empty(Point l, Color c)
    {
    super(l, c);

    name = "Empty";
    }

  public Chessman clone(Point location)
    {
    return new Empty(location, color);
    }
  
  public void draw(Graphics g, int grid) {}
  
  public String toString()
    {
    return "empty field";
    }
  }
