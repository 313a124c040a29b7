// Stand-in for the host IDE platform: a value computed on first use until dropped.
package com.intellij.openapi.util;

public abstract class ClearableLazyValue<T> {
  private volatile T myValue;

  protected abstract T compute();

  public T getValue() {
    T value = myValue;
    if (value == null) myValue = value = compute();
    return value;
  }

  public void drop() {
    myValue = null;
  }
}
