// Stand-in for the host IDE platform: which IDE of the platform runs the plug-in.
package com.intellij.util;

public class PlatformUtils {
  public static boolean isDatabaseIDE() {
    return "Database".equals(System.getProperty("platform.prefix"));
  }
}
