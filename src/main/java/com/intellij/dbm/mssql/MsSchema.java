/*
 * Represents a schema inside an MsDatabase and routes object-id bookkeeping to that database, so
 * one id index serves all of its schemas.
 */
package com.intellij.dbm.mssql;

import com.intellij.dbm.common.DbmDatabase;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.Family;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MsSchema extends DbmSchema {
  public MsSchema(@NotNull DbmDatabase database, @Nullable String name) {
    super(database, name);
  }

  /**
   * The cast assumes the schema was created under an MsDatabase; any other DbmDatabase would throw
   * ClassCastException.
   */
  @NotNull
  public MsDatabase database() {
    //noinspection ConstantConditions
    return (MsDatabase)database;
  }

  @NotNull
  @Override
  public Family<MsRegularRoutine> routines() {
    return myRoutines;
  }

  @Override
  protected void justObjectIdChanged(DbmObject object,long oldId,long newId) {
    database().justObjectIdChanged(object, oldId, newId);
  }

  @Nullable
  public <T>T getObjectById(@NotNull Class<T> objectClass, long id) {
    final DbmObject object = database().getObjectById(id);
    if (object == null) return null;
    // Compared by identity, so an object with this id that lives in another schema of the same
    // database gives null.
    if (object.schema() != this) return null;
    return objectClass.isAssignableFrom(object.getClass()) ? (T)object : null;
  }
}
