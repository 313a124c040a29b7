/*
 * Models a table column. The type data goes to the shared field base, and this class adds the
 * owning table and a position that also serves as the display order.
 */
package com.intellij.database.dataSource;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableChild;
import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;

/**
 * A column of a table of the legacy model.
 */
public class DatabaseTableFieldData extends DatabaseFieldBase implements DasColumn, DasTableChild {
  private final DatabaseTableData myTable;
  private short myPosition;

  public DatabaseTableFieldData(String name, String sqlType, int jdbcType, int length, int scale, boolean nullable, DatabaseTableData table) {
    super(name, sqlType, jdbcType, length, scale, nullable);
    myTable = table;
  }

  /** The column under another name (in another table): the same type. */
  public DatabaseTableFieldData(String name, DasColumn column, DatabaseTableData table) {
    // Takes another column's type through DasColumn. The JDBC type is kept only when the source is
    // a DatabaseFieldBase and is java.sql.Types.OTHER otherwise; nullable is the inverse of
    // isNotNull.
    this(name, column.getDataType().typeName, column instanceof DatabaseFieldBase ? ((DatabaseFieldBase)column).getJdbcType() : java.sql.Types.OTHER,
         column.getDataType().size, column.getDataType().scale, !column.isNotNull(), table);
    // The position is copied too, so the copy keeps the original's place.
    myPosition = column.getPosition();
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  @NotNull
  @Override
  public DasTable getTable() {
    return myTable;
  }

  @Override
  public DatabaseTableData getDbParent() {
    return myTable;
  }

  @Override
  public short getPosition() {
    return myPosition;
  }

  public void setPosition(short position) {
    myPosition = position;
  }

  @NotNull
  @Override
  public String getDisplayOrder() {
    // The display order is the position as decimal text, e.g. position 3 gives "3"; compared as
    // text, "10" sorts before "3".
    return String.valueOf(myPosition);
  }
}
