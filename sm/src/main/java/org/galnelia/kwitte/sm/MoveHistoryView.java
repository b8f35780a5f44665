package org.galnelia.kwitte.sm;

import java.awt.Color;

import javax.swing.JList;
import javax.swing.border.LineBorder;

/**
 * this class displays the move model.
 *
 * <br><b>dependencies:</b><ul>
 * <li>MoveHistoryModel</li>
 * </ul>
 *
 * @see MoveHistoryModel
 */
public class MoveHistoryView extends JList {

        /**
         * constructor builds the view and sets the border.
         *
         * @param model the list model
         */
        public MoveHistoryView(MoveHistoryModel model) {
                // The list follows the model, so moves added or removed there show up at once.
                super(model);
                // Black line border around the list.
                setBorder(new LineBorder(Color.black));
        }
}
