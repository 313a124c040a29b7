// Stand-in for the host IDE platform: a node of a tree view over a value.
package com.intellij.ide.util.treeView;

public class AbstractTreeNode<T> {
  private final T myValue;

  public AbstractTreeNode(T value) {
    myValue = value;
  }

  public T getValue() { return myValue; }
}
