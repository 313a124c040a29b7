// Stand-in for the host IDE platform: a progress indicator that tells its delegates of each change.
package com.intellij.openapi.progress.util;

import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.wm.ex.ProgressIndicatorEx;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AbstractProgressIndicatorExBase implements ProgressIndicatorEx {
  private final List<ProgressIndicatorEx> myDelegates = new CopyOnWriteArrayList<ProgressIndicatorEx>();
  private volatile boolean myCanceled;

  @Override
  public void addStateDelegate(ProgressIndicatorEx delegate) {
    myDelegates.add(delegate);
  }

  @Override
  public void cancel() {
    myCanceled = true;
    for (ProgressIndicatorEx delegate : myDelegates) delegate.cancel();
  }

  @Override
  public boolean isCanceled() {
    return myCanceled;
  }

  @Override
  public void checkCanceled() {
    if (myCanceled) throw new ProcessCanceledException();
  }

  @Override
  public void setText(String text) {
    // Only forwards the text to the delegates; this stub stores none, while the platform's
    // indicator also keeps it for getText.
    for (ProgressIndicatorEx delegate : myDelegates) delegate.setText(text);
  }

  @Override
  public void setText2(String text) {
    for (ProgressIndicatorEx delegate : myDelegates) delegate.setText2(text);
  }
}
