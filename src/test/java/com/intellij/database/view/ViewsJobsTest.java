/*
 * Drives ViewsJob's static jobs against the example data sources and compares their text output.
 * The jobs covered are nodes, definition, tableEditor, tableDiff, diagram and console. The last
 * two tests open a Project through ViewsJob.open and work on DbDiagramDataModel and
 * FileEditorManager directly, disposing the project in finally. Between UI steps, settle waits for
 * pooled tasks and the Swing event queue, so asynchronous loading has finished before the test
 * checks anything.
 */
package com.intellij.database.view;

import com.intellij.database.SqlScripts;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.diagram.DbDiagramDataModel;
import com.intellij.database.editor.TableEditorBase;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSourceImpl;
import com.intellij.database.psi.DbElement;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.DiagramProvider;
import com.intellij.ide.plugins.ViewsJob;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.pom.Navigatable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The database view jobs on the example (dataSources.xml beside postgres-views.sql) against the
 * PostgreSQL that .ci/postgres.sh starts; the schema views_test is made anew for each test and
 * dropped at the end.
 */
public class ViewsJobsTest {
  private static final String POSTGRES = "jdbc:postgresql://127.0.0.1:5433/intro_demo";
  private static final File EXAMPLE = new File("src/test/resources/com/intellij/database/views/dataSources.xml");
  /**
   * Trailing dot included, so test code only appends an object name.
   */
  private static final String SCHEMA = "intro_demo.views_test.";
  /**
   * Collects every out() stream of a test in one buffer.
   */
  private final ByteArrayOutputStream myOut = new ByteArrayOutputStream();
  private File myDir;

  @Before
  public void setUp() throws Exception {
    SqlScripts.run(POSTGRES, "/com/intellij/database/views/postgres-views.sql");
    myDir = Files.createTempDirectory("views-test").toFile();
    // A new Application per test keeps state from an earlier test's project out.
    ApplicationManager.setApplication(new Application(true));
  }

  /**
   * Runs once after all tests; cascade takes the schema's tables, views and sequences with it.
   */
  @AfterClass
  public static void dropSchema() throws Exception {
    try (Connection c = DriverManager.getConnection(POSTGRES, "intro", "intro"); Statement s = c.createStatement()) {
      s.execute("drop schema if exists views_test cascade");
    }
  }

  private PrintStream out() throws Exception {
    return new PrintStream(myOut, true, "UTF-8");
  }

  private String text() throws Exception {
    return myOut.toString("UTF-8");
  }

  @Test
  public void nodesOfTableViewAndDataSourcesThatCantConnectOrLoad() throws Exception {
    // Three sources are listed: one that connects, "broken", and "missing", whose database does
    // not exist. The expected output includes the server's FATAL message for the missing one.
    assertTrue(ViewsJob.nodes(EXAMPLE, myDir, Arrays.asList("postgres", "broken", "missing"), out()));
    String text = text();
    assertTrue(text, text.contains("postgres** (intro_demo.views_test)  -> a console"));
    assertTrue(text, text.contains("\n      orders  -> table editor and definition of 7d3b9e21-4c5a-4f6b-8e2d-000000000019/intro_demo.views_test.orders\n"));
    // Each table entry lists its columns, then its primary and foreign keys, indented beneath the
    // table.
    assertTrue(text, text.contains("\n        customer_id int4\n        amount numeric(10,2)\n        orders_pkey (id)\n" +
                                   "        orders_customer_id_fkey (customer_id) -> customer(id)\n"));
    assertTrue(text, text.contains("\n      customer_orders  -> table editor and definition of "));
    assertTrue(text, text.contains("\n        id serial (auto increment)\n"));
    assertTrue(text, text.contains("\n      order_item_id_seq sequence\n"));
    assertTrue(text, text.contains("\n~~broken~~  -> itself\n"));
    assertTrue(text, text.contains("~~missing~~**  -> a console  error: missing: FATAL: database \"no_such_database\" does not exist\n"));
  }

