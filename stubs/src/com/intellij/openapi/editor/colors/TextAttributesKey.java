// Stand-in for the host IDE platform: the name of a text style of the editor's color scheme.
package com.intellij.openapi.editor.colors;

public final class TextAttributesKey {
  private final String myName;

  private TextAttributesKey(String name) {
    myName = name;
  }

  /**
   * A new key on each call; the platform shares one per name.
   */
  public static TextAttributesKey createTextAttributesKey(String name) {
    return new TextAttributesKey(name);
  }

  @Override
  public String toString() {
    return myName;
  }
}
