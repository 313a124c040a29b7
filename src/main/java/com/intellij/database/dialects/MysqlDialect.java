/*
 * Supplies MySQL specifics on the generic dialect: when a name counts as plain or reserved, which
 * casing each object kind keeps, how strings are escaped, and the DDL for columns, keys, indices,
 * comments and explain plans. Comments ride inside definitions, so sqlDefineColumn is reused by
 * CHANGE COLUMN, MODIFY COLUMN and comment changes alike. The methods that take an open Connection
 * read the current database or a SHOW CREATE result. A single shared INSTANCE is the entry point.
 */
package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.vfs.ObjectPath;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The database dialect of MySQL and MariaDB: names in backquotes, a database is a schema, keys and
 * foreign keys are dropped by their own clauses, comments are part of the definitions.
 */
public class MysqlDialect extends GenericDialect {
  public static final MysqlDialect INSTANCE = new MysqlDialect();

  /**
   * Letters, digits, underscore and dollar, with at least one character that isn't a digit: 1a and
   * _x are plain, 123 and the empty name are not.
   */
  private static final Pattern PLAIN_NAME = Pattern.compile("[A-Za-z0-9_$]*[A-Za-z_$][A-Za-z0-9_$]*");
  /**
   * Words added to the base reserved set; isReserved looks them up after upper-casing.
   */
  private static final Set<String> RESERVED = new HashSet<String>(Arrays.asList(
    "CHANGE", "DATABASE", "DATABASES", "DIV", "INDEX", "KEY", "KEYS", "LIMIT", "LOCK", "MOD", "RANGE", "READ", "REGEXP",
    "RENAME", "SCHEMA", "SHOW", "WRITE"));
  /**
   * Used for every kind except schema, table, view and trigger.
   */
  private static final Casing COLUMN_CASING = new Casing(Case.MIXED, Case.MIXED);

  protected MysqlDialect() {
  }

