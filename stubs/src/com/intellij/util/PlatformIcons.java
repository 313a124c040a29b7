// Stand-in for the host IDE platform: common icons; blank placeholders.
package com.intellij.util;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public interface PlatformIcons {
  Icon SYNCHRONIZE_ICON = new Icon() {
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
    }

    @Override
    public int getIconWidth() {
      return 16;
    }

    @Override
    public int getIconHeight() {
      return 16;
    }
  };
}
