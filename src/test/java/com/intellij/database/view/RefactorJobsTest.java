/*
 * Drives RefactorJob's static rename, delete, explain and script entry points. Each takes the data
 * sources file, a project directory, a data source name and a PrintStream, returns success, and
 * writes its preview and resulting model to that stream. Before each test, both servers' example
 * scripts are rerun, a temporary project directory is made, the config path is set to the
 * resources config folder, and a new Application is installed. Tests read the captured text from
 * myOut. Where a job writes to System.err or System.out, the test swaps that stream and restores
 * it in finally.
 */
package com.intellij.database.view;

import com.intellij.database.SqlScripts;
import com.intellij.ide.plugins.RefactorJob;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The rename, delete, explain and script jobs on the example data sources (dataSources.xml beside
 * the example databases) against the MariaDB and PostgreSQL that .ci/mariadb.sh and
 * .ci/postgres.sh start. The example databases are made anew for each test and dropped at the end.
 */
public class RefactorJobsTest {
  /**
   * No database in the URL, so the connection can drop the refactor_test database itself.
   */
  private static final String MARIADB = "jdbc:mariadb://127.0.0.1:3307/";
  /**
   * On PostgreSQL, refactor_test is a schema inside intro_demo rather than a database.
   */
  private static final String POSTGRES = "jdbc:postgresql://127.0.0.1:5433/intro_demo";
  private static final String RESOURCES = "src/test/resources/com/intellij/database/refactoring/";
  private File myDir;
  /**
   * Shared by every out() stream in a test, so output accumulates across job calls until reset.
   */
  private ByteArrayOutputStream myOut = new ByteArrayOutputStream();

  /**
   * Runs once after all tests. cascade removes the schema's tables together with it.
   */
  @AfterClass
  public static void dropDatabases() throws Exception {
    try (Connection c = DriverManager.getConnection(MARIADB, "intro", "intro"); Statement s = c.createStatement()) {
      s.execute("drop database if exists refactor_test");
    }
    try (Connection c = DriverManager.getConnection(POSTGRES, "intro", "intro"); Statement s = c.createStatement()) {
      s.execute("drop schema if exists refactor_test cascade");
    }
  }

  @Before
  public void setUp() throws Exception {
    SqlScripts.run(MARIADB, "/com/intellij/database/refactoring/mariadb-refactor.sql");
    SqlScripts.run(POSTGRES, "/com/intellij/database/refactoring/postgres-refactor.sql");
    myDir = Files.createTempDirectory("refactor-test").toFile();
    System.setProperty("plugin.config.path", RESOURCES + "config");
    ApplicationManager.setApplication(new Application(true));
  }

  /**
   * Each call wraps the same buffer with autoflush, in the UTF-8 that text() decodes with.
   */
  private PrintStream out() throws Exception {
    return new PrintStream(myOut, true, "UTF-8");
  }

  private String text() throws Exception {
    return myOut.toString("UTF-8");
  }

  private static File example() {
    return new File(RESOURCES + "dataSources.xml");
  }

  @Test
  public void renameRunsThePreviewAndTheModelShowsTheNewName() throws Exception {
    // The column rename also rewrites customers.sql: aliased, unqualified and schema-qualified
    // references all change, while count(*) is untouched.
    assertTrue(RefactorJob.rename(example(), myDir, "postgres", "intro_demo.refactor_test.customer.name", "full_name",
                                  Arrays.asList(new File(RESOURCES + "customers.sql")), out()));
    String columnText = text();
    assertTrue(columnText, columnText.contains("ALTER TABLE refactor_test.customer RENAME COLUMN name TO full_name;"));
    assertTrue(columnText, columnText.contains("        column full_name: varchar(100) not null\n"));
    assertTrue(columnText, columnText.contains("select c.full_name, c.city from customer c where c.id = 1;\nselect count(*) from customer;\n" +
                                               "select full_name from refactor_test.customer where city = 'Oslo';\n" +
                                               "select customer.full_name from customer where customer.id = 2;"));
    // Cleared so the table rename's assertions see only its own output.
    myOut.reset();
    assertTrue(RefactorJob.rename(example(), myDir, "postgres", "intro_demo.refactor_test.customer", "client",
                                  Arrays.asList(new File(RESOURCES + "customers.sql")), out()));
    String text = text();
    assertTrue(text, text.contains("ALTER TABLE refactor_test.customer RENAME TO client;"));
    assertTrue(text, text.contains("      table client\n"));
    // The foreign key from orders now targets client, and no line still names table customer.
    assertTrue(text, text.contains("foreign key orders_customer_id_fkey (customer_id) -> client (id)"));
    assertFalse(text, text.contains("table customer"));
    assertTrue(text, text.contains("select c.name, c.city from client c where c.id = 1;\nselect count(*) from client;\n" +
                                   "select name from refactor_test.client where city = 'Oslo';\n" +
                                   "select client.name from client where client.id = 2;"));
  }

