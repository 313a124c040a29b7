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

  public static <T> Condition<T> is(T value) { return t -> t == value; }

  public static <T> Condition<T> notEqualTo(Object value) { return t -> !(t == null ? value == null : t.equals(value)); }

  public static <T> Condition<T> instanceOf(Class<?>... classes) {
    return t -> { for (Class<?> c : classes) if (c.isInstance(t)) return true; return false; };
  }

  public static <T> Condition<T> or2(Condition<? super T> a, Condition<? super T> b) { return or(a, b); }

  public static <T> Condition<T> not(Condition<? super T> condition) { return t -> !condition.value(t); }

  public static <T> Condition<T> and(Condition<? super T> a, Condition<? super T> b) { return t -> a.value(t) && b.value(t); }

  public static <T> Condition<T> notInstanceOf(Class<?> clazz) { return t -> !clazz.isInstance(t); }

  public static <T> Condition<T> or(Condition<? super T> a, Condition<? super T> b) { return t -> a.value(t) || b.value(t); }

  public static <T> Condition<T> alwaysTrue() {
    return t -> true;
  }

  public static <T> Condition<T> alwaysFalse() {
    return t -> false;
  }

  public static <T> Condition<T> oneOf(java.util.Collection<? extends T> values) {
    return values::contains;
  }
}
