// Stand-in for the host IDE platform: a language's own part of the code style settings.
package com.intellij.psi.codeStyle;

public abstract class CustomCodeStyleSettings {
  /**
   * Both arguments are dropped here; the platform keeps the tag name and the container.
   */
  protected CustomCodeStyleSettings(String tagName, CodeStyleSettings container) {
  }
}
