// Stand-in for the host IDE platform: a set kept in insertion order in a list.
package com.intellij.util.containers;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;

public class ArrayListSet<E> extends AbstractSet<E> {
  private final ArrayList<E> myList = new ArrayList<E>();

  @Override
  public boolean add(E e) {
    if (myList.contains(e)) return false;
    return myList.add(e);
  }

  @Override public Iterator<E> iterator() { return myList.iterator(); }

  @Override public int size() { return myList.size(); }
}
