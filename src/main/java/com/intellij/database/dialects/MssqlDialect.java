/*
 * Supplies SQL Server specifics on top of the Transact-SQL base dialect, with one shared INSTANCE.
 * It builds DDL where a column default or an auto-increment is added with an ADD DEFAULT ... FOR
 * column clause, and where a dropped index names its table after ON. It also picks the SHOWPLAN
 * mode and reads module source and the current database and schema with plain query strings.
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
 * The database dialect of SQL Server: defaults are constraints, an index is dropped ON its
 * table, modules keep their source in sys.sql_modules.
 */
public class MssqlDialect extends AbstractTransactSqlDialect {
  public static final MssqlDialect INSTANCE = new MssqlDialect();

  protected MssqlDialect() {
  }

  @NotNull
  @Override
  public DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.MSSQL;
  }

  @NotNull
  @Override
  public String getName() {
    return "MSSQL";
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "SQL Server";
  }

  @Override
  protected boolean supportsIfExists() {
    return true;
  }

  @NotNull
  @Override
  protected String[] getAlterColumn() {
    return new String[]{"ALTER", "COLUMN"};
  }

  /** A default is a constraint: it is added for the column; dropping it takes the constraint's name. */
  @Override
  protected void alterColumnDefault(@NotNull DdlBuilder builder, @NotNull DasTable table, @NotNull String name, @Nullable String expression) {
    // A null expression asks to drop the default, but that needs the constraint's name, so it
    // fails with the unsupported error and writes no statement.
    if (expression == null) throw unsupported("drop a default without the name of its constraint");
    // Example: expression 0 for column qty writes the alterTable prefix, then ADD DEFAULT, the
    // sqlDefault form of 0, and FOR qty.
    alterTable(builder, table).keywords("ADD", "DEFAULT").space().plain(sqlDefault(expression)).space().keyword("FOR").space().identifier(name);
  }

  @Override
  public DdlBuilder sqlAddColumnAutoIncrement(DdlBuilder builder, DasColumn column, String sequenceName) {
    // The sequence's next value sits in parentheses as the column's default, so an insert that
    // omits the column draws from the sequence.
    alterTable(builder, column.getTable()).keywords("ADD", "DEFAULT").space().symbol("(");
    return nextValue(builder, column.getTable(), sequenceName).symbol(")").space().keyword("FOR").space().identifier(column.getName());
  }

  @Override
  public DdlBuilder sqlDropIndex(DdlBuilder builder, DasTable table, DasIndex index, String indexName, boolean ifExists) {
    // ifExists gets the builder right after DROP INDEX, so any IF EXISTS clause lands before the
    // index name; name writes the table after ON.
    return name(ifExists(builder.keywords("DROP", "INDEX").space(), ifExists).identifier(indexName).space().keyword("ON").space(), table);
  }

  @NotNull
  @Override
  protected String getShowPlan(boolean simpleExplain) {
    return simpleExplain ? "SHOWPLAN_TEXT" : "SHOWPLAN_ALL";
  }

  @NotNull
  @Override
  protected String getCurrentSchemaQuery() {
    return "SELECT DB_NAME(), SCHEMA_NAME()";
  }

  @NotNull
  @Override
  protected String moduleSource(@NotNull String qualifiedName) {
    // OBJECT_ID resolves the literal name to the key of sys.sql_modules; an unknown name yields
    // NULL and so no row.
    return "SELECT definition FROM sys.sql_modules WHERE object_id = OBJECT_ID(" + literal(qualifiedName) + ")";
  }
}
