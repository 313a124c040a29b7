// Stand-in for the host IDE platform: a write action, run at once.
package com.intellij.openapi.command;

import com.intellij.openapi.application.Result;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

/** Runs the change at once: there is no undo stack and no write lock in a job. */
public abstract class WriteCommandAction<T> {
  protected WriteCommandAction(Project project, PsiFile... files) {
  }

  protected abstract void run(Result<T> result) throws Throwable;

  public static void runWriteCommandAction(Project project, Runnable runnable) {
    runnable.run();
  }

  public Result<T> execute() {
    Result<T> result = new Result<T>();
    try {
      run(result);
    }
    catch (RuntimeException | Error e) {
      throw e;
    }
    catch (Throwable t) {
      throw new RuntimeException(t);
    }
    return result;
  }
}
