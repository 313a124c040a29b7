package com.intellij.database.extractors;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.dialects.DatabaseDialect;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Writes result rows out as text in some format.
 */
public interface DataExtractor {
  /**
   * Appends to out. The columns give the order of the cells and which of each row's values are
   * written.
   */
  void extract(@NotNull StringBuilder out, @NotNull DatabaseDialect dialect, @NotNull List<DataConsumer.Column> columns,
               @NotNull List<DataConsumer.Row> rows);
}
