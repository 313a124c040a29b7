/*
 * Tests the SQL text each database family builds for DDL against a small MySQL model: a shop
 * schema in which orders has a foreign key on customer_id to the primary key id of customer. The
 * tests check identifier quoting and literals, how each family drops a referenced table, how a
 * renamed and retyped column is altered, and that operations a family lacks throw instead of
 * producing text.
 */
package com.intellij.database.dialects;

import com.intellij.database.model.DataType;
import com.intellij.dbm.common.DbmColumn;
import com.intellij.dbm.common.DbmForeignKey;
import com.intellij.dbm.common.DbmKey;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.DbmTable;
import com.intellij.dbm.mysql.MysqlModel;
import com.intellij.database.util.DdlBuilder;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/** The rules of each family that the ddl job rests on: quoting, what it leaves out, what it can't do. */
public class DatabaseDialectsTest {
  /**
   * buildModel rebuilds it for each test; a test that changes it brackets the change with
   * startModifications and finishModifications.
   */
  private final MysqlModel model = new MysqlModel();
  private DbmTable customer, orders;
  private DbmForeignKey fk;

  /**
   * The model is changed only between startModifications and finishModifications, and derefAll
   * runs on the schema before the second call.
   */
  @Before
  public void buildModel() {
    model.startModifications();
    DbmSchema shop = model.schemas().getOrCreate("shop");
    customer = shop.tables().getOrCreate("customer");
    column(customer, "id", true);
    DbmKey pk = customer.keys().getOrCreate("customer_pk");
    pk.setPrimary(true);
    pk.setColumnNames("id");
    orders = shop.tables().getOrCreate("orders");
    column(orders, "customer_id", false);
    fk = orders.foreignKeys().getOrCreate("orders_customer_fk");
    fk.setColumnNames("customer_id");
    // The key points at table customer and its column id, given as parallel name arrays.
    fk.refKey.set(new String[]{"customer"}, new String[]{"id"});
    shop.derefAll();
    model.finishModifications();
  }

  /**
   * Each column is int with length 11 and the unsigned suffix; notNull sets the mandatory flag,
   * which is true for customer.id and false for orders.customer_id.
   */
  private static DbmColumn column(DbmTable table, String name, boolean notNull) {
    DbmColumn column = table.columns().getOrCreate(name);
    column.setDataType(new DataType(null, "int", 11, -1, null, "unsigned"));
    column.setMandatory(notNull);
    return column;
  }

  private static List<String> statements(DdlBuilder builder) {
    return builder.getStatements();
  }

  @Test
  public void namesAreQuotedWhereTheFamilyNeedsIt() {
    assertEquals("customer", PostgresDialect.INSTANCE.quoteIdentifier("customer", false, false));
    // A name with an upper case letter gets quotes, because unquoted names fold to lower case and
    // Customer would otherwise read as customer.
    assertEquals("\"Customer\"", PostgresDialect.INSTANCE.quoteIdentifier("Customer", false, false));   // plain names fold to lower case
    assertEquals("\"customer\"", OracleDialect.INSTANCE.quoteIdentifier("customer", false, false));     // ... to upper case
    // An all upper case name needs no quotes in Oracle, because that is the case unquoted names
    // fold to.
    assertEquals("CUSTOMER", OracleDialect.INSTANCE.quoteIdentifier("CUSTOMER", false, false));
    assertEquals("\"order\"", GenericDialect.INSTANCE.quoteIdentifier("order", false, false));           // reserved
    // An embedded double quote is doubled; the next check sets the last flag and gets the raw name
    // back from the quoted form.
    assertEquals("\"a\"\"b\"", GenericDialect.INSTANCE.quoteIdentifier("a\"b", false, false));
    assertEquals("a\"b", GenericDialect.INSTANCE.quoteIdentifier("\"a\"\"b\"", false, true));
    assertEquals("`key`", MysqlDialect.INSTANCE.quoteIdentifier("key", false, false));
    // MySQL leaves 1st unquoted even though it starts with a digit, and it doubles embedded
    // backticks.
    assertEquals("1st", MysqlDialect.INSTANCE.quoteIdentifier("1st", false, false));
    assertEquals("`a``b`", MysqlDialect.INSTANCE.quoteIdentifier("a`b", false, false));
    assertEquals("[my table]", MssqlDialect.INSTANCE.quoteIdentifier("my table", false, false));
    // Bracket quoting doubles a closing bracket inside the name.
    assertEquals("[a]]b]", SybaseDialect.INSTANCE.quoteIdentifier("a]b", false, false));
    // With the first flag true, the mixed case name Customer is bracketed.
    assertEquals("[Customer]", MssqlDialect.INSTANCE.quoteIdentifier("Customer", true, false));
    assertEquals("'it''s'", GenericDialect.INSTANCE.literal("it's"));
    assertEquals("'a\\\\b'", MysqlDialect.INSTANCE.literal("a\\b"));                                    // backslashes escape in MySQL
    // With qualified references on, the schema goes before the table name, giving shop.customer.
    assertEquals("shop.customer", new DdlBuilder().withDialect(PostgresDialect.INSTANCE).qualifyReferences(true).qualifiedRef(customer).getStatement());
  }

