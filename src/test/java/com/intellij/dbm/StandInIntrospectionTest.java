package com.intellij.dbm;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasRoutine;
import com.intellij.dbm.common.*;
import com.intellij.dbm.sybase.SybaseProcedureGroup;
import com.intellij.ide.plugins.IntrospectJob;
import com.intellij.util.containers.MultiMap;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Collections;
import java.util.Properties;

import org.jetbrains.dekaf.core.DBFacade;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Runs the introspection job with the Oracle, Sybase and SQL Server introspectors against their
 * stand-in servers (the database intro_standin that .ci/standins.sh prepares on the PostgreSQL of
 * .ci/postgres.sh, or the one the property/variable STANDIN_URL names, user intro/intro), each on the
 * example loaded into a schema of its own.
 */
public class StandInIntrospectionTest {
  /**
   * Server part of the URL, without the jdbc: prefix. A system property takes precedence over the
   * environment variable of the same name, which takes precedence over the default.
   */
  private static final String SERVER = System.getProperty("STANDIN_URL", System.getenv().getOrDefault("STANDIN_URL", "postgresql://127.0.0.1:5433/intro_standin"));

  @Test
  public void oracleReadsTheExampleAndThenWhatChanged() throws Exception {
    withExample("intro15_oracle", (url, facade) -> {
      // The trigger and its function are created over the plain connection before introspection,
      // so the first pass has to find orders_touch.
      execute("create function intro15_oracle.touch() returns trigger language plpgsql as 'begin return new; end'",
              "create trigger orders_touch before update on intro15_oracle.orders for each row execute function intro15_oracle.touch()");
      // With null as the existing model, the job builds a new one.
      DbmModel<?> model = IntrospectJob.introspect(url, facade, "intro15_oracle", true, null);
      DbmSchema schema = model.schemas().get("intro15_oracle");
      DbmTable orders = schema.tables().get("orders"), customer = schema.tables().get("customer");
      assertEquals("numeric(10,2) NN default 0", orders.columns().get("amount").description(true));
      // assertSame: the foreign key resolves to the customer table's own key object, not to an
      // equal copy.
      assertSame(customer.getPrimaryKey(), orders.foreignKeys().get("orders_customer_id_fkey").getRefKey());
      DbmIndex index = orders.indices().get("orders_created_idx");
      assertEquals("[created, status]", index.getColumnsRef().names().toString());
      assertEquals(DasIndex.Sorting.DESCENDING, index.getColumnSorting("created"));
      assertTrue(schema.views().get("customer_orders").getSourceText().contains("LEFT JOIN"));
      assertEquals(DasRoutine.Kind.FUNCTION, ((DbmSingleRoutine)schema.routines().get("order_total")).getRoutineKind());
      assertEquals(DasArgument.Direction.INOUT, ((DbmSingleRoutine)schema.routines().get("add_customer")).arguments().get("p_id").getDirection());
      assertNotNull(orders.triggers().get("orders_touch"));

      // Changes made after the first pass: a new column and a dropped trigger.
      execute("alter table intro15_oracle.orders add column note text", "drop trigger orders_touch on intro15_oracle.orders");
      // Passing the model back updates it in place and returns the same instance, so the orders
      // reference taken before sees the new column and the missing trigger.
      assertSame(model, IntrospectJob.introspect(url, facade, "intro15_oracle", true, model));
      assertNotNull(orders.columns().get("note"));
      assertNull(orders.triggers().get("orders_touch"));
      // An unchanged table keeps its object identity across the second pass.
      assertSame(customer, schema.tables().get("customer"));
    });
  }

  @Test
  public void oracleReadsTheWholeSchemaAgainWhenNotIncremental() throws Exception {
    withExample("intro15_oracle", (url, facade) -> {
      Thread.sleep(1100); // the dictionary's times are whole seconds: the first pass's comes after the objects'
      DbmModel<?> model = IntrospectJob.introspect(url, facade, "intro15_oracle", false, null);
      // A separate introspector for the same URL is initialised with the model from the first pass
      // and run once more.
      DBIntrospector introspector = IntrospectJob.introspectorFor(url, facade);
      introspector.init(model);
      MultiMap<String, String> scope = new MultiMap<>();
      // The scope maps the key "@" to the single schema to read.
      scope.putValues("@", Collections.singletonList("intro15_oracle"));
      introspector.setOptions(new IntrospectionOptions(false, false, scope));
      introspector.introspect();
      // The table survives the second read, even though every object's dictionary time lies before
      // the first pass.
      assertNotNull(model.schemas().get("intro15_oracle").tables().get("orders"));
    });
  }

