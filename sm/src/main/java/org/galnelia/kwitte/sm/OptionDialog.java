/*
 * A modal singleton dialog that edits one preference, the nick, stored under the user Preferences
 * node for this class's package. The text field is loaded from the stored value. Ok writes the
 * field back, Cancel restores the stored text, and both then hide the dialog. Other classes read
 * settings through get without opening the dialog.
 */
package org.galnelia.kwitte.sm;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Field initializers run in order before the constructor body, so prefs exists when nickField
 * reads from it, and returnValue exists before the buttons are wired to it.
 */
public class OptionDialog extends JDialog {

        /**
         * underlying preference system (prefences)
         */
        private Preferences prefs =
            Preferences.userNodeForPackage(getClass());

        /**
         * text field for the nick name
         */
        private JTextField nickField =
            new JTextField(prefs.get("nick", ""), 15);

        /**
         * action listener for jbuttons.
         */
        private ActionListener returnValue =
            new ActionListener() {

                        public void actionPerformed(ActionEvent ae) {
                                // Any command other than "Ok", which in practice means "Cancel",
                                // discards the edits by reloading the saved nick.
                                if ("Ok".equals(ae.getActionCommand()))
                                        prefs.put("nick", nickField.getText());
                                else
                                    nickField.setText(prefs.get("nick", ""));
                                    
                                // The dialog is only hidden, not disposed, so the singleton can be
                                // shown again with its state intact.
                                setVisible(false);

                        }
               };

        /**
         * singleton
         */
        private static OptionDialog INSTANCE = new OptionDialog();

        /**
         * constructor to create the panels and buttons.
         */
        private OptionDialog() {
                // The dialog is modal and owned by the main frame, so showing it blocks input to
                // that frame until it is hidden.
                super(MainGUI.getInstance(), "Options", true);

                JButton dismiss = new JButton("Cancel");
                dismiss.addActionListener(returnValue);
                JButton ok = new JButton("Ok");
                ok.addActionListener(returnValue);

                JPanel control = new JPanel();

                control.setLayout(new BoxLayout(control, BoxLayout.LINE_AXIS));
                control.setBorder(BorderFactory.createEmptyBorder(0, 10,
                    10, 10));
                // The leading glue pushes Cancel and Ok to the right edge, with a 10 pixel gap
                // between them.
                control.add(Box.createHorizontalGlue());
                control.add(dismiss);
                control.add(Box.createRigidArea(new Dimension(10, 0)));
                control.add(ok);

                JPanel panel = new JPanel();

                panel.setLayout(new BorderLayout());
                panel.setBorder(new CompoundBorder(new TitledBorder(null, "your name",
                    TitledBorder.LEFT, TitledBorder.CENTER), new EmptyBorder(
                    5, 5, 5, 5)));
                panel.add(nickField, BorderLayout.CENTER);
                
                JPanel prefPanel = new JPanel();
                prefPanel.setLayout(new BorderLayout());
                prefPanel.add(panel, BorderLayout.CENTER);

                //The Layout
                getContentPane().add(prefPanel, BorderLayout.CENTER);
                getContentPane().add(control, BorderLayout.PAGE_END);
                setResizable(false);
                // pack sizes the dialog to its contents, which fits the 15-column field.
                // setResizable(false) keeps it at that size.
                pack();
        }

        /**
         * singleton pattern
         */
        public static OptionDialog getInstance() {
                // The instance is created when the class is initialized, so every caller shares
                // one dialog and one text field.
                return INSTANCE;
        }

        /**
         * wrapper around prefs
         */
        
        public String get(String key, String value)
        {
            // This returns the stored value for the key, or the given default when none is set.
            // For example, OGCController gets "unknown player" before any nick has been saved.
            return prefs.get(key, value);
        }
}
