package com.intellij.database.datagrid;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Takes the rows of query results; its Column and Row are how result columns and rows are told.
 */
public interface DataConsumer {
  /** The columns of the result the request's statement gave. */
  void setColumns(@NotNull DataRequest.Context context, @NotNull Column[] columns);

  /**
   * Rows are numbered from 1.
   */
  void addRows(@NotNull DataRequest.Context context, @NotNull List<Row> rows);

  /**
   * total is the number of rows handed over for this result.
   */
  void afterLastRowAdded(@NotNull DataRequest.Context context, int total);

  /** A column of a result: its position, label, JDBC and SQL type, Java class and the table it comes from. */
  class Column {
    public final int columnNum;
    public final String name;
    public final int type;
    public final String typeName;
    public final String clazz;
    public final int precision;
    public final int scale;
    public final String catalog;
    public final String schema;
    public final String table;

    public Column(int columnNum, String name, int type, String typeName, String clazz, int precision, int scale,
                  String catalog, String schema, String table) {
      this.columnNum = columnNum;
      this.name = name;
      this.type = type;
      this.typeName = typeName;
      this.clazz = clazz;
      this.precision = precision;
      this.scale = scale;
      this.catalog = catalog;
      this.schema = schema;
      this.table = table;
    }

    @Override
    public String toString() {
      return name;
    }
  }

  /** A row of a result: its number (from 1) and its values in column order. */
  class Row {
    public final int rowNum;
    public final Object[] values;

    public Row(int rowNum, Object[] values) {
      this.rowNum = rowNum;
      this.values = values;
    }

    public Object getValue(int column) {
      // Reading past the end of a short row gives null rather than an exception. A negative column
      // is not guarded.
      return column < values.length ? values[column] : null;
    }
  }
}
