/*
 * A database node at the top of a multi-database model, with no parent; it owns a schema family
 * built by Family.of and registered through assignFamilies. It keeps its own current schema and
 * counts as current when the model's current root is this same object. Its casing is MIXED_EXACT
 * for every kind and context.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableMap;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.Casing;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A database (catalog) of a multi-database model; it holds schemas.
 */
public class DbmDatabase extends DbmObject implements DbmNamespace {
  @SuppressWarnings("rawtypes")
  protected final Family mySchemas;
  /**
   * A plain field, not a state property; its setter does not call modifying(), so it can change
   * outside a modification batch.
   */
  @Nullable private DbmSchema myCurrentSchema;

  public DbmDatabase(@NotNull DbmModel model, @Nullable String name) {
    super(model, name);
    mySchemas = Family.of(this, ObjectKind.SCHEMA);
    assignFamilies(mySchemas);
  }

  @NotNull
  @Override
  public ObjectKind kind() {
    return ObjectKind.DATABASE;
  }

  @Nullable
  @Override
  public DbmObject parent() {
    return null;
  }

  @NotNull
  @SuppressWarnings("unchecked")
  public Family<? extends DbmSchema> schemas() {
    return mySchemas;
  }

  public boolean isCurrent() {
    // Identity comparison; DbmMultiDatabaseModel.setCurrentDatabase sets this root.
    return model.getCurrentRoot() == this;
  }

  @Nullable
  public DbmSchema getCurrentSchema() {
    return myCurrentSchema;
  }

  public void setCurrentSchema(@Nullable DbmSchema schema) {
    myCurrentSchema = schema;
  }

  @NotNull
  @Override
  public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    return Casing.MIXED_EXACT;
  }

  @Override
  protected void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean surrogates) {
    super.collectState(stateBuilder, surrogates);
    // putState skips a null comment, so the key is left out when there is none.
    putState(stateBuilder, "comment", myComment);
  }
}
