// Stand-in for the host IDE platform: the folders of the running IDE. The config folder is the system property plugin.config.path,
// by default ~/.database-plugin/config.
package com.intellij.openapi.application;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class PathManager {
  @NotNull
  public static String getConfigPath() {
    return System.getProperty("plugin.config.path", System.getProperty("user.home") + "/.database-plugin/config");
  }

  @NotNull
  public static String getOptionsPath() {
    return getConfigPath() + "/options";
  }

  @NotNull
  public static File getOptionsFile(@NotNull String fileName) {
    return new File(getOptionsPath(), fileName + ".xml");
  }
}
