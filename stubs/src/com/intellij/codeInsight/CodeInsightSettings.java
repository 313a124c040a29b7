// Stand-in for the host IDE platform: editor settings of code insight.
package com.intellij.codeInsight;

public class CodeInsightSettings {
  private static final CodeInsightSettings ourInstance = new CodeInsightSettings();

  /** What pasting does to the pasted text's format: 1 nothing, 2 indents the block, 3 indents each line, 4 reformats. */
  public int REFORMAT_ON_PASTE = 2;

  public static CodeInsightSettings getInstance() {
    return ourInstance;
  }
}
