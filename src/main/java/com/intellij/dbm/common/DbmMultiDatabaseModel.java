/*
 * A model whose roots are databases, each owning its own schemas, instead of the base model's
 * top-level schemas. The current database is the current root, read back only when that root is a
 * DbmDatabase. getAllSchemas concatenates each database's schemas in database order. The inherited
 * top-level schema family still exists but is not among the roots.
 */
package com.intellij.dbm.common;

import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A model whose top objects are databases, each holding schemas.
 */
public class DbmMultiDatabaseModel<DB extends DbmDatabase, S extends DbmSchema> extends DbmModel<S> {
  @NotNull private final Family<DB> myDatabases;

  protected DbmMultiDatabaseModel(@NotNull MetaModel<DbmObject> metaModel) {
    super(metaModel);
    myDatabases = rootFamily(ObjectKind.DATABASE);
  }

  @NotNull
  public Family<DB> databases() {
    return myDatabases;
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public DB getCurrentDatabase() {
    DbmObject root = getCurrentRoot();
    // Returns null when no root is set or the root is not a database.
    return root instanceof DbmDatabase ? (DB)root : null;
  }

  public void setCurrentDatabase(@Nullable DB database) {
    setCurrentRoot(database);
  }

  @NotNull
  @Override
  public JBIterable<? extends DasNamespace> getModelRoots() {
    // Roots are databases, so getCasing in the base model takes the first database's casing.
    return JBIterable.from(myDatabases);
  }

  @NotNull
  @Override
  @SuppressWarnings("unchecked")
  public List<S> getAllSchemas() {
    List<S> schemas = new ArrayList<S>();
    for (DB database : myDatabases) {
      // Builds a fresh list on each call; each schema is cast to S without a check.
      for (DbmSchema schema : database.schemas()) schemas.add((S)schema);
    }
    return schemas;
  }
}
