// Stand-in for the host IDE platform: the "datasources" and "query" jobs of the launcher: a project
// whose .idea/dataSources.xml holds data sources, as the host opens it.
package com.intellij.ide.plugins;

import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.console.JdbcDriverManager;
import com.intellij.database.console.JdbcEngine;
import com.intellij.database.dataSource.DataSource;
import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasConstraint;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSourceImpl;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbTable;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.LoaderContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;

import java.io.File;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * datasources FILE.xml [PROJECT-DIR] [--password NAME=SECRET]: opens a project whose
 * .idea/dataSources.xml is the file (in PROJECT-DIR, by default a new temporary folder), connects
 * to each data source (through its SSH tunnel where it has one), reads its model with the legacy
 * loader and prints it as a tree of the data source's elements; a data source that can't connect
 * prints the driver's message. Then the project is saved (dataSources.xml, dataSources.local.xml,
 * dataSources.ids), opened again, and each data source compared with the one read back.
 *
 * query FILE.xml DATA-SOURCE TABLE [COLUMN=VALUE ...] [--rows N]: connects to the data source, finds
 * the table by its qualified name and runs on it the select-all query, the query filtered by the
 * columns' values (LIKE for text, with its wildcards escaped; the values bound as parameters) and the
 * count query; prints each query and its rows.
 */
public class DataSourcesJob {
  /** The launcher's project: a folder on disk. */
  static class LauncherProject implements Project {
    private final String myBasePath;

    LauncherProject(File dir) {
      myBasePath = dir.getAbsolutePath().replace('\\', '/');
    }

    @Override
    public String getName() {
      return new File(myBasePath).getName();
    }

    @Override
    public String getBasePath() {
      return myBasePath;
    }
  }

  public static void run(String[] args) throws Exception {
    if (args.length < 1) {
      System.err.println("usage: datasources FILE.xml [PROJECT-DIR] [--password NAME=SECRET]");
      System.exit(2);
    }
    List<String> rest = new ArrayList<String>(Arrays.asList(args).subList(1, args.length));
    Map<String, String> passwords = options(rest, "--password");
    File dir = rest.isEmpty() ? Files.createTempDirectory("datasources").toFile() : new File(rest.get(0));
    System.exit(run(new File(args[0]), dir, passwords, System.out) ? 0 : 1);
  }

  public static void runQuery(String[] args) throws Exception {
    if (args.length < 3) {
      System.err.println("usage: query FILE.xml DATA-SOURCE TABLE [COLUMN=VALUE ...] [--rows N]");
      System.exit(2);
    }
    List<String> rest = new ArrayList<String>(Arrays.asList(args).subList(3, args.length));
    Map<String, String> rows = options(rest, "--rows");
    Map<String, String> filter = new LinkedHashMap<String, String>();
    for (String s : rest) filter.put(s.substring(0, s.indexOf('=')), s.substring(s.indexOf('=') + 1));
    int limit = rows.isEmpty() ? 100 : Integer.parseInt(rows.values().iterator().next());
    File dir = Files.createTempDirectory("datasources").toFile();
    System.exit(query(new File(args[0]), dir, args[1], args[2], filter, limit, System.out) ? 0 : 1);
  }

  /** Takes "--option VALUE" pairs out of the arguments; a value NAME=X becomes an entry NAME -> X. */
  private static Map<String, String> options(List<String> args, String option) {
    Map<String, String> result = new LinkedHashMap<String, String>();
    for (int i = args.indexOf(option); i >= 0; i = args.indexOf(option)) {
      String value = args.remove(i + 1);
      args.remove(i);
      int eq = value.indexOf('=');
      result.put(eq < 0 ? "" : value.substring(0, eq), eq < 0 ? value : value.substring(eq + 1));
    }
    return result;
  }

  /** Opens the project with the data sources file as its .idea/dataSources.xml; a missing file ends the job (exit code 1). */
  static Project open(File file, File dir) throws Exception {
    if (!file.isFile()) {
      System.out.println("no file " + file);
      System.exit(1);
    }
    File idea = new File(dir, ".idea");
    idea.mkdirs();
    File target = new File(idea, "dataSources.xml");
    if (!target.getCanonicalFile().equals(file.getCanonicalFile())) Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    Project project = new LauncherProject(dir);
    DataSourceStorage.getProjectStorage(project);
    settle();
    return project;
  }

  /** Waits for the background loading of models and for the event thread to take their updates. */
  static void settle() throws Exception {
    ApplicationManager.getApplication().waitForPooledTasks();
    SwingUtilities.invokeAndWait(() -> { });
  }

