/*
 * Wraps common JDBC calls so that a failure gives a fallback value instead of an exception.
 * Catalog switching reports false, closing swallows SQLException, and reading rows gives an empty
 * map or a partial list with the error passed to an ErrorHandler. SQL type names map to
 * java.sql.Types constants, and foreign key metadata codes map to DasForeignKey enums. The methods
 * are static and keep no state; resultSetToListSafe closes the result set it is given, so callers
 * must not read it afterwards.
 */
package com.intellij.database.util;

import com.intellij.database.model.DasForeignKey;
import com.intellij.openapi.util.text.StringUtil;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * JDBC helpers that don't throw.
 */
public class JdbcUtil {
  /**
   * Holds only static helpers, so it is never instantiated.
   */
  private JdbcUtil() {
  }

  /** Switches the connection's catalog unless it is null or already current; false when the driver refuses. */
  public static boolean setCatalogSafe(@NotNull Connection connection, @Nullable String catalog) {
    // A null catalog means staying on the current one, which counts as success.
    if (catalog == null) return true;
    try {
      // Comparing first skips setCatalog when the catalog is already current; a null from
      // getCatalog makes the comparison false, so setCatalog still runs.
      if (!catalog.equals(connection.getCatalog())) connection.setCatalog(catalog);
      return true;
    }
    catch (SQLException | RuntimeException e) {
      // Unchecked exceptions from the driver are caught as well, so every failure here maps to
      // false.
      return false;
    }
  }

  /**
   * Null is accepted; only SQLException from close is swallowed.
   */
  public static void closeStatementSafe(@Nullable Statement statement) {
    try {
      if (statement != null) statement.close();
    }
    catch (SQLException ignored) {
    }
  }

  /**
   * Null is accepted; only SQLException from close is swallowed.
   */
  public static void closeResultSetSafe(@Nullable ResultSet resultSet) {
    try {
      if (resultSet != null) resultSet.close();
    }
    catch (SQLException ignored) {
    }
  }

  /** The current row by column label; empty when it can't be read. */
  @NotNull
  public static Map<String, Object> resultSetRowToMapSafe(@NotNull ResultSet rs) {
    // An SQLException from the metadata or from any column drops the whole row: the result is then
    // the immutable empty map.
    try {
      ResultSetMetaData md = rs.getMetaData();
      // LinkedHashMap keeps column order; with duplicate labels the later value replaces the
      // earlier one but keeps the first position.
      Map<String, Object> result = new LinkedHashMap<String, Object>();
      // JDBC columns are 1-based; the label is the alias, so "SELECT a AS x" gives the key "x".
      for (int i = 1; i <= md.getColumnCount(); i++) result.put(md.getColumnLabel(i), rs.getObject(i));
      return result;
    }
    catch (SQLException e) {
      return Collections.emptyMap();
    }
  }

  /** The values of one column of all rows; the result set is closed, errors go to the handler. */
  @NotNull
  public static List<String> resultSetToListSafe(@Nullable ResultSet rs, @NotNull String column, @Nullable ErrorHandler errorHandler) {
    List<String> result = new ArrayList<String>();
    if (rs == null) return result;
    // On error, the rows read before the failure stay in the list, and the error is recorded with
    // the column name as context, as "name: message".
    try {
      while (rs.next()) result.add(rs.getString(column));
    }
    catch (SQLException e) {
      if (errorHandler != null) errorHandler.addError(column, e);
    }
    finally {
      // Runs on success and on failure alike, so the caller never closes rs itself.
      closeResultSetSafe(rs);
    }
    return result;
  }

  /** The JDBC type of an SQL type name ("varchar(10)" gives VARCHAR); OTHER when unknown. */
  public static int guessJdbcTypeByName(@Nullable String typeName) {
    // Lower-cases and cuts from the first "(": "NUMERIC(10, 2)" gives "numeric"; null gives "" and
    // so OTHER.
    String name = StringUtil.toLowerCase(StringUtil.notNullize(typeName)).replaceAll("\\(.*", "").trim();
    // Checked first: "nvarchar" and "nchar" start with "n" and give NVARCHAR, "varchar" gives
    // VARCHAR.
    if (name.contains("char") || name.equals("text") || name.equals("string")) return name.startsWith("n") ? Types.NVARCHAR : Types.VARCHAR;
    if (name.contains("clob")) return Types.CLOB;
    // "varbinary" contains "binary" and gives BLOB.
    if (name.contains("blob") || name.contains("binary") || name.equals("bytea")) return Types.BLOB;
    // Must come before the "time" prefix test, or "timestamp with time zone" would become TIME.
    if (name.equals("timestamp") || name.equals("datetime") || name.startsWith("timestamp")) return Types.TIMESTAMP;
    if (name.equals("date")) return Types.DATE;
    // Reached only after the timestamp and date checks, so "time with time zone" gives TIME.
    if (name.startsWith("time")) return Types.TIME;
    if (name.equals("bit")) return Types.BIT;
    if (name.startsWith("bool")) return Types.BOOLEAN;
    // Substring test: "bigint", "smallint" and "integer" all give INTEGER.
    if (name.contains("int")) return Types.INTEGER;
    if (name.startsWith("decimal") || name.startsWith("numeric") || name.equals("number")) return Types.NUMERIC;
    // "double precision" starts with "double" and gives DOUBLE.
    if (name.startsWith("float") || name.startsWith("double") || name.equals("real")) return Types.DOUBLE;
    return Types.OTHER;
  }

  /** The rule of a foreign key rule code of database metadata. */
  @NotNull
  public static DasForeignKey.RuleAction getRuleAction(short rule) {
    // importedKeyNoAction and any unknown code fall to NO_ACTION.
    switch (rule) {
      case DatabaseMetaData.importedKeyCascade: return DasForeignKey.RuleAction.CASCADE;
      case DatabaseMetaData.importedKeySetNull: return DasForeignKey.RuleAction.SET_NULL;
      case DatabaseMetaData.importedKeySetDefault: return DasForeignKey.RuleAction.SET_DEFAULT;
      case DatabaseMetaData.importedKeyRestrict: return DasForeignKey.RuleAction.RESTRICT;
      default: return DasForeignKey.RuleAction.NO_ACTION;
    }
  }

  /** The deferrability of a foreign key deferrability code of database metadata. */
  @NotNull
  public static DasForeignKey.Deferrability getDeferrability(short deferrability) {
    // importedKeyNotDeferrable and any unknown code fall to NOT_DEFERRABLE.
    switch (deferrability) {
      case DatabaseMetaData.importedKeyInitiallyDeferred: return DasForeignKey.Deferrability.INITIALLY_DEFERRED;
      case DatabaseMetaData.importedKeyInitiallyImmediate: return DasForeignKey.Deferrability.INITIALLY_IMMEDIATE;
      default: return DasForeignKey.Deferrability.NOT_DEFERRABLE;
    }
  }

}
