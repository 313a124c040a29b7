// Stand-in for the host IDE platform: part of the "ddl" job: reads a model with the MySQL introspector and prints the SQL that each database dialect writes for it, runs it on live servers.
package com.intellij.ide.plugins;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.DatabaseDialects;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.dialects.MysqlDialect;
import com.intellij.database.dialects.PostgresDialect;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.vfs.ObjectPath;
import com.intellij.dbm.common.DbmColumn;
import com.intellij.dbm.common.DbmIndex;
import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmRoutine;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.DbmTable;
import com.intellij.dbm.common.DbmView;
import com.intellij.dbm.common.Family;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.jetbrains.dekaf.core.DBFacade;
import org.jetbrains.dekaf.exceptions.DBException;

/**
 * ddl MYSQL-URL USER PASSWORD [--run [PG-URL PG-USER PG-PASSWORD]]: reads the current schema of a
 * MySQL-family database and prints, for each database family, the SQL of its tables (CREATE TABLE
 * with keys, foreign keys and indices), an added column, the drops of a foreign key, an index and
 * that column, a renamed table and the drops of the tables; then the definitions of the views and
 * routines loaded from the server. --run runs the MySQL text in a database of its own on the same
 * server and reads the model again after each step, and the PostgreSQL text in a schema of its own
 * on the PostgreSQL server, whose tables it lists from the JDBC metadata, and drops that database and
 * schema whatever happens. A database error ends the job with the driver's message (exit code 1),
 * and so does a schema without tables, with "No tables in SCHEMA".
 */
public class DdlJob {
  static final String TEST_SCHEMA = "ddl_dialect_test";

  private final DbmModel<?> myModel;
  private final DbmSchema mySchema;
  private final List<DbmTable> myTables;
  private final DbmColumn myAddedColumn;
  private final DbmTable myRenamedTable;

  DdlJob(DbmModel<?> model) {
    myModel = model;
    mySchema = model.schemas().iterator().next();
    myTables = orderByReferences(mySchema);
    DbmTable last = myTables.get(myTables.size() - 1);
    model.startModifications();
    try {
      // Objects outside the model's families: what the statements make.
      myAddedColumn = new DbmColumn(last, "note");
      myAddedColumn.setDataType(new DataType(null, "varchar", 200, -1, null, null));
      myRenamedTable = new DbmTable(mySchema, myTables.get(0).getName() + "_renamed");
    }
    finally {
      model.finishModifications();
    }
  }

  public static void run(String[] args) throws Exception {
    if (args.length < 3) {
      System.err.println("usage: ddl MYSQL-URL USER PASSWORD [--run [PG-URL PG-USER PG-PASSWORD]]");
      System.exit(2);
    }
    try {
      DbmModel<?> model = read(args[0], args[1], args[2], "@", true);
      DbmSchema schema = model.schemas().iterator().next();
      if (schema.tables().isEmpty()) {
        System.err.println("No tables in " + schema.getName());
        System.exit(1);
      }
      DdlJob job = new DdlJob(model);
      List<DatabaseDialectEx> dialects = new ArrayList<DatabaseDialectEx>();
      dialects.add(GenericDialect.INSTANCE);
      dialects.addAll(DatabaseDialects.getSupportedDialects());
      for (DatabaseDialectEx dialect : dialects) {
        System.out.println("== " + dialect.getDisplayName());
        print(job.script(dialect), System.out);
      }
      try (Connection connection = DriverManager.getConnection(args[0], args[1], args[2])) {
        job.printDefinitions(connection, System.out);
        if (args.length > 3 && args[3].equals("--run")) job.runMysql(args[0], args[1], args[2], connection, System.out);
      }
      if (args.length > 6) {
        try (Connection connection = DriverManager.getConnection(args[4], args[5], args[6])) {
          job.runPostgres(connection, System.out);
        }
      }
    }
    catch (DBException | SQLException e) {
      System.err.println(e.getMessage());
      System.exit(1);
    }
  }

  static DbmModel<?> read(String url, String user, String password, String schema, boolean sources) {
    Properties properties = new Properties();
    properties.setProperty("user", user);
    properties.setProperty("password", password);
    DBFacade facade = new DBFacade(url, properties);
    try {
      return IntrospectJob.introspect(url, facade, schema, sources, null);
    }
    finally {
      facade.disconnect();
    }
  }

