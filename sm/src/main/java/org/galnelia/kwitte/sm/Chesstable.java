package org.galnelia.kwitte.sm;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

 /**
  * combines the chesswatch and chessboard in one frame
  * the chesswatch comes first
  */
 public class Chesstable
       extends JPanel {
    Chesstable(Chessboard cbr, Chesswatch csw) {
       // Y_AXIS stacks the children top to bottom, so the watch sits above the board.
       setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
       add(csw);
       add(cbr);
    }
 }
