package com.intellij.database.dataSource.url.ui;

import com.intellij.util.ui.UIUtil;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Looks shared by the URL and its parameters' fields: the one being edited shows active.
 */
public class ParamEditorBase {
  private ParamEditorBase() {
  }

  /** The background of an active (edited) field, or of an inactive one. */
  public static Color getBackground(boolean active) {
    Color text = UIManager.getColor("TextField.background");
    // A look-and-feel without "TextField.background" falls back to white, so active fields still
    // differ from the panel.
    return active ? (text != null ? text : Color.WHITE) : UIUtil.getPanelBackground();
  }
}
