package org.galnelia.kwitte.md5sum.ui;

import java.awt.Dimension;
import java.awt.datatransfer.DataFlavor;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.TransferHandler;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.galnelia.kwitte.md5sum.ui.controller.ComputeAction;
import org.galnelia.kwitte.md5sum.ui.controller.DropFileHandler;
import org.galnelia.kwitte.md5sum.ui.controller.SelectAllListener;
import org.galnelia.kwitte.md5sum.ui.controller.SelectFileAction;
import org.galnelia.kwitte.md5sum.ui.controller.TextComponentPopup;

/**
 * GUI elements related to input file selection and display.
 */
@SuppressWarnings("serial")
public final class FilePanel extends TitledBorderPanel {

  /** The title. */
  private static final String TITLE = "File";

  /** the text field to input the file name. */
  private JTextField textfield = new JTextField();

  /** The document of the textfield. */
  private Document document;

  /** User Configuration. */
  private UIConfig ui;

  /** The selection button. */
  private JButton chooserButton;

  /**
   * A text field and a chooser button. Dropping a file on the field, the button or the panel loads
   * the first file and starts computing.
   */
  public FilePanel(UIConfig ui) {
    super(TITLE);

    this.ui = ui;

    setToolTipText(FILE_PANEL_TOOLTIP);

    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

    // Input file name
    textfield = new JTextField();
    document = textfield.getDocument();
    // Pressing Enter in the field runs ComputeAction on this document.
    textfield.setAction(new ComputeAction(document, ui));
    textfield.setPreferredSize(new Dimension(300, 20));
    textfield.addFocusListener(new SelectAllListener());

    // allow to drop files into the textfield
    textfield.setTransferHandler(new DropFileHandler(textfield.getTransferHandler()) {
      public boolean canImport(JComponent comp, DataFlavor[] transfers) {
        // Drops are refused while the field is disabled.
        return super.canImport(comp, transfers) && textfield.isEnabled();
      }

      public void dropFiles(File[] f) {
        // Only the first dropped file is used; an empty drop does nothing.
        if (f.length != 0) {
          setFile(f[0]);
        }
      }
    });

    // add a copy'n paste menu
    textfield.addMouseListener(new TextComponentPopup(textfield));

    // the file can also be dropped onto the file chooser button
    TransferHandler handler = new DropFileHandler() {
      public boolean canImport(JComponent comp, DataFlavor[] transfers) {
        return super.canImport(comp, transfers) && textfield.isEnabled();
      }

      public void dropFiles(File[] f) {
        if (f.length != 0) {
          setFile(f[0]);
        }
      }
    };

    // Input file selection
    chooserButton = new JButton();
    chooserButton.setTransferHandler(handler);
    // The panel shares the button's handler, so drops on the border area also work.
    this.setTransferHandler(handler);
    chooserButton.setAction(new SelectFileAction(ui));

    this.add(textfield);
    this.add(chooserButton);
  }

  /**
   * Change the contents of the file name text field.
   *
   * @param selectedFile
   *          The new file.
   */
  public void setFile(File selectedFile) {
    // Replaces the whole text, then runs ComputeAction with a null event, so computing starts
    // without Enter. selectedFile must not be null.
    try {
      // Throw away the old contents
      document.remove(0, document.getLength());
      document.insertString(0, selectedFile.toString(), null);
    } catch (BadLocationException b) {
      // Cannot happen: removing 0..getLength and inserting at 0 are always in range.
      throw new AssertionError();
    }
    // generate the checksum automatically
    new ComputeAction(document, ui).actionPerformed(null);

  }


  /** Tooltip for the JTextField. */
  public static final String FILE_PANEL_TOOLTIP = new StringBuilder()
      .append("<html>")
      .append("select an input file by ")
      .append("<ul><li>dropping a file from an other application or</li>")
      .append("    <li>entering the file name to the textfield or</li>")
      .append("    <li>choosing the <img src=\"")
      .append(FilePanel.class.getResource("/res/Open16.gif").toString())
      .append("\">")
      .append("</li>")
      .append("</ul></html>").toString();


}
