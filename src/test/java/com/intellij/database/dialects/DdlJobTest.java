/*
 * Runs the DDL job end to end against live MariaDB and PostgreSQL servers, capturing everything it
 * prints. The output must hold a section for each supported family and sample generated
 * statements. It must also report how many statements each step ran and what the model or server
 * showed when read again afterwards.
 */
package com.intellij.database.dialects;

import com.intellij.ide.plugins.DdlJob;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The ddl job on the example database intro_demo of the MariaDB that .ci/mariadb.sh starts (or
 * MARIADB_URL) and the PostgreSQL of .ci/postgres.sh (or POSTGRES_URL), users intro/intro: the
 * text of each family, the MySQL and PostgreSQL text run on the servers, the definitions loaded.
 */
public class DdlJobTest {
  /**
   * A system property takes precedence over the environment variable, which takes precedence over
   * the local default.
   */
  private static final String MARIADB = System.getProperty("MARIADB_URL", System.getenv().getOrDefault("MARIADB_URL", "jdbc:mariadb://127.0.0.1:3307/"));
  private static final String POSTGRES = System.getProperty("POSTGRES_URL", System.getenv().getOrDefault("POSTGRES_URL", "jdbc:postgresql://127.0.0.1:5433/intro_demo"));

  @Test
  public void printsEachFamilysTextAndRunsItOnTheServers() throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    PrintStream out = System.out;
    // Output goes to a buffer, and the finally block restores it even if the job throws.
    System.setOut(new PrintStream(bytes, true));
    try {
      // Arguments: the MariaDB URL with the database name appended, its user and password, then
      // --run with the PostgreSQL URL, user and password.
      DdlJob.run(new String[]{MARIADB + "intro_demo", "intro", "intro", "--run", POSTGRES, "intro", "intro"});
    }
    finally {
      System.setOut(out);
    }
    String text = bytes.toString();
    // Every supported dialect must print a header of two equals signs and its display name.
    for (DatabaseDialectEx dialect : DatabaseDialects.getSupportedDialects()) assertTrue(text.contains("== " + dialect.getDisplayName() + "\n"));
    assertTrue(text, text.contains("DROP INDEX orders.orders_created_idx;"));
    assertTrue(text, text.contains("CONSTRAINT orders_customer_fk FOREIGN KEY (customer_id) REFERENCES customer (id) ON DELETE CASCADE\n"));
    assertTrue(text, text.contains("-- SQLite can't drop a foreign key"));
    assertTrue(text, text.contains("CREATE VIEW customer_orders AS\nselect `c`.`name`"));
    assertTrue(text, text.contains("PROCEDURE `add_customer`(in p_name varchar(100)"));
    // The counts check that create ran 4 statements, rename ran 1 and each drop ran 2.
    assertTrue(text, text.contains("-- create: ran 4 statement(s); the model read again shows the same tables"));
    assertTrue(text, text.contains("-- rename table: ran 1 statement(s); the model read again:\n  customer_renamed: columns id name email;"));
    assertTrue(text, text.contains("-- drop tables: ran 2 statement(s); the model read again: no tables"));
    assertTrue(text, text.contains("== PostgreSQL text run in intro_demo.ddl_dialect_test"));
    assertTrue(text, text.contains("(the model's tables)"));
    assertTrue(text, text.contains("-- drop tables: ran 2 statement(s); tables on the server: {}"));
  }
}
