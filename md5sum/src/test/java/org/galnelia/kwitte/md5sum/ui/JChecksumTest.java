/*
 * Drives the running JChecksum window: it starts the app once through MainPanel.main and finds the
 * file-name and MD5 fields by walking the component tree. It then checks typing a path, dropping a
 * file list, a missing file, the popup menu and focus selection against digests computed with
 * MessageDigest. All tests share the one frame and its fields, so clearResult empties the MD5
 * field first, and waitFor polls for results the app delivers later. It also checks that a stopped
 * MD5Calculator returns an empty array and can compute again.
 */
package org.galnelia.kwitte.md5sum.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.galnelia.kwitte.md5sum.HexSequenceFormatter;
import org.galnelia.kwitte.md5sum.MD5Calculator;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * JChecksum as MainPanel.main builds it. Needs a display (Xvfb).
 */
public class JChecksumTest {

  private static JFrame frame;
  private static FilePanel filePanel;
  private static JTextField nameField;
  private static JTextField md5Field;

  @BeforeClass
  public static void start() throws Exception {
    // On a headless JVM the assumption skips the class instead of failing it.
    assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
    MainPanel.main(new String[0]);
    // Read inside invokeAndWait, so it runs on the event thread after any events already queued
    // there.
    SwingUtilities.invokeAndWait(() -> frame = WidgetFactoryImpl.getInstance().getTopLevelContainer());
    waitFor(() -> frame.isShowing());
    // The first FilePanel found and its first text field; the MD5 field is the first text field
    // inside the first ResultPanel.
    filePanel = find(frame, FilePanel.class).get(0);
    nameField = find(filePanel, JTextField.class).get(0);
    md5Field = find(find(frame, ResultPanel.class).get(0), JTextField.class).get(0);
  }

  @Before
  public void clearResult() throws Exception {
    // Tests wait for a non-empty MD5 field, so a digest left by an earlier test must be cleared or
    // the wait would pass at once.
    SwingUtilities.invokeAndWait(() -> md5Field.setText(""));
  }

  @Test
  public void startShowsFilePanelResultPanelAndExitButton() {
    assertEquals("JChecksum version 1.2", frame.getTitle());
    List<String> buttons = new ArrayList<String>();
    for (AbstractButton b : find(frame, AbstractButton.class)) {
      buttons.add(b.getText());
    }
    assertTrue(buttons.toString(), buttons.contains("Cancel and exit"));
    assertTrue(nameField.isEditable());
    assertTrue(!md5Field.isEditable());
  }

  @Test
  public void typedFileNameAndEnterShowTheFilesMd5() throws Exception {
    File file = randomFile(300000);
    // Posted with invokeLater, so the test thread goes straight on to poll for the result.
    SwingUtilities.invokeLater(() -> {
      nameField.setText(file.getPath());
      nameField.postActionEvent();
    });
    waitFor(() -> md5Field.getText().length() > 0);
    assertEquals(md5Of(file), md5Field.getText());
    // Then waits until no displayable ProgressDialog is left, so the next test does not start
    // while one is open.
    waitFor(() -> {
      for (Window w : Window.getWindows()) {
        if (w instanceof ProgressDialog && w.isDisplayable()) {
          return false;
        }
      }
      return true;
    });
  }

  @Test
  public void droppedFileListChecksumsTheFirstFile() throws Exception {
    File first = randomFile(2000);
    File second = randomFile(10);
    Transferable files = new Transferable() {
      public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] {DataFlavor.javaFileListFlavor};
      }

      public boolean isDataFlavorSupported(DataFlavor flavor) {
        return DataFlavor.javaFileListFlavor.equals(flavor);
      }

