// Stand-in for the host IDE platform: a function object.
package com.intellij.util;

public interface Function<Param, Result> {
  Result fun(Param param);

  /** A function from a type to itself. */
  interface Mono<T> extends Function<T, T> {
  }
}
