/*
 * A Chessman subtype that names itself "Pawn", clones itself to a new position and draws itself as
 * a nine-point polygon scaled to the field size. Move tests for this type to recognize promotion
 * and en passant.
 */
package org.galnelia.kwitte.sm;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

/**
 * represents a Pawn in the chessboard.
 */
class Pawn extends Chessman {

        public Pawn(Point position, Color color) {
                super(position, color);
                // This sets the inherited name field after the superclass constructor has run.
                name = "Pawn";
        }

        public Chessman clone(Point position) {
                // The clone keeps this pawn's color and takes the given position.
                return new Pawn(position, color);
        }

        public void draw(Graphics graphics, int fieldsize) {
                // The pixel offsets of the field's corner come from toPixel, applied to the board
                // coordinates.
                int offsetX = toPixel(fieldsize, (int) position.getX());
                int offsetY = toPixel(fieldsize, (int) position.getY());

                // These are the fractions of the field used as outline coordinates. For fieldsize
                // 40 they are 10, 14, 18, 20, 12, 16, 24, 36.
                int temp[] = new int[] { (int) (fieldsize * 0.25),
                                         (int) (fieldsize * 0.35),
                                         (int) (fieldsize * 0.45),
                                         (int) (fieldsize * 0.50),
                                         (int) (fieldsize * 0.30),
                                         (int) (fieldsize * 0.40),
                                         (int) (fieldsize * 0.60),
                                         (int) (fieldsize * 0.90) };
                // For fieldsize 40 and a zero offset, the X and Y arrays trace (10,36), (30,36),
                // (22,24), (26,20), (26,16), (20,12), (14,16), (14,20), (18,24). That is a base 20
                // pixels wide that narrows to a neck and rises to a tip at the top.
                int computedX[] = new int[] { temp[0] + offsetX,
                                              fieldsize - temp[0] + offsetX,
                                              fieldsize - temp[2] + offsetX,
                                              fieldsize - temp[1] + offsetX,
                                              fieldsize - temp[1] + offsetX,
                                              temp[3] + offsetX,
                                              temp[1] + offsetX,
                                              temp[1] + offsetX,
                                              temp[2] + offsetX };

                int computedY[] = new int[] { temp[7] + offsetY,
                                              temp[7] + offsetY,
                                              temp[6] + offsetY,
                                              temp[3] + offsetY,
                                              temp[5] + offsetY,
                                              temp[4] + offsetY,
                                              temp[5] + offsetY,
                                              temp[3] + offsetY,
                                              temp[6] + offsetY };


                // The fill uses the piece's own color.
                graphics.setColor(color);

                graphics.fillPolygon(computedX, computedY, computedX.length);

                // frame
                graphics.setColor(Color.black);
                // The outline is drawn after the fill over the same points, so the black edge
                // stays visible on top.
                graphics.drawPolygon(computedX, computedY, computedX.length);
        }
}
