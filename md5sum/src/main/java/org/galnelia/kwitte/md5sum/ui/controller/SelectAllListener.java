package org.galnelia.kwitte.md5sum.ui.controller;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.text.JTextComponent;

/**
 * Selects all text of the text component that gains the focus.
 */
public class SelectAllListener extends FocusAdapter {

	public void focusGained(FocusEvent e) {
		((JTextComponent) e.getComponent()).selectAll();
	}

}
