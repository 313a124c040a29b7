package com.intellij.database.schemaEditor.generation;

import com.intellij.util.containers.MultiMap;

import org.jetbrains.annotations.NotNull;

/**
 * Orders operations of the DDL that nothing ties explicitly: deps.putValue(key, other) makes key
 * run after other.
 */
public abstract class ImplicitDepProvider {
  /**
   * Called once per build attempt on a copy of the explicit dependencies, so what it adds doesn't
   * persist.
   */
  public abstract void addImplicitDeps(@NotNull DdlGraphBuilder builder, @NotNull MultiMap<DdlOperationKey, DdlOperationKey> deps);
}
