/*
 * Describes the shape of a MySQL model: which object kinds may sit under which, and the class that
 * represents each one. The constructor hands this meta-model to DbmModel, so the model's tree
 * follows the pairs declared here.
 */
package com.intellij.dbm.mysql;

import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.dbm.common.DbmArgument;
import com.intellij.dbm.common.DbmCheck;
import com.intellij.dbm.common.DbmColumn;
import com.intellij.dbm.common.DbmForeignKey;
import com.intellij.dbm.common.DbmIndex;
import com.intellij.dbm.common.DbmKey;
import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmSingleRoutine;
import com.intellij.dbm.common.DbmTable;
import com.intellij.dbm.common.DbmTrigger;
import com.intellij.dbm.common.DbmView;

/**
 * A MySQL (or MariaDB) model: schemas (MySQL's databases) of tables, views and routines.
 */
public class MysqlModel extends DbmModel<MysqlSchema> {
  /**
   * Schemas hang under the root kind NONE. Views hold only columns, tables alone hold indices,
   * keys, foreign keys, checks and triggers, and routines hold arguments.
   */
  public static final MetaModel<DbmObject> META_MODEL = MetaModel.builder()
      .put(ObjectKind.NONE, ObjectKind.SCHEMA, MysqlSchema.class)
      .put(ObjectKind.SCHEMA, ObjectKind.TABLE, DbmTable.class)
      .put(ObjectKind.SCHEMA, ObjectKind.VIEW, DbmView.class)
      .put(ObjectKind.SCHEMA, ObjectKind.ROUTINE, DbmSingleRoutine.class)
      .put(ObjectKind.TABLE, ObjectKind.COLUMN, DbmColumn.class)
      .put(ObjectKind.TABLE, ObjectKind.INDEX, DbmIndex.class)
      .put(ObjectKind.TABLE, ObjectKind.KEY, DbmKey.class)
      .put(ObjectKind.TABLE, ObjectKind.FOREIGN_KEY, DbmForeignKey.class)
      .put(ObjectKind.TABLE, ObjectKind.CHECK, DbmCheck.class)
      .put(ObjectKind.TABLE, ObjectKind.TRIGGER, DbmTrigger.class)
      .put(ObjectKind.VIEW, ObjectKind.COLUMN, DbmColumn.class)
      .put(ObjectKind.ROUTINE, ObjectKind.ARGUMENT, DbmArgument.class)
      .build();

  /**
   * Every model is built over the one shared META_MODEL.
   */
  public MysqlModel() {
    super(META_MODEL);
  }
}
