/*
 * Base panel that wraps its content in a left-aligned, top-placed titled border with a five-pixel
 * inner margin.
 */
package org.galnelia.kwitte.md5sum.ui;

import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * a panel with a titled border and an empty inner margin.
 */
@SuppressWarnings("serial")
public class TitledBorderPanel extends JPanel {

  private static final EmptyBorder emptyBorder = new EmptyBorder(5, 5, 5, 5);

  public TitledBorderPanel(String title) {
    // A null title fails here, before any border is built.
    if (title == null) {
      throw new NullPointerException();
    }

    // A null inner border makes TitledBorder use the look-and-feel's default line.
    TitledBorder titledBorder = new TitledBorder(null, title, TitledBorder.LEFT, TitledBorder.TOP);
    CompoundBorder compoundBorder = new CompoundBorder(titledBorder, emptyBorder);
    super.setBorder(compoundBorder);
  }

}
