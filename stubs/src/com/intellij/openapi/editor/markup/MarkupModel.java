// Stand-in for the host IDE platform: the highlighters over an editor's text.
package com.intellij.openapi.editor.markup;

public interface MarkupModel {
  /** Highlights the range with the attributes (null: no visible mark); higher layers paint over lower ones. */
  void addRangeHighlighter(int startOffset, int endOffset, int layer, TextAttributes attributes, HighlighterTargetArea area);

  void removeAllHighlighters();
}
