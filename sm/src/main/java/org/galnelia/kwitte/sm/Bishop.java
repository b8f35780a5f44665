/*
 * Bishop is a Chessman that clones itself at a new square with the same color and draws itself as
 * a filled seven-corner outline scaled to the square size.
 */
package org.galnelia.kwitte.sm;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

/**Klasse zur repraesentation einer Schachfigur des Typs <i>Laeufer</i>.*/
class Bishop extends Chessman
{
    /**Standard Konstruktor.*/
    public Bishop(Point position, Color color)
    {
        super(position, color);
        this.name = "Bishop";
    }


    public Chessman clone(Point position)
    {
        return new Bishop(position, color);
    }


    /**Zeichnet einen Laeufer.*/
    public void draw(Graphics g, int size)
    {
        // x and y are the square's pixel origin, and a to g2 are fractions of size, so the shape
        // scales with the board.
        int x = this.toPixel(size, (int)this.position.getX()),
            y = this.toPixel(size, (int)this.position.getY()),
            a = (int)(size * 0.25),
            b = (int)(size * 0.3),
            c = (int)(size * 0.4),
            d = (int)(size * 0.5),
            e = (int)(size * 0.7),
            f = (int)(size * 0.75),
            g2 = (int)(size * 0.9);

        // The points trace a base at 0.9 size, narrow sides and a tip at the top centre; for size
        // 40 the base runs x+10 to x+30 at y+36, and the tip is at (x+20, y+10).
        int[] x_points = new int[] { a + x, size - a + x,
									 size - c + x, size - b + x,
									 d + x, b + x, c + x },
              y_points = new int[] { g2 + y, g2 + y,
									 f + y, e + y,
									 a + y, e + y, f + y };

        g.setColor(color);
        g.fillPolygon(x_points, y_points, x_points.length);
        // The black outline is drawn after the fill so it lies on top of it.
        g.setColor(Color.black);
        g.drawPolygon(x_points, y_points, x_points.length);
    }
}
