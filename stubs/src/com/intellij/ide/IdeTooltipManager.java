// Stand-in for the host IDE platform: makes the HTML pane that tooltips and hints show.
package com.intellij.ide;

import com.intellij.ui.HintHint;

import javax.swing.JEditorPane;

public class IdeTooltipManager {
  /**
   * The hint is ignored in this stub, unlike the platform, which takes the pane's look from it.
   */
  public static JEditorPane initPane(String text, HintHint hintHint, Object layeredPane) {
    JEditorPane pane = new JEditorPane("text/html", text);
    pane.setEditable(false);
    return pane;
  }
}