  /** The tables, each after the tables it refers to. */
  static List<DbmTable> orderByReferences(DbmSchema schema) {
    List<DbmTable> result = new ArrayList<DbmTable>();
    List<DbmTable> left = new ArrayList<DbmTable>(schema.tables().asList());
    while (!left.isEmpty()) {
      DbmTable next = left.get(0);
      for (DbmTable table : left) {
        boolean ready = true;
        for (DasForeignKey key : DasUtil.getForeignKeys(table)) {
          ready &= key.getRefTable() == table || !left.contains(key.getRefTable());
        }
        if (ready) {
          next = table;
          break;
        }
      }
      left.remove(next);
      result.add(next);
    }
    return result;
  }

  /** The statements of each step; a step the family can't do holds the reason as a comment. */
  Map<String, List<String>> script(DatabaseDialectEx dialect) {
    Map<String, List<String>> script = new LinkedHashMap<String, List<String>>();
    DbmTable last = myTables.get(myTables.size() - 1);
    DbmTable first = myTables.get(0);
    step(script, "create", dialect, b -> dialect.sqlCreateTable(b, myTables, true, null));
    step(script, "add column", dialect, b -> dialect.sqlAddColumn(b, myAddedColumn, Collections.<DasColumn.Attribute>emptySet()));
    for (DasForeignKey key : DasUtil.getForeignKeys(last)) {
      step(script, "drop foreign key", dialect, b -> dialect.sqlDropForeignKey(b, last, key, key.getName()));
      break;
    }
    for (DbmIndex index : last.indices()) {
      if (last.getDbChildren(DasTableKey.class, ObjectKind.KEY).filter(k -> k.getName().equals(index.getName())).isEmpty()) {
        step(script, "drop index", dialect, b -> dialect.sqlDropIndex(b, last, index, index.getName(), false));
        break;
      }
    }
    step(script, "drop column", dialect, b -> dialect.sqlDropColumn(b, myAddedColumn));
    step(script, "rename table", dialect, b -> dialect.sqlRenameTable(b, first, myRenamedTable.getName()));
    step(script, "drop tables", dialect, b -> {
      for (int i = myTables.size() - 1; i >= 0; i--) {
        DbmTable table = i == 0 ? myRenamedTable : myTables.get(i);
        dialect.sqlDropTable(b, table, true, false, myModel).newStatement();
      }
      return b;
    });
    return script;
  }

  private interface Step {
    DdlBuilder write(DdlBuilder builder);
  }

  private static void step(Map<String, List<String>> script, String name, DatabaseDialectEx dialect, Step step) {
    try {
      script.put(name, step.write(new DdlBuilder().withDialect(dialect)).getStatements());
    }
    catch (UnsupportedOperationException e) {
      script.put(name, Collections.singletonList("-- " + e.getMessage()));
    }
  }

  static void print(Map<String, List<String>> script, PrintStream out) {
    for (Map.Entry<String, List<String>> e : script.entrySet()) {
      out.println("-- " + e.getKey());
      for (String statement : e.getValue()) out.println(statement.startsWith("--") ? statement : statement + ";");
    }
  }

  /** The current schema, the definition of each view (as CREATE VIEW) and each routine, from the server. */
  void printDefinitions(Connection connection, PrintStream out) throws Exception {
    DatabaseDialectEx dialect = MysqlDialect.INSTANCE;
    out.println("== Definitions loaded from the server (" + dialect.getDisplayName() + ")");
    out.println("-- current schema: " + dialect.tryToLoadCurrentSchemaName(connection));
    for (DbmView view : mySchema.views()) {
      StringBuilder text = new StringBuilder();
      try (Statement statement = connection.createStatement(); ResultSet rs = statement.executeQuery(dialect.sqlViewDefinition(view))) {
        while (rs.next()) text.append(rs.getString(1));
      }
      out.println(dialect.sqlCreateView(new DdlBuilder().withDialect(dialect), view, view.getName(), text.toString()).getStatement() + ";");
    }
    for (DbmObject routine : mySchema.routines()) {
      out.println(dialect.tryToLoadProcedureDefinition((DbmRoutine)routine, connection) + ";");
    }
  }

  /** The tables of the model (their columns, indices, keys and foreign keys) as the introspect job prints them, without the schema's name. */
  static String describeTables(DbmModel<?> model) {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    PrintStream out = new PrintStream(bytes, true);
    DbmSchema schema = model.schemas().iterator().next();
    for (DbmTable table : schema.tables()) {
      out.println("table " + table.getName() + (table.getComment() == null ? "" : " -- " + table.getComment()));
      for (Family<? extends DbmObject> family : table.families()) {
        if (family.getChildKind() != ObjectKind.TRIGGER) for (DbmObject child : family) IntrospectJob.print(child, "  ", out);
      }
    }
    return bytes.toString().replace(" " + schema.getName() + ".", " ");
  }

