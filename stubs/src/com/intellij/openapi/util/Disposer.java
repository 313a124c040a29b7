// Stand-in for the host IDE platform: disposes children along with their parents.
package com.intellij.openapi.util;

import com.intellij.openapi.Disposable;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Disposer {
  private static final Map<Object, List<Disposable>> ourChildren = new IdentityHashMap<Object, List<Disposable>>();

  private Disposer() {
  }

  /** A disposable that does nothing itself: a parent for others. */
  public static Disposable newDisposable() {
    return new Disposable() {
      @Override
      public void dispose() {
      }
    };
  }

  public static synchronized void register(Object parent, Disposable child) {
    List<Disposable> list = ourChildren.get(parent);
    if (list == null) ourChildren.put(parent, list = new ArrayList<Disposable>());
    list.add(child);
  }

  public static void dispose(Disposable disposable) {
    List<Disposable> children;
    synchronized (Disposer.class) {
      children = ourChildren.remove(disposable);
    }
    if (children != null) {
      for (int i = children.size() - 1; i >= 0; i--) dispose(children.get(i));
    }
    disposable.dispose();
  }
}
