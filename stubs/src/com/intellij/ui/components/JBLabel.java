// Stand-in for the host IDE platform: the platform's JLabel.
package com.intellij.ui.components;

import com.intellij.util.ui.UIUtil;

import javax.swing.Icon;
import javax.swing.JLabel;

public class JBLabel extends JLabel {
  public JBLabel() {
  }

  public JBLabel(String text) {
    super(text);
  }

  public JBLabel(String text, UIUtil.ComponentStyle style) {
    super(text);
    if (style == UIUtil.ComponentStyle.MINI) setFont(UIUtil.getLabelFont(UIUtil.FontSize.MINI));
    else if (style == UIUtil.ComponentStyle.SMALL) setFont(UIUtil.getLabelFont(UIUtil.FontSize.SMALL));
  }

  public JBLabel(String text, Icon icon, int horizontalAlignment) {
    super(text, icon, horizontalAlignment);
  }
}
