// Stand-in for the host IDE platform: what a highlighter covers.
package com.intellij.openapi.editor.markup;

public enum HighlighterTargetArea {
  EXACT_RANGE
}
