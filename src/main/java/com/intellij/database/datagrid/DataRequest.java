package com.intellij.database.datagrid;

import com.intellij.database.console.JdbcConsole;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.vfs.ObjectPath;
import com.intellij.openapi.util.text.StringUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.AsyncPromise;

/**
 * A piece of work for a data producer, asked by its owner (a grid, a console, a grid's hook-up). The
 * producer runs it on its connection; its promise is fulfilled when it is done, or fails.
 */
public class DataRequest {
  public final Object owner;
  /**
   * Fulfilled when the request is done, or rejected when it fails.
   */
  private final AsyncPromise<Void> myPromise = new AsyncPromise<Void>();
  /**
   * Copy-on-write, so auditors can be added while another thread iterates to notify them.
   */
  private final List<DataAuditor> myAuditors = new CopyOnWriteArrayList<DataAuditor>();

  protected DataRequest(@NotNull Object owner) {
    this.owner = owner;
  }

  @NotNull
  public AsyncPromise<Void> getPromise() {
    return myPromise;
  }

  /** The auditors of the buses the request was sent through. */
  @NotNull
  public List<DataAuditor> getAuditors() {
    return myAuditors;
  }

  public void addAuditor(@NotNull DataAuditor auditor) {
    myAuditors.add(auditor);
  }

  /** Does the work on the producer's connection; an exception is the request's error. */
  public void processOnConnection(@NotNull Context context) throws Exception {
  }

  /** Sets the current schema of the producer's connection. */
  @NotNull
  public static SchemaSwitchRequest newSchemaSwitchRequest(@NotNull Object owner, @NotNull ObjectPath schema, boolean silent) {
    // Silent marks a switch whose outcome need not be shown.
    return new SchemaSwitchRequest(owner, schema, silent);
  }

  /** Runs the query and hands its columns and rows, at most maxRows of them (all for 0 or less), to the consumer. */
  @NotNull
  public static QueryRequest newQueryRequest(@NotNull Object owner, @NotNull String query, int maxRows, @NotNull DataConsumer consumer) {
    return new QueryRequest(owner, query, maxRows, consumer);
  }

  /**
   * Runs the statement in the console's transaction as the console runs the user's: the rows of its
   * result go to the console's result views (the listeners of JdbcConsole.RESULTS).
   */
  @NotNull
  public static QueryRequest newRequest(@NotNull JdbcConsole console, @NotNull Object tx, @NotNull String query) {
    // maxRows 0 fetches every row. syncPublisher hands the rows to every subscriber of RESULTS.
    return newQueryRequest(console, query, 0, ApplicationManager.getApplication().getMessageBus().syncPublisher(JdbcConsole.RESULTS));
  }

  /** A request running on a connection: the statement it runs now. */
  public static class Context {
    public final DataRequest request;
    public final Connection connection;
    public final DatabaseDialectEx dialect;
    private String myQuery;

    public Context(@NotNull DataRequest request, @Nullable Connection connection, @NotNull DatabaseDialectEx dialect) {
      this.request = request;
      this.connection = connection;
      this.dialect = dialect;
    }

    @Nullable
    public String getQuery() {
      return myQuery;
    }

    /** Runs the statement; true when it gave a result set. */
    public boolean execute(@NotNull Statement statement, @NotNull String query) throws Exception {
      // Recorded before execution, so getQuery names the statement even when it throws.
      myQuery = query;
      return statement.execute(query);
    }
  }

  public static class SchemaSwitchRequest extends DataRequest {
    public final ObjectPath schema;
    public final boolean silent;

    SchemaSwitchRequest(@NotNull Object owner, @NotNull ObjectPath schema, boolean silent) {
      super(owner);
      this.schema = schema;
      this.silent = silent;
    }

    @Override
    public void processOnConnection(@NotNull Context context) throws Exception {
      String sql = context.dialect.sqlSetCurrentSchema(schema);
      // A dialect with no SQL for this switches nothing, and nothing runs.
      if (StringUtil.isEmpty(sql)) return;
      // Try-with-resources closes the statement on every exit.
      try (Statement statement = context.connection.createStatement()) {
        context.execute(statement, sql);
      }
    }
  }

  public static class QueryRequest extends DataRequest {
    public final String query;
    private final int myMaxRows;
    private final DataConsumer myConsumer;

    QueryRequest(@NotNull Object owner, @NotNull String query, int maxRows, @NotNull DataConsumer consumer) {
      super(owner);
      this.query = query;
      myMaxRows = maxRows;
      myConsumer = consumer;
    }

    @Override
    public void processOnConnection(@NotNull Context context) throws Exception {
      try (Statement statement = context.connection.createStatement()) {
        // With 0 or less, the statement's own row limit stays.
        if (myMaxRows > 0) statement.setMaxRows(myMaxRows);
        // A statement without a result set, such as an update, tells the consumer nothing.
        if (!context.execute(statement, query)) return;
        try (ResultSet rs = statement.getResultSet()) {
          // The consumer gets the columns before any rows.
          DataConsumer.Column[] columns = com.intellij.database.console.JdbcEngine.getColumnDescriptors(rs, context.dialect);
          myConsumer.setColumns(context, columns);
          List<DataConsumer.Row> rows = new ArrayList<DataConsumer.Row>();
          while (rs.next()) {
            Object[] values = new Object[columns.length];
            // JDBC columns are 1-based, the array 0-based: values[0] is column 1.
            for (int i = 0; i < values.length; i++) values[i] = rs.getObject(i + 1);
            // The row number is the count so far plus one: 1, 2, 3...
            rows.add(new DataConsumer.Row(rows.size() + 1, values));
          }
          // All rows are collected and then handed over at once, so memory grows with the row
          // count (bounded only by maxRows).
          myConsumer.addRows(context, rows);
          // total is the number of rows just passed to addRows.
          myConsumer.afterLastRowAdded(context, rows.size());
        }
      }
    }
  }
}