  public static boolean run(File file, File dir, Map<String, String> passwords, PrintStream out) throws Exception {
    Project project = open(file, dir);
    List<DataSource> dataSources = DataSourceStorage.getProjectStorage(project).getDataSources();
    boolean ok = true;
    Map<String, String> printed = new LinkedHashMap<String, String>();
    for (DataSource dataSource : dataSources) {
      LocalDataSource ds = (LocalDataSource)dataSource;
      String password = passwords.get(ds.getName());
      if (password != null) DatabaseCredentials.getInstance().setCredentials(project, ds, ds.getUsername(), password);
      out.println("== " + ds.getName() + ": " + ds.getUrl() + " (driver " + (ds.getDatabaseDriver() == null ? "?" : ds.getDatabaseDriver().getName()) + ")");
      LoaderContext context = LoaderContext.loadAll(ds);
      DataSourceUiUtil.refreshDatasource(project, false, false, context);
      settle();
      if (context.getErrorHandler().hasErrors()) {
        ok = false;
        for (String error : context.getErrorHandler().getErrors()) out.println("error: " + error);
        continue;
      }
      Integer port = JdbcDriverManager.getDriverManager(project).getLocalPort(ds);
      out.println("connected to " + ds.getDatabaseProductName() + " " + ds.getDatabaseProductVersion() +
                  (port == null ? "" : " through the SSH tunnel localhost:" + port + " -> " + ds.getSshConfiguration().getProxyHost() + ":" +
                                       ds.getSshConfiguration().getProxyPort()));
      String tree = printModel((DbDataSourceImpl)DbPsiFacade.getInstance(project).findDataSource(ds.getUniqueId()));
      printed.put(ds.getUniqueId(), tree);
      out.print(tree);
    }
    ApplicationManager.getApplication().saveSettings();
    out.println("saved to " + new File(dir, ".idea"));

    // open the saved project anew and compare
    Project reopened = new LauncherProject(dir);
    DataSourceStorage.getProjectStorage(reopened);
    settle();
    List<DataSource> reloaded = DataSourceStorage.getProjectStorage(reopened).getDataSources();
    int same = 0;
    for (DataSource dataSource : dataSources) {
      DataSource back = DataSourceStorage.getProjectStorage(reopened).getDataSourceById(dataSource.getUniqueId());
      String tree = back == null ? null : printModel((DbDataSourceImpl)DbPsiFacade.getInstance(reopened).findDataSource(back.getUniqueId()));
      boolean unchanged = back instanceof LocalDataSource && ((LocalDataSource)dataSource).equalConfiguration((LocalDataSource)back) &&
                          StringUtil.equals(((LocalDataSource)dataSource).getUsername(), ((LocalDataSource)back).getUsername()) &&
                          (!printed.containsKey(dataSource.getUniqueId()) || printed.get(dataSource.getUniqueId()).equals(tree));
      if (unchanged) same++;
      else out.println("changed on reload: " + dataSource.getName());
    }
    out.println("reloaded " + reloaded.size() + " data sources, " + same + " unchanged");
    return ok && same == dataSources.size() && reloaded.size() == dataSources.size();
  }

  /** The elements of the data source's model, one a line, indented under their parents. */
  static String printModel(DbDataSourceImpl dataSource) {
    StringBuilder sb = new StringBuilder();
    for (DbElement root : dataSource.getModel().getModelRoots().filter(DbElement.class)) print(root, 1, sb);
    return sb.toString();
  }

  private static void print(DasObject o, int depth, StringBuilder sb) {
    for (int i = 0; i < depth; i++) sb.append("  ");
    sb.append(o.getKind().code()).append(' ').append(o.getName().isEmpty() ? "<no name>" : o.getName());
    if (o instanceof DasColumn) {
      DasColumn c = (DasColumn)o;
      sb.append(": ").append(c.getDataType().getSpecification());
      if (c.isNotNull()) sb.append(" not null");
      if (c.getDefault() != null) sb.append(" default ").append(c.getDefault());
    }
    else if (o instanceof DasForeignKey) {
      DasForeignKey fk = (DasForeignKey)o;
      sb.append(" (").append(StringUtil.join(fk.getColumnsRef().names(), ", ")).append(") -> ")
        .append(fk.getRefTable() == null ? fk.getRefTableName() + "?" : fk.getRefTable().getName())
        .append(" (").append(StringUtil.join(fk.getRefColumns().names(), ", ")).append(")");
      if (fk.getDeleteRule() != DasForeignKey.RuleAction.NO_ACTION) sb.append(" on delete ").append(fk.getDeleteRule().name().toLowerCase().replace('_', ' '));
      if (fk.getUpdateRule() != DasForeignKey.RuleAction.NO_ACTION) sb.append(" on update ").append(fk.getUpdateRule().name().toLowerCase().replace('_', ' '));
    }
    else if (o instanceof DasTableKey) {
      sb.append(((DasTableKey)o).isPrimary() ? " primary" : "").append(" (").append(StringUtil.join(((DasConstraint)o).getColumnsRef().names(), ", ")).append(")");
    }
    else if (o instanceof DasIndex) {
      sb.append(((DasIndex)o).isUnique() ? " unique" : "").append(" (").append(StringUtil.join(((DasIndex)o).getColumnsRef().names(), ", ")).append(")");
    }
    else if (o instanceof DasRoutine) {
      DasRoutine r = (DasRoutine)o;
      List<String> args = new ArrayList<String>();
      for (DasArgument a : r.getArguments()) args.add(a.getArgumentDirection() + " " + a.getName() + " " + a.getDataType().getSpecification());
      sb.append(' ').append(r.getRoutineKind().name().toLowerCase()).append('(').append(StringUtil.join(args, ", ")).append(')');
      if (r.getReturnArgument() != null) sb.append(" returns ").append(r.getReturnArgument().getDataType().getSpecification());
    }
    sb.append('\n');
    if (o instanceof DasRoutine) return;
    for (DasObject child : o.getDbChildren(DasObject.class, ObjectKind.NONE)) print(child, depth + 1, sb);
  }

