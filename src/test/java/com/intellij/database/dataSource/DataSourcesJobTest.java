/*
 * Integration tests that run DataSourcesJob against live MariaDB and PostgreSQL servers and check
 * both the text it prints and the files it writes. Before the class, the demo SQL scripts are run
 * on each server, and afterwards the ds_demo database or schema is dropped. Each test gets a new
 * temporary directory, points plugin.config.path into it and installs a new Application before
 * calling DataSourcesJob.run or DataSourcesJob.query with a PrintStream over a byte buffer. Tests
 * that change user.home or add MariaDB functions undo this in finally blocks.
 */
package com.intellij.database.dataSource;

import com.intellij.database.SqlScripts;
import com.intellij.ide.plugins.DataSourcesJob;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Collections;
import java.util.zip.ZipInputStream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The data sources and query jobs on the example data sources (dataSources.xml beside the example
 * databases): against the MariaDB and PostgreSQL that .ci/mariadb.sh and .ci/postgres.sh start,
 * and through the SSH server of .ci/sshd.sh. The example databases are made and dropped here.
 */
public class DataSourcesJobTest {
  /**
   * The URL names no database, so callers append one, as in
   * keepsTheReturnTypeOfAFunctionWithoutArguments with MARIADB + "ds_demo".
   */
  private static final String MARIADB = "jdbc:mariadb://127.0.0.1:3307/";
  /**
   * Here ds_demo is a schema inside the intro_demo database, which is why cleanup drops a schema
   * on this server and a database on MariaDB.
   */
  private static final String POSTGRES = "jdbc:postgresql://127.0.0.1:5433/intro_demo";
  private File myDir;

  @BeforeClass
  public static void createDatabases() throws Exception {
    SqlScripts.run(MARIADB, "/com/intellij/database/dataSource/mariadb-demo.sql");
    SqlScripts.run(POSTGRES, "/com/intellij/database/dataSource/postgres-demo.sql");
  }

  @AfterClass
  public static void dropDatabases() throws Exception {
    try (Connection c = DriverManager.getConnection(MARIADB, "intro", "intro"); Statement s = c.createStatement()) {
      s.execute("drop database if exists ds_demo");
    }
    try (Connection c = DriverManager.getConnection(POSTGRES, "intro", "intro"); Statement s = c.createStatement()) {
      // Cascade removes the schema together with the tables and functions the demo script put in
      // it.
      s.execute("drop schema if exists ds_demo cascade");
    }
  }

  @Before
  public void setUp() throws Exception {
    // A directory per test keeps the .idea files saved by one test from being read back by
    // another.
    myDir = Files.createTempDirectory("datasources-test").toFile();
    System.setProperty("plugin.config.path", new File(myDir, "config").getPath());
    ApplicationManager.setApplication(new Application(true));
  }

  /**
   * The path is relative, so it resolves only when the working directory is the module root.
   */
  private File example() {
    return new File("src/test/resources/com/intellij/database/dataSource/dataSources.xml");
  }

