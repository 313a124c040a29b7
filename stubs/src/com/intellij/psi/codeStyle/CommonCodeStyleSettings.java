// Stand-in for the host IDE platform: the code style settings every language shares.
package com.intellij.psi.codeStyle;

public class CommonCodeStyleSettings {
  public static final int DO_NOT_WRAP = 0x00;
  public static final int WRAP_AS_NEEDED = 0x01;
  public static final int WRAP_ALWAYS = 0x02;
  public static final int WRAP_ON_EVERY_ITEM = 0x04;

  public int RIGHT_MARGIN = 120;
  public boolean KEEP_LINE_BREAKS = true;
  public int KEEP_BLANK_LINES_IN_CODE = 2;
  public boolean KEEP_FIRST_COLUMN_COMMENT = true;

  public static class IndentOptions {
    public int INDENT_SIZE = 4;
    public int CONTINUATION_INDENT_SIZE = 8;
  }
}