  @NotNull
  @Override
  public DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.MYSQL;
  }

  @NotNull
  @Override
  public String getName() {
    return "MYSQL";
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "MySQL";
  }

  @NotNull
  @Override
  protected String getQuotes() {
    return "``";
  }

  @Override
  protected boolean isPlainName(@NotNull String name) {
    // matches() needs the whole name to fit the pattern, not just a part of it.
    return PLAIN_NAME.matcher(name).matches();
  }

  @Override
  protected boolean isReserved(@NotNull String name) {
    // Locale.ROOT makes the upper-casing the same under every default locale, so index always
    // becomes INDEX and is found in the set.
    return super.isReserved(name) || RESERVED.contains(name.toUpperCase(Locale.ROOT));
  }

  /** Tables and schemas are files: their case follows the server's file system; the other names ignore case. */
  @NotNull
  @Override
  public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    return kind == ObjectKind.SCHEMA || kind == ObjectKind.TABLE || kind == ObjectKind.VIEW || kind == ObjectKind.TRIGGER
           ? Casing.MIXED_EXACT : COLUMN_CASING;
  }

  /** Backslashes escape in MySQL strings too. */
  @NotNull
  @Override
  protected String literal(@NotNull String value) {
    // Backslashes are doubled before the base quoting, so a\b becomes a\\b and the server keeps
    // the backslash rather than reading \b as an escape.
    return super.literal(value.replace("\\", "\\\\"));
  }

  @NotNull
  @Override
  public String sqlType(@NotNull DataType type) {
    // The type's specification text goes out verbatim, with no mapping.
    return type.getSpecification();
  }

  @NotNull
  @Override
  protected String sqlDefault(@NotNull String expression) {
    return expression;
  }

  @Override
  protected String[] getIdentity() {
    return new String[]{"AUTO_INCREMENT"};
  }

  @Override
  protected boolean supportsIfExists() {
    return true;
  }

  /** DROP TABLE takes CASCADE but does nothing with it. */
  @Override
  protected String[] getCascade() {
    return null;
  }

  @Override
  protected boolean hasCommentOn() {
    // Comments are written inside the definitions instead, by sqlDefineColumn, tableOptions and
    // sqlAlterObjectComment.
    return false;
  }

  @Override
  public DdlBuilder sqlDefineColumn(DdlBuilder builder, DasColumn column, boolean skipDefault) {
    super.sqlDefineColumn(builder, column, skipDefault);
    // A null comment leaves the clause out, while an empty comment still writes COMMENT with an
    // empty literal.
    return column.getComment() == null ? builder : builder.space().keyword("COMMENT").space().literal(literal(column.getComment()));
  }

  @Override
  protected void tableOptions(@NotNull DdlBuilder builder, @NotNull DasTable table) {
    // Only the comment option is written, and only when the table has one.
    if (table.getComment() != null) builder.space().keyword("COMMENT").space().symbol("=").space().literal(literal(table.getComment()));
  }

  /** The primary key is always called PRIMARY. */
  @Override
  public DdlBuilder sqlDefinePrimaryKey(DdlBuilder builder, DasTableKey key) {
    // The key's own name is never written; only its column names follow PRIMARY KEY.
    return columns(builder.keywords("PRIMARY", "KEY").space(), key.getColumnsRef().names());
  }

  /** One CHANGE COLUMN with the whole new definition. */
  @Override
  public DdlBuilder sqlAlterColumnDefinition(DdlBuilder builder, DasColumn oldColumn, DasColumn newColumn, boolean showIdentity) {
    // The old name follows CHANGE COLUMN, then the full new definition with its name, type,
    // default and comment; showIdentity is not read.
    return sqlDefineColumn(alterTable(builder, oldColumn.getTable()).keywords("CHANGE", "COLUMN").space()
                             .identifier(oldColumn.getName()).space(), newColumn, false);
  }

  @Override
  public DdlBuilder sqlAddColumnAutoIncrement(DdlBuilder builder, DasColumn column) {
    // skipDefault true leaves the default out of the redefinition before AUTO_INCREMENT is
    // appended.
    return sqlDefineColumn(alterTable(builder, column.getTable()).keywords("MODIFY", "COLUMN").space(), column, true)
      .space().keyword("AUTO_INCREMENT");
  }

  @Override
  public DdlBuilder sqlAddColumnAutoIncrement(DdlBuilder builder, DasColumn column, String sequenceName) {
    // The sequence name is ignored; MySQL columns count up by AUTO_INCREMENT instead.
    return sqlAddColumnAutoIncrement(builder, column);
  }

  @Override
  public DdlBuilder sqlDropPrimaryKey(DdlBuilder builder, DasTableKey key) {
    // No key name is needed, since a table has at most one primary key.
    return alterTable(builder, tableOf(key)).keywords("DROP", "PRIMARY", "KEY");
  }

  @Override
  public DdlBuilder sqlDropForeignKey(DdlBuilder builder, DasTable table, DasForeignKey key, String quoteString) {
    // quoteString is written as the identifier of the key to drop.
    return alterTable(builder, table).keywords("DROP", "FOREIGN", "KEY").space().identifier(quoteString);
  }

  /** Keys are indices: a unique key goes with DROP INDEX. */
  @Override
  public DdlBuilder sqlDropConstraint(DdlBuilder builder, DasTable table, DasObject constraint, String constraintName) {
    // Order matters: foreign keys first, then the primary key, then any other table key as an
    // index (unique key uk_a gives DROP INDEX uk_a); anything else goes to the base.
    if (constraint instanceof DasForeignKey) return sqlDropForeignKey(builder, table, (DasForeignKey)constraint, constraintName);
    if (constraint instanceof DasTableKey && ((DasTableKey)constraint).isPrimary()) return sqlDropPrimaryKey(builder, (DasTableKey)constraint);
    if (constraint instanceof DasTableKey) return alterTable(builder, table).keywords("DROP", "INDEX").space().identifier(constraintName);
    return super.sqlDropConstraint(builder, table, constraint, constraintName);
  }

  /** An index belongs to its table: DROP INDEX name ON table. */
  @Override
  public DdlBuilder sqlDropIndex(DdlBuilder builder, DasTable table, DasIndex index, String indexName, boolean ifExists) {
    // ifExists is not read here, so no IF EXISTS clause is ever written.
    return name(builder.keywords("DROP", "INDEX").space().identifier(indexName).space().keyword("ON").space(), table);
  }

  @Override
  public DdlBuilder sqlRenameView(DdlBuilder builder, DasTable table, String name) {
    // A view is renamed with RENAME TABLE; the new name is written unqualified.
    return name(builder.keywords("RENAME", "TABLE").space(), table).space().keyword("TO").space().identifier(name);
  }

  @NotNull
  @Override
  protected DdlBuilder insertDefaults(@NotNull DdlBuilder builder) {
    // Writes () VALUES (), the MySQL form of a row of all defaults.
    return builder.symbol("()").space().keyword("VALUES").space().symbol("()");
  }

  @Override
  public DdlBuilder sqlExplainPlan(DdlBuilder builder, String query, boolean simpleExplain) {
    String text = explained(query);
    builder.keyword("EXPLAIN").space();
    // Unless simpleExplain is set, FORMAT=JSON goes before the query, as in EXPLAIN FORMAT=JSON
    // SELECT 1.
    if (!simpleExplain) builder.keyword("FORMAT").symbol("=").keyword("JSON").space();
    return builder.plain(text);
  }

  @Override
  public DdlBuilder sqlAlterObjectComment(DdlBuilder ddl, DasObject obj) {
    // A column's comment is part of its definition, so the whole column is redefined with MODIFY
    // COLUMN, keeping its default.
    if (obj instanceof DasColumn) return sqlDefineColumn(alterTable(ddl, tableOf(obj)).keywords("MODIFY", "COLUMN").space(), (DasColumn)obj, false);
    String comment = obj.getComment();
    // A null comment is written as an empty literal, which clears the object's comment.
    return alterTable(ddl, obj).keyword("COMMENT").space().symbol("=").space().literal(literal(comment == null ? "" : comment));
  }

  @Override
  public String sqlSetCurrentSchema(ObjectPath schemaName) {
    // Only the last part of the path is used, quoted when needed.
    return "USE " + quoteIdentifier(schemaName.name, false, false);
  }

  @Override
  public ObjectPath tryToLoadCurrentSchemaName(Connection connection) throws SQLException {
    String database = loadText(connection, "SELECT DATABASE()");
    // An empty text means there is no current database, which is returned as null.
    return database.isEmpty() ? null : new ObjectPath(ObjectKind.SCHEMA, database, null);
  }

  @Override
  public String sqlTableDefinition(DasObject table) {
    // qualifyReferences(true) writes the table with its database, so the query doesn't depend on
    // the session's current database.
    return "SHOW CREATE TABLE " + name(new DdlBuilder().withDialect(this).qualifyReferences(true), table).getStatement();
  }

  /** SHOW CREATE PROCEDURE (or FUNCTION): the whole definition, as the server keeps it. */
  @Override
  public String tryToLoadProcedureDefinition(DasRoutine routine, Connection connection) throws Exception {
    DdlBuilder name = name(new DdlBuilder().withDialect(this).qualifyReferences(true), routine);
    try (Statement statement = connection.createStatement();
         ResultSet rs = statement.executeQuery("SHOW CREATE " + routineKeyword(routine) + " " + name.getStatement())) {
      // Column 3 of SHOW CREATE PROCEDURE or FUNCTION holds the create statement; with no row or a
      // NULL value the result is an empty string.
      String definition = rs.next() ? rs.getString(3) : null;
      return definition == null ? "" : definition;
    }
  }

  @Override
  public boolean supportsInsertDefaultValues() {
    return false;
  }

  @Override
  public boolean supportsInsertDefaultIntoAutoVal() {
    return true;
  }

  @Override
  public boolean supportsDropSequence() {
    return false;
  }

  @Override
  public boolean supportsTableDefinition() {
    return true;
  }
}
