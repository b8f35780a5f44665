package org.galnelia.kwitte.sm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.HashMap;
import java.util.Set;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * this class represents the MainGUICommand and has to respond on any possible
 * action from the user.
 *
 * @see MainGUI
 * @see Connection
 * @see ConfigDialogGUI
 * @see ChildGUI
 * @see ChessGUI
 */
public final class MainGUICommand implements WindowListener,
    ActionListener {

        /**
         * the position for all child JInternalFrames
         */
        int childposition = 0;

        /**
         * maps from name (as string) to the real name (to use with
         * UIManager.setLookAndFeel(laf)).
         */
        private HashMap lookAndFeels;

        /**
         * singleton
         */
        private static final MainGUICommand instance = new MainGUICommand();

        /**
         * constructor initiates all needed components.
         * 
         * @see MainGUI
         */
        private MainGUICommand() {
                // Look and feels are collected once. Any installed later do not appear in the
                // menu.
                initLookAndFeels();
        }

        /**
         * returns the unique instance of this class.
         */
        public static MainGUICommand getInstance() {
                return instance;
        }

        /**
         * initiates the collection with the look and feels installed
         */
        private void initLookAndFeels() {
                // Keys are display names and values the class names for UIManager.setLookAndFeel.
                // If two entries share a display name, only the last one is kept.
                lookAndFeels = new HashMap();
                javax.swing.UIManager.LookAndFeelInfo[] info =
                    UIManager.getInstalledLookAndFeels();
                for (int i = 0; i < info.length; i++)
                        lookAndFeels.put(info[i].getName(), info[i].getClassName());
        }

        /**
         * returns the names of the available look and feels.
         *
         * @return a set with all available laf
         */
        public Set getLookAndFeels() {
                // This is the map's key view, so the menu order follows HashMap iteration order
                // and is not fixed.
                return lookAndFeels.keySet();
        }

        /**
         * does nothing.
         */
        public void windowActivated(WindowEvent we) {
        }

        /**
         * does nothing.
         */
        public void windowClosed(WindowEvent we) {
        }

        /**
         * exits the programm.
         */
        public void windowClosing(WindowEvent we) {
                // Closing the main window exits the JVM through shutdown.
                shutdown();
        }

        /**
         * does nothing.
         */
        public void windowDeactivated(WindowEvent we) {
        }

        /**
         * does nothing.
         */
        public void windowDeiconified(WindowEvent we) {
        }

        /**
         * does nothing.
         */
        public void windowIconified(WindowEvent we) {
        }

        /**
         * does nothing.
         */
        public void windowOpened(WindowEvent we) {
        }

        /**
         * calls perform.
         *
         * @param ae an action event
         * @see #perform
         */
        public void actionPerformed(ActionEvent ae) {
                // Every exception from an action, including unknown commands, is only printed to
                // stderr. The user sees nothing.
                try {
                        perform(ae.getActionCommand());
                } catch (Exception e) {
                        System.err.println("MainGUICommand.actionPerformed: "
                            + e);
                }
        }

        /**
         * adds an internal frame to the desktop, shifting each new frame a
         * little further (cascading).
         *
         * @param frame the internal window to add
         */
        public void addChild(JInternalFrame frame, int x, int y, int width,
            int height) {
                /* HACK: try to calcuate frame position */
                if (MainGUI.getInstance().getHeight() - 150 > childposition
                    && MainGUI.getInstance().getWidth() - 150 > childposition)
                        childposition += 30;
                else
                        childposition = 0;
                // childposition is shared by all frame kinds. It grows by 30 while it is below
                // both frame width and height minus 150, then resets to 0. For an 800x600 frame
                // the offsets run 30, 60, ..., 450, then 0.
                frame.setLocation(x + childposition, y + childposition);
                frame.setSize(width, height);
                // The frame is added to the desk before it is made visible.
                MainGUI.getInstance().getDesk().add(frame);
                frame.setVisible(true);
        }

        /**
         * does the performed action.
         *
         * @param action an action
         */
        public void perform(String action) {
                // Dispatch is on the menu label text. Anything unmatched is taken as a look and
                // feel name; an unknown name makes get return null, and toString then throws.
                if (action.equals("Connect"))
                        new Connection();
                else if (action.equals("Configuration"))
                        MainGUI.getInstance().showConfigDialog();
                else if (action.equals("Search for games"))
                        new OGCController().connect();
                else if (action.equals("Options"))
                        OptionDialog.getInstance().show();
                else if (action.equals("About SM"))
                        JOptionPane.showMessageDialog(MainGUI.getInstance(),
                            "Simultaneous Master Version "
                                + OptionManager.VERSION
                                + " (at the very least)"
                                + "\n\nProgramming: Alex, Sam"
                                + "\nChess design: Sam",
                            "about Simultaneous Master",
                            JOptionPane.INFORMATION_MESSAGE);
                else if (action.equals("Quit"))
                        shutdown();
                else if (action.equals("adjust windows")) {
                        // The selected frame may be the child window or its board; both resolve to
                        // the same ChildGUI. With no suitable selection nothing changes.
                        ChildGUI child;
                        if (MainGUI.getInstance().getSelectedFrame()
                            instanceof ChildGUI)
                                child =
                                    (ChildGUI) MainGUI.getInstance().getSelectedFrame();
                        else if (MainGUI.getInstance().getSelectedFrame()
                            instanceof ChessGUI)
                                child =
                                    ((ChessGUI) MainGUI.getInstance()
                                        .getSelectedFrame()).getChess()
                                        .getChildGUI();
                        else
                                return;
                        ChessGUI chessGUI = child.getChessGUI();
                        // widen the board until its field size stops growing
                        int i = 300;
                        // The board starts 300 wide at full desktop height and is widened 10
                        // pixels per step.
                        chessGUI.reshape(chessGUI.getX(), chessGUI.getY(), i,
                            MainGUI.getInstance().getJDesktopPane().getHeight());
                        // The loop stops once the board is within 50 pixels of the desktop width.
                        // It also stops when a wider frame no longer grows the field size, meaning
                        // the height limits the board.
                        while (chessGUI.getWidth() < MainGUI.getInstance()
                            .getJDesktopPane().getWidth() - 50) {
                                i += 10;
                                int oldFieldsize = chessGUI.getChess().getFieldsize();

                                chessGUI.reshape(chessGUI.getX(),
                                    chessGUI.getY(), i,
                                    MainGUI.getInstance().getJDesktopPane().getHeight());
                                if(oldFieldsize == chessGUI.getChess().getFieldsize())
                                        break;
                        }
                        // The board is moved to the top right edge.
                        chessGUI.reshape(MainGUI.getInstance()
                            .getJDesktopPane().getWidth()
                            - chessGUI.getWidth(), 0, chessGUI.getWidth(),
                            chessGUI.getHeight());
                        // The child fills the remaining width on the left, at the board's height.
                        child.reshape(0, 0, MainGUI.getInstance()
                            .getJDesktopPane().getWidth() - chessGUI.getWidth(),
                            chessGUI.getHeight());

                } else
                        //Look and feels
                        MainGUI.getInstance().setLookAndFeel(
                            lookAndFeels.get(action).toString());
        }

        /**
         * shuts down the programm.
         */
        public void shutdown() {
                // The frame is hidden and disposed before System.exit ends the JVM.
                MainGUI.getInstance().setVisible(false);
                MainGUI.getInstance().dispose();
                System.exit(0);
        }
}
