package org.galnelia.kwitte.md5sum.ui.controller;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

/**
 * Shows a popup menu to copy, cut and paste the whole text of a text component.
 */
public class TextComponentPopup extends MouseAdapter {

	private JPopupMenu menu = new JPopupMenu();

	public TextComponentPopup(JTextComponent source) {
		menu.add(new CopyAction(source));
		menu.add(new CutAction(source));
		menu.add(new PasteAction(source));
	}

	// The popup trigger comes on press or on release, depending on the platform.
	public void mousePressed(MouseEvent e) {
		showPopup(e);
	}

	public void mouseReleased(MouseEvent e) {
		showPopup(e);
	}

	private void showPopup(MouseEvent e) {
		if (e.isPopupTrigger()) {
			menu.show(e.getComponent(), e.getX(), e.getY());
		}
	}

}
