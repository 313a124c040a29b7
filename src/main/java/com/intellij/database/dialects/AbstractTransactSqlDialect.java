/*
 * Generates Transact-SQL for the SQL Server and Sybase dialects that extend it, overriding the
 * generic dialect's quoting, casing, renames, column changes, plans and schema switching. Every
 * rename goes through EXEC sp_rename, with names passed as string literals. Type and nullability
 * changes share one ALTER statement. Subclasses supply the dialect-specific pieces: the
 * column-alter clause, the SHOWPLAN option, the current-schema query and the module-source query.
 */
package com.intellij.database.dialects;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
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
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What SQL Server and Sybase ASE share: Transact-SQL. Names in brackets that ignore case,
 * IDENTITY columns, renames by sp_rename, USE of a database, SET SHOWPLAN, definitions of modules
 * by their object id; no comments.
 */
public abstract class AbstractTransactSqlDialect extends GenericDialect {
  private static final Pattern PLAIN_NAME = Pattern.compile("[A-Za-z_@#][A-Za-z0-9_@#$]*");
  private static final Casing CASING = new Casing(Case.MIXED, Case.MIXED);

  @NotNull
  @Override
  protected String getQuotes() {
    return "[]";
  }

  @Override
  protected boolean isPlainName(@NotNull String name) {
    return PLAIN_NAME.matcher(name).matches();
  }

