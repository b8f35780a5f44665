/*
 * Draws a king as one 18-point polygon, filled with the piece color and outlined in black. Every
 * vertex offset is a fraction of the grid size, added to the cell origin from toPixel. clone makes
 * a king of the same color at the new location.
 */
package org.galnelia.kwitte.sm;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

class King extends Chessman
  {
  public King(Point l, Color c)
    {
    super(l, c);

    name = "King";
    }

  public Chessman clone(Point location)
    {
    return new King(location, color);
    }

  public void draw(Graphics g, int grid)
    {
    int x, y;
    x = toPixel(grid, (int)position.getX());
    y = toPixel(grid, (int)position.getY());
    // For grid 40 the offsets are 10, 16, 18, 36, 32, 14, 8 and 6.
    int[] px = new int[]
      {
      (int)(grid*0.25), (int)(grid*0.4), (int)(grid*0.45), 
      (int)(grid*0.9), (int)(grid*0.8), (int)(grid*0.35), 
      (int)(grid*0.2), (int)(grid*0.15)
      };
    // grid minus an offset mirrors it across the cell; for grid 40, px[0] gives 10 on the left and
    // 30 on the right, so the first two vertices form the base at height 36.
    int[] sx = new int[]
      {
      px[0]+x, grid-px[0]+x, grid-px[1]+x,
      grid-px[0]+x, grid-px[2]+x, grid-px[2]+x,
      grid-px[1]+x, grid-px[1]+x, grid-px[2]+x,
      grid-px[2]+x, px[2]+x, px[2]+x, 
      px[1]+x, px[1]+x, px[2]+x,
      px[2]+x, px[0]+x, px[1]+x,
      };
    int[] sy = new int[]
      {
      px[3]+y, px[3]+y, px[4]+y,
      px[5]+y, px[5]+y, px[0]+y,
      px[0]+y, px[6]+y, px[6]+y,
      px[7]+y, px[7]+y, px[6]+y,
      px[6]+y, px[0]+y, px[0]+y,
      px[5]+y, px[5]+y, px[4]+y,
    };
    // The piece is filled in its own color first, then outlined in black on top.
    g.setColor(color);
    g.fillPolygon(sx, sy, sx.length);
    g.setColor(Color.black);
    g.drawPolygon(sx, sy, sx.length);
    }
  }
