/*
 * Copies the full text of the given component to the system clipboard, ignoring any selection.
 */
package org.galnelia.kwitte.md5sum.ui.controller;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

public class CopyAction extends AbstractAction {

	private JTextComponent source;

	public CopyAction(JTextComponent source) {
		this.source = source;
		super.putValue(NAME, "copy all");
	}

	public void actionPerformed(ActionEvent e) {
		Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
		StringSelection content = new StringSelection(source.getText());
		// No ClipboardOwner is passed, so no notice arrives when other content later replaces this
		// one.
		cb.setContents(content, null);

	}

}
