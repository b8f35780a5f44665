package org.galnelia.kwitte.md5sum.ui;

import javax.swing.JFrame;
import javax.swing.ToolTipManager;

/**
 * Factory for top level containers such as JFrame, JDialog, JWindow.
 */
public class WidgetFactoryImpl implements WidgetFactory {

  /** Singleton instance. */
  private static final WidgetFactory INSTANCE = new WidgetFactoryImpl();

  /** The JFrame object. */
  private JFrame frame;

  /** Version number. */
  private static final String VERSION = "1.2";

  /** tooltip dismiss delay in milliseconds. */
  private static final int TOOLTIP_DELAY = 15000;


  /** Singleton. */
  private WidgetFactoryImpl() {
    // Runs once, when the singleton is created; tooltips stay up for 15 seconds.
    ToolTipManager.sharedInstance().setDismissDelay(TOOLTIP_DELAY);
  }

  /**
   * Get the instance of the WidgetFactory.
   * @return the single instance
   */
  public static WidgetFactory getInstance() {
    return INSTANCE;
  }


  /** {@inheritDoc} */
  public JFrame getTopLevelContainer() {
    // Created on the first call and reused afterwards. Not synchronized, so call it from the event
    // dispatch thread, as main does.
    if (frame == null) {
      frame = new JFrame("JChecksum version " + VERSION);
      // Closing the frame ends the JVM.
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }
    return frame;
  }

  /** {@inheritDoc} */
  public void show() {
    // frame stays null until getTopLevelContainer is called; show() before that throws
    // NullPointerException.
    frame.pack();
    frame.setVisible(true);
  }

}