  @NotNull
  @Override
  public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    // The same casing for every object kind and context.
    return CASING;
  }

  /** Its timestamp is a row version: a point in time is a datetime. */
  @NotNull
  @Override
  public String sqlType(@NotNull DataType type) {
    // For example, a TIMESTAMP or a DATETIME type both come out as "datetime"; any other type name
    // goes to the generic mapping.
    return type.typeName.equalsIgnoreCase("timestamp") || type.typeName.equalsIgnoreCase("datetime") ? "datetime" : super.sqlType(type);
  }

  @Override
  protected String[] getIdentity() {
    return new String[]{"IDENTITY"};
  }

  @Override
  protected String[] getCascade() {
    return null;
  }

  @Override
  protected boolean hasCommentOn() {
    return false;
  }

  @Override
  public DdlBuilder sqlAddColumn(DdlBuilder builder, DasColumn column, Set<DasColumn.Attribute> attributes) {
    sqlDefineColumn(alterTable(builder, column.getTable()).keyword("ADD").space(), column, false);
    // When both attributes are set, PRIMARY KEY wins and UNIQUE is left out.
    if (attributes.contains(DasColumn.Attribute.PRIMARY_KEY)) builder.space().keywords("PRIMARY", "KEY");
    else if (attributes.contains(DasColumn.Attribute.CANDIDATE_KEY)) builder.space().keyword("UNIQUE");
    return builder;
  }

  /** EXEC sp_rename 'old name', 'new name'[, 'COLUMN']. */
  @NotNull
  protected DdlBuilder rename(@NotNull DdlBuilder builder, @NotNull String oldName, @NotNull String newName, @Nullable String kind) {
    builder.keyword("EXEC").space().plain("sp_rename").space().literal(literal(oldName)).symbol(", ").literal(literal(newName));
    // A kind such as "COLUMN" becomes a third literal argument; with null, only the two names are
    // passed.
    return kind == null ? builder : builder.symbol(", ").literal(literal(kind));
  }

  @NotNull
  protected String qualifiedName(@NotNull DasObject object) {
    // Uses a fresh builder with qualified references, so the name carries its qualifiers whatever
    // the caller's builder is set to.
    return name(new DdlBuilder().withDialect(this).qualifyReferences(true), object).getStatement();
  }

  @Override
  public DdlBuilder sqlRenameTable(DdlBuilder builder, DasTable table, String newName) {
    return rename(builder, qualifiedName(table), newName, null);
  }

  @Override
  public DdlBuilder sqlRenameView(DdlBuilder builder, DasTable table, String name) {
    return rename(builder, qualifiedName(table), name, null);
  }

  @Override
  protected void renameColumn(@NotNull DdlBuilder builder, @NotNull DasTable table, @NotNull String name, @NotNull String newName) {
    // Only the old name is qualified: the table's name, a dot and the column quoted when needed.
    // The new name is passed bare.
    rename(builder, qualifiedName(table) + "." + quoteIdentifier(name, false, false), newName, "COLUMN");
  }

  /** The clause that changes a column's type and nullability together. */
  @NotNull
  protected abstract String[] getAlterColumn();

  @Override
  protected void alterColumnType(@NotNull DdlBuilder builder, @NotNull DasTable table, @NotNull String name, @NotNull DasColumn column) {
    alterTable(builder, table).keywords(getAlterColumn()).space().identifier(name).space().type(column).space();
    // Nullability is always written, as NOT NULL or NULL, because the clause sets type and
    // nullability together.
    if (column.isNotNull()) builder.keyword("NOT").space();
    builder.keyword("NULL");
  }

  @Override
  protected boolean isNullabilityPartOfType() {
    return true;
  }

  @Override
  protected void alterColumnNullability(@NotNull DdlBuilder builder, @NotNull DasTable table, @NotNull String name, @NotNull DasColumn column) {
    // A nullability change is written as a full type change that restates the column's current
    // type.
    alterColumnType(builder, table, name, column);
  }

  /** An identity can't be added to a column that exists. */
  @Override
  public DdlBuilder sqlAddColumnAutoIncrement(DdlBuilder builder, DasColumn column) {
    throw unsupported("make a column an identity");
  }

  @Override
  protected void defineArgument(@NotNull DdlBuilder builder, @NotNull DasRoutine routine, @NotNull DasArgument argument) {
    builder.identifier(argument.getName()).space().type(argument);
    // INOUT is tested on its own so it gets OUTPUT even if its direction counts as in; a plain IN
    // argument gets no keyword.
    if (!argument.getArgumentDirection().isIn() || argument.getArgumentDirection() == DasArgument.Direction.INOUT) {
      builder.space().keyword("OUTPUT");
    }
  }

  @NotNull
  @Override
  protected DdlBuilder body(@NotNull DdlBuilder builder, @NotNull String source) {
    return builder.keyword("AS").newLine().plain(source);
  }

  /** The SET option that shows plans instead of running the statements. */
  @NotNull
  protected abstract String getShowPlan(boolean simpleExplain);

  @Override
  public DdlBuilder sqlExplainPlan(DdlBuilder builder, String query, boolean simpleExplain) {
    String text = explained(query);
    String option = getShowPlan(simpleExplain);
    // Three statements: the option on, the query, then the option off, so the session goes back to
    // running statements afterwards.
    builder.keyword("SET").space().keyword(option).space().keyword("ON").newStatement();
    builder.plain(text).newStatement();
    return builder.keyword("SET").space().keyword(option).space().keyword("OFF");
  }

  /** USE the database of the schema: a connection can't switch schemas. */
  @Override
  public String sqlSetCurrentSchema(ObjectPath schemaName) {
    // A database path is used as is, and a schema path by its parent database; for example, schema
    // dbo under database sales gives USE sales. A schema with no parent can't be switched to.
    ObjectPath database = schemaName.kind == ObjectKind.DATABASE ? schemaName : schemaName.parent;
    if (database == null) throw unsupported("switch to a schema of the current database");
    return "USE " + quoteIdentifier(database.name, false, false);
  }

  /** The query of the current database and schema (or user). */
  @NotNull
  protected abstract String getCurrentSchemaQuery();

  @Override
  public ObjectPath tryToLoadCurrentSchemaName(Connection connection) throws SQLException {
    try (Statement statement = connection.createStatement(); ResultSet rs = statement.executeQuery(getCurrentSchemaQuery())) {
      // Column 1 is the database and column 2 the schema. No row, or a null schema, gives null; a
      // null database is kept.
      if (!rs.next() || rs.getString(2) == null) return null;
      return new ObjectPath(ObjectKind.SCHEMA, rs.getString(2), new ObjectPath(ObjectKind.DATABASE, rs.getString(1), null));
    }
  }

  /** The query of the source text of the module (view, routine) with the given qualified name. */
  @NotNull
  protected abstract String moduleSource(@NotNull String qualifiedName);

  @Override
  public String sqlViewDefinition(DasObject newValue) {
    // Views and routines both read their source by their qualified name.
    return moduleSource(qualifiedName(newValue));
  }

  @Override
  public String sqlProcedureDefinition(DasRoutine routine) {
    return moduleSource(qualifiedName(routine));
  }
}