  /** One line a table: its name and the names of its columns, indices, keys and foreign keys. */
  static String summary(DbmModel<?> model) {
    StringBuilder sb = new StringBuilder();
    for (DbmTable table : model.schemas().iterator().next().tables()) {
      sb.append("\n  ").append(table.getName()).append(":");
      for (Family<? extends DbmObject> family : table.families()) {
        if (family.isEmpty() || family.getChildKind() == ObjectKind.TRIGGER) continue;
        sb.append(" ").append(family.getFamilyName());
        for (DbmObject child : family) sb.append(" ").append(child.getName());
        sb.append(";");
      }
    }
    return sb.length() == 0 ? " no tables" : sb.toString();
  }

  void runMysql(String url, String user, String password, Connection connection, PrintStream out) throws Exception {
    DatabaseDialectEx dialect = MysqlDialect.INSTANCE;
    String before = describeTables(myModel);
    String testUrl = url.replaceFirst("/[^/?]*(\\?|$)", "/" + TEST_SCHEMA + "$1");
    try (Statement statement = connection.createStatement()) {
      statement.execute("DROP DATABASE IF EXISTS " + TEST_SCHEMA);
      statement.execute("CREATE DATABASE " + TEST_SCHEMA);
      statement.execute(dialect.sqlSetCurrentSchema(new ObjectPath(ObjectKind.SCHEMA, TEST_SCHEMA, null)));
      out.println("== " + dialect.getDisplayName() + " text run in " + dialect.tryToLoadCurrentSchemaName(connection));
      try {
        for (Map.Entry<String, List<String>> e : script(dialect).entrySet()) {
          for (String sql : e.getValue()) statement.execute(sql);
          DbmModel<?> again = read(testUrl, user, password, TEST_SCHEMA, false);
          String after = describeTables(again);
          out.println("-- " + e.getKey() + ": ran " + e.getValue().size() + " statement(s); the model read again" +
                      (!e.getKey().equals("create") ? ":" + summary(again) : after.equals(before) ? " shows the same tables:\n" + after : " differs:\n" + after));
        }
      }
      finally {
        statement.execute("DROP DATABASE " + TEST_SCHEMA);
      }
    }
  }

  void runPostgres(Connection connection, PrintStream out) throws Exception {
    DatabaseDialectEx dialect = PostgresDialect.INSTANCE;
    Map<String, List<String>> before = new TreeMap<String, List<String>>();
    for (DbmTable table : myTables) {
      List<String> columns = new ArrayList<String>();
      for (DasColumn column : DasUtil.getColumns(table)) columns.add(column.getName());
      before.put(table.getName(), columns);
    }
    try (Statement statement = connection.createStatement()) {
      statement.execute("DROP SCHEMA IF EXISTS " + TEST_SCHEMA + " CASCADE");
      statement.execute("CREATE SCHEMA " + TEST_SCHEMA);
      statement.execute(dialect.sqlSetCurrentSchema(new ObjectPath(ObjectKind.SCHEMA, TEST_SCHEMA, null)));
      out.println("== " + dialect.getDisplayName() + " text run in " + dialect.tryToLoadCurrentSchemaName(connection));
      try {
        for (Map.Entry<String, List<String>> e : script(dialect).entrySet()) {
          for (String sql : e.getValue()) statement.execute(sql);
          Map<String, List<String>> after = listTables(connection);
          out.println("-- " + e.getKey() + ": ran " + e.getValue().size() + " statement(s); tables on the server: " + after +
                      (e.getKey().equals("create") ? (after.equals(before) ? " (the model's tables)" : " (not the model's " + before + ")") : ""));
        }
      }
      finally {
        statement.execute("DROP SCHEMA " + TEST_SCHEMA + " CASCADE");
      }
    }
  }

  /** The tables of the test schema and their columns, from the JDBC metadata. */
  static Map<String, List<String>> listTables(Connection connection) throws SQLException {
    Map<String, List<String>> tables = new TreeMap<String, List<String>>();
    DatabaseMetaData meta = connection.getMetaData();
    try (ResultSet rs = meta.getColumns(null, TEST_SCHEMA, "%", "%")) {
      while (rs.next()) {
        tables.computeIfAbsent(rs.getString("TABLE_NAME"), k -> new ArrayList<String>()).add(rs.getString("COLUMN_NAME"));
      }
    }
    return tables;
  }
}
