// Stand-in for the host IDE platform: a test on one value.
package com.intellij.util.containers;

public interface Predicate<T> {
  boolean apply(T t);
}
