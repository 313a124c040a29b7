// Stand-in for the host IDE platform: a background or modal task; queue() runs it at once on this
// thread.
package com.intellij.openapi.progress;

import com.intellij.openapi.project.Project;

public abstract class Task implements Progressive {
  protected Task(Project project, String title) {
  }

  public void queue() {
    ProgressIndicator indicator = DumbProgressIndicator.INSTANCE;
    try {
      ProgressManager.getInstance().runProcess(() -> run(indicator), indicator);
    }
    catch (RuntimeException | Error e) {
      onThrowable(e);
      return;
    }
    onSuccess();
  }

  /** Called after run ends normally. */
  public void onSuccess() {
  }

  /** Called when run throws; rethrows what it threw. */
  public void onThrowable(Throwable error) {
    // The platform logs it; here it reaches queue's caller.
    if (error instanceof RuntimeException) throw (RuntimeException)error;
    throw (Error)error;
  }

  public abstract static class Modal extends Task {
    public Modal(Project project, String title, boolean canBeCancelled) {
      super(project, title);
    }
  }

  public abstract static class Backgroundable extends Task {
    public Backgroundable(Project project, String title) {
      super(project, title);
    }
  }
}
