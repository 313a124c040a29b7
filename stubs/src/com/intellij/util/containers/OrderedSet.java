// Stand-in for the host IDE platform: a list that holds each element once, in the order added.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class OrderedSet<T> extends ArrayList<T> {
  private final Set<T> mySet = new HashSet<T>();

  @Override
  public boolean add(T t) {
    return mySet.add(t) && super.add(t);
  }

  @Override
  public boolean contains(Object o) {
    return mySet.contains(o);
  }

  @Override
  public boolean remove(Object o) {
    return mySet.remove(o) && super.remove(o);
  }

  @Override
  public void clear() {
    mySet.clear();
    super.clear();
  }
}
