// Stand-in for the host IDE platform: the texts of common buttons.
package com.intellij;

public class CommonBundle {
  public static String getOkButtonText() {
    return "OK";
  }
}
