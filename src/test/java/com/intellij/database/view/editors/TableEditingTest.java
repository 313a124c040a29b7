/*
 * Runs table dialog actions through TableJob.table on a PostgreSQL schema and checks the output.
 * That output is the preview SQL, whether it was executed, and the model read back afterwards.
 * Each helper call gets its own project directory and output buffer, and myText holds only the
 * latest call's output. setUp reloads the schema, makes a temporary directory for the config and
 * projects, and installs a new Application.
 */
package com.intellij.database.view.editors;

import com.intellij.database.SqlScripts;
import com.intellij.ide.plugins.TableJob;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The table job: the actions of the table dialog on the example schema tables_test (tables.sql,
 * made anew for each test, dropped at the end) of the PostgreSQL that .ci/postgres.sh starts,
 * the dialog worked through its editors without a screen.
 */
public class TableEditingTest {
  private static final String POSTGRES = "jdbc:postgresql://127.0.0.1:5433/intro_demo";
  private static final File EXAMPLE = new File("src/test/resources/com/intellij/database/view/editors/tables.xml");
  private File myDir;
  /**
   * Overwritten by every table() call.
   */
  private String myText;

  @AfterClass
  public static void dropSchema() throws Exception {
    try (Connection c = DriverManager.getConnection(POSTGRES, "intro", "intro"); Statement s = c.createStatement()) {
      s.execute("drop schema if exists tables_test cascade");
    }
  }

  @Before
  public void setUp() throws Exception {
    SqlScripts.run(POSTGRES, "/com/intellij/database/view/editors/tables.sql");
    myDir = Files.createTempDirectory("table-test").toFile();
    // Config lives inside the per-test directory, so each test starts with its own settings.
    System.setProperty("plugin.config.path", new File(myDir, "config").getPath());
    ApplicationManager.setApplication(new Application(true));
  }

  /** Runs the action on the object with the settings (NAME=VALUE) and OK; the job's output is in myText. */
  private boolean table(String action, String object, String... settings) throws Exception {
    List<String[]> values = new ArrayList<String[]>();
    // Splits at the first '=', so a value may itself contain one: default='none' gives name
    // default and value 'none'. Repeated names are kept in order, so the same setting can be given
    // twice. A setting without '=' makes substring throw.
    for (String setting : settings) values.add(new String[]{setting.substring(0, setting.indexOf('=')), setting.substring(setting.indexOf('=') + 1)});
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The nanoTime suffix gives every call a separate project directory under myDir.
    boolean ok = TableJob.table(EXAMPLE, new File(myDir, "project" + System.nanoTime()), "postgres", action, Collections.singletonList(object), values,
                                true, new PrintStream(out, true, "UTF-8"));
    // Captures the output before returning, so callers can assert on it even when the job reports
    // failure.
    myText = out.toString("UTF-8");
    return ok;
  }

  @Test
  public void addsAColumnWithADefault() throws Exception {
    // The value keeps its quotes, so it is written as a string literal default.
    assertTrue(myText, table("DatabaseView.AddColumn", "intro_demo.tables_test.orders", "name=note", "type=varchar(20)", "default='none'"));
    assertTrue(myText, myText.contains("preview:\nALTER TABLE tables_test.orders ADD COLUMN note varchar(20) DEFAULT 'none';\nexecuted\n"));
    assertTrue(myText, myText.contains("        column note: varchar(20) default 'none'\n        key orders_pkey primary (id)\n"));
    // the unique index fails on the repeated default, after the column was added: the model read again shows it
    assertFalse(myText, table("DatabaseView.AddColumn", "intro_demo.tables_test.orders", "name=code", "type=varchar(20)", "default='x'", "notnull=true",
                              "unique=true"));
    // The job reports failure, yet the model reread afterwards already contains the new column.
    assertTrue(myText, myText.contains("not executed: the database refused the statements\n"));
    assertTrue(myText, myText.contains("        column code: varchar(20) not null default 'x'\n"));
  }

