// Stand-in for the host IDE platform: a pair.
package com.intellij.openapi.util;

import java.util.Objects;

public class Pair<A, B> {
  public final A first;
  public final B second;

  public Pair(A first, B second) {
    this.first = first;
    this.second = second;
  }

  public static <A, B> Pair<A, B> create(A first, B second) { return new Pair<A, B>(first, second); }

  public final A getFirst() { return first; }

  public final B getSecond() { return second; }

  @Override
  public boolean equals(Object o) {
    return o instanceof Pair && Objects.equals(first, ((Pair<?, ?>)o).first) && Objects.equals(second, ((Pair<?, ?>)o).second);
  }

  @Override
  public int hashCode() { return Objects.hash(first, second); }

  @Override
  public String toString() { return "<" + first + "," + second + ">"; }
}
