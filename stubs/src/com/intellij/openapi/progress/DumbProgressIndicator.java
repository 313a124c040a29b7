// Stand-in for the host IDE platform: progress indicator that shows nothing and is never cancelled.
package com.intellij.openapi.progress;

public class DumbProgressIndicator implements ProgressIndicator {
  public static final DumbProgressIndicator INSTANCE = new DumbProgressIndicator();

  public void checkCanceled() {
  }

  public void setText(String text) {
  }

  public void setText2(String text) {
  }
}
