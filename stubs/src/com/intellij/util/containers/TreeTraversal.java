// Stand-in for the host IDE platform: traversal iterators that know the parent of each node.
package com.intellij.util.containers;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class TreeTraversal {
  private TreeTraversal() {
  }

  /** Walks the nodes of a traversal: advance() moves to the next, current() and parent() tell where it is. */
  public static class TracingIt<T> implements Iterator<T> {
    private final List<T> myNodes;
    private final List<T> myParents;
    private int myIndex = -1;

    TracingIt(List<T> nodes, List<T> parents) {
      myNodes = nodes;
      myParents = parents;
    }

    public boolean advance() {
      if (myIndex + 1 >= myNodes.size()) return false;
      myIndex++;
      return true;
    }

    public T current() {
      return myNodes.get(myIndex);
    }

    /** The node the current one was reached from; null for a root. */
    public T parent() {
      return myParents.get(myIndex);
    }

    @Override
    public boolean hasNext() {
      return myIndex + 1 < myNodes.size();
    }

    @Override
    public T next() {
      if (!advance()) throw new NoSuchElementException();
      return current();
    }
  }
}
