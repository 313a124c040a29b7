package com.intellij.database.console;

import com.intellij.database.DatabaseFamilyId;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.openapi.util.text.StringUtil;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs statements over JDBC for the consoles: describes result columns, reads update counts and
 * error texts.
 */
public class JdbcEngine {
  private JdbcEngine() {
  }

  @NotNull
  public static DataConsumer.Column[] getColumnDescriptors(@NotNull ResultSet rs, @NotNull DatabaseDialect dialect) throws SQLException {
    ResultSetMetaData md = rs.getMetaData();
    DataConsumer.Column[] columns = new DataConsumer.Column[md.getColumnCount()];
    for (int i = 0; i < columns.length; i++) {
      // JDBC metadata columns are 1-based; the Column keeps the 0-based index i. A result with no
      // columns gives an empty array.
      int c = i + 1;
      columns[i] = new DataConsumer.Column(i, md.getColumnLabel(c), md.getColumnType(c), md.getColumnTypeName(c), md.getColumnClassName(c),
                                           md.getPrecision(c), md.getScale(c), md.getCatalogName(c), md.getSchemaName(c), md.getTableName(c));
    }
    return columns;
  }

  /** The update count of the statement's current result; -1 when there is none or it can't be read. */
  public static int getUpdateCountSafe(@NotNull Statement statement) {
    try {
      return statement.getUpdateCount();
    }
    catch (SQLException e) {
      // -1 is also JDBC's value for "no update count", so callers can't tell a failed read from a
      // result set.
      return -1;
    }
  }

  /** "[SQLSTATE] " (or "[code] ") before an error message; empty when the driver tells neither. */
  @NotNull
  public static String getSqlExceptionCode(@NotNull SQLException e) {
    // SQLSTATE is preferred over the vendor code; an error code of 0 counts as none.
    if (!StringUtil.isEmpty(e.getSQLState())) return "[" + e.getSQLState() + "] ";
    return e.getErrorCode() != 0 ? "[" + e.getErrorCode() + "] " : "";
  }

  /** The message of the error and of the errors chained to it, then those of its causes that it doesn't hold yet. */
  @NotNull
  public static String getMessage(@NotNull SQLException e) {
    StringBuilder sb = new StringBuilder(StringUtil.notNullize(e.getMessage()));
    // Follows the chain of SQL errors; stops at the end or where the chain points back to e.
    for (SQLException next = e.getNextException(); next != null && next != e; next = next.getNextException()) {
      sb.append('\n').append(StringUtil.notNullize(next.getMessage()));
    }
    // A cause whose message already occurs anywhere in the text is skipped; a cause that is its
    // own cause ends the walk.
    for (Throwable cause = e.getCause(); cause != null && cause != e; cause = cause.getCause() == cause ? null : cause.getCause()) {
      if (!StringUtil.isEmpty(cause.getMessage()) && sb.indexOf(cause.getMessage()) < 0) sb.append('\n').append(cause.getMessage());
    }
    return sb.toString();
  }

  /**
   * The text of an error for the user: an SQL error's code and messages, another error's message
   * (its class when it has none), each cause on a line of its own, then the statement that failed
   * when one is given; the family of the database doesn't change it here.
   */
  @NotNull
  public static String getErrorMessage(@NotNull Throwable e, @Nullable String statement, @Nullable String source, @NotNull DatabaseFamilyId family) {
    StringBuilder sb = new StringBuilder();
    for (Throwable t = e; t != null; t = t.getCause() == t ? null : t.getCause()) {
      String message = t instanceof SQLException ? getSqlExceptionCode((SQLException)t) + getMessage((SQLException)t) : t.getMessage();
      if (StringUtil.isEmpty(message)) message = t.getClass().getName();
      // Text already contained is skipped: a RuntimeException "[08001] Connection refused"
      // wrapping an SQLException of state 08001 and message "Connection refused" gives one line.
      if (sb.indexOf(message) >= 0) continue;
      if (sb.length() > 0) sb.append('\n');
      sb.append(message);
    }
    // An empty statement still adds a line break.
    if (statement != null) sb.append('\n').append(statement);
    return sb.toString();
  }
}
