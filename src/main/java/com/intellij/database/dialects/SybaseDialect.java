/*
 * Gives the Transact-SQL base Sybase ASE's forms of column, default and index DDL. It refuses
 * sequence-based auto-increment and inserts of a default-values row by throwing. It also supplies
 * the plan keyword, the current-schema query and the catalog query for module sources.
 */
package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasTable;
import com.intellij.database.util.DdlBuilder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The database dialect of Sybase ASE: columns change by MODIFY and defaults by REPLACE, an index
 * is named after its table, sources of modules are kept in syscomments; no sequences, no IF EXISTS.
 */
public class SybaseDialect extends AbstractTransactSqlDialect {
  public static final SybaseDialect INSTANCE = new SybaseDialect();

  protected SybaseDialect() {
  }

  @NotNull
  @Override
  public DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.SYBASE;
  }

  @NotNull
  @Override
  public String getName() {
    return "SYBASE";
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "Sybase ASE";
  }

  @NotNull
  @Override
  protected String[] getAlterColumn() {
    // MODIFY is used where the base dialect would put its alter-column keywords.
    return new String[]{"MODIFY"};
  }

  @Override
  public DdlBuilder sqlDropColumn(DdlBuilder builder, DasColumn column) {
    // The column follows DROP directly, without a COLUMN keyword.
    return alterTable(builder, column.getTable()).keyword("DROP").space().identifier(column.getName());
  }

  @Override
  protected void alterColumnDefault(@NotNull DdlBuilder builder, @NotNull DasTable table, @NotNull String name, @Nullable String expression) {
    // A null expression sets the default to NULL; otherwise sqlDefault formats the expression.
    alterTable(builder, table).keyword("REPLACE").space().identifier(name).space().keyword("DEFAULT").space()
      .plain(expression == null ? "NULL" : sqlDefault(expression));
  }

  @Override
  public DdlBuilder sqlAddColumnAutoIncrement(DdlBuilder builder, DasColumn column, String sequenceName) {
    throw unsupported("have sequences");
  }

  /** DROP INDEX table.index. */
  @Override
  public DdlBuilder sqlDropIndex(DdlBuilder builder, DasTable table, DasIndex index, String indexName, boolean ifExists) {
    // Both ifExists and the index object are ignored. The table part goes through name(), so it
    // may carry its qualification.
    return name(builder.keywords("DROP", "INDEX").space(), table).symbol(".").identifier(indexName);
  }

  @NotNull
  @Override
  protected DdlBuilder insertDefaults(@NotNull DdlBuilder builder) {
    throw unsupported("insert a row of default values");
  }

  @NotNull
  @Override
  protected String getShowPlan(boolean simpleExplain) {
    // SHOWPLAN is returned for both simple and full explains.
    return "SHOWPLAN";
  }

  @NotNull
  @Override
  protected String getCurrentSchemaQuery() {
    // The query returns two columns, the database name and then the user name.
    return "SELECT db_name(), user_name()";
  }

  /** The pieces of the source in order. */
  @NotNull
  @Override
  protected String moduleSource(@NotNull String qualifiedName) {
    // The qualified name is passed to object_id as a string literal, and the colid order keeps the
    // stored pieces in sequence.
    return "SELECT c.text FROM syscomments c WHERE c.id = object_id(" + literal(qualifiedName) + ") ORDER BY c.colid";
  }

  /**
   * Reports false to match insertDefaults, which throws.
   */
  @Override
  public boolean supportsInsertDefaultValues() {
    return false;
  }

  @Override
  public boolean supportsDropSequence() {
    return false;
  }

  @Override
  public boolean supportsTableInfo() {
    return false;
  }
}
