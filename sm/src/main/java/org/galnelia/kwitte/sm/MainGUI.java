/*
 * Holds the single main window, a JFrame whose content pane is a desktop pane that hosts every
 * internal frame of the program. The window is built and shown when the class is first loaded. Its
 * File, View and Help menus are built here, but each item's only listener is the MainGUICommand
 * singleton, which does the actual work. That singleton also listens to the window, so closing it
 * ends the program. Helper methods let other classes reach the desktop, the selected frame and
 * simple input dialogs.
 */
package org.galnelia.kwitte.sm;

import java.awt.event.KeyEvent;

import javax.swing.DefaultDesktopManager;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * the main class in this programm.
 */
public final class MainGUI extends JFrame {

        /**
         * the component that contains all JInternalFrames
         */
        private JDesktopPane desk;

        /**
         * the menu bar
         */
        private JMenuBar menuBar;

        /**
         * singleton
         */
        private static final MainGUI instance = new MainGUI();

        /**
         * constructor sets all needed components.
         */
        private MainGUI() {
                // With VERSION "47" the title reads "Simultaneous Master (Version 47)".
                super("Simultaneous Master (Version " + OptionManager.VERSION
                    + ")");
                // MainGUICommand.windowClosing calls shutdown, which exits the JVM, so closing the
                // frame ends the program.
                addWindowListener(MainGUICommand.getInstance());

                desk = new JDesktopPane();
                desk.setDesktopManager(new DefaultDesktopManager());
                // Using the desktop pane as the content pane makes internal frames added through
                // getDesk fill the whole client area below the menu bar.
                setContentPane(desk);
                menuBar = new JMenuBar();
                // This must run after menuBar is assigned, because createMenuBar adds its menus to
                // that field.
                createMenuBar();
                setJMenuBar(menuBar);

                try {
                        // A failure here is already caught inside setLookAndFeel, which reports it
                        // with a message dialog.
                        setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                } catch (Exception e) {
                        System.err.println("MainGUICommand(): " + e);
                }
                setSize(800, 600);
                // The window becomes visible at the end of the constructor, so the first access to
                // getInstance both builds and shows it.
                setVisible(true);
        }

        /**
         * returns the unique instance
         */
        public static MainGUI getInstance() {
                // The instance is created eagerly in the static initializer, so every caller gets
                // the same frame.
                return instance;
        }

        /**
         * creates the menu for the main Window
         */
        private void createMenuBar() {
                JMenu menu;
                JMenuItem item;

                // Each item's label is also its action command, and MainGUICommand.perform
                // dispatches on that exact text, so renaming a label changes which branch runs.
                menu = new JMenu("File");
                menu.setMnemonic('F');

                item = new JMenuItem("Connect", 'c');
                item.addActionListener(MainGUICommand.getInstance());
                // Accelerators are Alt plus a letter, for example Alt+C for Connect.
                item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
                    KeyEvent.ALT_MASK));
                menu.add(item);

                item = new JMenuItem("Search for games", 's');
                item.addActionListener(MainGUICommand.getInstance());
                item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
                    KeyEvent.ALT_MASK));
                menu.add(item);

                item = new JMenuItem("Options", 'o');
                item.addActionListener(MainGUICommand.getInstance());
                item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
                    KeyEvent.ALT_MASK));
                menu.add(item);

                item = new JMenuItem("Configuration", 'n');
                item.addActionListener(MainGUICommand.getInstance());
                item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,
                    KeyEvent.ALT_MASK));
                menu.add(item);

                item = new JMenuItem("Quit", 'q');
                item.addActionListener(MainGUICommand.getInstance());
                // Quit is bound to Alt+X, although its mnemonic is q.
                item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,
                    KeyEvent.ALT_MASK));
                menu.add(item);

                menuBar.add(menu);

                menu = new JMenu("View");
                menu.setMnemonic('V');

                item = new JMenuItem("adjust windows", 'a');
                item.addActionListener(MainGUICommand.getInstance());
                item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,
                    KeyEvent.ALT_MASK));
                menu.add(item);

                JMenu submenu = new JMenu("Look & Feel");
                submenu.setMnemonic('L');

                // The names come from the key set of a HashMap, so the submenu order follows the
                // hash order, not the install order.
                for (Object obj : MainGUICommand.getInstance().getLookAndFeels()) {
                    String laf = obj.toString();
                    // The second character of the name becomes the mnemonic, for example "Metal"
                    // gets 'e'.
                    item = new JMenuItem(laf, laf.charAt(1));
                    // No label here matches any fixed command, so perform falls through to its
                    // final branch and maps the name to a class name.
                    item.addActionListener(MainGUICommand.getInstance());
                    submenu.add(item);
                }
                menu.add(submenu);

                menuBar.add(menu);

                menu = new JMenu("Help");
                menu.setMnemonic('H');
                // "About SM" matches the perform branch that shows the version message.
                item = new JMenuItem("About SM", 'a');
                menu.add(item);
                item.addActionListener(MainGUICommand.getInstance());
                menuBar.add(menu);
        }

        /**
         * sets the new laf according to the string.
         *
         * @param laf the string defining the new laf.
         * @see MainGUICommand
         */
        public void setLookAndFeel(String laf) {
                // The laf parameter must be a look and feel class name, not a display name. Any
                // exception, such as an unknown class, ends in the "not supported" message.
                try {
                        UIManager.setLookAndFeel(laf);
                        SwingUtilities.updateComponentTreeUI(this);
                        // The options dialog is a separate window outside this frame's component
                        // tree, so it has to be refreshed on its own.
                        SwingUtilities.updateComponentTreeUI(OptionDialog.getInstance());
                } catch (Exception e) {
                        JOptionPane.showMessageDialog(this, "Look & Feel " + laf
                                    + " is not supported!");
                }
        }

        /**
         * returns the desktop pane
         */
        public JDesktopPane getDesk() {
                return desk;
        }

        /**
         * asks for a string and returnes it.
         *
         * @param string the question
         * @param title the title of the JOptionPane
         */
        public String getStringInput(String string, String title) {
                // JOptionPane returns null when the user cancels, so callers must handle a null
                // result.
                return JOptionPane.showInputDialog(this, string, title,
                    JOptionPane.QUESTION_MESSAGE);
        }

        /**
         * shows the configuration dialog (window)
         */
        public void showConfigDialog() {
                // addChild shifts the frame diagonally from (50, 80) by its cascading offset and
                // gives it a size of 400x400.
                MainGUICommand.getInstance().addChild(new ConfigDialogGUI(),
                    50, 80, 400, 400);
        }

        /**
         * returns the selected internal frame
         */
        public JInternalFrame getSelectedFrame() {
                // The result is null when no internal frame is selected. The instanceof checks in
                // perform then fall through to return.
                return desk.getSelectedFrame();
        }

        /**
         * returns the JDesktopPane
         *
         * @return a JDesktopPane object
         */
        public JDesktopPane getJDesktopPane() {
                // This returns the same pane as getDesk.
                return desk;
        }
}
