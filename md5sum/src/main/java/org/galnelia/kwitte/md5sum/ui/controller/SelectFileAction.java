/*
 * Shows a file chooser over the main panel and, when the user approves a choice, hands the chosen
 * file to the UI config.
 */
package org.galnelia.kwitte.md5sum.ui.controller;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;

import org.galnelia.kwitte.md5sum.ui.FilePanel;
import org.galnelia.kwitte.md5sum.ui.UIConfig;

public class SelectFileAction extends AbstractAction {

	private UIConfig ui;

	public SelectFileAction(UIConfig ui) {
		this.ui = ui;

		// The icon is loaded from the classpath at /res/Open16.gif.
		super.putValue(SMALL_ICON, new ImageIcon(getClass().getResource(
				"/res/Open16.gif")));
		super.putValue(SHORT_DESCRIPTION, FilePanel.FILE_PANEL_TOOLTIP);

	}

	public void actionPerformed(ActionEvent e) {

		JFileChooser chooser = new JFileChooser();
		int ret = chooser.showOpenDialog(ui.getMainPanel());
		// Cancelling or closing the chooser gives a value other than APPROVE_OPTION, and then
		// nothing is passed on.
		if (chooser.getSelectedFile() != null && ret == JFileChooser.APPROVE_OPTION) {
			ui.setInfile(chooser.getSelectedFile());
		}

	}

}
