package org.galnelia.kwitte.sm;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

 /**
  * handles the mouse on the <tt>Chessboard</tt>: a right click puts or
  * removes a chessman, drag &amp; drop with the left button makes a move.
  * <tt>Nullpointer</tt> problems that can occur during the look ups are
  * caught silently.
  *
  * @see Chess
  */

 public class ChessboardCommand
       implements MouseListener {
    Chess chess;
    Chessman chessman;

    ChessboardCommand(Chess chess) {
       this.chess = chess;
    }

    public void mouseClicked(MouseEvent me) {
       try {
          // Only the right button puts or removes a chessman. Afterwards the move is always marked
          // incomplete.
          if(me.getButton() != MouseEvent.BUTTON3)
             return;

          Move move = Move.getInstance(toCoordinates(me.getPoint()), chess);
          if (move != null)
             chess.move(move, true, true, true);
          chess.setmoveComplete(false);
       }
       // a click outside the board falls back to the position of the
       // chosen chessman, which may be null
       catch(NullPointerException npe) {}
    }

    public void mousePressed(MouseEvent me) {
       try {
          // NOBUTTON is accepted too, so a press whose button isn't reported still picks up a
          // chessman.
          if(me.getButton() != MouseEvent.BUTTON1
             && me.getButton() != MouseEvent.NOBUTTON
          )
             return;
          // Remembers the chessman under the press (null on an empty field) for mouseReleased.
          chessman = chess.getChessman(toCoordinates(me.getPoint()));
       }
       catch(NullPointerException npe) {}
    }

    public void mouseReleased(MouseEvent me) {
       if(me.getButton() != MouseEvent.BUTTON1)
          return;
       // A release without a picked-up chessman does nothing.
       if(chessman == null)
          return;
       try {
          // The dragged chessman is cloned at the drop field, and the move from old to new is
          // applied.
          chess.move(Move.getInstance(
                                      chessman,
                                      chessman.clone(
                                                   toCoordinates(me.getPoint())),
                                      chess),
                                      true, true, true);
       }
       catch(NullPointerException npe) {}
       catch(Exception e) {
          System.err.println(e);
       }
       finally {
          // Cleared in every case so that a later drag never reuses an old chessman.
          chessman = null;
       }
    }

    public void mouseEntered(MouseEvent me){}
    public void mouseExited(MouseEvent me){}

    /**
     * Example with fieldsize 40: pixel (100, 60) gives ((100 - 13) / 40, (60 - 13) / 40) = (2, 1).
     * The values are rounded down, so points left of or above the margin give -1 and are off the
     * board.
     */
    public Point toCoordinates(Point pos) {
          int x = (int) Math.floor((pos.getX() - chess.getFieldsize() / 3)
                      / chess.getFieldsize()),
              y = (int) Math.floor((pos.getY() - chess.getFieldsize() / 3)
                      / chess.getFieldsize());

          // Off the board, the chosen chessman's own field is returned, so dropping there leaves
          // it in place.
          if (x < 0 || x > 7 || y < 0 || y > 7)
             return chessman.getPosition();

          return Chess.isFlipped() ? (new Point(7 - x, 7 - y))
                             : (new Point(x, y));
    }
 }
