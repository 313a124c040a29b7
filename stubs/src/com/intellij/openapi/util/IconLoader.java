// Stand-in for the host IDE platform: loads icons from the class path.
package com.intellij.openapi.util;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class IconLoader {
  public static Icon findIcon(String path) {
    if (path == null) return null;
    URL url = IconLoader.class.getResource(path.startsWith("/") ? path : "/" + path);
    return url == null ? null : new ImageIcon(url);
  }
}
