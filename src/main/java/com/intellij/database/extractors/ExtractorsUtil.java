package com.intellij.database.extractors;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.util.CharOut;
import com.intellij.database.util.JdbcUtil;

import java.sql.Types;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Runs extractors over result rows.
 */
public class ExtractorsUtil {
  private ExtractorsUtil() {
  }

  public static void extract(@NotNull CharOut out, @NotNull DatabaseDialect dialect, boolean selectionOnly, @NotNull List<DataConsumer.Column> columns,
                             @NotNull DataExtractor extractor, @NotNull List<DataConsumer.Row> rows) {
    // The extractor writes into a builder, which is then passed to out in one append.
    StringBuilder sb = new StringBuilder();
    extractor.extract(sb, dialect, columns, rows);
    out.append(sb);
  }

  /** The column's JDBC type; for OTHER (or none) the type its SQL type name tells. */
  public static int guessJdbcType(@NotNull DataConsumer.Column column) {
    // OTHER and NULL give no usable type, so the SQL type name decides.
    return column.type != Types.OTHER && column.type != Types.NULL ? column.type : JdbcUtil.guessJdbcTypeByName(column.typeName);
  }
}
