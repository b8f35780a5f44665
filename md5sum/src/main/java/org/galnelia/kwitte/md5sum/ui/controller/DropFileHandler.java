/*
 * Swing TransferHandler that accepts any transfer offering the Java file-list flavor and passes
 * its files, as an array, to the subclass's dropFiles. Any other transfer, and clipboard export,
 * goes to an optional wrapped handler, and is refused or ignored when there is none.
 */
package org.galnelia.kwitte.md5sum.ui.controller;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Hands a dropped file list to dropFiles. Other transfers go to the wrapped handler, if any.
 */
public abstract class DropFileHandler extends TransferHandler {

	private TransferHandler wrapped;

	public DropFileHandler() {
		this(null);
	}

	public DropFileHandler(TransferHandler wrapped) {
		this.wrapped = wrapped;
	}

	/**
	 * Called with the dropped files, in the order of the drop.
	 */
	public abstract void dropFiles(File[] f);

	public boolean canImport(JComponent comp, DataFlavor[] transfers) {
		for (DataFlavor flavor : transfers) {
			if (flavor.isFlavorJavaFileListType()) {
				return true;
			}
		}
		// Reached only when no offered flavor is a file list; with no wrapped handler the drop is
		// refused.
		return wrapped != null && wrapped.canImport(comp, transfers);
	}

	public boolean importData(JComponent comp, Transferable t) {
		if (!t.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			return wrapped != null && wrapped.importData(comp, t);
		}
		try {
			List<?> files = (List<?>) t.getTransferData(DataFlavor.javaFileListFlavor);
			// The list is copied into an array in list order before dropFiles sees it.
			dropFiles(files.toArray(new File[files.size()]));
			return true;
		} catch (UnsupportedFlavorException e) {
			// A failed fetch reports the import as not done, and dropFiles is not called.
			return false;
		} catch (IOException e) {
			return false;
		}
	}

	public void exportToClipboard(JComponent comp, Clipboard clip, int action) {
		if (wrapped != null) {
			wrapped.exportToClipboard(comp, clip, action);
		}
	}

}
