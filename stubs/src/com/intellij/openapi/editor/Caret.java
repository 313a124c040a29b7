// Stand-in for the host IDE platform: one caret of an editor.
package com.intellij.openapi.editor;

public interface Caret {
  int getOffset();
}
