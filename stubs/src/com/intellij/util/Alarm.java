// Stand-in for the host IDE platform: runs requests on the event thread after a delay; pending ones
// are dropped when the parent is disposed.
package com.intellij.util;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;

public class Alarm implements Disposable {
  private final List<Timer> myTimers = new ArrayList<Timer>();
  private boolean myDisposed;

  public Alarm(Disposable parent) {
    Disposer.register(parent, this);
  }

  public synchronized void addRequest(final Runnable request, int delayMillis) {
    if (myDisposed) return;
    final Timer timer = new Timer(delayMillis, null);
    timer.addActionListener(e -> {
      synchronized (Alarm.this) {
        myTimers.remove(timer);
        if (myDisposed) return;
      }
      request.run();
    });
    timer.setRepeats(false);
    myTimers.add(timer);
    timer.start();
  }

  public synchronized void cancelAllRequests() {
    for (Timer timer : myTimers) timer.stop();
    myTimers.clear();
  }

  @Override
  public void dispose() {
    cancelAllRequests();
    synchronized (this) {
      myDisposed = true;
    }
  }
}
