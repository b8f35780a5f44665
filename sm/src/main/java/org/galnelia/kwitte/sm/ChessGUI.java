/*
 * Builds the game window for one Chess object: a split pane with the move history list on the left
 * and a Chesstable (watch above board) on the right, plus a vertical toolbar on the east side. One
 * ChessGUICommand instance gets key events from the content pane, mouse events from the history
 * list and action events from all eight toolbar buttons, and acts on each button by its action
 * command. Accessors give other classes the Chess model, the watch and the board's current pixel
 * size. scrollDown scrolls the history list to its last entry on the Swing event thread.
 */
package org.galnelia.kwitte.sm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.lang.reflect.InvocationTargetException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

 /**
  * Spielfenster mit Schachuhr, Schachbrett, Zugliste und Werkzeugleiste
  * für ein <tt>Chess</tt>-Objekt.
  *
  * @see Chess
  */

 public class ChessGUI
       extends JInternalFrame {
    private Chessboard chessboard;
    private Chesswatch chesswatch;
    /**
     * The single listener shared by the content pane, the history list and every toolbar button.
     */
    private ChessGUICommand windowCommand;
    private Chess chess;
    /**
     * Shows the Chess model's move history list model; scrollJob reads the same model to find the
     * last index.
     */
    private MoveHistoryView mhv;

    public ChessGUI(Chess chess) {
       // JInternalFrame(title, resizable, closable): the frame can be resized but has no close
       // control.
       super("Game", true, false);

       this.chess = chess;

       // Created before any component so it can be registered on each of them as they are built.
       windowCommand = new ChessGUICommand(this);
       getContentPane().addKeyListener(windowCommand);

       setIconifiable(true);
       setMaximizable(true);

       setBackground(Color.lightGray);

       getContentPane().setLayout(new BorderLayout());

       chessboard = new Chessboard(chess);
       chesswatch = new Chesswatch(this);
       // Needs the board and the watch already built, since it only stacks the two it is given.
       Chesstable chesstable = new Chesstable(chessboard, chesswatch);
       mhv = new MoveHistoryView(
             chess.getMoveHistoryModel());
       JScrollPane scp = new JScrollPane(mhv);
       mhv.addMouseListener(windowCommand);
       // The history column gets no horizontal scroll bar.
       scp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

       JSplitPane splitPane = new JSplitPane(
                                 JSplitPane.HORIZONTAL_SPLIT, scp, chesstable);
       // Places the divider 70 pixels from the left, so the history list starts as a narrow
       // column.
       splitPane.setDividerLocation(70);
       splitPane.setOneTouchExpandable(true);
       getContentPane().add(splitPane, BorderLayout.CENTER);

       JToolBar toolBar = new JToolBar();
       toolBar.setFloatable(false);
       JButton button;
       
       toolBar.setOrientation(SwingConstants.VERTICAL);

       button = new JButton(
             new ImageIcon(getClass().getResource("Save24.gif")));
       // Each action command string must equal one that ChessGUICommand.actionPerformed compares
       // against, or the button does nothing.
       button.setActionCommand("Save");
       toolBar.add(button);
       button.addActionListener(windowCommand);
       button.setToolTipText("save game");

       button = new JButton(
             new ImageIcon(getClass().getResource("Open24.gif")));
       button.setActionCommand("Load");
       toolBar.add(button);
       button.addActionListener(windowCommand);
       button.setToolTipText("restore saved game");

       button = new JButton( new ImageIcon(getClass().getResource("Redo24.gif")));
       button.setActionCommand("Flip");
       toolBar.add(button);
       button.addActionListener(windowCommand);
       button.setToolTipText("turn the board around by 180°");

       button = new JButton(
             new ImageIcon(getClass().getResource("Back24.gif")));
       button.setActionCommand("Back");
       toolBar.add(button);
       button.addActionListener(windowCommand);
       button.setToolTipText("previous position");

       button = new JButton(
             new ImageIcon(getClass().getResource("Forward24.gif")));
       button.setActionCommand("Forward");
       toolBar.add(button);
       button.addActionListener(windowCommand);
       button.setToolTipText("next position");

       button = new JButton(
             new ImageIcon(getClass().getResource("Refresh24.gif")));
       button.setActionCommand("Replay");
       toolBar.add(button);
       button.addActionListener(windowCommand);
       button.setToolTipText("replay last move");

       button = new JButton(
             new ImageIcon(getClass().getResource("Help24.gif")));
       button.setActionCommand("Help");
       toolBar.add(button);
       button.addActionListener(windowCommand);
       button.setToolTipText("how to play chess");

       button = new JButton(
             new ImageIcon(getClass().getResource("Chess.gif")));
       button.setActionCommand("Restart");
       toolBar.add(button);
       button.addActionListener(windowCommand);
       button.setToolTipText("start new game");

       getContentPane().add(toolBar, BorderLayout.EAST);

       // The frame goes to MainGUICommand with bounds 50, 50, 600 by 420 once its components are
       // built and added.
       MainGUICommand.getInstance().addChild(this, 50, 50, 600, 420);
    }

    public Chess getChess() {
       return chess;
    }

    public Chesswatch getWatch() {
       return chesswatch;
    }

    /**
     * Returns the board panel's current size, which Swing reports as 0 before the frame is laid
     * out.
     */
    public int getBoardHeight() {
       return chessboard.getHeight();
    }

    public int getBoardWidth() {
       return chessboard.getWidth();
    }

    // functions for MoveHistoryView

    private Runnable scrollJob = new Runnable() {
       public void run() {
          // Without this guard an empty history would give index -1.
          if(chess.getMoveHistoryModel().getSize() > 0)
             mhv.ensureIndexIsVisible(
                   chess.getMoveHistoryModel().getSize() - 1);
       }
    };

    public void scrollDown() {
       try {
          // invokeAndWait may not be called from the event dispatch thread itself, so there the
          // job runs directly; from any other thread the caller blocks until the scroll is done.
          if(SwingUtilities.isEventDispatchThread())
             scrollJob.run();
          else
             SwingUtilities.invokeAndWait(scrollJob);
       }
       catch(InterruptedException ie) {}
       catch(InvocationTargetException ite) {
          // An exception thrown inside scrollJob arrives wrapped here and is only printed; an
          // interrupt skips the scroll silently.
          System.err.println(ite +
                           "\n\t@ChessGUI.scrollDown()");
       }
    }
 }
