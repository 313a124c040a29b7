/*
 * Loads a MySQL-syntax example script into a MariaDB server over plain JDBC. It then introspects
 * that database through a DBFacade and checks the columns, keys, indices, triggers, views and
 * routines of the model. The script is split into statements by hand, following DELIMITER lines. A
 * second test expects a wrong password to surface as a DBException carrying the driver's message.
 */
package com.intellij.dbm.mysql;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasRoutine;
import com.intellij.dbm.common.*;
import com.intellij.ide.plugins.IntrospectJob;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;

import org.jetbrains.dekaf.core.DBFacade;
import org.jetbrains.dekaf.exceptions.DBException;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Runs the introspection job against the MariaDB that .ci/mariadb.sh starts (or the URL in the
 * property/variable MARIADB_URL, user intro/intro), on the example database loaded into intro_test.
 */
public class MysqlIntrospectorTest {
  /**
   * Server URL ending in a slash, so appending a database name gives that database's URL. A system
   * property takes precedence over the environment variable, which takes precedence over the
   * default.
   */
  private static final String SERVER = System.getProperty("MARIADB_URL", System.getenv().getOrDefault("MARIADB_URL", "jdbc:mariadb://127.0.0.1:3307/"));

  @Test
  public void introspectsTheExample() throws Exception {
    try (Connection c = DriverManager.getConnection(SERVER, "intro", "intro"); Statement s = c.createStatement()) {
      // With if not exists, the test can run again on a server where intro_test already exists;
      // later statements run in it.
      s.execute("create database if not exists intro_test");
      s.execute("use intro_test");
      // Current statement terminator; DELIMITER lines change it, so routine and trigger bodies can
      // contain semicolons.
      String delimiter = ";";
      StringBuilder statement = new StringBuilder();
      try (InputStream in = getClass().getResourceAsStream("example.sql")) {
        // Lines are buffered with their newline unless they start with --; any text after the last
        // terminator is never executed.
        for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
          // "DELIMITER " is 10 characters with its space, so the line "DELIMITER //" makes // the
          // terminator for the lines that follow.
          if (line.startsWith("DELIMITER ")) delimiter = line.substring(10).trim();
          else if (line.trim().endsWith(delimiter)) {
            // The line up to the last occurrence of the terminator completes the buffer, which
            // runs without the terminator. For example, "END //" appends "END " and executes the
            // whole buffered body.
            s.execute(statement.append(line, 0, line.lastIndexOf(delimiter)).toString());
            statement.setLength(0);
          }
          else if (!line.startsWith("--")) statement.append(line).append('\n');
        }
      }
    }
    DBFacade facade = facade("intro");
    // The facade is disconnected right after this call; the assertions then read the model with no
    // connection open.
    DbmModel<?> model = IntrospectJob.introspect(SERVER + "intro_test", facade, "intro_test", true, null);
    facade.disconnect();

    DbmSchema schema = model.schemas().get("intro_test");
    DbmTable orders = schema.tables().get("orders"), customer = schema.tables().get("customer");
    assertEquals("decimal(10,2) unsigned NN default '0.00'", orders.columns().get("amount").description(true));
    assertEquals("[created, status]", orders.indices().get("orders_created_idx").getColumnsRef().names().toString());
    // assertSame: the foreign key points at the customer table's primary-key object itself.
    assertSame(customer.getPrimaryKey(), orders.foreignKeys().get("orders_customer_fk").getRefKey());
    assertEquals(DasForeignKey.RuleAction.CASCADE, orders.foreignKeys().get("orders_customer_fk").getDeleteRule());
    assertTrue(orders.triggers().get("orders_free_bi").getSourceText().contains("paid"));
    assertTrue(schema.views().get("customer_orders").getSourceText().contains("left join"));

    DbmSingleRoutine procedure = (DbmSingleRoutine)schema.routines().get("add_customer");
    assertEquals(DasRoutine.Kind.PROCEDURE, procedure.getRoutineKind());
    assertEquals(DasArgument.Direction.OUT, procedure.arguments().get("p_id").getDirection());
    DbmSingleRoutine function = (DbmSingleRoutine)schema.routines().get("order_total");
    assertEquals("decimal(12,2)", function.getReturnArgument().getDataType().getSpecification());
  }

  @Test
  public void wrongPasswordGivesTheDriversMessage() {
    try {
      // The failure is expected as a DBException whose message contains the server's Access denied
      // text.
      IntrospectJob.introspect(SERVER + "intro_test", facade("wrong"), "intro_test", false, null);
      fail();
    }
    catch (DBException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("Access denied"));
    }
  }

  private static DBFacade facade(String password) {
    Properties properties = new Properties();
    properties.setProperty("user", "intro");
    properties.setProperty("password", password);
    return new DBFacade(SERVER + "intro_test", properties);
  }
}
