/*
 * An internal frame that shows a list of running games inside a scroll pane. A double click on an
 * entry opens a new Connection to that entry's IP. The list starts with an empty model, and the
 * caller supplies the real one through setModel.
 */
package org.galnelia.kwitte.sm;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

import org.galnelia.kwitte.ogc.Entry;

/**
 * lists the running games; a double click connects to the chosen game.
 */
public class OGCWindow extends JInternalFrame {

        private JList gamelist = new JList();


        public OGCWindow() {
                // The four flags make the frame resizable, closable, maximizable and iconifiable.
                super("running games", true, true, true, true);
                setSize(450, 250);
                getContentPane().setLayout(new BorderLayout());
                getContentPane().add(new JScrollPane(gamelist));
                gamelist.addMouseListener(new MouseAdapter() {

                                public void mouseClicked(MouseEvent ev) {
                                        if (ev.getClickCount() == 2) {
                                                // locationToIndex returns the nearest cell, so a
                                                // click below the last row selects the last entry.
                                                // It returns -1 only when the list is empty.
                                                int item =
                                                    gamelist.locationToIndex(ev.getPoint());
                                                if (item == -1)
                                                        return;
                                                // The model must hold Entry objects, or this cast
                                                // fails.
                                                Entry entry =
                                                    (Entry) gamelist.getModel().getElementAt(item);

                                                new Connection(entry.getIP());
                                        }
                                }
                        });

        }
        
        public void setModel(ListModel model)
        {
            // This replaces the list's model, so the list shows that model's contents from then
            // on.
            gamelist.setModel(model);
        }
}
