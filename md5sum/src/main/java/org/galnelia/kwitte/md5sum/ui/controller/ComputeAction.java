/*
 * Computes the MD5 checksum of the file whose path is the whole text of the given document, on a
 * low-priority background thread, while a progress dialog is shown. The dialog is registered to
 * cancel the calculator and to observe it, so it can follow and stop the computation. The
 * hex-formatted result goes to the main panel, and read errors appear in a message dialog. The
 * dialog is then disposed on the event thread in every case.
 */
package org.galnelia.kwitte.md5sum.ui.controller;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.galnelia.kwitte.md5sum.HexSequenceFormatter;
import org.galnelia.kwitte.md5sum.MD5Calculator;
import org.galnelia.kwitte.md5sum.ui.FilePanel;
import org.galnelia.kwitte.md5sum.ui.ProgressDialog;
import org.galnelia.kwitte.md5sum.ui.UIConfig;
import org.galnelia.kwitte.md5sum.ui.WidgetFactoryImpl;

public class ComputeAction extends AbstractAction {

	private Document text;
	private UIConfig ui;
	private static final String PROGRESS_MESSAGE = "Computing Checksum ...";

	public ComputeAction(Document text, UIConfig ui) {
		this.text = text;
		this.ui = ui;
		super.putValue(SHORT_DESCRIPTION, FilePanel.FILE_PANEL_TOOLTIP);

	}

	public void actionPerformed(ActionEvent e) {
		final ProgressDialog progress = new ProgressDialog(WidgetFactoryImpl.getInstance()
				.getTopLevelContainer());

		// the checksum is computed in a background thread while the progress dialog is shown
		Runnable r = new Runnable() {

			public void run() {

				try {
					// The full text, from offset 0 to the document length, is taken as the file
					// path.
					File file = new File(text.getText(0, text.getLength()));
					InputStream in = new FileInputStream(file);
					MD5Calculator calc = new MD5Calculator(file.length());
					progress.addCancellable(calc);
					calc.addObserver(progress);
					byte[] checksum = calc.compute(in);

					String result = new HexSequenceFormatter().format(checksum);

					ui.getMainPanel().setResult(result);

				} catch (BadLocationException ble) {
					// The bounds above always lie inside the document, so a BadLocationException
					// cannot arise here.
					throw new AssertionError();
				} catch (final IOException ioe) {

					SwingUtilities.invokeLater(new Runnable() {
						public void run() {

							JOptionPane.showMessageDialog(ui.getMainPanel(), "error reading file: "
									+ ioe.getMessage(), "file error", JOptionPane.ERROR_MESSAGE);

						}
					});

				} finally {
					// The dialog is disposed on the event thread whether hashing succeeded, failed
					// with an I/O error, or threw anything else.
					EventQueue.invokeLater( new Runnable() {

						public void run() {
							progress.dispose();

						}
					});

				}
			}
		};

		// The thread starts before showProgress is called, so the computation runs while the
		// dialog is up, and the finally block above closes the dialog.
		Thread t = new Thread(r);
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();

		progress.showProgress(PROGRESS_MESSAGE);

	}

}
