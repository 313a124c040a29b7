// Stand-in for the host IDE platform: the text a component shows when it has nothing to show.
package com.intellij.util.ui;

public class StatusText {
  private String myText = "";

  public StatusText setText(String text) {
    myText = text == null ? "" : text;
    return this;
  }

  public String getText() {
    return myText;
  }
}