  @Test
  public void dropCascadeGoesByForeignKeysWhereTheFamilyHasNoCascade() {
    assertEquals(Arrays.asList("DROP TABLE IF EXISTS customer CASCADE"),
                 statements(PostgresDialect.INSTANCE.sqlDropTable(new DdlBuilder().withDialect(PostgresDialect.INSTANCE), customer, true, true, model)));
    assertEquals(Arrays.asList("DROP TABLE \"customer\" CASCADE CONSTRAINTS"),                         // no IF EXISTS
                 statements(OracleDialect.INSTANCE.sqlDropTable(new DdlBuilder().withDialect(OracleDialect.INSTANCE), customer, true, true, model)));
    // MySQL first drops the foreign key in orders that points at customer, then drops the table,
    // as two statements.
    assertEquals(Arrays.asList("ALTER TABLE orders DROP FOREIGN KEY orders_customer_fk", "DROP TABLE IF EXISTS customer"),
                 statements(MysqlDialect.INSTANCE.sqlDropTable(new DdlBuilder().withDialect(MysqlDialect.INSTANCE), customer, true, true, model)));
    assertEquals(Arrays.asList("DROP TABLE customer"),                                                  // SQLite can't drop the key
                 statements(SqliteDialect.INSTANCE.sqlDropTable(new DdlBuilder().withDialect(SqliteDialect.INSTANCE), customer, false, true, model)));
  }

  @Test
  public void aChangedColumnTakesAStatementAChangeOrOneChangeColumn() {
    model.startModifications();
    // The new column is built on orders with the new name, type and not null flag, then compared
    // with the existing customer_id column.
    DbmColumn changed = new DbmColumn(orders, "client_id");
    changed.setDataType(new DataType(null, "bigint", -1, -1, null, null));
    changed.setMandatory(true);
    model.finishModifications();
    DbmColumn old = orders.columns().get("customer_id");
    // PostgreSQL takes one statement per change, in the order rename, type, NOT NULL.
    assertEquals(Arrays.asList("ALTER TABLE orders RENAME COLUMN customer_id TO client_id",
                               "ALTER TABLE orders ALTER COLUMN client_id TYPE bigint",
                               "ALTER TABLE orders ALTER COLUMN client_id SET NOT NULL"),
                 statements(PostgresDialect.INSTANCE.sqlAlterColumnDefinition(new DdlBuilder().withDialect(PostgresDialect.INSTANCE), old, changed, false)));
    // MySQL folds rename, type and NOT NULL into a single CHANGE COLUMN.
    assertEquals(Arrays.asList("ALTER TABLE orders CHANGE COLUMN customer_id client_id bigint NOT NULL"),
                 statements(MysqlDialect.INSTANCE.sqlAlterColumnDefinition(new DdlBuilder().withDialect(MysqlDialect.INSTANCE), old, changed, false)));
    // MS SQL renames through a procedure call with the schema-qualified old name, then sets type
    // and nullability in one ALTER.
    assertEquals(Arrays.asList("EXEC sp_rename 'shop.orders.customer_id', 'client_id', 'COLUMN'",
                               "ALTER TABLE orders ALTER COLUMN client_id bigint NOT NULL"),
                 statements(MssqlDialect.INSTANCE.sqlAlterColumnDefinition(new DdlBuilder().withDialect(MssqlDialect.INSTANCE), old, changed, false)));
    // SQLite can't alter a column type, so the call must throw with exactly that message.
    try {
      SqliteDialect.INSTANCE.sqlAlterColumnDefinition(new DdlBuilder().withDialect(SqliteDialect.INSTANCE), old, changed, false);
      fail();
    }
    catch (UnsupportedOperationException e) {
      assertEquals("SQLite can't change the type of a column", e.getMessage());
    }
  }

  @Test
  public void whatAFamilyCantDoThrowsAndSaysSo() {
    // The failing calls share one builder, so the check near the end shows that none of them left
    // text in it.
    DdlBuilder builder = new DdlBuilder();
    assertFalse(SqliteDialect.INSTANCE.supportsDropForeignKey());
    assertThrows(UnsupportedOperationException.class, () -> SqliteDialect.INSTANCE.sqlDropForeignKey(builder, orders, fk, fk.getName()));
    assertThrows(UnsupportedOperationException.class, () -> SqliteDialect.INSTANCE.sqlAddPrimaryKey(builder, customer.getPrimaryKey()));
    assertFalse(DerbyDialect.INSTANCE.supportsRenameView());
    assertThrows(UnsupportedOperationException.class, () -> DerbyDialect.INSTANCE.sqlExplainPlan(builder, "select 1", true));
    assertFalse(SybaseDialect.INSTANCE.supportsDropSequence());
    assertThrows(UnsupportedOperationException.class, () -> SybaseDialect.INSTANCE.sqlCreateSequence(builder, customer, "s", "", "", "1", "1", false));
    assertThrows(UnsupportedOperationException.class, () -> MssqlDialect.INSTANCE.sqlAddColumnAutoIncrement(builder, orders.columns().get("customer_id")));
    assertThrows(UnsupportedOperationException.class, () -> GenericDialect.INSTANCE.sqlPackageDefinition(customer));
    // A statement of only a semicolon and spaces is rejected with IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> PostgresDialect.INSTANCE.sqlExplainPlan(builder, " ; ", true));
    assertEquals("", builder.getStatement());
    // Oracle drops the trailing semicolon, explains the plan, then selects the display of that
    // plan.
    assertEquals(Arrays.asList("EXPLAIN PLAN FOR select 1 from dual", "SELECT * FROM TABLE(DBMS_XPLAN.DISPLAY(NULL, NULL, 'BASIC'))"),
                 statements(OracleDialect.INSTANCE.sqlExplainPlan(new DdlBuilder(), "select 1 from dual;", true)));
  }
}
