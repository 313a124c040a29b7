/*
 * Loads one page of a table file's rows into a grid model and tells request listeners how each
 * load went. The constructor opens a console on the file's data source, which the hook-up owns,
 * and a data bus over that console. getLoader hands out loaders: loadFirstPage runs load, and
 * setFilterText sets the filter that every later load reads. load builds a SELECT limited to the
 * page size, with an optional WHERE clause, and sends it through the bus. It collects the columns
 * and rows, replaces the model's content once the last row arrives, and reports errors and the end
 * of the job to the listeners under the same request source.
 */
package com.intellij.database.datagrid;

import com.intellij.database.DataBus;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbTable;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.EventDispatcher;
import com.intellij.util.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The hook-up of the grids of a table's file: it loads pages of the table's rows (a page is the
 * settings' page size; filtered by the filter text) through a console of the table's data source
 * into its model.
 */
public class DatabaseTableGridDataHookUp implements GridDataHookUp<DataConsumer.Row, DataConsumer.Column> {
  private final Project myProject;
  private final DatabaseElementVirtualFileImpl myFile;
  private final GridModel myModel = new GridModel();
  private final JdbcConsole myConsole;
  private final DataBus myMessageBus;
  @SuppressWarnings("unchecked")
  private final EventDispatcher<RequestListener<DataConsumer.Row, DataConsumer.Column>> myListeners =
    (EventDispatcher<RequestListener<DataConsumer.Row, DataConsumer.Column>>)(EventDispatcher<?>)EventDispatcher.create(RequestListener.class);
  /**
   * Written by any loader's setFilterText and read once at the start of each load; it is volatile
   * so a load on another thread sees the latest value.
   */
  private volatile String myFilterText;

  public DatabaseTableGridDataHookUp(@NotNull Project project, @NotNull DatabaseElementVirtualFileImpl file) {
    myProject = project;
    myFile = file;
    myConsole = JdbcConsole.newConsole(project).fromDataSource(file.findDataSource()).build();
    // Registering the console as a child means disposing the hook-up also disposes the console,
    // which is why dispose itself has nothing to do.
    Disposer.register(this, myConsole);
    myMessageBus = new DataBus(myConsole);
  }

  @NotNull
  @Override
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public DatabaseElementVirtualFileImpl getFile() {
    return myFile;
  }

  /** The table of the file; null while its data source doesn't have it. */
  @Nullable
  public DbTable getDatabaseTable() {
    DbElement element = myFile.findElement();
    // The file's element may be absent or something other than a table; either case gives null.
    return element instanceof DbTable ? (DbTable)element : null;
  }

  @NotNull
  @Override
  public GridModel getDataModel() {
    return myModel;
  }

  @NotNull
  @Override
  public DataBus getMessageBus() {
    return myMessageBus;
  }

  @Override
  public void addRequestListener(@NotNull RequestListener<DataConsumer.Row, DataConsumer.Column> listener, @NotNull Disposable disposable) {
    myListeners.addListener(listener, disposable);
  }

  @NotNull
  @Override
  public GridLoader getLoader() {
    // Each call makes a new loader, but all of them share this hook-up's filter and model.
    return new GridLoader() {
      @Override
      public void loadFirstPage(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
        load(source);
      }

      @Override
      public void setFilterText(@Nullable String filter) {
        // Null or blank clears the filter; anything else is trimmed, so "  id > 5 " becomes "id >
        // 5" and "   " becomes null. The value takes effect from the next load.
        myFilterText = StringUtil.isEmptyOrSpaces(filter) ? null : filter.trim();
      }
    };
  }

  private void load(@NotNull final GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
    DbTable table = getDatabaseTable();
    if (table == null) {
      // The error goes out before requestFinished(false), so listeners already have the message
      // when they learn the load failed.
      myListeners.getMulticaster().error(source, "No table " + myFile.getPresentableName(), null);
      myListeners.getMulticaster().requestFinished(source, false);
      return;
    }
    DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(table);
    int pageSize = DatabaseSettings.getSettings().pageSize;
    // Read once, so the null check and the condition written into the query agree even if the
    // filter changes while the query is built.
    final String filter = myFilterText;
    final DdlBuilder builder = DbImplUtil.createBuilderForUIExec(dialect);
    DbImplUtil.createSelectAllQuery(builder, table, dialect, pageSize, filter == null ? null : new Function<String, Boolean>() {
      @Override
      public Boolean fun(String alias) {
        // The filter is appended as plain SQL after WHERE, so it must be a complete condition in
        // the table's dialect.
        builder.space().keyword("WHERE").space().plain(filter);
        return true;
      }
    });
    // Rows may come in several addRows batches; they are gathered here and put into the model only
    // in afterLastRowAdded, so the grid never shows a half-loaded page.
    final List<DataConsumer.Column> columns = new ArrayList<DataConsumer.Column>();
    final List<DataConsumer.Row> rows = new ArrayList<DataConsumer.Row>();
    DataRequest request = DataRequest.newQueryRequest(this, builder.getStatement(), pageSize, new DataConsumer() {
      @Override
      public void setColumns(@NotNull DataRequest.Context context, @NotNull Column[] result) {
        columns.addAll(Arrays.asList(result));
      }

      @Override
      public void addRows(@NotNull DataRequest.Context context, @NotNull List<Row> result) {
        rows.addAll(result);
      }

      @Override
      public void afterLastRowAdded(@NotNull DataRequest.Context context, int total) {
        myModel.setContent(columns, rows);
      }
    });
    request.addAuditor(new DataAuditor.Adapter() {
      @Override
      public void error(@NotNull DataRequest.Context context, @Nullable String error, @Nullable Throwable cause) {
        myListeners.getMulticaster().error(source, error, cause);
      }

      @Override
      public void jobFinished(@NotNull DataRequest request, @NotNull DataProducer producer) {
        // Success is whatever the request's promise reports when the job ends.
        myListeners.getMulticaster().requestFinished(source, request.getPromise().isSucceeded());
      }
    });
    myMessageBus.getDataProducer().processRequest(request);
  }

  @Override
  public void dispose() {
  }
}
