/*
 * Supplies Oracle specifics on the generic dialect: upper-case plain names, qualification by
 * schema only, MODIFY-based column changes, sequence and routine syntax, and a two-statement
 * explain plan. Definitions are fetched by query strings rather than built here. Routines and
 * packages come from all_source rows ordered by line, views from all_views, and tables, sequences
 * and synonyms from DBMS_METADATA.GET_DDL. The private helpers modify, source and metadata hold
 * the shared shape of those statements, and one INSTANCE serves callers.
 */
package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.vfs.ObjectPath;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The database dialect of Oracle: plain names in upper case, a schema is a user, columns change by
 * MODIFY, definitions come from the data dictionary and DBMS_METADATA, no IF EXISTS.
 */
public class OracleDialect extends GenericDialect {
  public static final OracleDialect INSTANCE = new OracleDialect();

  /**
   * One casing for every object kind: plain names in upper case, quoted names kept exact.
   */
  private static final Casing CASING = new Casing(Case.UPPER, Case.EXACT);

  protected OracleDialect() {
  }

  @NotNull
  @Override
  public DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.ORACLE;
  }

  @NotNull
  @Override
  public String getName() {
    return "ORACLE";
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "Oracle";
  }

  @NotNull
  @Override
  public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    return CASING;
  }

  @Override
  protected boolean qualifiesWithDatabase() {
    // Names carry a schema part but never a database part.
    return false;
  }

  @Override
  protected String[] getCascade() {
    return new String[]{"CASCADE", "CONSTRAINTS"};
  }

  @Override
  public DdlBuilder sqlAddColumn(DdlBuilder builder, DasColumn column, Set<DasColumn.Attribute> attributes) {
    // The key clause follows the column definition; when both attributes are present, PRIMARY KEY
    // wins and UNIQUE is not written.
    sqlDefineColumn(alterTable(builder, column.getTable()).keyword("ADD").space(), column, false);
    if (attributes.contains(DasColumn.Attribute.PRIMARY_KEY)) builder.space().keywords("PRIMARY", "KEY");
    else if (attributes.contains(DasColumn.Attribute.CANDIDATE_KEY)) builder.space().keyword("UNIQUE");
    return builder;
  }

  @NotNull
  private DdlBuilder modify(@NotNull DdlBuilder builder, @NotNull DasTable table, @NotNull String name) {
    // Shared prefix of each column change, ending in a space so callers append straight after it.
    return alterTable(builder, table).keyword("MODIFY").space().identifier(name).space();
  }

  @Override
  protected void alterColumnType(@NotNull DdlBuilder builder, @NotNull DasTable table, @NotNull String name, @NotNull DasColumn column) {
    // Only the new type follows MODIFY; the column's other attributes are not restated.
    modify(builder, table, name).type(column);
  }

  @Override
  protected void alterColumnDefault(@NotNull DdlBuilder builder, @NotNull DasTable table, @NotNull String name, @Nullable String expression) {
    // A null expression writes DEFAULT NULL, which resets the column's default.
    modify(builder, table, name).keyword("DEFAULT").space().plain(expression == null ? "NULL" : sqlDefault(expression));
  }

  @Override
  protected void alterColumnNullability(@NotNull DdlBuilder builder, @NotNull DasTable table, @NotNull String name, @NotNull DasColumn column) {
    // The flag picks between NOT NULL and NULL, so both directions go through the same MODIFY.
    if (column.isNotNull()) modify(builder, table, name).keywords("NOT", "NULL");
    else modify(builder, table, name).keyword("NULL");
  }

  @Override
  public DdlBuilder sqlAddColumnAutoIncrement(DdlBuilder builder, DasColumn column) {
    // The identity keywords come from getIdentity and follow MODIFY and the column name.
    return modify(builder, column.getTable(), column.getName()).keywords(getIdentity());
  }

  @Override
  public DdlBuilder sqlAddColumnAutoIncrement(DdlBuilder builder, DasColumn column, String sequenceName) {
    // Writes MODIFY column DEFAULT, then the sequence qualified against the table, then .NEXTVAL.
    return nextValue(modify(builder, column.getTable(), column.getName()).keyword("DEFAULT").space(), column.getTable(), sequenceName);
  }

  @NotNull
  @Override
  protected DdlBuilder nextValue(@NotNull DdlBuilder builder, @NotNull DasTable table, @NotNull String sequenceName) {
    // The sequence name is resolved relative to the table before .NEXTVAL, so the sequence can
    // live in the table's schema.
    return qualifiedIdentifier(builder, sequenceName, table, table).symbol(".").keyword("NEXTVAL");
  }

  /** RENAME works on the objects of the user's own schema only. */
  @Override
  public DdlBuilder sqlRenameView(DdlBuilder builder, DasTable table, String name) {
    // Both names are written unqualified, so the statement acts in the session's schema.
    return builder.keyword("RENAME").space().identifier(table.getName()).space().keyword("TO").space().identifier(name);
  }

  @NotNull
  @Override
  protected DdlBuilder sequenceOptions(@NotNull DdlBuilder builder, @NotNull String minValue, @NotNull String maxValue,
                                       @NotNull String start, @NotNull String startValue, @NotNull String increment, boolean cycle) {
    // ALTER SEQUENCE can't move the start.
    return super.sequenceOptions(builder, minValue, maxValue, start.equals("RESTART") ? "" : start, startValue, increment, cycle);
  }

  @NotNull
  @Override
  protected String[] getNoCycle() {
    return new String[]{"NOCYCLE"};
  }

  @Override
  public DdlBuilder sqlSequenceInformation(DdlBuilder builder, DasTable table) {
    // Selects the sequence's bounds, last number, step and cycle flag from all_sequences.
    builder.keyword("SELECT").space().plain("min_value, max_value, last_number, increment_by, cycle_flag").space()
      .keyword("FROM").space().plain("all_sequences").space().keyword("WHERE").space();
    String schema = schemaName(table);
    // The owner condition and its AND are written only when the table has a schema name; otherwise
    // only sequence_name is matched.
    if (schema != null) builder.plain("sequence_owner = ").literal(literal(schema)).space().keyword("AND").space();
    return builder.plain("sequence_name = ").literal(literal(table.getName()));
  }

  @Override
  protected void defineArgument(@NotNull DdlBuilder builder, @NotNull DasRoutine routine, @NotNull DasArgument argument) {
    // An argument with an empty name is written as direction and type alone.
    if (!argument.getName().isEmpty()) builder.identifier(argument.getName()).space();
    DasArgument.Direction direction = argument.getArgumentDirection();
    // INOUT becomes the two keywords IN OUT; any other direction is written by its enum name.
    builder.keywords(direction == DasArgument.Direction.INOUT ? new String[]{"IN", "OUT"} : new String[]{direction.name()}).space();
    builder.type(argument);
  }

  @NotNull
  @Override
  protected DdlBuilder returns(@NotNull DdlBuilder builder, @NotNull DasArgument result) {
    // Oracle uses RETURN, not RETURNS, before the result type.
    return builder.keyword("RETURN").space().type(result);
  }

  @NotNull
  @Override
  protected DdlBuilder body(@NotNull DdlBuilder builder, @NotNull String source) {
    // The source follows AS on a new line, as is.
    return builder.keyword("AS").newLine().plain(source);
  }

  @NotNull
  @Override
  protected DdlBuilder insertDefaults(@NotNull DdlBuilder builder) {
    // Every call throws, so no statement is built for a row of all defaults.
    throw unsupported("insert a row of default values");
  }

  /** EXPLAIN PLAN fills the plan table; DBMS_XPLAN shows it. */
  @Override
  public DdlBuilder sqlExplainPlan(DdlBuilder builder, String query, boolean simpleExplain) {
    String text = explained(query);
    // The two statements are split by newStatement: the first stores the plan, the second reads it
    // back.
    builder.keywords("EXPLAIN", "PLAN", "FOR").space().plain(text).newStatement();
    // NULL, NULL asks DBMS_XPLAN for the default plan table and the latest statement;
    // simpleExplain picks the BASIC format, otherwise ALL.
    return builder.keyword("SELECT").space().symbol("*").space().keyword("FROM").space().keyword("TABLE")
      .plain("(DBMS_XPLAN.DISPLAY(NULL, NULL, ").literal(literal(simpleExplain ? "BASIC" : "ALL")).plain("))");
  }

  @Override
  public DdlBuilder sqlAlterObjectComment(DdlBuilder ddl, DasObject obj) {
    // Every kind except a column is written as COMMENT ON TABLE.
    ddl.keywords("COMMENT", "ON", obj.getKind() == ObjectKind.COLUMN ? "COLUMN" : "TABLE").space();
    // A column is addressed as its table's name, a dot, and the column name.
    if (obj.getKind() == ObjectKind.COLUMN) name(ddl, tableOf(obj)).symbol(".").identifier(obj.getName());
    else name(ddl, obj);
    String comment = obj.getComment();
    // A null comment is written as an empty literal, which clears the comment.
    return ddl.space().keyword("IS").space().literal(literal(comment == null ? "" : comment));
  }

  @Override
  public String sqlSetCurrentSchema(ObjectPath schemaName) {
    return "ALTER SESSION SET CURRENT_SCHEMA = " + quoteIdentifier(schemaName.name, false, false);
  }

  @Override
  public ObjectPath tryToLoadCurrentSchemaName(Connection connection) throws SQLException {
    // An empty result maps to null, meaning no current schema.
    String schema = loadText(connection, "SELECT SYS_CONTEXT('USERENV', 'CURRENT_SCHEMA') FROM DUAL");
    return schema.isEmpty() ? null : new ObjectPath(ObjectKind.SCHEMA, schema, null);
  }

  @NotNull
  private String source(@NotNull DasObject object, @NotNull String type) {
    // Each row is one line of source; ORDER BY line keeps the rows in text order.
    return "SELECT text FROM all_source WHERE " + schemaCondition("owner", object) + "name = " + literal(object.getName()) +
           " AND type = " + literal(type) + " ORDER BY line";
  }

  @NotNull
  private String metadata(@NotNull DasObject object, @NotNull String type) {
    String schema = schemaName(object);
    // The schema argument is added only when the object has one; without it DBMS_METADATA looks in
    // the current user's schema.
    return "SELECT DBMS_METADATA.GET_DDL(" + literal(type) + ", " + literal(object.getName()) + (schema == null ? "" : ", " + literal(schema)) + ") FROM DUAL";
  }

  @Override
  public String sqlViewDefinition(DasObject newValue) {
    // The view's text is read from all_views, matched by owner condition and view name.
    return "SELECT text FROM all_views WHERE " + schemaCondition("owner", newValue) + "view_name = " + literal(newValue.getName());
  }

  @Override
  public String sqlProcedureDefinition(DasRoutine routine) {
    // The routine's keyword serves as the type filter in all_source.
    return source(routine, routineKeyword(routine));
  }

  @Override
  public String sqlPackageDefinition(DasObject object) {
    return source(object, "PACKAGE");
  }

  @Override
  public String sqlPackageBodyDefinition(DasObject object) {
    // The package body has its own type in all_source, written with a space.
    return source(object, "PACKAGE BODY");
  }

  @Override
  public String sqlTableDefinition(DasObject table) {
    return metadata(table, "TABLE");
  }

  @Override
  public String sqlSequenceDefinition(DasObject object) {
    return metadata(object, "SEQUENCE");
  }

  @Override
  public String sqlSynonymDefinition(DasObject object) {
    return metadata(object, "SYNONYM");
  }

  @NotNull
  @Override
  protected String tableInfoQuery(boolean withSchema) {
    // With withSchema, the owner placeholder comes first and the table name second; otherwise the
    // name is the only parameter.
    return "SELECT * FROM all_tables WHERE " + (withSchema ? "owner = ? AND " : "") + "table_name = ?";
  }

  @Override
  public boolean supportsInsertDefaultValues() {
    return false;
  }

  @Override
  public boolean supportsTableDefinition() {
    return true;
  }

  @Override
  public boolean supportsSystemViewDefinition() {
    return true;
  }

  @Override
  public boolean supportsPackageDefinition() {
    return true;
  }

  @Override
  public boolean supportsSequenceDefinition() {
    return true;
  }

  @Override
  public boolean supportsSynonymDefinition() {
    return true;
  }
}
