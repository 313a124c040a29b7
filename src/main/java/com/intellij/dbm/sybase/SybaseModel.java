/*
 * Declares the Sybase ASE object hierarchy as a meta-model, which the constructor hands to the
 * multi-database base class. Each entry maps a parent kind to a child kind and the class to
 * create. Databases hold schemas, and schemas hold tables, views, routines and procedure groups.
 * Tables and views hold their parts, routines hold arguments, and procedure groups hold numbered
 * procedures.
 */
package com.intellij.dbm.sybase;

import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.dbm.common.DbmArgument;
import com.intellij.dbm.common.DbmCheck;
import com.intellij.dbm.common.DbmColumn;
import com.intellij.dbm.common.DbmForeignKey;
import com.intellij.dbm.common.DbmKey;
import com.intellij.dbm.common.DbmMultiDatabaseModel;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmPositionedIndex;
import com.intellij.dbm.common.DbmSingleRoutine;
import com.intellij.dbm.common.DbmTable;
import com.intellij.dbm.common.DbmTrigger;
import com.intellij.dbm.common.DbmView;

/**
 * A Sybase ASE model: databases of schemas (owners) holding tables, views, functions and
 * procedures; a procedure is a group of numbered procedures of one name.
 */
public class SybaseModel extends DbmMultiDatabaseModel<SybaseDatabase, SybaseSchema> {
  /**
   * ROUTINE appears twice: under SCHEMA it creates DbmSingleRoutine, and under PROCEDURE_GROUP it
   * creates SybaseProcedure, so a routine's class depends on its parent's kind. Views get only
   * columns and triggers, while tables also get indices, keys, foreign keys and checks.
   */
  public static final MetaModel<DbmObject> META_MODEL = MetaModel.builder()
      .put(ObjectKind.NONE, ObjectKind.DATABASE, SybaseDatabase.class)
      .put(ObjectKind.DATABASE, ObjectKind.SCHEMA, SybaseSchema.class)
      .put(ObjectKind.SCHEMA, ObjectKind.TABLE, DbmTable.class)
      .put(ObjectKind.SCHEMA, ObjectKind.VIEW, DbmView.class)
      .put(ObjectKind.SCHEMA, ObjectKind.ROUTINE, DbmSingleRoutine.class)
      .put(ObjectKind.SCHEMA, SybaseProcedureGroup.PROCEDURE_GROUP, SybaseProcedureGroup.class)
      .put(ObjectKind.TABLE, ObjectKind.COLUMN, DbmColumn.class)
      .put(ObjectKind.TABLE, ObjectKind.INDEX, DbmPositionedIndex.class)
      .put(ObjectKind.TABLE, ObjectKind.KEY, DbmKey.class)
      .put(ObjectKind.TABLE, ObjectKind.FOREIGN_KEY, DbmForeignKey.class)
      .put(ObjectKind.TABLE, ObjectKind.CHECK, DbmCheck.class)
      .put(ObjectKind.TABLE, ObjectKind.TRIGGER, DbmTrigger.class)
      .put(ObjectKind.VIEW, ObjectKind.COLUMN, DbmColumn.class)
      .put(ObjectKind.VIEW, ObjectKind.TRIGGER, DbmTrigger.class)
      .put(ObjectKind.ROUTINE, ObjectKind.ARGUMENT, DbmArgument.class)
      .put(SybaseProcedureGroup.PROCEDURE_GROUP, ObjectKind.ROUTINE, SybaseProcedure.class)
      .build();

  public SybaseModel() {
    super(META_MODEL);
  }
}