  @Test
  public void sybaseReadsTheExample() throws Exception {
    withExample("intro15_sybase", (url, facade) -> {
      // With "@" as the schema argument, the example schema is expected to be the model's first
      // schema, as the next assertion checks.
      DbmModel<?> model = IntrospectJob.introspect(url, facade, "@", false, null);
      DbmSchema schema = model.getAllSchemas().get(0);
      assertEquals("intro15_sybase", schema.getName());
      DbmTable orders = schema.tables().get("orders"), customer = schema.tables().get("customer");
      // The descriptions carry the underlying server's type names, such as int4 and bpchar.
      assertEquals("int4 NN identity (1,1)", orders.columns().get("id").description(true));
      assertEquals("bpchar(1) default 'N'::bpchar", orders.columns().get("status").description(true));
      assertSame(customer.getPrimaryKey(), orders.foreignKeys().get("orders_customer_id_fkey").getRefKey());
      assertEquals("[customer_id]", orders.foreignKeys().get("orders_customer_id_fkey").getColumnsRef().names().toString());
      assertEquals("[created, status]", orders.indices().get("orders_created_idx").getColumnsRef().names().toString());
      assertEquals("(amount >= (0)::numeric)", orders.checks().get("orders_amount_check").getPredicate());
      // Procedures of this family sit in procedure groups; the routine with its arguments is
      // overload 1 of the add_customer group.
      DbmRoutine procedure = ((SybaseProcedureGroup)schema.getFamilyByChildKind(SybaseProcedureGroup.PROCEDURE_GROUP).get("add_customer")).getOrCreateOverload((short)1);
      assertEquals(DasArgument.Direction.OUT, procedure.arguments().get("p_id").getDirection());
      assertEquals("numeric", ((DbmRoutine)schema.routines().get("order_total")).getReturnArgument().getDataType().getSpecification());
    });
  }

  @Test
  public void sqlServerReadsTheExample() throws Exception {
    withExample("intro15_mssql", (url, facade) -> {
      DbmModel<?> model = IntrospectJob.introspect(url, facade, "@", true, null);
      DbmSchema schema = model.getAllSchemas().get(0);
      DbmTable orders = schema.tables().get("orders"), customer = schema.tables().get("customer");
      assertEquals("Who buys", customer.getComment());
      assertEquals("N new, P paid", orders.columns().get("status").getComment());
      assertEquals("varchar(40) NN", customer.columns().get("name").description(true));
      DbmForeignKey fk = orders.foreignKeys().get("orders_customer_id_fkey");
      assertSame(customer.getPrimaryKey(), fk.getRefKey());
      assertEquals(CascadeRule.delete, fk.getCascadeDeleteRule());
      assertEquals("amount >= 0::numeric", orders.checks().get("orders_amount_check").getPredicate());
      assertEquals(DasIndex.Sorting.DESCENDING, orders.indices().get("orders_created_idx").getColumnSorting("created"));
      assertTrue(schema.views().get("customer_orders").getSourceText().startsWith("CREATE VIEW customer_orders"));
      assertEquals(DasArgument.Direction.INOUT, ((DbmRoutine)schema.routines().get("add_customer")).arguments().get("p_id").getDirection());
      assertEquals(1, ((DbmRoutine)schema.routines().get("order_total")).arguments().get("p_customer").getPosition());
    });
  }

  /**
   * Lets a job's body throw checked exceptions, which a standard functional interface would not
   * allow.
   */
  private interface Job {
    void run(String url, DBFacade facade) throws Exception;
  }

  /** Loads the example into the schema, runs the job connected to the family's stand-in with that schema current, drops the schema. */
  private static void withExample(String schema, Job job) throws Exception {
    // One connection runs these in order, so the search_path set here applies to the example
    // script that follows. Dropping first clears a schema left over from an interrupted run.
    execute("drop schema if exists " + schema + " cascade", "create schema " + schema, "set search_path = " + schema, example());
    // The family is the text after the first underscore, with mssql renamed: intro15_oracle gives
    // oracle, and intro15_mssql gives sqlserver.
    String family = schema.substring(schema.indexOf('_') + 1).replace("mssql", "sqlserver");
    // For example, jdbc:oracle:standin:, then the server, then ?currentSchema=intro15_oracle.
    String url = "jdbc:" + family + ":standin:" + SERVER + "?currentSchema=" + schema;
    Properties properties = new Properties();
    properties.setProperty("user", "intro");
    properties.setProperty("password", "intro");
    DBFacade facade = new DBFacade(url, properties);
    try {
      job.run(url, facade);
    }
    finally {
      facade.disconnect();
      execute("drop schema " + schema + " cascade");
    }
  }

  private static void execute(String... statements) throws Exception {
    try (Connection c = DriverManager.getConnection("jdbc:" + SERVER, "intro", "intro"); Statement s = c.createStatement()) {
      for (String statement : statements) s.execute(statement);
    }
  }

  private static String example() throws Exception {
    // The script is read from the classpath next to this class and passed to execute as one
    // string.
    try (InputStream in = StandInIntrospectionTest.class.getResourceAsStream("standin-example.sql")) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }
}
