// Stands in for the host platform's consumer interface.
package com.intellij.util;

public interface Consumer<T> {
  void consume(T t);
}
