package org.galnelia.kwitte.md5sum.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.galnelia.kwitte.md5sum.ui.controller.SelectAllListener;
import org.galnelia.kwitte.md5sum.ui.controller.TextComponentPopup;

/**
 * Panel to display the MD5 sum.
 */
@SuppressWarnings("serial")
public final class ResultPanel extends TitledBorderPanel {

  /** The title. */
  private static final String TITLE = "MD5";

  /** Tooltip for the JTextField. */
  private static final String TOOLTIP = "MD5 checksum";

  /** the MD5 result text field. */
  private JTextComponent textfield;

  /**
   * @param ui User interface configuration.
   */
  public ResultPanel(UIConfig ui) {
    // A read-only field, so the checksum can be selected and copied but not edited.
    super(TITLE);

    super.setLayout(new BorderLayout());

    textfield = new JTextField();
    textfield.setEditable(false);
    textfield.setPreferredSize(new Dimension(400, 20));
    textfield.addFocusListener(new SelectAllListener());
    textfield.addMouseListener(new TextComponentPopup(textfield));

    // Set on both so the tooltip shows over the field and over the border area.
    super.setToolTipText(TOOLTIP);
    textfield.setToolTipText(TOOLTIP);

    super.add(textfield);
  }

  /**
   * Update the MD5 result text.
   *
   * @param md5sum
   *          The new MD5 sum.
   */
  public void setResult(String md5sum) {
    // Replaces the whole text; null or "" clears it.
    textfield.setText(md5sum);
  }

}
