package com.intellij.database.view.ui;

import com.intellij.util.ui.JBUI;

import javax.swing.border.Border;

/**
 * Layout defaults of the data source dialogs.
 */
public class DsUiDefaults {
  /**
   * 10 px top and bottom, 10 px left and right, scaled by JBUI.
   */
  public static final Border DEFAULT_PANEL_BORDER = JBUI.Borders.empty(10, 10);

  private DsUiDefaults() {
  }
}
