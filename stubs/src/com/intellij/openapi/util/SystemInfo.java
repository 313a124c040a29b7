// Stand-in for the host IDE platform: what system this runs on.
package com.intellij.openapi.util;

import java.util.Locale;

public class SystemInfo {
  public static final String OS_NAME = System.getProperty("os.name");
  public static final boolean isWindows = OS_NAME.toLowerCase(Locale.ROOT).startsWith("windows");
  public static final boolean isMac = OS_NAME.toLowerCase(Locale.ROOT).startsWith("mac");
  public static final boolean isLinux = OS_NAME.toLowerCase(Locale.ROOT).startsWith("linux");
}
