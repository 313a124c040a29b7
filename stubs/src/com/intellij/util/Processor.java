// Stands in for the host platform's processor interface: returns false to stop.
package com.intellij.util;

public interface Processor<T> {
  boolean process(T t);
}
