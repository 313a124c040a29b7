// Stand-in for the host IDE platform: path and URL helpers.
package com.intellij.util;

public class PathUtil {
  private PathUtil() {
  }

  /** The file name at the end of a path or URL ("a/b/c.jar!/" gives "c.jar"). */
  public static String getFileName(String path) {
    String p = path;
    if (p.endsWith("!/")) p = p.substring(0, p.length() - 2);
    while (p.endsWith("/") && p.length() > 1) p = p.substring(0, p.length() - 1);
    // Only '/' separates here; the platform splits on '\' as well.
    int index = p.lastIndexOf('/');
    return index < 0 ? p : p.substring(index + 1);
  }

  /** The local path of a file:// or jar:// URL; other text is returned as it is. */
  public static String toPresentableUrl(String url) {
    String path = url;
    int protocol = path.indexOf("://");
    if (protocol >= 0) path = path.substring(protocol + 3);
    if (path.endsWith("!/")) path = path.substring(0, path.length() - 2);
    return path;
  }
}
