// Stand-in for the host IDE platform: a console whose input is text of a language.
package com.intellij.execution.console;

import com.intellij.lang.Language;

public interface LanguageConsoleView {
  Language getLanguage();
}
