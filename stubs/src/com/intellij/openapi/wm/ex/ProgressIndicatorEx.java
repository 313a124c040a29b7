// Stand-in for the host IDE platform: a progress indicator that passes its state on to delegates.
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.progress.ProgressIndicator;

public interface ProgressIndicatorEx extends ProgressIndicator {
  void addStateDelegate(ProgressIndicatorEx delegate);
}
