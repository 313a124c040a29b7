package com.intellij.sql.dialects;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;

/**
 * An object that a dialect knows without any declaration: a pseudo-table, an implicit column or
 * variable, a built-in schema. References to its name resolve to it.
 */
public class ReservedEntity extends DasObject.Adapter {
  public final String name;
  public final ObjectKind kind;

  /**
   * Both fields are fixed at construction, so one instance can be shared as a constant, as the
   * dialects do with DUAL, NEW and OLD.
   */
  public ReservedEntity(@NotNull String name, @NotNull ObjectKind kind) {
    this.name = name;
    this.kind = kind;
  }

  @NotNull
  @Override
  public String getName() {
    return name;
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return kind;
  }

  @Override
  public String toString() {
    // The kind, a space, then the name.
    return kind + " " + name;
  }
}
