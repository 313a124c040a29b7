// Stand-in for the host IDE platform: processes pairs of values.
package com.intellij.util;

public interface PairProcessor<S, T> {
  PairProcessor TRUE = new PairProcessor() {
    @Override
    public boolean process(Object o, Object o2) {
      return true;
    }
  };

  boolean process(S s, T t);
}
