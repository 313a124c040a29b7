// Stand-in for the host IDE platform: contributes a language's custom code style settings; registered
// as codeStyleSettingsProvider.
package com.intellij.psi.codeStyle;

public abstract class CodeStyleSettingsProvider {
  public CustomCodeStyleSettings createCustomSettings(CodeStyleSettings settings) {
    return null;
  }
}