  @Test
  public void definitionOfViewAndSequenceIsLoadedAndOfTableGenerated() throws Exception {
    assertTrue(ViewsJob.definition(EXAMPLE, myDir, "postgres", SCHEMA + "customer_orders", out()));
    String text = text();
    // The view's text comes from the server, shown after the editor list.
    assertTrue(text, text.contains("editors: Data DDL\nCREATE VIEW views_test.customer_orders AS\nSELECT c.name,"));
    assertTrue(text, text.contains("JOIN views_test.orders o ON o.customer_id = c.id;"));
    // a serial column's sequence, as the server holds it
    assertTrue(ViewsJob.definition(EXAMPLE, myDir, "postgres", SCHEMA + "order_item_id_seq", out()));
    assertTrue(text(), text().contains("\nDROP SEQUENCE views_test.order_item_id_seq;\n" +
                                       "CREATE SEQUENCE views_test.order_item_id_seq INCREMENT BY 1 MINVALUE 1 MAXVALUE 2147483647 START WITH 1 NO CYCLE;\n"));
    // a table's: its serial column and a foreign key's rule as PostgreSQL runs them
    assertTrue(ViewsJob.definition(EXAMPLE, myDir, "postgres", SCHEMA + "order_item", out()));
    // Keeps only the generated CREATE TABLE and what follows it, from the text collected across
    // all three calls.
    String table = text().substring(text().indexOf("CREATE TABLE order_item"));
    assertTrue(table, table.contains("(\n  id serial NOT NULL,\n") && table.contains("REFERENCES orders (id) ON DELETE CASCADE\n);"));
    try (Connection c = DriverManager.getConnection(POSTGRES, "intro", "intro"); Statement s = c.createStatement()) {
      // The generated statement uses unqualified names, so search_path is set before it is run
      // against the server in place of the dropped table.
      s.execute("drop table views_test.order_item; set search_path = views_test; " + table);
    }
  }

  @Test
  public void tableEditorShowsRowsAndRestoresItsState() throws Exception {
    // Hides the city column and filters on id > 1, then reopens the editor to check that both
    // settings are restored.
    assertTrue(ViewsJob.tableEditor(EXAMPLE, myDir, "postgres", SCHEMA + "customer", "city", "id > 1", out()));
    String text = text();
    assertTrue(text, text.startsWith("  hidden columns: [], filter off, filter history: []\n  id | name | city\n  1 | Ann | Oslo\n  2 | Bob | Rome\n  3 | Cid | Lima\n"));
    assertTrue(text, text.contains("hidden city, filtered by id > 1:\n  hidden columns: [city], filter on, filter history: [id > 1]\n  id | name\n  2 | Bob\n  3 | Cid\n"));
    assertTrue(text, text.endsWith("opened again:\n  hidden columns: [city], filter on, filter history: [id > 1]\n  id | name\n  1 | Ann\n  2 | Bob\n  3 | Cid\n"));
  }

  @Test
  public void tableDiffShowsTheRowAndTheCellThatDiffer() throws Exception {
    assertTrue(ViewsJob.tableDiff(EXAMPLE, myDir, "postgres", SCHEMA + "price_2015", SCHEMA + "price_2016", out()));
    String text = text();
    // Row 2 differs only in price and is fuzzy matched, with the mismatched cell in brackets; row
    // 5 exists only on the right.
    assertTrue(text, text.contains("  2 | pear | [2.10: fuzzy mismatched]    <- fuzzy matched\n  3 | plum | 0.80\n  4 | kiwi | 0.50    <- inserted (underlined)\n"));
    assertTrue(text, text.contains("  2 | pear | [2.40: fuzzy mismatched]    <- fuzzy matched\n  3 | plum | 0.80\n  4 | kiwi | 0.50\n  5 | fig | 3.00    <- inserted\n"));
    assertTrue(text, text.contains("differences on the right: next: row 5\n"));

    // the other way round, after rows that differ in more cells than are allowed to match
    try (Connection c = DriverManager.getConnection(POSTGRES, "intro", "intro"); Statement s = c.createStatement()) {
      // Rows 1 and 3 now differ in both name and price, more cells than a fuzzy match allows, so
      // they are reported as modified.
      s.execute("truncate views_test.price_2016; " +
                "insert into views_test.price_2016 values (1, 'lime', 0.30), (2, 'pear', 2.40), (3, 'sloe', 0.90), (4, 'kiwi', 0.50), (5, 'fig', 3.00)");
    }
    myOut.reset();
    // Sides swapped: the changed 2016 table is now on the left.
    assertTrue(ViewsJob.tableDiff(EXAMPLE, myDir, "postgres", SCHEMA + "price_2016", SCHEMA + "price_2015", out()));
    text = text();
    assertTrue(text, text.contains("  1 | lime | 0.30    <- modified\n  2 | pear | [2.40: fuzzy mismatched]    <- fuzzy matched\n" +
                                   "  3 | sloe | 0.90    <- modified\n  4 | kiwi | 0.50\n  5 | fig | 3.00    <- deleted\n"));
    assertTrue(text, text.contains("  1 | apple | 1.20    <- modified\n  2 | pear | [2.10: fuzzy mismatched]    <- fuzzy matched\n"));
    // Navigation steps forward, then back, through the rows that differ on each side.
    assertTrue(text, text.contains("differences on the left: next: row 3 next: row 5 previous: row 3 previous: row 1\n" +
                                   "differences on the right: next: row 3 next: row 4 previous: row 3 previous: row 1\n"));
  }

