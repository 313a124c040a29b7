// Stands in for the host platform's progress indicator.
package com.intellij.openapi.progress;

public interface ProgressIndicator {
  void checkCanceled();

  void setText(String text);

  void setText2(String text);
}
