package com.intellij.database.view;

import com.intellij.database.dataSource.DataSource;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.DasObject;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.util.LoaderContext;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.AsyncPromise;

/**
 * Runs the statements of a change (a script of statements each ended by ";" on its line) on a data
 * source's database, then reads again what the context includes (the namespace of the change and
 * the objects added to it); a failed statement stops the script and is reported, after the model is
 * read again.
 */
public class DatabaseRefactoringHandler {
  @NotNull private final DbDataSource myDataSource;
  @NotNull private final LoaderContext myContext;
  @NotNull private String myStatement = "";

  public DatabaseRefactoringHandler(@NotNull DbDataSource dataSource, @Nullable DasObject namespace) {
    myDataSource = dataSource;
    // The context owns a fresh list and the data source behind the delegate. A delegate that isn't
    // a DataSource fails construction here.
    myContext = new LoaderContext(getLocalDataSource(dataSource), new ArrayList<Object>());
    myContext.include(namespace);
  }

  @NotNull
  private static DataSource getLocalDataSource(@NotNull DbDataSource dataSource) {
    Object delegate = dataSource.getDelegate();
    // Only delegates that are DataSource are accepted; anything else throws
    // IllegalArgumentException, naming the data source.
    if (!(delegate instanceof DataSource)) throw new IllegalArgumentException(dataSource.getName() + " is not a data source of a database");
    return (DataSource)delegate;
  }

  @NotNull
  public DbDataSource getDataSource() {
    return myDataSource;
  }

  @NotNull
  public LoaderContext getContext() {
    return myContext;
  }

  @NotNull
  public String getStatement() {
    return myStatement;
  }

  @NotNull
  public DatabaseRefactoringHandler setStatement(@NotNull String statement) {
    myStatement = statement;
    return this;
  }

  /** The statements of a script: the text up to each ";" that ends a line. */
  @NotNull
  public static List<String> splitStatements(@NotNull String script) {
    List<String> result = new ArrayList<String>();
    StringBuilder current = new StringBuilder();
    // The limit -1 keeps trailing empty pieces. Each line is put back with its '\n', so a
    // statement keeps its line breaks.
    for (String line : script.split("\n", -1)) {
      current.append(line).append('\n');
      // A statement ends only where a line, once trimmed, ends in ";". For example "a; b;" stays
      // the single statement "a; b", while "a;\nb;" gives "a" and "b".
      if (line.trim().endsWith(";")) {
        String s = current.toString().trim();
        // Only the last ";" is cut, so a line "a;;" gives "a;". A statement left empty is dropped.
        s = s.substring(0, s.length() - 1).trim();
        if (!s.isEmpty()) result.add(s);
        current.setLength(0);
      }
    }
    // Text after the last ";" still becomes a statement, so a script whose last statement has no
    // ";" runs it too.
    if (!current.toString().trim().isEmpty()) result.add(current.toString().trim());
    return result;
  }

  /**
   * Runs the statements, then reads the model again (also when one failed); the promise is done
   * when both are, or rejected with the database's message.
   */
  @NotNull
  public AsyncPromise<Void> runStatements() {
    final AsyncPromise<Void> result = new AsyncPromise<Void>();
    final Project project = myDataSource.getProject();
    // The data source is read here, on the calling thread. The statements are read later, when the
    // task runs, so setStatement before queueing decides what runs.
    final DataSource dataSource = myContext.getDataSource();
    new Task.Backgroundable(project, "Executing SQL") {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        try {
          // A data source that isn't a LocalDataSource throws here. The catch below reports it
          // like a failed statement.
          LocalDataSource local = (LocalDataSource)dataSource;
          Connection connection = local.getConnection(project);
          try (Statement statement = connection.createStatement()) {
            for (String sql : splitStatements(myStatement)) {
              indicator.setText(sql);
              // The statements run in order on one Statement. The first one to throw stops the
              // rest.
              statement.execute(sql);
            }
          }
          finally {
            // The connection is released even when a statement throws.
            local.releaseConnection(project, connection);
          }
        }
        catch (Exception e) {
          // Some exceptions carry no message; toString then gives the text that the notification
          // and the rejection show.
          throw new RuntimeException(e.getMessage() == null ? e.toString() : e.getMessage(), e);
        }
        finally {
          // also after a failure: the statements before the failed one have run
          DataSourceUiUtil.refreshDatasource(project, false, true, myContext);
        }
      }

      @Override
      public void onSuccess() {
        result.setResult(null);
      }

      @Override
      public void onThrowable(@NotNull Throwable error) {
        DataSourceUiUtil.showNotification(project, "Database update failed", error.getMessage(), true);
        // The promise is rejected with the message only, not with the exception.
        result.setError(error.getMessage());
      }
    }.queue();
    // The promise is returned before the task has run; it is settled by onSuccess or onThrowable.
    return result;
  }
}
