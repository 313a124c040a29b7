/*
 * Gives the generic dialect PostgreSQL's answers. It maps other engines' type names to PostgreSQL
 * ones and shapes column, sequence-default, function-drop, function-body and EXPLAIN text. It also
 * builds catalog queries that return the stored text of views, functions and sequences. Most
 * members are constants that switch inherited behaviour on or off. The SQL-building ones append to
 * the DdlBuilder they are given and return it, so calls chain, and one shared instance serves all
 * callers.
 */
package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;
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

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The database dialect of PostgreSQL: plain names in lower case, a name is qualified by its schema
 * alone, functions are dropped by their argument types, definitions come from the catalog's
 * functions.
 */
public class PostgresDialect extends GenericDialect {
  /**
   * The shared instance; the constructor is protected, so further instances come only from
   * subclasses.
   */
  public static final PostgresDialect INSTANCE = new PostgresDialect();

  /**
   * The same Casing object is returned for every object kind and context, because getCasing
   * ignores both arguments.
   */
  private static final Casing CASING = new Casing(Case.LOWER, Case.EXACT);

  protected PostgresDialect() {
  }

  @NotNull
  @Override
  public DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.POSTGRES;
  }

  @NotNull
  @Override
  public String getName() {
    return "POSTGRES";
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "PostgreSQL";
  }

  @NotNull
  @Override
  public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    return CASING;
  }

  @Override
  public boolean supportsQualifiedAsteriskInCalls() {
    return true;
  }

  @Override
  protected boolean qualifiesWithDatabase() {
    return false;
  }

  @NotNull
  @Override
  public String sqlType(@NotNull DataType type) {
    // Lower-casing with Locale.ROOT keeps the match independent of the default locale, so
    // "TINYINT" becomes "tinyint" everywhere. For example "MEDIUMINT" gives "integer", while a
    // name with no case here, such as "varchar", goes to the superclass.
    switch (type.typeName.toLowerCase(Locale.ROOT)) {
      case "tinyint": return "smallint";
      case "mediumint": return "integer";
      case "double": return "double precision";
      case "tinytext": case "mediumtext": case "longtext": return "text";
      // Each mapped case returns a bare name, so any length the source type carried is not part of
      // the result.
      case "tinyblob": case "blob": case "mediumblob": case "longblob": case "binary": case "varbinary": return "bytea";
      default: return super.sqlType(type);
    }
  }

  /** A serial type generates its column's values itself (its default takes the next value of the column's sequence): no identity clause, no default. */
  @Override
  public DdlBuilder sqlDefineColumn(DdlBuilder builder, DasColumn column, boolean skipDefault) {
    // The suffix test matches serial, smallserial and bigserial in any letter case, and every
    // other type is left to the superclass. For a serial column skipDefault makes no difference,
    // since no default is written either way.
    if (!column.getDataType().typeName.toLowerCase(Locale.ROOT).endsWith("serial")) return super.sqlDefineColumn(builder, column, skipDefault);
    builder.identifier(column.getName()).space().type(column);
    // Only NOT NULL can follow the name and type; a nullable serial column ends right after its
    // type.
    return column.isNotNull() ? builder.space().keywords("NOT", "NULL") : builder;
  }

  @Override
  protected boolean supportsIfExists() {
    return true;
  }

  @Override
  protected void alterColumnType(@NotNull DdlBuilder builder, @NotNull DasTable table, @NotNull String name, @NotNull DasColumn column) {
    // The table prefix comes from alterTable; only the new type follows, with no conversion
    // clause.
    alterTable(builder, table).keywords("ALTER", "COLUMN").space().identifier(name).space().keyword("TYPE").space().type(column);
  }

  /** nextval('schema.sequence'). */
  @NotNull
  @Override
  protected DdlBuilder nextValue(@NotNull DdlBuilder builder, @NotNull DasTable table, @NotNull String sequenceName) {
    // The qualified sequence name is first rendered into a scratch builder set up like the target,
    // and its text is then passed through literal(). Any identifier quoting therefore ends up
    // inside the string argument of nextval.
    DdlBuilder name = qualifiedIdentifier(new DdlBuilder().configureFrom(builder), sequenceName, table, table);
    return builder.plain("nextval(").literal(literal(name.getStatement())).symbol(")");
  }

  /** Functions of one name differ by their argument types. */
  @Override
  public DdlBuilder sqlDropProcedure(DdlBuilder builder, DasRoutine routine) {
    // The DROP keyword pair comes from routineKeyword, so the same code serves every kind of
    // routine it reports.
    name(builder.keywords("DROP", routineKeyword(routine)).space(), routine).symbol("(");
    String separator = "";
    for (DasArgument argument : routine.getArguments()) {
      // Only arguments whose direction counts as in are listed, because the input types alone pick
      // one function among those of the same name. For a function with an in argument a and an out
      // argument b, only a's type appears.
      if (!argument.getArgumentDirection().isIn()) continue;
      builder.symbol(separator).type(argument);
      separator = ", ";
    }
    // With no in arguments the list is just "()"; the separator is empty before the first type and
    // ", " after it.
    return builder.symbol(")");
  }

  @NotNull
  @Override
  protected DdlBuilder body(@NotNull DdlBuilder builder, @NotNull String source) {
    // The source goes in verbatim between $$ lines, and the language is always plpgsql, whatever
    // the routine was written in.
    return builder.keyword("AS").space().plain("$$").newLine().plain(source).newLine().plain("$$").space().keyword("LANGUAGE").space().plain("plpgsql");
  }

  @Override
  public DdlBuilder sqlExplainPlan(DdlBuilder builder, String query, boolean simpleExplain) {
    String text = explained(query);
    builder.keyword("EXPLAIN").space();
    // A non-simple plan adds VERBOSE; the query text is whatever explained() makes of it.
    if (!simpleExplain) builder.keyword("VERBOSE").space();
    return builder.plain(text);
  }

  @Override
  public String sqlSetCurrentSchema(ObjectPath schemaName) {
    // The search path is replaced by this one schema rather than having the schema added to it.
    return "SET search_path = " + quoteIdentifier(schemaName.name, false, false);
  }

  @Override
  public String sqlViewDefinition(DasObject newValue) {
    // The schemaCondition text sits directly before the name test, so it must be empty or end with
    // a joining AND. The name is matched exactly as a literal, and true asks pg_get_viewdef for
    // pretty-printed output.
    return "SELECT pg_get_viewdef(c.oid, true) FROM pg_class c JOIN pg_namespace n ON n.oid = c.relnamespace WHERE " +
           schemaCondition("n.nspname", newValue) + "c.relname = " + literal(newValue.getName());
  }

  @Override
  public String sqlProcedureDefinition(DasRoutine routine) {
    // Functions that share a name in the schema are not told apart here, so overloads give one row
    // each.
    return "SELECT pg_get_functiondef(p.oid) FROM pg_proc p JOIN pg_namespace n ON n.oid = p.pronamespace WHERE " +
           schemaCondition("n.nspname", routine) + "p.proname = " + literal(routine.getName());
  }

  /** CREATE SEQUENCE with its increment, bounds, start and cycle as the server holds them. */
  @Override
  public String sqlSequenceDefinition(DasObject object) {
    // The server assembles the statement from pg_sequences in one row, with quote_ident quoting
    // the schema and sequence names as needed.
    return "SELECT 'CREATE SEQUENCE ' || quote_ident(schemaname) || '.' || quote_ident(sequencename) || ' INCREMENT BY ' || increment_by || " +
           "' MINVALUE ' || min_value || ' MAXVALUE ' || max_value || ' START WITH ' || start_value || " +
           "CASE WHEN cycle THEN ' CYCLE' ELSE ' NO CYCLE' END || ';' FROM pg_sequences WHERE " +
           schemaCondition("schemaname", object) + "sequencename = " + literal(object.getName());
  }

  @Override
  public boolean supportsSequenceDefinition() {
    return true;
  }

  @Override
  public boolean supportsInsertDefaultIntoAutoVal() {
    return true;
  }

  @Override
  public boolean supportsEmptyTables() {
    return true;
  }

  @Override
  public boolean supportsSystemViewDefinition() {
    return true;
  }
}
