package com.intellij.dbm.common;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A model object with a name (natural or surrogate) and an identity among its siblings.
 */
public interface DbmNamedObject extends DasObject {
  @NotNull ObjectKind kind();

  @NotNull String identity();

  @NotNull String identity(DbmObject scope);

  @NotNull String identity(boolean includingSurrogate);

  @NotNull String description(boolean includeSurrogates);

  /**
   * Null for an unnamed object; BaseFamily name lookups skip such objects.
   */
  @Nullable String getNameOrNull();

  @Nullable String getNaturalNameOrNull();

  @NotNull String getNameOrEmpty();

  boolean hasName();

  boolean hasNaturalName();

  boolean isName(@Nullable String name);

  boolean isNameSurrogate();
}
