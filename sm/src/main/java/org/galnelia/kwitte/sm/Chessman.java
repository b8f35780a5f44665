package org.galnelia.kwitte.sm;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.io.Serializable;

 /**
  * these <tt>Chessman</tt>s will be stuffed onto the <tt>Chessboard</tt>. It
  * can be created with a <tt>Color</tt> and a <tt>Point</tt>.
  * It also draws itself onto the <tt>Graphics</tt> of the
  * <tt>Chessboard</tt>.
  */
 public abstract class Chessman
       implements Serializable {
    protected Point position;
    /**
     * <tt>Color.orange</tt> == <tt>white</tt>,
     * anything else == <tt>black</tt>
     */
    protected Color color;
    /**
     * Not set here. toString needs it non-null, and abbrevation also needs it non-empty.
     */
    protected String name;

    /**
     * initialize the figure
     */
    public Chessman(Point start, Color color) {
       position = start;
       this.color = color;
    }
    /**
     * make a copy of the chessman with a new position
     */
    public abstract Chessman clone(Point newPos);

    /**
     * draw the Chessman with its Color and Size in a given Graphics on a
     * Chessboard with a given fieldLength
     */
    public abstract void draw(Graphics g, int fieldLength);

    /**
     * A flipped board mirrors the index. For example, size 40 and dim 2 give 93, or 213 when
     * flipped.
     */
    int toPixel(int size, int dim) {
       return Chess.isFlipped() ? (7 -dim) *size + size / 3
                          : dim *size + size / 3;
    }
    /**
     * output: "White " or "Black " followed by the name
     */
    public String toString() {
       // Any colour other than Color.orange counts as black.
       return (color.equals(Color.orange) ? "White " : "Black ")
              + name;
    }
    public char abbrevation() {
       return name.charAt(0);
    }
    public Color getColor() {
       return color;
    }
    public Point getPosition() {
       return position;
    }
 }