  @Test
  public void renameToATakenNameGivesTheDatabasesMessage() throws Exception {
    ByteArrayOutputStream err = new ByteArrayOutputStream();
    PrintStream stderr = System.err;
    System.setErr(new PrintStream(err, true, "UTF-8"));
    try {
      // Renaming onto the existing orders table fails at the server. The result is not asserted;
      // the message goes to System.err, captured here.
      RefactorJob.rename(example(), myDir, "mariadb", "refactor_test.customer", "orders", Arrays.<File>asList(), out());
    }
    finally {
      System.setErr(stderr);
    }
    String errors = err.toString("UTF-8");
    assertTrue(errors, errors.contains("Database update failed: (conn="));
    assertTrue(errors, errors.contains("Table 'orders' already exists"));
    // The model printed afterwards still shows the table under its old name.
    assertTrue(text(), text().contains("      table customer\n"));
  }

  @Test
  public void deleteDropsTheReferringTableFirst() throws Exception {
    // The flag is set here; the expected output drops orders, which refers to customer, before
    // customer itself.
    assertTrue(RefactorJob.delete(example(), myDir, "mariadb", Arrays.asList("refactor_test.customer"), true, out()));
    String text = text();
    assertTrue(text, text.contains("DROP TABLE refactor_test.orders;\nDROP TABLE refactor_test.customer;\nafter:\n"));
    // Only the model printed after the "after:" marker is checked for what remains.
    String after = text.substring(text.indexOf("after:"));
    assertTrue(after, after.contains("table city"));
    assertFalse(after, after.contains("table orders"));
    assertFalse(after, after.contains("table customer"));
  }

  @Test
  public void explainPrintsThePlanRows() throws Exception {
    assertTrue(RefactorJob.explain(example(), myDir, "postgres", "select * from refactor_test.customer where id = 1", out()));
    String text = text();
    // The job prefixes the query with EXPLAIN VERBOSE and prints the QUERY PLAN column's rows
    // under their header.
    assertTrue(text, text.contains("EXPLAIN VERBOSE select * from refactor_test.customer where id = 1\n  QUERY PLAN\n"));
    assertTrue(text, text.contains("Index Cond: (customer.id = 1)"));
  }

  @Test
  public void scriptRunsOnTheSelectedTables() throws Exception {
    try (Connection c = DriverManager.getConnection(POSTGRES, "intro", "intro"); Statement s = c.createStatement()) {
      // Adds a view so the script runs over both a table and a view.
      s.execute("create view refactor_test.cheap as select id, amount from refactor_test.orders where amount < 10");
    }
    PrintStream stdout = System.out;
    // The Groovy script prints to System.out, so it is redirected into the same buffer as the
    // job's own stream.
    System.setOut(out());
    try {
      assertTrue(RefactorJob.script(example(), myDir, "postgres", "Columns.groovy",
                                    Arrays.asList("intro_demo.refactor_test.orders", "intro_demo.refactor_test.cheap"), out()));
    }
    finally {
      System.setOut(stdout);
    }
    String text = text();
    assertTrue(text, text.contains("  Columns.groovy\n  ----\n"));
    assertTrue(text, text.contains("table orders\n  id int4 not null\n  customer_id int4 not null\n  amount numeric(10,2) not null\n"));
    // The view's columns are listed without not null, unlike the table's.
    assertTrue(text, text.contains("view cheap\n  id int4\n  amount numeric(10,2)\n"));
  }
}
