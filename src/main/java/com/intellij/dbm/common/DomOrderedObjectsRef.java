package com.intellij.dbm.common;

import org.jetbrains.annotations.NotNull;

/**
 * References by name whose order matters (e.g. the columns of a key or an index).
 */
public class DomOrderedObjectsRef<T> extends DomObjectsRef<T> {
  /**
   * Keeps names in the order added, with duplicates, as the base does.
   */
  public DomOrderedObjectsRef(@NotNull DbmObject owner, @NotNull Resolver<? extends T> resolver) {
    super(owner, resolver);
  }
}
