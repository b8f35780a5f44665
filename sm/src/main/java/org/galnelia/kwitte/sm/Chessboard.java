/*
 * Paints the 8x8 board from the Chess model on each repaint: file letters below, rank numbers at
 * the left, squares in alternating colours, then each chessman the model returns, which draws
 * itself. Mouse input goes to a ChessboardCommand built with the same Chess. The field size is
 * read from the model at the start of each paint and cached for toPixel.
 */
package org.galnelia.kwitte.sm;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JPanel;

 /**
  * works as the basic component and repaints the chessboard with its figures.
  * So it needs a reference to the current running
  * <tt>Chess</tt>-object.
  */
 public class Chessboard
       extends JPanel {

    Object fig;
    Chess chess;
    /**
     * Set at each paint, so toPixel uses the value from the last paint.
     */
    int fieldsize;
/*====================================================
   Constructor
====================================================*/

    Chessboard(Chess chess) {
       this.chess = chess;
       setBackground(Color.gray);
       addMouseListener(new ChessboardCommand(chess));
    }

    public void paintComponent(Graphics g) {
       // fills the gray background first
       super.paintComponent(g);
       fieldsize = chess.getFieldsize();

       // i+97 gives 'a'..'h', reversed when flipped. With fieldsize 40, letter 0 sits at x
       // 40*0+13+20-3 = 30 and y (int)(333.2)+12 = 345.
       for (int i = 0; i < 8; i++)
          g.drawString(""
      + (char)(Chess.isFlipped() ? 7 -i+97 : i+97
               ),
          fieldsize*i +fieldsize / 3
               + fieldsize/2 -3,
          (int)(fieldsize*8.33) +12);
       // Unflipped, the top row is labelled 8; with fieldsize 40 the numbers sit at x 40/3-10 = 3.
       for (int i = 0; i < 8; i++)
          g.drawString(""
                      + (Chess.isFlipped() ? i +1 : 8 -i),
                       fieldsize / 3 -10,
                       fieldsize*i +fieldsize / 3
                       + fieldsize / 2 +5);
       for (int X = 0; X < 8; X++)
          for (int Y = 0; Y < 8; Y++) {
             // The square is painted before its chessman so the piece stays on top.
             drawField(X, Y, g);

             if ((fig = chess.getChessman(new Point(X, Y))) != null) {
                try {
                   ((Chessman)fig).draw(g, fieldsize);
                }
                catch (ClassCastException ex) {
                   System.err.println("invalid figure at " + new Point(X, Y));
                }
             }
          }
    }

    private void drawField(int X, int Y, Graphics g) {
       // Flipping maps the square to its mirrored place; since (7-X)+(7-Y) has the same parity as
       // X+Y, each square keeps its colour.
       if (Chess.isFlipped()) {
          X = 7 -X;
          Y = 7 -Y;
       }
       if ((X + Y) % 2 == 0)
          g.setColor(Color.white);
       else
          g.setColor(Color.lightGray);

       // The fill starts one pixel below the outline drawn next.
       g.fillRect(toPixel(X), toPixel(Y) +1, fieldsize, fieldsize);
       g.setColor(Color.black);
       g.drawRect(toPixel(X), toPixel(Y), fieldsize, fieldsize);
    }

    int toPixel(int fieldcoord) {
       // Leaves a margin of a third of a field: with fieldsize 40, field 2 starts at 80+13 = 93.
       return fieldcoord * fieldsize +fieldsize / 3;
    }

    public Chess getChess() {
       return chess;
    }
 }
