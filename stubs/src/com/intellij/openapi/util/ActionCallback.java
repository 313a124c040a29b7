// Stand-in for the host IDE platform: the outcome of something that ends later: done or rejected;
// runs the actions waiting for it when it ends (at once when it has ended).
package com.intellij.openapi.util;

import java.util.ArrayList;
import java.util.List;

public class ActionCallback {
  private final List<Runnable> myDone = new ArrayList<Runnable>();
  private final List<Runnable> myRejected = new ArrayList<Runnable>();
  private int myState; // 0 pending, 1 done, 2 rejected
  private String myError;

  public ActionCallback doWhenDone(Runnable runnable) {
    synchronized (this) {
      if (myState == 0) {
        myDone.add(runnable);
        return this;
      }
      if (myState != 1) return this;
    }
    runnable.run();
    return this;
  }

  public ActionCallback doWhenRejected(Runnable runnable) {
    synchronized (this) {
      if (myState == 0) {
        myRejected.add(runnable);
        return this;
      }
      if (myState != 2) return this;
    }
    runnable.run();
    return this;
  }

  public void setDone() {
    end(1, null);
  }

  public void reject(String error) {
    end(2, error);
  }

  private void end(int state, String error) {
    List<Runnable> toRun;
    synchronized (this) {
      if (myState != 0) return;
      myState = state;
      myError = error;
      toRun = new ArrayList<Runnable>(state == 1 ? myDone : myRejected);
      myDone.clear();
      myRejected.clear();
    }
    for (Runnable r : toRun) r.run();
  }

  public synchronized boolean isDone() {
    return myState == 1;
  }

  public synchronized boolean isRejected() {
    return myState == 2;
  }

  public synchronized String getError() {
    return myError;
  }
}
