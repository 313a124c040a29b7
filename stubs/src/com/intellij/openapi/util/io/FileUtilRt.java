// Stand-in for the host IDE platform: file name helpers.
package com.intellij.openapi.util.io;

public class FileUtilRt {
  public static String getExtension(String fileName) {
    int index = fileName.lastIndexOf('.');
    return index < 0 ? "" : fileName.substring(index + 1);
  }

  public static String getNameWithoutExtension(String name) {
    int index = name.lastIndexOf('.');
    return index < 0 ? name : name.substring(0, index);
  }

  public static String toSystemIndependentName(String path) {
    return path.replace('\\', '/');
  }

  public static String toSystemDependentName(String path) {
    return path.replace('/', java.io.File.separatorChar).replace('\\', java.io.File.separatorChar);
  }
}
