// Stand-in for the host IDE platform: the outcome of something that ends later: done or rejected,
// with callbacks run when it ends (at once if it has ended).
package com.intellij.openapi.util;

import java.util.ArrayList;
import java.util.List;

public class ActionCallback {
  public static final ActionCallback DONE = new ActionCallback().setDone();

  private enum State {PENDING, DONE, REJECTED}

  private State myState = State.PENDING;
  private final List<Runnable> myDone = new ArrayList<Runnable>();
  private final List<Runnable> myRejected = new ArrayList<Runnable>();

  public synchronized ActionCallback setDone() {
    return end(State.DONE);
  }

  public synchronized ActionCallback setRejected() {
    return end(State.REJECTED);
  }

  /** Rejects it for the reason. */
  public void reject(String error) {
    setRejected();
  }

  private ActionCallback end(State state) {
    List<Runnable> run;
    synchronized (this) {
      if (myState != State.PENDING) return this;
      myState = state;
      run = new ArrayList<Runnable>(state == State.DONE ? myDone : myRejected);
      myDone.clear();
      myRejected.clear();
    }
    for (Runnable r : run) r.run();
    return this;
  }

  public boolean isDone() {
    return myState == State.DONE;
  }

  public ActionCallback doWhenDone(Runnable runnable) {
    synchronized (this) {
      if (myState == State.PENDING) {
        myDone.add(runnable);
        return this;
      }
    }
    if (myState == State.DONE) runnable.run();
    return this;
  }

  public ActionCallback doWhenRejected(Runnable runnable) {
    synchronized (this) {
      if (myState == State.PENDING) {
        myRejected.add(runnable);
        return this;
      }
    }
    if (myState == State.REJECTED) runnable.run();
    return this;
  }

  public ActionCallback doWhenProcessed(Runnable runnable) {
    return doWhenDone(runnable).doWhenRejected(runnable);
  }
}
