// Stand-in for the host IDE platform: computes a cached value.
package com.intellij.psi.util;

public interface CachedValueProvider<T> {
  Result<T> compute();

  class Result<T> {
    private final T myValue;

    /**
     * Dependencies are dropped; the platform keeps them for invalidation.
     */
    public Result(T value, Object... dependencies) {
      myValue = value;
    }

    public static <T> Result<T> create(T value, Object... dependencies) { return new Result<T>(value, dependencies); }

    public static <T> Result<T> createSingleDependency(T value, Object dependency) { return new Result<T>(value, dependency); }

    public T getValue() { return myValue; }
  }
}
