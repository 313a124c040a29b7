// Stand-in for the host IDE platform: processor interface: returns false to stop.
package com.intellij.util;

public interface Processor<T> {
  boolean process(T t);
}
