/*
 * Declares which Oracle object kinds may nest under which, and keeps a concurrent map from
 * database-wide object id to model object. Objects report id changes through justObjectIdChanged,
 * which keeps the map in step. getObjectById answers from that map alone. setCurrentSchema makes a
 * schema the model's current root.
 */
package com.intellij.dbm.oracle;

import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.dbm.common.DbmArgument;
import com.intellij.dbm.common.DbmCheck;
import com.intellij.dbm.common.DbmColumn;
import com.intellij.dbm.common.DbmForeignKey;
import com.intellij.dbm.common.DbmIndex;
import com.intellij.dbm.common.DbmInnerRoutine;
import com.intellij.dbm.common.DbmKey;
import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmSingleRoutine;
import com.intellij.dbm.common.DbmSynonym;
import com.intellij.dbm.common.DbmTrigger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An Oracle model: schemas (users) of tables, views, sequences, object and collection types,
 * packages with their bodies, routines and synonyms. Object ids are unique in the whole database,
 * so the model keeps one index of them.
 */
public class OraModel extends DbmModel<OraSchema> {
  /**
   * Packages and object types each hold a body and inner routines, and only object types have
   * attributes. Both tables and views may hold triggers, while indices, keys, foreign keys and
   * checks sit only under tables.
   */
  public static final MetaModel<DbmObject> META_MODEL = MetaModel.builder()
      .put(ObjectKind.NONE, ObjectKind.SCHEMA, OraSchema.class)
      .put(ObjectKind.SCHEMA, ObjectKind.TABLE, OraTable.class)
      .put(ObjectKind.SCHEMA, ObjectKind.VIEW, OraView.class)
      .put(ObjectKind.SCHEMA, ObjectKind.SEQUENCE, OraSequence.class)
      .put(ObjectKind.SCHEMA, ObjectKind.OBJECT_TYPE, OraObjectType.class)
      .put(ObjectKind.SCHEMA, ObjectKind.COLLECTION_TYPE, OraCollectionType.class)
      .put(ObjectKind.SCHEMA, ObjectKind.PACKAGE, OraPackage.class)
      .put(ObjectKind.SCHEMA, ObjectKind.ROUTINE, DbmSingleRoutine.class)
      .put(ObjectKind.SCHEMA, ObjectKind.SYNONYM, DbmSynonym.class)
      .put(ObjectKind.TABLE, ObjectKind.COLUMN, DbmColumn.class)
      .put(ObjectKind.TABLE, ObjectKind.INDEX, DbmIndex.class)
      .put(ObjectKind.TABLE, ObjectKind.KEY, DbmKey.class)
      .put(ObjectKind.TABLE, ObjectKind.FOREIGN_KEY, DbmForeignKey.class)
      .put(ObjectKind.TABLE, ObjectKind.CHECK, DbmCheck.class)
      .put(ObjectKind.TABLE, ObjectKind.TRIGGER, DbmTrigger.class)
      .put(ObjectKind.VIEW, ObjectKind.COLUMN, DbmColumn.class)
      .put(ObjectKind.VIEW, ObjectKind.TRIGGER, DbmTrigger.class)
      .put(ObjectKind.OBJECT_TYPE, ObjectKind.BODY, OraBody.class)
      .put(ObjectKind.OBJECT_TYPE, ObjectKind.OBJECT_ATTRIBUTE, OraModuleAttribute.class)
      .put(ObjectKind.OBJECT_TYPE, ObjectKind.ROUTINE, DbmInnerRoutine.class)
      .put(ObjectKind.PACKAGE, ObjectKind.BODY, OraBody.class)
      .put(ObjectKind.PACKAGE, ObjectKind.ROUTINE, DbmInnerRoutine.class)
      .put(ObjectKind.ROUTINE, ObjectKind.ARGUMENT, DbmArgument.class)
      .build();

  /**
   * A concurrent map lets ids be registered and read from several threads at once.
   */
  private final Map<Long, DbmObject> myObjectsById = new ConcurrentHashMap<Long, DbmObject>();

  public OraModel() {
    super(META_MODEL);
  }

  public void setCurrentSchema(@Nullable OraSchema schema) {
    // The schema, or null, is passed straight to setCurrentRoot.
    setCurrentRoot(schema);
  }

  @Nullable
  public DbmObject getObjectById(long id) {
    // Returns null for any id that was never registered, including 0.
    return myObjectsById.get(id);
  }

  /** Id 0 means no id, so it is never indexed; a stale id held by another object is left alone. */
  void justObjectIdChanged(@NotNull DbmObject object, long oldId, long newId) {
    // Example: an object renumbered from 5 to 8 removes entry 5 only if 5 still points to it. It
    // then takes 8, replacing any object that held 8.
    if (oldId != 0) myObjectsById.remove(oldId, object);
    if (newId != 0) myObjectsById.put(newId, object);
  }
}
