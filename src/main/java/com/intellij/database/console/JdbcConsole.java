package com.intellij.database.console;

import com.intellij.database.DataBus;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.script.ScriptModel;
import com.intellij.execution.console.LanguageConsoleView;
import com.intellij.lang.Language;
import com.intellij.util.messages.Topic;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataProducer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.run.AbstractQueryLanguageConsole;
import com.intellij.database.run.actions.ChooseSchemaAction;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.vfs.ObjectPath;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.impl.EditorHeaderComponent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.content.Content;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.WeakHashMap;

import javax.swing.JLabel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A console of a data source: where its queries run. It keeps one connection, opened by the first
 * request, and runs its requests one after another on a pooled thread; its current schema is the
 * one the last schema switch set, remembered on its file. A console shown is active until disposed.
 */
public class JdbcConsole extends AbstractQueryLanguageConsole implements DataProducer, Disposable {
  /** The result views: they get the results of the statements run in a console (the request's owner). */
  public static final Topic<DataConsumer> RESULTS = Topic.create("console results", DataConsumer.class);
  /**
   * Guarded by locking the map itself. Weak keys let a project's list go with the project.
   */
  private static final Map<Project, List<JdbcConsole>> ourActiveConsoles = new WeakHashMap<Project, List<JdbcConsole>>();

  private final Project myProject;
  private final LocalDataSource myDataSource;
  private final VirtualFile myFile;
  private final DataBus myMessageBus = new DataBus(this);
  private final Content myContent;
  private final Object myLock = new Object();
  private final List<JLabel> mySchemaLabels = new ArrayList<JLabel>();
  private Connection myConnection;
  /**
   * Written on the request thread and read from other threads.
   */
  private volatile ObjectPath myCurrentSchema;
  private final Map<String, String> myParameters = new ConcurrentHashMap<String, String>();
  private final Queue<Runnable> myRequestQueue = new ArrayDeque<Runnable>();
  private boolean myRequestsRunning; // guarded by myRequestQueue

  private JdbcConsole(@NotNull Project project, @NotNull LocalDataSource dataSource, @Nullable VirtualFile file) {
    myProject = project;
    myDataSource = dataSource;
    myFile = file;
    myContent = new Content(null, dataSource.getName());
  }

  @NotNull
  public static Builder newConsole(@NotNull Project project) {
    return new Builder(project);
  }

  /** The consoles shown and not yet disposed. */
  @NotNull
  public static List<JdbcConsole> getActiveConsoles(@NotNull Project project) {
    synchronized (ourActiveConsoles) {
      List<JdbcConsole> consoles = ourActiveConsoles.get(project);
      // Returns a copy, so callers iterate without holding the lock.
      return consoles == null ? new ArrayList<JdbcConsole>() : new ArrayList<JdbcConsole>(consoles);
    }
  }

