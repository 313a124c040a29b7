// Stand-in for the host IDE platform: progress indicator.
package com.intellij.openapi.progress;

public interface ProgressIndicator {
  void checkCanceled();

  void setText(String text);

  void setText2(String text);

  default void setFraction(double fraction) {
  }

  default void setIndeterminate(boolean indeterminate) {
  }

  default void cancel() {
  }

  default boolean isCanceled() {
    return false;
  }
}
