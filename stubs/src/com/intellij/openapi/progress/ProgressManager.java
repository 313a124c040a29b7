// Stand-in for the host IDE platform: the progress indicator of the running thread.
package com.intellij.openapi.progress;

public class ProgressManager {
  private static final ProgressManager ourInstance = new ProgressManager();
  private final ThreadLocal<ProgressIndicator> myIndicator = new ThreadLocal<ProgressIndicator>();

  public static ProgressManager getInstance() {
    return ourInstance;
  }

  public ProgressIndicator getProgressIndicator() {
    return myIndicator.get();
  }

  /** Runs the work with the indicator as the thread's own. */
  public void runProcess(Runnable process, ProgressIndicator indicator) {
    ProgressIndicator prev = myIndicator.get();
    myIndicator.set(indicator);
    try {
      process.run();
    }
    finally {
      myIndicator.set(prev);
    }
  }

  public static void checkCanceled() throws ProcessCanceledException {
    ProgressIndicator indicator = ourInstance.getProgressIndicator();
    if (indicator != null) indicator.checkCanceled();
  }
}
