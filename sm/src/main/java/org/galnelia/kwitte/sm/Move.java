package org.galnelia.kwitte.sm;

import java.awt.Color;
import java.awt.Point;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * class that represents a move in the game. A move is a list of chessmen
 * that are put onto the board. A move flag is used to show whether
 * this move was made by white or not. The constructor takes the moved
 * chessman, the destination and chess and computes which chessmen
 * have changed (e.g. removed, castling rook, promotion, en passant).
 *
 * @see Chess
 */
public class Move extends LinkedList implements Serializable {

        /**
         * this list changes the fields back to the original state.
         */
        private LinkedList reverse;

        /**
         * are we move for white or black?
         */
        private boolean whiteMove;

        /**
         * This text is what the move history shows, through toString.
         */
        private String name = "";

        /**
         * Used only for reversed moves, marked by the "<" name. whiteMove and reverse are not set
         * here.
         */
        private Move(LinkedList list) {
                super(list);
                name = "<";
        }

        /**
         * like the other one, but is only needed for new chessmen.
         *
         * @param piece the new inserted chessman
         * @param chess the chessboard
         */
        private Move(Chessman piece, Chess chess) {
                reverse = new LinkedList();
                // The field's previous occupant is kept so that undoing restores it.
                reverse.add(chess.getChessman(piece.getPosition()));
                whiteMove = !piece.getColor().equals(Color.orange);
                add(piece);
                name = piece.toString() + " put onto the chessboard at "
                    + toChessNotation(piece);
        }

        /**
         * constructor.
         *
         * @param sourceChessman the chessman beeing moved
         * @param destChessman the chessman at its destination (with
         * position and color)
         * @param chess the chessboard
         */
        private Move(Chessman sourceChessman, Chessman destChessman, Chess chess) {
                reverse = new LinkedList();
                // reverse holds the destination's old occupant, then the source piece at its start
                // field. Together they restore both fields.
                reverse.add(chess.getChessman(destChessman.getPosition()));
                reverse.add(sourceChessman);

                whiteMove = sourceChessman.getColor().equals(Color.orange);

                // The vacated source field becomes an Empty of Color.orange.
                add(new Empty(sourceChessman.getPosition(), Color.orange));
                add(destChessman);
                // Pawns get no letter. For example, a pawn from e2 to e4 gives "e2 - e4".
                if (!(destChessman instanceof Pawn))
                        name += destChessman.abbrevation();
                name += toChessNotation(sourceChessman);
                // The board is read before the move is applied: " x " when the destination holds a
                // piece, " - " when it is Empty.
                name += (chess.getChessman(destChessman.getPosition())
                    instanceof Empty) ? " - " : " x ";
                name += toChessNotation(destChessman);

                // A pawn reaching row 0 or 7 promotes.
                if (sourceChessman instanceof Pawn
                    && (destChessman.getPosition().getY() == 0 || destChessman.getPosition().getY() == 7)) {
                        // promotion: ask until a valid chessman of the own color is chosen
                        Chessman chessman = null;
                        // There is no way to cancel. The loop repeats until the choice is a
                        // non-Empty, non-King, non-Pawn of the mover's color.
                        while (chessman == null
                            || chessman instanceof Empty
                            || chessman instanceof King
                            || chessman instanceof Pawn
                            || !chessman.getColor().equals(
                                sourceChessman.getColor()))
                                chessman =
                                    chess.chooseChessman(destChessman.getPosition());
                        // Both this piece and destChessman target the destination field, and the
                        // chosen piece comes last.
                        add(chessman);
                        // Appends the character after the first space of the piece's text; a text
                        // like "x Queen" adds "Q".
                        name +=
                            chessman.toString().substring(
                                chessman.toString().indexOf(' ') + 1,
                                chessman.toString().indexOf(' ') + 2);
                } else if (sourceChessman instanceof King
                    && sourceChessman.getPosition().getX() == 4) {
                        // A king leaving x 4 for x 6 castles short (rook 7 to 5). For x 2 it
                        // castles long (rook 0 to 3).
                        if (destChessman.getPosition().getX() == 6) {
                                //short castling
                                Chessman rook =
                                    chess.getChessman(new Point(7,
                                        (int) sourceChessman.getPosition().getY()));
                                // Without a rook on the corner field only the king moves, but the
                                // name still becomes a castling name.
                                if (rook instanceof Rook) {
                                        add(new Empty(rook.getPosition(),
                                            Color.orange));
                                        add(rook.clone(new Point(5,
                                            (int) sourceChessman.getPosition().getY())));
                                        // reverse records the rook's target field's old occupant,
                                        // then the rook at its corner.
                                        reverse.add(chess.getChessman(new Point(5,
                                            (int) sourceChessman.getPosition().getY())));
                                        reverse.add(rook);
                                }

                                // The castling name replaces the notation built above.
                                name = "0-0";
                        } else if (destChessman.getPosition().getX() == 2) {
                                //long castling
                                Chessman rook =
                                    chess.getChessman(new Point(0,
                                        (int) sourceChessman.getPosition().getY()));
                                if (rook instanceof Rook) {
                                        add(new Empty(rook.getPosition(),
                                            Color.orange));
                                        add(rook.clone(new Point(3,
                                            (int) sourceChessman.getPosition().getY())));
                                        reverse.add(chess.getChessman(new Point(3,
                                            (int) sourceChessman.getPosition().getY())));
                                        reverse.add(rook);
                                }
                                name = "0-0-0";
                        }
                } else if (sourceChessman instanceof Pawn
                    && sourceChessman.getPosition().getX() != destChessman.getPosition().getX()
                    && sourceChessman.getPosition().getY() != destChessman.getPosition().getY()
                    && chess.getChessman(destChessman.getPosition())
                        instanceof Empty) {
                        // en passant: the captured pawn stands beside the start field
                        int startX = (int) sourceChessman.getPosition().getX();
                        // The move is a diagonal pawn step onto an Empty field. The captured pawn
                        // stands at (endX, startY). For example, e5 to d6 ((4,3) to (3,2)) removes
                        // the pawn on d5 (3,3).
                        int startY = (int) sourceChessman.getPosition().getY();

                        int endX = (int) destChessman.getPosition().getX();
                        int endY = (int) destChessman.getPosition().getY();

                        // Keeping the captured pawn in reverse lets undo put it back.
                        reverse.add(chess.getChessman(new Point(endX, startY)));
                        add(new Empty(new Point(endX, startY), Color.orange));
                        name += " e. p.";
                }
                // Black moves are indented three spaces, while white moves are prefixed with the
                // move number.
                if (!whiteMove)
                        name = "   " + name;
                else
                        name = "" + chess.getMoveNumber() + ": " + name;
        }

