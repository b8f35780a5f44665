package org.galnelia.kwitte.md5sum.ui;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Main panel of the application. Holds references to all other panels.
 */
@SuppressWarnings("serial")
public final class MainPanel extends JPanel {

  /** The progress dialog minimum value. */
  private static final int MIN_PROGRESS = 0;

  /** The progress dialog maximum value. */
  private static final int MAX_PROGRESS = 100;

  /** The result panel. */
  private ResultPanel resultPanel;

  /** The file panel. */
  private FilePanel filePanel;

  /** fixed text for idle state. */
  public static final String IDLE = "Idle";

  /** fixed text for compute state. */
  public static final String COMPUTING = "Computing Checksum ...";


  /**
   * Create a new main panel of the app.
   */
  public MainPanel() {
    super();
    arrangeComponents();
  }

  /**
   * Arrange the components of the main panel.
   */
  private void arrangeComponents() {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

    // result panel and menu
    final JButton cancelButton = new JButton("Cancel and exit");
    cancelButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        setVisible(false);
        System.exit(1);
      }

    });

    // One UIConfig shared by both panels; it routes setInfile to filePanel.
    UIConfig config = new MyUIConfig();

    resultPanel = new ResultPanel(config);
    // MyUIConfig reads filePanel only when called, so this must be assigned before any setInfile
    // call.
    filePanel = new FilePanel(config);

    add(filePanel);
    add(resultPanel);
    add(cancelButton);
  }

  /**
   * The application entry point.
   *
   * @param args
   *          not used
   */
  public static void main(String[] args) {
    // Swing components must be built on the event dispatch thread.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        WidgetFactory f = WidgetFactoryImpl.getInstance();
        Container container = f.getTopLevelContainer();
        // getTopLevelContainer creates the frame, and show() needs it; calling show() first would
        // fail.
        container.add(new MainPanel());
        f.show();
      }
    });
  }

  /**
   * Display the MD5 checksum.
   * @param md5sum The MD5 checksum
   */
  public void setResult(String md5sum) {
    resultPanel.setResult(md5sum);
  }

  /**
   * Lets the panels and controllers reach this panel without access to its fields.
   */
  private class MyUIConfig implements UIConfig {

    /** {@inheritDoc} */
    public MainPanel getMainPanel() {
      return MainPanel.this;
    }

    /** {@inheritDoc} */
    public void setInfile(File selectedFile) {
      // Also starts a checksum computation through FilePanel.setFile.
      filePanel.setFile(selectedFile);
    }

  }

}
