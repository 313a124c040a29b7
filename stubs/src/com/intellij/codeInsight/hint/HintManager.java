// Stand-in for the host IDE platform: hints shown at the caret of an editor. The launcher's editors
// have no window: a hint goes to the standard output.
package com.intellij.codeInsight.hint;

import com.intellij.openapi.editor.Editor;

public class HintManager {
  private static final HintManager ourInstance = new HintManager();

  public static HintManager getInstance() { return ourInstance; }

  public void showErrorHint(Editor editor, String text) {
    System.out.println("Error hint: " + text);
  }
}