  /** The active console of the file; null when it has none. */
  @Nullable
  public static JdbcConsole getConsole(@NotNull Project project, @NotNull VirtualFile file) {
    for (JdbcConsole console : getActiveConsoles(project)) {
      // The first active console of the file wins.
      if (file.equals(console.myFile)) return console;
    }
    return null;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public LocalDataSource getDataSource() {
    return myDataSource;
  }

  @NotNull
  public LocalDataSource getTarget() {
    return myDataSource;
  }

  @Nullable
  public VirtualFile getVirtualFile() {
    return myFile;
  }

  @NotNull
  public DataBus getMessageBus() {
    return myMessageBus;
  }

  /** The values given to the parameters (${name}) of the console's statements. */
  @NotNull
  public Map<String, String> getPStorage() {
    return myParameters;
  }

  /** The console's input: text of the SQL dialect of its data source. */
  @NotNull
  public LanguageConsoleView getLanguageConsole() {
    return new LanguageConsoleView() {
      @Override
      public Language getLanguage() {
        return DbImplUtil.getSqlDialect(myProject, DbImplUtil.getDbDataSource(myProject, myDataSource));
      }
    };
  }

  /** The transaction the console's statements run in: the one of its connection. */
  @NotNull
  public Object getCurrentTx() {
    // The same lock serializes each request's work and the connection release in dispose.
    return myLock;
  }

  /** Makes the console active before its statements run; false (they don't run) when its data source can't be connected to. */
  public boolean beforeExecuteQueries(@NotNull ScriptModel<?> model) {
    // The console turns active even when the connect check below fails.
    showConsole(false);
    return DbImplUtil.canConnectTo(myDataSource);
  }

  @NotNull
  public Content getContent() {
    return myContent;
  }

  /** Whether the console's results are shown in a tool window; the launcher has none. */
  public boolean isToolWindowContentPresent() {
    return false;
  }

  /** Makes the console active. */
  public void showConsole(boolean focus) {
    // The focus flag is not used. Calling this again still leaves one entry.
    synchronized (ourActiveConsoles) {
      List<JdbcConsole> consoles = ourActiveConsoles.get(myProject);
      if (consoles == null) ourActiveConsoles.put(myProject, consoles = new ArrayList<JdbcConsole>());
      if (!consoles.contains(this)) consoles.add(this);
    }
  }

  @Nullable
  public ObjectPath getCurrentSchema() {
    return myCurrentSchema;
  }

  /** Makes the schema current on the console's connection. */
  public void switchSchema(@NotNull ObjectPath schema, boolean silent) {
    // Goes through the bus so its auditors see the switch. getCurrentSchema changes only once the
    // request has run on the console's thread.
    getMessageBus().getDataProducer().processRequest(DataRequest.newSchemaSwitchRequest(this, schema, silent));
  }

  /** A header above the editor's text naming the console's data source and current schema. */
  public void buildConsoleHeaderComponent(@NotNull EditorEx editor) {
    EditorHeaderComponent header = new EditorHeaderComponent();
    JLabel label = new JLabel(headerText());
    synchronized (mySchemaLabels) {
      // Kept so later schema switches update every header built for this console.
      mySchemaLabels.add(label);
    }
    header.add(label, BorderLayout.WEST);
    editor.setPermanentHeaderComponent(header);
    editor.setHeaderComponent(header);
  }

  private String headerText() {
    ObjectPath schema = myCurrentSchema;
    // Data source "local" with schema "public" gives "local / public"; with no schema it gives
    // just "local".
    return myDataSource.getName() + (schema == null ? "" : " / " + schema.name);
  }

  @Override
  public void processRequest(@NotNull final DataRequest request) {
    // Auditors are fixed when the request is submitted, the project's root auditors included.
    // jobSubmitted runs on the caller's thread before queueing.
    final List<DataAuditor> auditors = new ArrayList<DataAuditor>(request.getAuditors());
    auditors.add(DataBus.getRootAuditor(myProject));
    for (DataAuditor auditor : auditors) auditor.jobSubmitted(request, this);
    submitInOrder(new Runnable() {
      @Override
      public void run() {
        synchronized (myLock) {
          process(request, auditors);
        }
      }
    });
  }

  private void submitInOrder(@NotNull Runnable task) {
    // At most one pooled thread drains the queue. The flag is set under the lock so two submitters
    // can't both start one.
    synchronized (myRequestQueue) {
      myRequestQueue.add(task);
      if (myRequestsRunning) return;
      myRequestsRunning = true;
    }
    ApplicationManager.getApplication().executeOnPooledThread(new Runnable() {
      @Override
      public void run() {
        while (true) {
          Runnable next;
          synchronized (myRequestQueue) {
            next = myRequestQueue.poll();
            if (next == null) {
              myRequestsRunning = false;
              return;
            }
          }
          try {
            // Runs outside the queue lock, so a task may submit more without blocking; those run
            // after it.
            next.run();
          }
          catch (RuntimeException | Error e) {
            // a request that threw ends this thread: the requests after it run on another
            ApplicationManager.getApplication().executeOnPooledThread(this);
            // The flag stays true, so the resubmitted runner alone drains the rest.
            throw e;
          }
        }
      }
    });
  }

  private void process(@NotNull DataRequest request, @NotNull List<DataAuditor> auditors) {
    DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(this);
    DataRequest.Context context = null;
    try {
      if (myConnection == null) {
        // Opened by the first request and reused for all later ones. A null connection becomes an
        // SQLException so it takes the error path.
        myConnection = myDataSource.getConnection(myProject);
        if (myConnection == null) throw new SQLException("No connection to " + myDataSource.getName());
      }
      context = new DataRequest.Context(request, myConnection, dialect);
      request.processOnConnection(context);
      // The schema is recorded only after the switch ran without error.
      if (request instanceof DataRequest.SchemaSwitchRequest) {
        myCurrentSchema = ((DataRequest.SchemaSwitchRequest)request).schema;
        if (myFile != null) ChooseSchemaAction.setSelectedNamespace(myFile, myCurrentSchema);
        updateHeaders();
      }
      request.getPromise().setResult(null);
    }
    catch (Exception e) {
      // For SQL errors the code is put directly before the message.
      String message = e instanceof SQLException ? JdbcEngine.getSqlExceptionCode((SQLException)e) + JdbcEngine.getMessage((SQLException)e) : e.getMessage();
      // A failure before the context was made, such as no connection, gets a context without a
      // connection.
      DataRequest.Context errorContext = ObjectUtils.notNull(context, new DataRequest.Context(request, null, dialect));
      for (DataAuditor auditor : auditors) auditor.error(errorContext, message, e);
      // String.valueOf turns a null message into "null".
      request.getPromise().setError(String.valueOf(message));
    }
    finally {
      // Every auditor hears jobFinished, after the result or error was set.
      for (DataAuditor auditor : auditors) auditor.jobFinished(request, this);
    }
  }

  private void updateHeaders() {
    // The text is taken on the request thread; the labels are set on the event thread.
    final String text = headerText();
    UIUtil.invokeLaterIfNeeded(new Runnable() {
      @Override
      public void run() {
        synchronized (mySchemaLabels) {
          for (JLabel label : mySchemaLabels) label.setText(text);
        }
      }
    });
  }

  /** Deactivates the console and closes its connection once its requests have run. */
  @Override
  public void dispose() {
    // The console is inactive at once, but its connection is closed only after the requests
    // already queued have run on it.
    synchronized (ourActiveConsoles) {
      List<JdbcConsole> consoles = ourActiveConsoles.get(myProject);
      if (consoles != null) consoles.remove(this);
    }
    submitInOrder(new Runnable() {
      @Override
      public void run() {
        synchronized (myLock) {
          if (myConnection != null) myDataSource.releaseConnection(myProject, myConnection);
          myConnection = null;
        }
      }
    });
  }

  public static class Builder {
    private final Project myProject;
    private VirtualFile myFile;
    private LocalDataSource myDataSource;

    Builder(@NotNull Project project) {
      myProject = project;
    }

    @NotNull
    public Builder forFile(@Nullable VirtualFile file) {
      myFile = file;
      return this;
    }

    @NotNull
    public Builder fromDataSource(@NotNull DbDataSource dataSource) {
      // The delegate must be a LocalDataSource, or the cast throws ClassCastException.
      return fromDataSource((LocalDataSource)dataSource.getDelegate());
    }

    @NotNull
    public Builder fromDataSource(@NotNull LocalDataSource dataSource) {
      myDataSource = dataSource;
      return this;
    }

    @NotNull
    public JdbcConsole build() {
      JdbcConsole console = new JdbcConsole(myProject, myDataSource, myFile);
      // The console is disposed with the project if not sooner.
      Disposer.register(myProject, console);
      return console;
    }
  }
}
