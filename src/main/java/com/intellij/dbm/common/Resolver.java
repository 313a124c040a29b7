package com.intellij.dbm.common;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds the object that a path of names (and argument types) denotes.
 */
public interface Resolver<T> {
  @Nullable T resolve(@NotNull RelativeReference reference);

  @Nullable T resolve(@NotNull String[] path);

  @Nullable T resolve2(@NotNull String[] path, @Nullable String[] args);

  abstract class Base<T> implements Resolver<T> {
    @Nullable
    @Override
    public T resolve(@NotNull String[] path) {
      // A path alone means no args, so Base subclasses implement only resolve(reference) and
      // resolve2.
      return resolve2(path, null);
    }
  }
}
