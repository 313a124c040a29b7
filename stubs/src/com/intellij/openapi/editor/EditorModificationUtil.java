// Stand-in for the host IDE platform: changes of an editor's text at its caret.
package com.intellij.openapi.editor;

public class EditorModificationUtil {
  /** Inserts the text at the caret and moves the caret after it. */
  public static void insertStringAtCaret(Editor editor, String text) {
    int offset = editor.getCaretModel().getOffset();
    editor.getDocument().insertString(offset, text);
    editor.getCaretModel().moveToOffset(offset + text.length());
  }
}
