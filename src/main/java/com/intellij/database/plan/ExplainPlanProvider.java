package com.intellij.database.plan;

import com.intellij.database.console.JdbcConsole;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.util.messages.Topic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The plan of a query: the dialect's explain of it runs in the console, and its result, the rows
 * of the plan, goes to the plan views (the listeners of TOPIC).
 */
public class ExplainPlanProvider {
  /**
   * Published on the application's bus, so every listener gets every plan; the console argument
   * tells them apart.
   */
  public static final Topic<PlanListener> TOPIC = Topic.create("explain plan", PlanListener.class);

  public interface PlanListener {
    void planReady(@NotNull JdbcConsole console, @NotNull String query, @NotNull List<DataConsumer.Column> columns, @NotNull List<DataConsumer.Row> rows);
  }

  private ExplainPlanProvider() {
  }

  /**
   * Fails with UnsupportedOperationException where the dialect has no explain, and with
   * IllegalArgumentException where there is nothing to explain.
   */
  public static void explain(@NotNull final JdbcConsole console, @NotNull String statement, boolean simpleExplain) {
    DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(console);
    StringBuilder sb = new StringBuilder();
    DdlBuilder builder = new DdlBuilder(sb);
    // The code style is applied before the dialect writes, so the explain text follows the
    // project's style.
    builder.applyCodeStyle(console.getProject());
    dialect.sqlExplainPlan(builder, statement, simpleExplain);
    // Read only after the dialect has written, so the request and the listeners get exactly this
    // text.
    final String query = sb.toString();
    DataConsumer consumer = new DataConsumer() {
      // Columns and rows build up across calls, since rows may arrive in several batches.
      private final List<DataConsumer.Column> myColumns = new ArrayList<DataConsumer.Column>();
      private final List<DataConsumer.Row> myRows = new ArrayList<DataConsumer.Row>();

      @Override
      public void setColumns(@NotNull DataRequest.Context context, @NotNull Column[] columns) {
        myColumns.addAll(Arrays.asList(columns));
      }

      @Override
      public void addRows(@NotNull DataRequest.Context context, @NotNull List<Row> rows) {
        myRows.addAll(rows);
      }

      @Override
      public void afterLastRowAdded(@NotNull DataRequest.Context context, int total) {
        // syncPublisher calls the listeners right away on this thread and passes the lists the
        // consumer filled, not copies.
        ApplicationManager.getApplication().getMessageBus().syncPublisher(TOPIC).planReady(console, query, myColumns, myRows);
      }
    };
    // The plan reaches the listeners through afterLastRowAdded; explain itself returns nothing.
    console.getMessageBus().getDataProducer().processRequest(DataRequest.newQueryRequest(console, query, 0, consumer));
  }
}
