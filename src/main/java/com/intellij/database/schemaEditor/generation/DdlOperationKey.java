package com.intellij.database.schemaEditor.generation;

import com.intellij.database.schemaEditor.model.DeObject;

import org.jetbrains.annotations.NotNull;

/**
 * An operation of the DDL that applies a model's changes: what is done (operation) to which object
 * (target).
 */
public final class DdlOperationKey {
  @NotNull public final DeObject target;
  @NotNull public final DdlGraph.DdlOperation operation;

  public DdlOperationKey(@NotNull DeObject target, @NotNull DdlGraph.DdlOperation operation) {
    this.target = target;
    this.operation = operation;
  }

  @Override
  public boolean equals(Object o) {
    // Targets are compared by identity, so two distinct objects with the same name are different
    // operations.
    return o instanceof DdlOperationKey && ((DdlOperationKey)o).target == target && ((DdlOperationKey)o).operation == operation;
  }

  @Override
  public int hashCode() {
    // Uses the identity hash to stay consistent with the identity test in equals.
    return System.identityHashCode(target) * 31 + operation.hashCode();
  }

  @Override
  public String toString() {
    return operation + " " + target;
  }
}