        /**
         * computes the move of a chessman to its destination.
         *
         * @param source the source Chessman (color and position are important)
         * @param dest the chessman at the destination
         * @param chess the chess
         * @return the move or null if source and destination are the same
         */
        static public Move getInstance(Chessman source, Chessman dest,
            Chess chess) {
                //now we only have to calculate the move (which chessman has changed?)
                if (source.getPosition().equals(dest.getPosition()))
                        return null;
                return new Move(source, dest, chess);
        }

        /**
         * this one is special for free chessman which can insert.
         *
         * @param position the chessmans place
         * @param chess the chess
         * @return the move
         */
        static public Move getInstance(Point position, Chess chess) {

                // chooseChessman may return null, in which case no move is made.
                Chessman chessman = chess.chooseChessman(position);
                if (chessman == null)
                        return null;
                return new Move(chessman, chess);
        }

        private String toChessNotation(Chessman piece) {
                String temp = "";
                // x 0..7 maps to files a..h, and y 0 is rank 8. For example, (4, 6) gives "e2".
                temp +=
                    String.valueOf((char) ('a' + (int) piece.getPosition().getX()));
                temp +=
                    String.valueOf(8 - (int) piece.getPosition().getY());
                return temp;
        }

        public String toString() {
                return name;
        }

        /**
         * returns the whiteMove flag.
         */
        public boolean whiteMove() {
                return whiteMove;
        }

        /**
         * encodes the inverse of this move.
         */
        public Move getReversedMove() {
                // Each call builds a new Move over the same reverse list.
                return new Move(reverse);
        }

        /**
         * Debug output to stdout only.
         */
        void dump() {
                Iterator iter = iterator();
                System.out.println("move:");
                while (iter.hasNext()) {
                        Chessman piece = (Chessman) iter.next();
                        System.out.println("\t" + piece + " @ "
                            + piece.getPosition());
                }
        }
}
