// Stand-in for the host IDE platform: icons of elements; layers (such as "locked") are not drawn.
package com.intellij.psi.impl;

import javax.swing.Icon;

public class ElementBase {
  public static Icon createLayeredIcon(Object element, Icon icon, int flags) {
    return icon;
  }
}
