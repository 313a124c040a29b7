// Stand-in for the host IDE platform: the caret of an editor.
package com.intellij.openapi.editor;

public interface CaretModel {
  int getOffset();

  void moveToOffset(int offset);

  /** The carets of the editor: the one caret here. */
  default java.util.List<Caret> getAllCarets() {
    final int offset = getOffset();
    return java.util.Collections.<Caret>singletonList(() -> offset);
  }
}
