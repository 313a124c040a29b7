/*
 * Fills in a data source's schema pattern from its first connection. Call loadSchemaNames first to
 * read the connection's current catalog and schema, then setupDefaults to turn them into one
 * pattern entry, then saveSchemas to store what was collected. A pattern the user already set is
 * never replaced, and saveSchemas stores nothing when no entry was made.
 */
package com.intellij.database.dataSource;

import com.intellij.openapi.util.text.StringUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Sets up a new data source on its first connection: unless the user chose schemas, the schema
 * pattern becomes the connection's current database and schema (or the user's own schema).
 */
public class DefaultsInstaller {
  private final LocalDataSource myDataSource;
  private final List<String> mySchemas = new ArrayList<String>();
  private String myCatalog;
  private String mySchema;

  public DefaultsInstaller(@NotNull LocalDataSource dataSource) {
    myDataSource = dataSource;
  }

  public DefaultsInstaller loadSchemaNames(@NotNull Connection connection) throws SQLException {
    myCatalog = connection.getCatalog();
    try {
      mySchema = connection.getSchema();
    }
    catch (AbstractMethodError | SQLException e) {
      mySchema = null;
    }
    return this;
  }

  public DefaultsInstaller setupDefaults(@NotNull Connection connection, @Nullable String userName) {
    if (!StringUtil.isEmpty(myDataSource.getSchemaPattern())) return this;
    // The user name stands in only when the connection reports no schema.
    String schema = StringUtil.isEmpty(mySchema) ? StringUtil.nullize(userName) : mySchema;
    // With no catalog and no schema or user name there is nothing to add.
    if (myCatalog == null && schema == null) return this;
    // For example, catalog db1 with schema s gives db1.s, and no catalog with schema s gives *.s.
    // Catalog db1 with no reported schema gives db1.* even when a user name is given; without a
    // catalog, that user name gives *.name.
    mySchemas.add((myCatalog == null ? "*" : myCatalog) + "." + (schema == null || myCatalog != null && StringUtil.isEmpty(mySchema) ? "*" : schema));
    return this;
  }

  public void saveSchemas() {
    if (mySchemas.isEmpty()) return;
    myDataSource.setSchemaPattern(DatabaseModelLegacyLoader.joinSchemaPattern(Collections.unmodifiableList(mySchemas)));
  }
}
