/*
 * Writes columns and rows as one HTML table: an optional header row of escaped column names, then
 * a row per result row with a cell per column, in list order. Each cell's value goes through the
 * formatter, objectToObject and then objectToString, and is escaped for &, < and >. A null result
 * becomes an empty cell. Display mode reaches the formatter as its forDisplay flag.
 */
package com.intellij.database.extractors;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.openapi.util.text.StringUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Writes result rows as an HTML table.
 */
public class HtmlValuesExtractor implements DataExtractor {
  private final ObjectFormatter myFormatter;
  /**
   * Both flags start false until their setters are called.
   */
  private boolean myDisplayMode;
  private boolean myIncludeColumnNames;

  public HtmlValuesExtractor(@NotNull ObjectFormatter formatter) {
    myFormatter = formatter;
  }

  public void setDisplayMode(boolean displayMode) {
    myDisplayMode = displayMode;
  }

  public void setIncludeColumnNames(boolean includeColumnNames) {
    myIncludeColumnNames = includeColumnNames;
  }

  @Override
  public void extract(@NotNull StringBuilder out, @NotNull DatabaseDialect dialect, @NotNull List<DataConsumer.Column> columns,
                      @NotNull List<DataConsumer.Row> rows) {
    out.append("<table>");
    if (myIncludeColumnNames) {
      out.append("<tr>");
      // Column names are escaped too, so a name holding < or & can't break the markup.
      for (DataConsumer.Column column : columns) out.append("<th>").append(escapeChars(column.name)).append("</th>");
      out.append("</tr>");
    }
    for (DataConsumer.Row row : rows) {
      out.append("<tr>");
      for (DataConsumer.Column column : columns) {
        // The four-argument overload escapes the text; notNullize turns a null from it into an
        // empty cell.
        out.append("<td>").append(StringUtil.notNullize(getValueAsString(row, column, dialect, myDisplayMode))).append("</td>");
      }
      out.append("</tr>");
    }
    out.append("</table>");
  }

  /** The cell's text, escaped for HTML. */
  protected String getValueAsString(@NotNull DataConsumer.Row row, @NotNull DataConsumer.Column column,
                                    @NotNull DatabaseDialect dialect, boolean forDisplay) {
    return escapeChars(getValueAsString(row, column, dialect, forDisplay, false));
  }

  /** The cell's text as the formatter gives it. */
  protected String getValueAsString(@NotNull DataConsumer.Row row, @NotNull DataConsumer.Column column,
                                    @NotNull DatabaseDialect dialect, boolean forDisplay, boolean quote) {
    // The value is read by the column's columnNum, not its place in the list, so the column list
    // may be a subset of the row's columns or in another order.
    return myFormatter.objectToString(myFormatter.objectToObject(row.getValue(column.columnNum), column), column, dialect, forDisplay);
  }

  /** The row whose value a cell shows; the row itself here. */
  protected DataConsumer.Row getOriginalRow(@NotNull DataConsumer.Row row, @NotNull DataConsumer.Column column) {
    return row;
  }

  protected DataConsumer.Column getOriginalColumn(@NotNull DataConsumer.Row row, @NotNull DataConsumer.Column column) {
    return column;
  }

  protected static String escapeChars(String s) {
    // & is replaced first so the ampersands of the entities added after it aren't escaped again;
    // a<b&c becomes a&lt;b&amp;c. Null stays null.
    return s == null ? null : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
}
