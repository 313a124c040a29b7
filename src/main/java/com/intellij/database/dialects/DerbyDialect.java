/*
 * Adapts the generic dialect to Apache Derby, used through the shared INSTANCE. It rewrites
 * renames and default and nullability changes as Derby statements, and reads sequence and view
 * definitions from the SYS catalog tables. It throws unsupported for identity and sequence
 * defaults, sequence changes, default-value inserts and plans. Its supports flags are false for
 * default-value inserts, view renames, table info and procedure definitions.
 */
package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DdlBuilder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The database dialect of Apache Derby: plain names in upper case, RENAME TABLE and RENAME COLUMN
 * statements, routines written in Java, definitions in the SYS tables; no IF EXISTS, no CASCADE,
 * no comments, no plans.
 */
public class DerbyDialect extends GenericDialect {
  public static final DerbyDialect INSTANCE = new DerbyDialect();

  private static final Casing CASING = new Casing(Case.UPPER, Case.EXACT);

  /**
   * Protected so a subclass can build on it; everyone else shares INSTANCE.
   */
  protected DerbyDialect() {
  }

  @NotNull
  @Override
  public DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.DERBY;
  }

  @NotNull
  @Override
  public String getName() {
    return "DERBY";
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "Apache Derby";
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

  @Override
  protected String[] getCascade() {
    return null;
  }

  @Override
  protected boolean hasCommentOn() {
    return false;
  }

  @Override
  public DdlBuilder sqlRenameTable(DdlBuilder builder, DasTable table, String newName) {
    // RENAME TABLE, the table's name as the dialect writes it, then TO and the new name bare.
    return name(builder.keywords("RENAME", "TABLE").space(), table).space().keyword("TO").space().identifier(newName);
  }

  @Override
  protected void renameColumn(@NotNull DdlBuilder builder, @NotNull DasTable table, @NotNull String name, @NotNull String newName) {
    // The table's name, a dot and the column, then TO and the new column name.
    name(builder.keywords("RENAME", "COLUMN").space(), table).symbol(".").identifier(name).space().keyword("TO").space().identifier(newName);
  }

  @Override
  protected void alterColumnDefault(@NotNull DdlBuilder builder, @NotNull DasTable table, @NotNull String name, @Nullable String expression) {
    // With no expression the generic statement is used; otherwise this writes ALTER TABLE ...
    // ALTER COLUMN c DEFAULT followed by the expression as sqlDefault writes it.
    if (expression == null) {
      super.alterColumnDefault(builder, table, name, null);
      return;
    }
    alterTable(builder, table).keywords("ALTER", "COLUMN").space().identifier(name).space().keyword("DEFAULT").space().plain(sqlDefault(expression));
  }

  @Override
  protected void alterColumnNullability(@NotNull DdlBuilder builder, @NotNull DasTable table, @NotNull String name, @NotNull DasColumn column) {
    alterTable(builder, table).keywords("ALTER", "COLUMN").space().identifier(name).space();
    // Gives ALTER COLUMN c NOT NULL or ALTER COLUMN c NULL, decided by the column's flag alone.
    if (column.isNotNull()) builder.keywords("NOT", "NULL");
    else builder.keyword("NULL");
  }

  /** An identity is declared with its column only, and a default can't take a sequence's next value. */
  @Override
  public DdlBuilder sqlAddColumnAutoIncrement(DdlBuilder builder, DasColumn column) {
    throw unsupported("make a column an identity");
  }

  @Override
  public DdlBuilder sqlAddColumnAutoIncrement(DdlBuilder builder, DasColumn column, String sequenceName) {
    throw unsupported("take a default from a sequence");
  }

  @Override
  public DdlBuilder sqlAlterSequence(DdlBuilder builder, DasTable table, String sequenceName, String minValue, String maxValue, String startValue, String increment, boolean cycle) {
    throw unsupported("alter a sequence");
  }

  @Override
  public DdlBuilder sqlSequenceInformation(DdlBuilder builder, DasTable table) {
    builder.keyword("SELECT").space().plain("s.MINIMUMVALUE, s.MAXIMUMVALUE, s.STARTVALUE, s.INCREMENT, s.CYCLEOPTION").space()
      .keyword("FROM").space().plain("SYS.SYSSEQUENCES s JOIN SYS.SYSSCHEMAS c ON s.SCHEMAID = c.SCHEMAID").space()
      .keyword("WHERE").space();
    String schema = schemaName(table);
    // The schema test is added only when the table has a schema: APP.SEQ1 gives c.SCHEMANAME =
    // 'APP' AND s.SEQUENCENAME = 'SEQ1'. Without a schema, only the name is matched.
    if (schema != null) builder.plain("c.SCHEMANAME = ").literal(literal(schema)).space().keyword("AND").space();
    return builder.plain("s.SEQUENCENAME = ").literal(literal(table.getName()));
  }

  @Override
  public DdlBuilder sqlDropSequence(DdlBuilder builder, DasTable table, boolean skip) {
    // The generic DROP SEQUENCE with RESTRICT added at its end.
    return super.sqlDropSequence(builder, table, skip).space().keyword("RESTRICT");
  }

  @NotNull
  @Override
  protected DdlBuilder insertDefaults(@NotNull DdlBuilder builder) {
    // supportsInsertDefaultValues reports false to match.
    throw unsupported("insert a row of default values");
  }

  @Override
  public DdlBuilder sqlExplainPlan(DdlBuilder builder, String query, boolean simpleExplain) {
    throw unsupported("explain a plan");
  }

  @Override
  public String sqlViewDefinition(DasObject newValue) {
    // The text from schemaCondition goes straight before the table-name test, which is followed by
    // the view's name as a literal.
    return "SELECT v.VIEWDEFINITION FROM SYS.SYSVIEWS v JOIN SYS.SYSTABLES t ON v.TABLEID = t.TABLEID " +
           "JOIN SYS.SYSSCHEMAS s ON t.SCHEMAID = s.SCHEMAID WHERE " + schemaCondition("s.SCHEMANAME", newValue) +
           "t.TABLENAME = " + literal(newValue.getName());
  }

  @Override
  public boolean supportsInsertDefaultValues() {
    return false;
  }

  @Override
  public boolean supportsRenameView() {
    return false;
  }

  @Override
  public boolean supportsTableInfo() {
    return false;
  }

  @Override
  public boolean supportsProcedureDefinition() {
    return false;
  }
}
