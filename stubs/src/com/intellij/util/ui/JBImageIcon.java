// Stand-in for the host IDE platform: an icon of an image.
package com.intellij.util.ui;

import java.awt.Image;

import javax.swing.ImageIcon;

public class JBImageIcon extends ImageIcon {
  public JBImageIcon(Image image) {
    super(image);
  }
}
