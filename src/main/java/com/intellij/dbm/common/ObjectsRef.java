package com.intellij.dbm.common;

import org.jetbrains.annotations.NotNull;

/**
 * References from an object to other objects of a class (e.g. the objects it depends on).
 */
public class ObjectsRef<S extends DbmObject, T extends DbmObject> {
  @NotNull public final S source;
  @NotNull public final Class<T> targetClass;

  public ObjectsRef(@NotNull S source, @NotNull Class<T> targetClass) {
    this.source = source;
    this.targetClass = targetClass;
  }
}