      public Object getTransferData(DataFlavor flavor) {
        return Arrays.asList(first, second);
      }
    };
    TransferHandler handler = filePanel.getTransferHandler();
    assertTrue(handler.canImport(filePanel, files.getTransferDataFlavors()));
    SwingUtilities.invokeLater(() -> handler.importData(filePanel, files));
    waitFor(() -> md5Field.getText().length() > 0);
    // With two files dropped, the name field shows the first path and the digest is of the first,
    // 2000-byte file.
    assertEquals(first.getPath(), nameField.getText());
    assertEquals(md5Of(first), md5Field.getText());
  }

  @Test
  public void missingFileShowsFileErrorAndNoResult() throws Exception {
    SwingUtilities.invokeLater(() -> {
      nameField.setText(new File("no-such-file.bin").getAbsolutePath());
      nameField.postActionEvent();
    });
    // A missing file must raise a dialog titled "file error"; it is disposed afterwards so it does
    // not stay open for later tests.
    waitFor(() -> errorDialog() != null);
    assertEquals("", md5Field.getText());
    SwingUtilities.invokeAndWait(() -> errorDialog().dispose());
  }

  @Test
  public void stoppedCalculationReturnsNoPartialDigest() throws Exception {
    final MD5Calculator calculator = new MD5Calculator(1L << 40);
    InputStream endless = new InputStream() {
      private int reads;

      public int read() {
        return 0;
      }

      public int read(byte[] b, int off, int len) {
        // On the 50th bulk read the stream itself calls stop, so the stop arrives while compute is
        // still reading.
        if (++reads == 50) {
          calculator.stop();
        }
        return len;
      }
    };
    // A stopped compute must return an empty array, not a digest of the bytes read so far.
    assertArrayEquals(new byte[0], calculator.compute(endless));
    // the same instance computes again after a stop
    byte[] data = "abc".getBytes("US-ASCII");
    assertEquals("900150983cd24fb0d6963f7d28e17f72",
        new HexSequenceFormatter().format(calculator.compute(new ByteArrayInputStream(data))));
  }

  @Test
  public void popupCopiesCutsAndPastesTheWholeText() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      nameField.setText("typed name");
      // Only two characters are selected, so the paste check shows that paste replaces the whole
      // text, not just the selection.
      nameField.select(0, 2);
      md5Field.setText("d41d8cd98f00b204e9800998ecf8427e");
    });
    clickPopupItem(md5Field, "copy all");
    assertEquals("d41d8cd98f00b204e9800998ecf8427e", clipboardText());
    clickPopupItem(nameField, "paste");
    assertEquals("d41d8cd98f00b204e9800998ecf8427e", nameField.getText());
    // The clipboard is emptied first, so the later check proves that the cut put the name field's
    // text there.
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(""), null);
    clickPopupItem(nameField, "cut all");
    assertEquals("", nameField.getText());
    assertEquals("d41d8cd98f00b204e9800998ecf8427e", clipboardText());
  }

  @Test
  public void focusSelectsTheWholeText() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      md5Field.setText("0123456789abcdef0123456789abcdef");
      md5Field.select(0, 0);
      md5Field.requestFocus();
    });
    waitFor(() -> md5Field.getSelectionEnd() == 32 && md5Field.getSelectionStart() == 0);
  }

  private static void clickPopupItem(JTextField field, String label) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      // A synthetic right-button press with the popup-trigger flag set, handed straight to each
      // mouse listener rather than posted as an event.
      MouseEvent trigger = new MouseEvent(field, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
          InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3);
      for (java.awt.event.MouseListener l : field.getMouseListeners()) {
        l.mousePressed(trigger);
      }
    });
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows()) {
        for (JPopupMenu popup : find(w, JPopupMenu.class)) {
          if (popup.isVisible()) {
            for (JMenuItem item : find(popup, JMenuItem.class)) {
              if (item.getText().equals(label)) {
                // The first visible popup with a matching item is used, and it is hidden before
                // the click.
                popup.setVisible(false);
                item.doClick();
                return;
              }
            }
          }
        }
      }
      throw new AssertionError("no popup item " + label);
    });
  }

  private static String clipboardText() throws Exception {
    return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
  }

  private static JDialog errorDialog() {
    for (Window w : Window.getWindows()) {
      if (w instanceof JDialog && w.isShowing() && "file error".equals(((JDialog) w).getTitle())) {
        return (JDialog) w;
      }
    }
    return null;
  }

  private static File randomFile(int size) throws IOException {
    File file = File.createTempFile("jchecksum", ".bin");
    file.deleteOnExit();
    byte[] data = new byte[size];
    // Seeded with the size, so a given size always yields the same bytes.
    new Random(size).nextBytes(data);
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(data);
    }
    return file;
  }

  private static String md5Of(File file) throws Exception {
    byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
    // Signum 1 makes the digest a positive number, and %032x pads leading zeros, so the string is
    // always 32 hex digits.
    return String.format("%032x", new BigInteger(1, digest));
  }

  /**
   * Depth-first walk that includes root itself, so results come in component order; the get(0)
   * calls rely on that.
   */
  private static <T> List<T> find(Component root, Class<T> type) {
    List<T> found = new ArrayList<T>();
    if (type.isInstance(root)) {
      found.add(type.cast(root));
    }
    if (root instanceof Container) {
      for (Component c : ((Container) root).getComponents()) {
        found.addAll(find(c, type));
      }
    }
    return found;
  }

  private static void waitFor(Callable<Boolean> condition) throws Exception {
    // Polls every 50 ms and fails with "timed out" once 10 seconds have passed.
    long end = System.currentTimeMillis() + 10000;
    while (!condition.call()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      Thread.sleep(50);
    }
  }
}
