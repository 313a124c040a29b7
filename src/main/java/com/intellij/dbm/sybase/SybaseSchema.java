package com.intellij.dbm.sybase;

import com.intellij.dbm.common.DbmDatabase;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.Family;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A schema (an owner) of a SybaseDatabase, which holds one id index for all its schemas.
 */
public class SybaseSchema extends DbmSchema {
  final Family<SybaseProcedureGroup> myProcedureGroups = Family.of(this, SybaseProcedureGroup.PROCEDURE_GROUP);

  public SybaseSchema(@NotNull DbmDatabase database, @Nullable String name) {
    super(database, name);
    assignFamilies(myTables, myViews, myRoutines, myProcedureGroups);
  }

  @NotNull
  public SybaseDatabase database() {
    //noinspection ConstantConditions
    return (SybaseDatabase)database;
  }

  @NotNull
  public Family<SybaseProcedureGroup> procedureGroups() {
    return myProcedureGroups;
  }

  @Override
  protected void justObjectIdChanged(DbmObject object, long oldId, long newId) {
    // Ids are unique across the database, so the change goes to its one shared index.
    database().justObjectIdChanged(object, oldId, newId);
  }

  /** Null when the object is of another schema or of another class. */
  @Nullable
  public <T> T getObjectById(@NotNull Class<T> objectClass, long id) {
    DbmObject object = database().getObjectById(id);
    // The index spans every schema of the database, so an object found by id may belong to
    // another.
    if (object == null || object.schema() != this) return null;
    return objectClass.isInstance(object) ? objectClass.cast(object) : null;
  }
}
