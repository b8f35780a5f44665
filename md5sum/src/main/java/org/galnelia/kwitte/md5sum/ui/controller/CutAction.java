/*
 * Puts the full text of the given component on the system clipboard and then clears the component,
 * ignoring any selection.
 */
package org.galnelia.kwitte.md5sum.ui.controller;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

public class CutAction extends AbstractAction {

	private JTextComponent source;

	public CutAction(JTextComponent source) {
		this.source = source;
		super.putValue(NAME, "cut all");
	}

	public void actionPerformed(ActionEvent e) {
		Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
		StringSelection content = new StringSelection(source.getText());
		cb.setContents(content, null);
		// Clearing comes after setContents, so if that call throws, the component keeps its text.
		source.setText("");

	}

}
