// Stand-in for the host IDE platform: a triple.
package com.intellij.openapi.util;

import java.util.Objects;

public class Trinity<A, B, C> {
  public final A first;
  public final B second;
  public final C third;

  public Trinity(A first, B second, C third) {
    this.first = first;
    this.second = second;
    this.third = third;
  }

  public static <A, B, C> Trinity<A, B, C> create(A first, B second, C third) { return new Trinity<A, B, C>(first, second, third); }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof Trinity)) return false;
    Trinity<?, ?, ?> t = (Trinity<?, ?, ?>)o;
    return Objects.equals(first, t.first) && Objects.equals(second, t.second) && Objects.equals(third, t.third);
  }

  @Override
  public int hashCode() { return Objects.hash(first, second, third); }
}
