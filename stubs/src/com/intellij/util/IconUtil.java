// Stand-in for the host IDE platform: icon helpers; the add and remove icons are blank placeholders.
package com.intellij.util;

import com.intellij.util.ui.EmptyIcon;
import com.intellij.util.ui.JBImageIcon;

import java.awt.Image;

import javax.swing.Icon;

public class IconUtil {
  public static Icon getAddIcon() {
    return EmptyIcon.create(16);
  }

  public static Icon getRemoveIcon() {
    return EmptyIcon.create(16);
  }

  public static JBImageIcon createImageIcon(Image image) {
    return new JBImageIcon(image);
  }
}
