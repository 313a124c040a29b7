// Stand-in for the host platform: only the members this project calls.
package com.intellij.util;

public interface Processor<T> {
  boolean process(T t);
}