  @Test
  public void addsAForeignKeyAndAnIndex() throws Exception {
    // ref maps a source column to a target column; delete=cascade becomes ON DELETE CASCADE.
    assertTrue(myText, table("DatabaseView.AddForeignKey", "intro_demo.tables_test.orders.customer_id", "target=customer", "ref=customer_id:id",
                             "delete=cascade"));
    assertTrue(myText, myText.contains("preview:\nALTER TABLE tables_test.orders ADD FOREIGN KEY (customer_id) REFERENCES tables_test.customer (id) " +
                                       "ON DELETE CASCADE;\nexecuted\n"));
    assertTrue(myText, myText.contains("foreign key orders_customer_id_fkey (customer_id) -> customer (id) on delete cascade\n"));

    assertTrue(myText, table("DatabaseView.AddIndex", "intro_demo.tables_test.orders.amount", "unique=true"));
    // The index name is made of table, column and uindex: orders_amount_uindex.
    assertTrue(myText, myText.contains("preview:\nCREATE UNIQUE INDEX orders_amount_uindex ON tables_test.orders (amount);\nexecuted\n"));
    assertTrue(myText, myText.contains("index orders_amount_uindex unique (amount)\n"));
  }

  @Test
  public void aForeignKeyWithoutItsTargetIsInvalid() throws Exception {
    // With no target, the edited key is invalid, OK stays disabled, and the job returns false.
    assertFalse(myText, table("DatabaseView.AddForeignKey", "intro_demo.tables_test.orders.customer_id"));
    assertTrue(myText, myText.contains("edited: <unnamed> FOREIGN KEY (customer_id) REFERENCES ? (<unnamed>)  (invalid)\neditors valid: false\n"));
    assertTrue(myText, myText.contains("not executed: OK is disabled while an editor is invalid\n"));
    // a target table without the column it refers to is as invalid
    assertFalse(myText, table("DatabaseView.AddForeignKey", "intro_demo.tables_test.orders.customer_id", "target=customer", "ref=customer_id:nosuch"));
    assertTrue(myText, myText.contains("REFERENCES customer (nosuch)  (invalid)\n"));
    // Nothing was executed, so no foreign key appears in the model.
    assertFalse(myText, myText.contains("foreign key"));
  }

  @Test
  public void swapsTwoColumnNamesThroughATemporaryOne() throws Exception {
    // Two renames swap the names, and the preview goes through customer_id_tmp because a direct
    // rename would hit a name still in use.
    assertTrue(myText, table("DatabaseView.ModifyObject", "intro_demo.tables_test.orders", "rename=customer_id:amount", "rename=amount:customer_id"));
    assertTrue(myText, myText.contains("preview:\n" +
                                       "ALTER TABLE tables_test.orders RENAME COLUMN customer_id TO customer_id_tmp;\n" +
                                       "ALTER TABLE tables_test.orders RENAME COLUMN amount TO customer_id;\n" +
                                       "ALTER TABLE tables_test.orders RENAME COLUMN customer_id_tmp TO amount;\nexecuted\n"));
    // The types show the swap: amount is now int4, while customer_id holds the numeric column with
    // its default.
    assertTrue(myText, myText.contains("        column amount: int4\n        column customer_id: numeric(10,2) not null default 0\n"));
  }

  @Test
  public void makesATableOfADdlFile() throws Exception {
    // The object is a DDL file path plus a table name, which opens a Create Table dialog;
    // add=note:text appends a column.
    assertTrue(myText, table("DatabaseView.ModifyObject", "src/test/resources/com/intellij/database/view/editors/item.sql:item", "add=note:text"));
    assertTrue(myText, myText.contains("dialog: Create Table item\n"));
    // Both foreign keys, including the self-reference to item, are added by separate ALTER
    // statements after the CREATE.
    assertTrue(myText, myText.contains("preview:\nCREATE TABLE tables_test.item (\n  id integer NOT NULL,\n  label varchar(30) DEFAULT 'none' NOT NULL,\n" +
                                       "  customer_id integer,\n  parent_id integer,\n  note text,\n  PRIMARY KEY (id),\n  UNIQUE (label)\n);\n" +
                                       "ALTER TABLE tables_test.item ADD FOREIGN KEY (parent_id) REFERENCES tables_test.item (id);\n" +
                                       "ALTER TABLE tables_test.item ADD FOREIGN KEY (customer_id) REFERENCES tables_test.customer (id) ON DELETE CASCADE;\n" +
                                       "executed\n"));
    assertTrue(myText, myText.contains("      table item\n        column id: int4 not null\n"));
    assertTrue(myText, myText.contains("        foreign key item_customer_id_fkey (customer_id) -> customer (id) on delete cascade\n" +
                                       "        foreign key item_parent_id_fkey (parent_id) -> item (id)\n"));
  }
}