  @Test
  public void diagramOfTablesJoinedByForeignKeys() throws Exception {
    // Starts from order_item; the diagram reaches orders and customer through foreign keys, then
    // is redrawn without customer and refreshed.
    assertTrue(ViewsJob.diagram(EXAMPLE, myDir, "postgres", Arrays.asList(SCHEMA + "order_item"), SCHEMA + "customer", out()));
    assertEquals("  3 nodes: table customer, table order_item, table orders\n" +
                 "  2 edges: order_item -> orders (order_id:id), orders -> customer (customer_id:id)\n" +
                 "without " + SCHEMA + "customer:\n" +
                 "  2 nodes: table order_item, table orders\n" +
                 "  1 edges: order_item -> orders (order_id:id)\n" +
                 "refreshed:\n" +
                 "  2 nodes: table order_item, table orders\n" +
                 "  1 edges: order_item -> orders (order_id:id)\n", text());
  }

  @Test
  public void consoleOfSchemaIsRestoredWithItsDataSourceAndSchema() throws Exception {
    // This test alone gets its own config directory, where the console is opened, closed and
    // opened again.
    System.setProperty("plugin.config.path", Files.createTempDirectory("views-config").toString());
    assertTrue(ViewsJob.console(EXAMPLE, myDir, "postgres", "intro_demo.views_test", out()));
    assertEquals("opened consoles/db/7d3b9e21-4c5a-4f6b-8e2d-000000000019/console.sql\n" +
                 "  console of postgres, schema intro_demo.views_test, header: postgres / views_test\n" +
                 "closed: 0 consoles\n" +
                 "opened again\n" +
                 "  console of postgres, schema intro_demo.views_test, header: postgres / views_test\n", text());
  }

  @Test
  @SuppressWarnings("unchecked")
  public void tableAddedAndRemovedBeforeTheDiagramIsBuiltStaysOut() throws Exception {
    Project project = ViewsJob.open(EXAMPLE, myDir, Arrays.asList("postgres"), out());
    try {
      DbDataSourceImpl dataSource = ViewsJob.dataSource(project, "postgres");
      DbElement price = ViewsJob.find(dataSource, SCHEMA + "price_2015", out());
      // The provider is looked up by ID, and the cast is unchecked, hence the suppression. The
      // model is seeded with orders, which brings in customer through its foreign key.
      DbDiagramDataModel model = new DbDiagramDataModel(project, ViewsJob.find(dataSource, SCHEMA + "orders", out()),
                                                        (DiagramProvider<DbElement>)DiagramProvider.findByID("Database"));
      model.addElement(price);
      // Added and removed before the first refresh; the refresh must not bring the table back.
      model.removeElement(price);
      model.refreshDataModel();
      List<String> nodes = new ArrayList<String>();
      for (DiagramNode<DbElement> node : model.getNodes()) nodes.add(model.getNodeName(node));
      // Sorted so the assertion does not depend on node order.
      nodes.sort(null);
      assertEquals(Arrays.asList("table customer", "table orders"), nodes);
    }
    finally {
      Disposer.dispose(project);
    }
  }

  @Test
  public void navigatingToAColumnOfATableEditorThatHasLoadedSelectsIt() throws Exception {
    Project project = ViewsJob.open(EXAMPLE, myDir, Arrays.asList("postgres"), out());
    try {
      DbElement city = ViewsJob.dataSource(project, "postgres").findElement(SCHEMA + "customer.city", ObjectKind.COLUMN);
      DataGrid grid = null;
      // Opening the parent table's file yields its editors, and the table editor's grid is kept.
      for (FileEditor editor : FileEditorManager.getInstance(project).openFile(DatabaseElementVirtualFileImpl.findFile(city.getDbParent()), true)) {
        if (editor instanceof TableEditorBase) grid = ((TableEditorBase)editor).getDataGrid();
      }
      // Waits until the grid has loaded before navigating.
      settle();
      Navigatable navigatable = (Navigatable)new DbNodeDescriptor(city, null).getData(CommonDataKeys.NAVIGATABLE.getName());
      // Navigation runs on the Swing thread, and the test waits for it to finish.
      SwingUtilities.invokeAndWait(() -> navigatable.navigate(true));
      settle();
      int column = grid.getTable().getSelectedColumn();
      // Maps "no selection" to null so a failure shows null against city.
      assertEquals("city", column < 0 ? null : grid.getTable().getColumnName(column));
    }
    finally {
      Disposer.dispose(project);
    }
  }

  /**
   * Waits for pooled tasks, then queues an empty Swing task and waits for it, so events queued
   * earlier have run.
   */
  private static void settle() throws Exception {
    ApplicationManager.getApplication().waitForPooledTasks();
    SwingUtilities.invokeAndWait(() -> { });
  }
}
