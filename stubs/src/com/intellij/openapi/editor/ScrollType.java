// Stand-in for the host IDE platform: how to scroll to the caret.
package com.intellij.openapi.editor;

public enum ScrollType {
  CENTER
}
