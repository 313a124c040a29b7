/*
 * Gives the generic dialect SQLite's answers. ALTER TABLE changes that SQLite lacks throw the
 * error from unsupported() instead of producing SQL, and most capability flags answer false so
 * callers can tell beforehand. Table and view definitions are read back from the sqlite_master
 * table of the object's schema by one shared query builder, and the current schema is fixed rather
 * than queried.
 */
package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.vfs.ObjectPath;

import java.sql.Connection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The database dialect of SQLite: names that ignore case, a schema is an attached database, the
 * definitions are kept in sqlite_master. ALTER TABLE renames and adds or drops columns, and no
 * more: keys and constraints come with CREATE TABLE only; no sequences, routines or comments.
 */
public class SqliteDialect extends GenericDialect {
  public static final SqliteDialect INSTANCE = new SqliteDialect();

  /**
   * The same Casing object is returned for every object kind and context.
   */
  private static final Casing CASING = new Casing(Case.MIXED, Case.MIXED);

  protected SqliteDialect() {
  }

  @NotNull
  @Override
  public DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.SQLITE;
  }

  @NotNull
  @Override
  public String getName() {
    return "SQLITE";
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "SQLite";
  }

  @NotNull
  @Override
  public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    return CASING;
  }

  @Override
  protected boolean qualifiesWithDatabase() {
    return false;
  }

  /** INTEGER PRIMARY KEY is the row id: its values come by themselves. */
  @Override
  protected String[] getIdentity() {
    return null;
  }

  @Override
  protected boolean supportsIfExists() {
    return true;
  }

  @Override
  protected String[] getCascade() {
    // A null here gives no keywords for cascading drops.
    return null;
  }

  @Override
  protected boolean hasCommentOn() {
    return false;
  }

  /** The index is named in the schema of its table; the table goes unqualified. */
  @Override
  protected void indexAndTable(@NotNull DdlBuilder builder, @NotNull DasIndex index, @NotNull String indexName, @NotNull String tableName) {
    // SQLite takes the schema prefix on the index name, not on the table. So the index is
    // qualified through its own table's schema, and the table is written bare, as in CREATE INDEX
    // aux.i ON t.
    DasTable table = tableOf(index);
    qualifiedIdentifier(builder, indexName, table, table).space().keyword("ON").space().identifier(tableName);
  }

  @Override
  protected void alterColumnType(@NotNull DdlBuilder builder, @NotNull DasTable table, @NotNull String name, @NotNull DasColumn column) {
    // Changing a column's type, default or nullability throws instead of appending anything to the
    // builder.
    throw unsupported("change the type of a column");
  }

  @Override
  protected void alterColumnDefault(@NotNull DdlBuilder builder, @NotNull DasTable table, @NotNull String name, @Nullable String expression) {
    throw unsupported("change the default of a column");
  }

  @Override
  protected void alterColumnNullability(@NotNull DdlBuilder builder, @NotNull DasTable table, @NotNull String name, @NotNull DasColumn column) {
    throw unsupported("change the nullability of a column");
  }

  @Override
  public DdlBuilder sqlExplainPlan(DdlBuilder builder, String query, boolean simpleExplain) {
    String text = explained(query);
    builder.keyword("EXPLAIN").space();
    // Here simpleExplain selects EXPLAIN QUERY PLAN, SQLite's readable plan; otherwise plain
    // EXPLAIN lists the compiled program.
    if (simpleExplain) builder.keywords("QUERY", "PLAN").space();
    return builder.plain(text);
  }

  @Override
  public String sqlSetCurrentSchema(ObjectPath schemaName) {
    throw unsupported("switch schemas");
  }

  /** Names without a schema are looked up in main first. */
  @Override
  public ObjectPath tryToLoadCurrentSchemaName(Connection connection) {
    // The connection is not read: the answer is always main.
    return new ObjectPath(ObjectKind.SCHEMA, "main", null);
  }

  @NotNull
  private String master(@NotNull DasObject object, @NotNull String type) {
    // With no schema the table name stays unqualified, which SQLite resolves in main. For a view v
    // in schema aux the query reads sql from aux's sqlite_master, with type 'view' and name 'v'.
    String schema = schemaName(object);
    return "SELECT sql FROM " + (schema == null ? "" : quoteIdentifier(schema, false, false) + ".") + "sqlite_master WHERE type = " +
           literal(type) + " AND name = " + literal(object.getName());
  }

  @Override
  public String sqlViewDefinition(DasObject newValue) {
    return master(newValue, "view");
  }

  @Override
  public String sqlTableDefinition(DasObject table) {
    return master(table, "table");
  }

  /**
   * All primary key and constraint changes report false, since the supported ALTER TABLE forms do
   * not reach them.
   */
  @Override
  public boolean supportsInlineAddPrimaryKey() {
    return false;
  }

  @Override
  public boolean supportsAddPrimaryKey() {
    return false;
  }

  @Override
  public boolean supportsDropPrimaryKey() {
    return false;
  }

  @Override
  public boolean supportsDropForeignKey() {
    return false;
  }

  @Override
  public boolean supportsDropConstraint() {
    return false;
  }

  @Override
  public boolean supportsRenameView() {
    return false;
  }

  @Override
  public boolean supportsDropSequence() {
    return false;
  }

  @Override
  public boolean supportsDropProcedure() {
    return false;
  }

  @Override
  public boolean supportsTableDefinition() {
    return true;
  }

  /**
   * Table info is reported as unavailable, while supportsTableDefinition reports that the stored
   * CREATE text can be read.
   */
  @Override
  public boolean supportsTableInfo() {
    return false;
  }

  @Override
  public boolean supportsProcedureDefinition() {
    return false;
  }
}
