package org.galnelia.kwitte.sm;

import java.util.LinkedList;
import java.util.NoSuchElementException;

import javax.swing.DefaultListModel;

/**
 * this class maintains the list of moves during a game. The list is combined with
 * the chessboard and its a active part of the GUI.
 *
 * <br><b>dependencies:</b><ul>
 * <li>Move</li>
 * </ul>
 *
 * @see Move
 */
public class MoveHistoryModel extends DefaultListModel {

        /**
         * constructor.
         */
        public MoveHistoryModel() {
        }

        /**
         * like empty constructor and setList().
         *
         * @see #setList
         */
        public MoveHistoryModel(LinkedList list) {
                // Replaces any contents with the given moves.
                setList(list);
        }

        /**
         * appends the move to the list.
         *
         * @param move the move to append
         */
        public void add(Move move) {
                addElement(move);
        }

        /**
         * deletes the last element.
         *
         * @exception NoSuchElementException if no element exists
         */
        public void removeLast() throws NoSuchElementException {
                // An empty list throws NoSuchElementException rather than an index exception.
                if (size() == 0)
                        throw new NoSuchElementException();
                remove(size() - 1);
        }

        /**
         * compiles a new linked list.
         *
         * @return a linked list (for chess)
         */
        public LinkedList getLinkedList() {
                // The copy is a new list holding the same Move objects, so changing the list
                // leaves the model unchanged.
                LinkedList list = new LinkedList();
                for (int i = 0; i < size(); i++)
                        list.add(get(i));
                return list;
        }

        /**
         * fills the list.
         *
         * @param list the new list
         */
        public void setList(LinkedList list) {
                // The model is cleared first, and each addElement fires its own list event.
                removeAllElements();
                for (Object obj : list)
                        addElement(obj);
        }
}
