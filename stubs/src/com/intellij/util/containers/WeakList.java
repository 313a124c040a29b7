// Stand-in for the host IDE platform: a list that holds its elements weakly; collected ones drop out.
package com.intellij.util.containers;

import java.lang.ref.WeakReference;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class WeakList<T> extends AbstractList<T> {
  private final List<WeakReference<T>> myRefs = new ArrayList<WeakReference<T>>();

  private synchronized List<T> alive() {
    List<T> result = new ArrayList<T>();
    for (int i = myRefs.size() - 1; i >= 0; i--) {
      if (myRefs.get(i).get() == null) myRefs.remove(i);
    }
    for (WeakReference<T> ref : myRefs) {
      T t = ref.get();
      if (t != null) result.add(t);
    }
    return result;
  }

  @Override
  public T get(int index) {
    return alive().get(index);
  }

  @Override
  public int size() {
    return alive().size();
  }

  @Override
  public synchronized boolean add(T t) {
    return myRefs.add(new WeakReference<T>(t));
  }

  @Override
  public synchronized T remove(int index) {
    T t = alive().get(index);
    for (int i = 0; i < myRefs.size(); i++) {
      if (myRefs.get(i).get() == t) {
        myRefs.remove(i);
        break;
      }
    }
    return t;
  }
}
