/*
 * Draws a knight as a seven-point polygon, filled in the piece color and outlined in black, with
 * vertex offsets scaled from the grid size. clone keeps the color at a new location, and
 * abbrevation returns 'N'.
 */
package org.galnelia.kwitte.sm;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

class Knight extends Chessman
  {
  public Knight(Point l, Color c)
    {
    super(l, c);

    name = "Knight";
    }

  public Chessman clone(Point location)
    {
    return new Knight(location, color);
    }

  public void draw(Graphics g, int grid)
    {
    int x, y;
    x = toPixel(grid, (int)position.getX());
    y = toPixel(grid, (int)position.getY());
    // For grid 40 the offsets are 12, 10, 24, 20, 16 and 36.
    int[] px = new int[]
      {
      (int)(grid*0.3), (int)(grid*0.25), 
      (int)(grid*0.6), (int)(grid*0.5), 
      (int)(grid*0.4), (int)(grid*0.9),
      };
    // The first two vertices form the base; for grid 40 they are at x 12 and 30 (40 minus 10),
    // both at y 36.
    int[] sx = new int[]
      {
      px[0]+x, grid-px[1]+x, 
      grid-px[1]+x, px[2]+x,
      px[1]+x, px[1]+x,
      px[3]+x
      };
    int[] sy = new int[]
      {
      px[5]+y, px[5]+y, 
      px[3]+y, px[1]+y,
      px[4]+y, px[3]+y, 
      px[3]+y
      };
    g.setColor(color);
    g.fillPolygon(sx, sy, sx.length);
    g.setColor(Color.black);
    g.drawPolygon(sx, sy, sx.length);
    }

  /**
   * Always the fixed letter 'N', whatever the piece's color or position.
   */
  public char abbrevation()
    {
    return 'N';
    }
  }
