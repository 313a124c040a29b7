/*
 * Defines the SQL Server object model: the meta model declares which object kind may sit under
 * which parent kind and which class represents it, and the constructor hands it to the
 * multi-database base model. The tree runs from databases to schemas, then to tables, views,
 * routines and synonyms, and on to their columns, indices, keys, checks and arguments. Databases,
 * schemas and routines use the Ms classes, and every other kind uses a common Dbm class.
 */
package com.intellij.dbm.mssql;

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
import com.intellij.dbm.common.DbmSynonym;
import com.intellij.dbm.common.DbmTable;
import com.intellij.dbm.common.DbmView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.Mssql;
import org.jetbrains.dekaf.Rdbms;

public class MsModel extends DbmMultiDatabaseModel<MsDatabase,MsSchema> {
  /**
   * Each put names the parent kind, the child kind and the class created for that child.
   * ObjectKind.NONE as the parent makes databases the top level.
   */
  public static final MetaModel<DbmObject> META_MODEL = MetaModel.builder()
      .put(ObjectKind.NONE, ObjectKind.DATABASE, MsDatabase.class)
      .put(ObjectKind.DATABASE, ObjectKind.SCHEMA, MsSchema.class)
      .put(ObjectKind.SCHEMA, ObjectKind.TABLE, DbmTable.class)
      .put(ObjectKind.SCHEMA, ObjectKind.VIEW, DbmView.class)
      .put(ObjectKind.SCHEMA, ObjectKind.ROUTINE, MsRegularRoutine.class)
      .put(ObjectKind.SCHEMA, ObjectKind.SYNONYM, DbmSynonym.class)
      .put(ObjectKind.TABLE, ObjectKind.COLUMN, DbmColumn.class)
      .put(ObjectKind.TABLE, ObjectKind.INDEX, DbmPositionedIndex.class)
      .put(ObjectKind.TABLE, ObjectKind.KEY, DbmKey.class)
      .put(ObjectKind.TABLE, ObjectKind.FOREIGN_KEY, DbmForeignKey.class)
      .put(ObjectKind.TABLE, ObjectKind.CHECK, DbmCheck.class)
      .put(ObjectKind.VIEW, ObjectKind.COLUMN, DbmColumn.class)
      .put(ObjectKind.VIEW, ObjectKind.INDEX, DbmPositionedIndex.class)
      .put(ObjectKind.ROUTINE, ObjectKind.ARGUMENT, DbmArgument.class)
      .build();

  public MsModel() {
    super(META_MODEL);
  }

  @NotNull
  @Override
  public Rdbms getRdbms() {
    return Mssql.RDBMS;
  }
}
