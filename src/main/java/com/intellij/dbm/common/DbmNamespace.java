package com.intellij.dbm.common;

import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.Casing;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An object whose children's names follow its case rules (a database or a schema).
 */
public interface DbmNamespace extends DasNamespace {
  /**
   * The context may be null; DbmModel passes the caller's kind and context to its first root.
   */
  @NotNull Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context);
}
