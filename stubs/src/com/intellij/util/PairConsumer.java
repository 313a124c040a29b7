// Stand-in for the host IDE platform: two-argument consumer interface.
package com.intellij.util;

public interface PairConsumer<T, U> {
  void consume(T t, U u);
}
