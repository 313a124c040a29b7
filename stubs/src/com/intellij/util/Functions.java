// Stand-in for the host IDE platform: common functions.
package com.intellij.util;

import com.intellij.openapi.util.Pair;

public class Functions {
  private Functions() {
  }

  public static <A, B> Function<Pair<A, B>, A> pairFirst() {
    return new Function<Pair<A, B>, A>() {
      @Override
      public A fun(Pair<A, B> pair) {
        return pair.first;
      }
    };
  }
}
