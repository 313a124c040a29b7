// Stand-in for the host IDE platform: predicate helpers.
package com.intellij.openapi.util;

import com.intellij.util.Function;

public class Conditions {
  public static <T> Condition<T> notNull() {
    return t -> t != null;
  }

  public static <T> Condition<T> equalTo(Object o) {
    return t -> t == o || t != null && t.equals(o);
  }

  public static <A, B> Condition<A> compose(Function<? super A, B> fun, Condition<? super B> condition) {
    return a -> condition.value(fun.fun(a));
  }
}
