/*
 * Replaces the whole text of the given component with the string on the system clipboard, instead
 * of inserting it at the caret.
 */
package org.galnelia.kwitte.md5sum.ui.controller;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

public class PasteAction extends AbstractAction {

	private JTextComponent source;

	public PasteAction(JTextComponent source) {
		this.source = source;
		super.putValue(NAME, "paste");
	}

	public void actionPerformed(ActionEvent e) {
		try {
			Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
			// Non-text clipboard content raises UnsupportedFlavorException, and nothing is pasted.
			String s = (String) cb.getContents(this)
					.getTransferData(DataFlavor.stringFlavor);
			// Any earlier content, including a selection, is discarded rather than merged.
			source.setText(s);
		} catch (UnsupportedFlavorException e1) {
			// the text is left unchanged
		} catch (IOException e1) {

			// I/O failures during the transfer are only logged, at the throwing level, and the
			// component keeps its previous text.
			Logger.getLogger("org.galnelia.kwitte.md5sum.controller.PasteAction")
					.throwing("PasteAction", "actionPerformed", e1);
		}

	}

}