  public static boolean query(File file, File dir, String name, String tableName, Map<String, String> filter, int rows, PrintStream out) throws Exception {
    Project project = open(file, dir);
    DataSource dataSource = DataSourceStorage.getProjectStorage(project).getDataSourceByName(name);
    if (!(dataSource instanceof LocalDataSource)) {
      out.println("no data source " + name);
      return false;
    }
    LoaderContext context = LoaderContext.loadAll(dataSource);
    DataSourceUiUtil.refreshDatasource(project, false, false, context);
    settle();
    if (context.getErrorHandler().hasErrors()) {
      for (String error : context.getErrorHandler().getErrors()) out.println("error: " + error);
      return false;
    }
    DbDataSourceImpl dbDataSource = (DbDataSourceImpl)DbPsiFacade.getInstance(project).findDataSource(dataSource.getUniqueId());
    DbElement element = dbDataSource.findElement(tableName, ObjectKind.TABLE);
    if (!(element instanceof DbTable)) {
      out.println("no table " + tableName + " in " + name);
      return false;
    }
    DbTable table = (DbTable)element;
    DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(table);
    try (Connection connection = DbImplUtil.getConnection(table)) {
      String selectAll = DbImplUtil.createSelectAllQuery(table, dialect, rows).getStatement();
      List<DataConsumer.Column> columns;
      try (Statement statement = connection.createStatement(); ResultSet rs = statement.executeQuery(selectAll)) {
        out.println(selectAll);
        columns = Arrays.asList(JdbcEngine.getColumnDescriptors(rs, dialect));
        printRows(rs, out);
      }

      List<DataConsumer.Column> keys = new ArrayList<DataConsumer.Column>();
      List<Object> values = new ArrayList<Object>();
      for (Map.Entry<String, String> e : filter.entrySet()) {
        DataConsumer.Column column = null;
        for (DataConsumer.Column c : columns) if (c.name.equalsIgnoreCase(e.getKey())) column = c;
        if (column == null) {
          out.println("no column " + e.getKey() + " in " + tableName);
          return false;
        }
        keys.add(column);
        values.add(value(column, e.getValue()));
      }
      DdlBuilder builder = DbImplUtil.createBuilderForUIExec(dialect);
      List<Pair<DataConsumer.Column, Object>> parameters = DbImplUtil.createSelectAllQueryWithParameters(builder, table, dialect, rows, keys, values);
      try (PreparedStatement statement = connection.prepareStatement(builder.getStatement())) {
        for (int i = 0; i < parameters.size(); i++) {
          DbImplUtil.setStatementParameter(statement, i + 1, parameters.get(i).first, parameters.get(i).second, true, dialect);
        }
        out.println(builder.getStatement() + "  " + StringUtil.join(values, String::valueOf, ", "));
        try (ResultSet rs = statement.executeQuery()) {
          printRows(rs, out);
        }
      }

      String count = DbImplUtil.createSelectCountQuery(project, dialect, DbImplUtil.createSelectAllQuery(table, dialect).getStatement());
      try (Statement statement = connection.createStatement(); ResultSet rs = statement.executeQuery(count)) {
        out.println(count);
        printRows(rs, out);
      }
    }
    finally {
      ((LocalDataSource)dataSource).releaseConnection(project, null);
    }
    return true;
  }

  /** The value of the text for the column: a number for a numeric column, else the text. */
  private static Object value(DataConsumer.Column column, String text) {
    if (Integer.class.getName().equals(column.clazz)) return Integer.valueOf(text);
    if (Long.class.getName().equals(column.clazz)) return Long.valueOf(text);
    if (BigDecimal.class.getName().equals(column.clazz)) return new BigDecimal(text);
    return text;
  }

  private static void printRows(ResultSet rs, PrintStream out) throws Exception {
    ResultSetMetaData md = rs.getMetaData();
    List<String> header = new ArrayList<String>();
    for (int i = 1; i <= md.getColumnCount(); i++) header.add(md.getColumnLabel(i));
    out.println("  " + StringUtil.join(header, " | "));
    int count = 0;
    while (rs.next()) {
      List<String> row = new ArrayList<String>();
      for (int i = 1; i <= md.getColumnCount(); i++) row.add(String.valueOf(rs.getObject(i)));
      out.println("  " + StringUtil.join(row, " | "));
      count++;
    }
    out.println("  (" + count + (count == 1 ? " row)" : " rows)"));
  }
}