  @Test
  public void connectsPrintsSavesAndReloads() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The map is empty, so no password is overridden; aWrongPasswordGivesTheDriversMessage passes
    // an entry keyed by the data source name instead.
    boolean ok = DataSourcesJob.run(example(), new File(myDir, "project"), Collections.<String, String>emptyMap(), new PrintStream(out, true, "UTF-8"));
    String text = out.toString("UTF-8");
    // The whole output is used as the assertion message, so a failure shows everything the job
    // printed.
    assertTrue(text, ok);
    assertTrue(text, text.contains("connected to MariaDB"));
    // The leading spaces are part of the match, so the nesting depth of tables in the printout is
    // checked too.
    assertTrue(text, text.contains("      table orders\n"));
    // MariaDB's NULL is no default; a function keeps its argument; PostgreSQL's driver lists functions
    assertTrue(text, text.contains("        column city: VARCHAR(50)\n"));
    assertTrue(text, text.contains("routine order_total function(IN p_customer int) returns decimal(12,2)\n"));
    assertTrue(text, text.contains("routine order_total function(IN p_customer int4) returns numeric\n"));
    assertTrue(text, text.contains("foreign key orders_customer_fk (customer_id) -> customer (id)"));
    assertTrue(text, text.contains("foreign key orders_customer_id_fkey (customer_id) -> customer (id)"));
    assertTrue(text, text.contains("index orders_customer_idx (customer_id)"));
    assertTrue(text, text.contains("key customer_pkey primary (id)"));
    // (?s) lets .* span lines; the local tunnel port varies and is matched by \d+, while the
    // remote end is the SSH server on port 2022.
    assertTrue(text, text.matches("(?s).*postgres-ssh.*connected to PostgreSQL [^\n]* through the SSH tunnel localhost:\\d+ -> 127.0.0.1:2022\n.*"));
    // All three data sources read back unchanged after saving, which checks that the saved files
    // round-trip.
    assertTrue(text, text.contains("reloaded 3 data sources, 3 unchanged"));
    String local = new String(Files.readAllBytes(new File(myDir, "project/.idea/dataSources.local.xml").toPath()), StandardCharsets.UTF_8);
    String shared = new String(Files.readAllBytes(new File(myDir, "project/.idea/dataSources.xml").toPath()), StandardCharsets.UTF_8);
    // The user name and SSH port must be in the local file.
    assertTrue(local, local.contains("<user-name>intro</user-name>") && local.contains("<proxy-port>2022</proxy-port>"));
    // The shared file must hold no credentials or SSH settings.
    assertFalse(shared, shared.contains("user-name") || shared.contains("ssh-properties"));
  }

  @Test
  public void refusesATunnelToAHostWhoseKeyKnownHostsDoesNotHold() throws Exception {
    String home = System.getProperty("user.home");
    // user.home now points at the new temp directory, where no known-hosts file has been written,
    // so the key of the server on 2022 is unknown to the job.
    System.setProperty("user.home", myDir.getPath());
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      DataSourcesJob.run(example(), new File(myDir, "project"), Collections.<String, String>emptyMap(), new PrintStream(out, true, "UTF-8"));
      String text = out.toString("UTF-8");
      // Only the message is checked here, not the boolean that run returns.
      assertTrue(text, text.contains("UnknownHostKey: [127.0.0.1]:2022"));
    }
    finally {
      // Restored so that later tests use the real home directory.
      System.setProperty("user.home", home);
    }
  }

  @Test
  public void keepsTheReturnTypeOfAFunctionWithoutArguments() throws Exception {
    // three routines are read in one query: the one without arguments is followed by another
    try (Connection c = DriverManager.getConnection(MARIADB + "ds_demo", "intro", "intro"); Statement s = c.createStatement()) {
      // Created in ds_demo before the run and dropped in the finally block, so other tests do not
      // list these routines.
      s.execute("create function a_zero() returns int deterministic return 1");
      s.execute("create function b_one(x int) returns int deterministic return x");
    }
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      DataSourcesJob.run(example(), new File(myDir, "project"), Collections.<String, String>emptyMap(), new PrintStream(out, true, "UTF-8"));
      String text = out.toString("UTF-8");
      assertTrue(text, text.contains("      routine a_zero function() returns int\n"));
    }
    finally {
      try (Connection c = DriverManager.getConnection(MARIADB + "ds_demo", "intro", "intro"); Statement s = c.createStatement()) {
        s.execute("drop function a_zero");
        s.execute("drop function b_one");
      }
    }
  }

  @Test
  public void savesTheModelsZippedInJson() throws Exception {
    File xml = new File(myDir, "dataSources.xml");
    String text = new String(Files.readAllBytes(example().toPath()), StandardCharsets.UTF_8);
    // Only the format attribute changes, from xml to compressed_json.
    Files.write(xml.toPath(), text.replace("format=\"xml\"", "format=\"compressed_json\"").getBytes(StandardCharsets.UTF_8));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    assertTrue(out.toString(), DataSourcesJob.run(xml, new File(myDir, "project"), Collections.<String, String>emptyMap(), new PrintStream(out)));
    assertTrue(out.toString(), out.toString().contains("reloaded 3 data sources, 3 unchanged"));
    // dataSources.ids is read as a zip archive whose first entry must be dataSources.json.
    try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(new File(myDir, "project/.idea/dataSources.ids").toPath()))) {
      assertEquals("dataSources.json", zip.getNextEntry().getName());
      assertTrue(new String(zip.readAllBytes(), StandardCharsets.UTF_8).contains("\"legacy-model\""));
    }
  }

  @Test
  public void aWrongPasswordGivesTheDriversMessage() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The entry replaces the password of the data source named mariadb, so run returns false.
    assertFalse(DataSourcesJob.run(example(), new File(myDir, "project"), Collections.singletonMap("mariadb", "wrong"), new PrintStream(out)));
    String text = out.toString();
    // The connection id and client host vary between runs, so they are matched by \d+ and [^']+.
    assertTrue(text, text.matches("(?s).*\nerror: mariadb: \\(conn=\\d+\\) Access denied for user 'intro'@'[^']+' \\(using password: YES\\)\n.*"));
  }

  @Test
  public void noPasswordIsNamedInPostgresMessage() throws Exception {
    File xml = new File(myDir, "dataSources.xml");
    String text = new String(Files.readAllBytes(example().toPath()), StandardCharsets.UTF_8);
    // Every user-password element is removed, so the connection is attempted with no password at
    // all.
    Files.write(xml.toPath(), text.replaceAll("<user-password>[^<]*</user-password>", "").getBytes(StandardCharsets.UTF_8));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    assertFalse(DataSourcesJob.run(xml, new File(myDir, "project"), Collections.<String, String>emptyMap(), new PrintStream(out)));
    assertTrue(out.toString(), out.toString().matches("(?s).*\nerror: postgres: [^\n]*\nNull value for 'password'\n.*"));
  }

  @Test
  public void queriesTheTableOnBothServers() throws Exception {
    // Each pair is a data source name and the table to query; PostgreSQL also needs the database
    // name, intro_demo.
    for (String[] source : new String[][]{{"mariadb", "ds_demo.customer"}, {"postgres", "intro_demo.ds_demo.customer"}}) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      assertTrue(DataSourcesJob.query(example(), new File(myDir, source[0]), source[0], source[1], Collections.singletonMap("name", "Bea_100%"), 2,
                                      new PrintStream(out)));
      // One server heads the count column COUNT(*), so it is renamed to count and a single
      // expectation serves both servers.
      String text = out.toString().replace("\n  COUNT(*)\n", "\n  count\n");
      assertTrue(text, text.startsWith("SELECT t.* FROM ds_demo.customer t LIMIT 2\n  id | name | city\n  1 | Ann | Oslo\n  2 | Bob | Rome\n  (2 rows)\n"));
      // The filter value holds _ and %, which the LIKE escapes with #, so they match literally and
      // only row 3, Bea_100%, is returned.
      assertTrue(text, text.contains("SELECT t.* FROM ds_demo.customer t WHERE t.name LIKE ? ESCAPE '#' LIMIT 2  Bea_100%\n" +
                                     "  id | name | city\n  3 | Bea_100% | Oslo\n  (1 row)\n"));
      // the select list becomes COUNT(*) where the dialect's grammar reads the query, else the query is wrapped
      assertTrue(text, text.matches("(?s).*\nSELECT COUNT\\(\\*\\) FROM (ds_demo\\.customer t|\\(SELECT t\\.\\* FROM ds_demo\\.customer t\\) t)\n  count\n  3\n.*"));
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // A filter on a missing column makes query return false, but only after the unfiltered page of
    // two rows has been printed.
    assertFalse(DataSourcesJob.query(example(), new File(myDir, "nosuchcol"), "mariadb", "ds_demo.customer", Collections.singletonMap("nosuchcol", "1"), 2,
                                     new PrintStream(out)));
    assertTrue(out.toString(), out.toString().endsWith("  (2 rows)\nno column nosuchcol in ds_demo.customer\n"));
  }
}
