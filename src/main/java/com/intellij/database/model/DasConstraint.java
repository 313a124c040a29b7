package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

/**
 * A constraint of a table over some of its columns.
 */
public interface DasConstraint extends DasObject {
  /**
   * Never null; the columns are held by name, not as objects.
   */
  @NotNull MultiRef<? extends DasTypedObject> getColumnsRef();
}
