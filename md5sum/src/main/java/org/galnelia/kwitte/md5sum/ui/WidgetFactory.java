package org.galnelia.kwitte.md5sum.ui;

import javax.swing.JFrame;

/**
 * Factory for top level containers such as JFrame, JDialog, JWindow.
 */
public interface WidgetFactory {

  /**
   * Show the top level container.
   */
  void show();

  /**
   * Get a reference to a top level container such as JFrame, JDialog, JWindow.
   *
   * @return the top level container
   */
  JFrame getTopLevelContainer();

}
