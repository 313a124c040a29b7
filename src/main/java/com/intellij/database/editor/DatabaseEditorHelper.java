/*
 * Supports editors for database objects and SQL consoles within one project.
 * installEditorFactoryListener hooks file opening: database-object files get a Reload toolbar, a
 * "DDL" tab name and a first content load, and SQL-dialect files get their stored console
 * reattached. scheduleReload fetches or generates an object's definition on a pooled thread,
 * stores it in the virtual file, then writes it into the document on the UI thread while the
 * file's busy flag and a loading panel show progress. The remaining helpers decide which object
 * kinds have definitions, open console files for a data source and cache the current namespace on
 * a PSI file under CURRENT_NAMESPACE_KEY.
 */
package com.intellij.database.editor;

import com.intellij.codeInsight.CodeInsightSettings;
import com.intellij.database.DataBus;
import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.DatabaseNotifications;
import com.intellij.database.access.ConnectionProvider;
import com.intellij.database.console.DbConsoleRootType;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.JdbcConsoleProvider;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataProducer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPackage;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbRoutine;
import com.intellij.database.psi.DbTable;
import com.intellij.database.run.AbstractQueryLanguageConsole;
import com.intellij.database.run.actions.ChooseSchemaAction;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.JdbcUtil;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.database.vfs.ObjectPath;
import com.intellij.database.view.DatabaseColorManager;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.console.ConsoleHistoryController;
import com.intellij.ide.actions.RefreshAction;
import com.intellij.ide.scratch.ScratchFileService;
import com.intellij.lang.LanguageUtil;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.command.undo.DocumentReference;
import com.intellij.openapi.command.undo.DocumentReferenceManager;
import com.intellij.openapi.command.undo.UndoManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.impl.EditorHeaderComponent;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorManagerAdapter;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx;
import com.intellij.openapi.fileEditor.impl.EditorWithProviderComposite;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.ui.components.JBLoadingPanel;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PlatformIcons;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.update.Activatable;
import com.intellij.util.ui.update.UiNotifyConnector;

import java.awt.BorderLayout;
import java.awt.Color;
import java.sql.Connection;
import java.sql.Statement;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds only static helpers; DumbAware lets the platform use it while indexes are being built.
 */
public class DatabaseEditorHelper implements DumbAware {
  /**
   * Tab label given to every text editor of a database-object file by setDdlEditorsDisplayName.
   */
  private static final String DDL_EDITOR_DISPLAY_NAME = "DDL";
  /**
   * Project user-data marker; once set, later calls to installEditorFactoryListener return at
   * once, so the listener and auditor are registered a single time per project.
   */
  private static final Key<Object> DB_EDITOR_LISTENER_INSTALLED = Key.create("DB_EDITOR_LISTENER_INSTALLED");
  /**
   * Per-file flag set when the first automatic load is scheduled, so reopening the file does not
   * trigger another load.
   */
  private static final Key<Boolean> FILE_CONTENT_LOADED = Key.create("DBE_CONTENT_LOADED");

  /**
   * Idempotent per project: subscribes the file-open listener, replays it for files already open,
   * and adds a root data auditor that refreshes toolbars and reports execution errors.
   */
  public static void installEditorFactoryListener(@NotNull final Project project) {
    if (project.getUserData(DB_EDITOR_LISTENER_INSTALLED) != null) return;
    // The marker is set before any registration, so a call made during registration also returns
    // early.
    project.putUserData(DB_EDITOR_LISTENER_INSTALLED, true);

    final FileEditorManager fileEditorManager = FileEditorManager.getInstance(project);

    final FileEditorManagerAdapter listener = new FileEditorManagerAdapter() {
      @Override
      public void fileOpened(@NotNull FileEditorManager source, @NotNull VirtualFile file) {
        // Database-object files get toolbar and tab name; any other file whose language resolves
        // to an SQL dialect gets its saved console reattached.
        if (file instanceof DatabaseElementVirtualFileImpl) {
          DatabaseElementVirtualFileImpl vFile = (DatabaseElementVirtualFileImpl)file;
          configureToolbar(vFile, source);
          setDdlEditorsDisplayName(vFile, source);
        }
        else if (LanguageUtil.getLanguageForPsi(project, file) instanceof SqlLanguageDialect) {
          restoreAttachedConsole(source, file);
        }
      }
    };
    // The connection is disposed with the project, which ends the subscription.
    project.getMessageBus().connect(project).subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, listener);
    // Files opened before the subscription existed never fire fileOpened, so each of them is
    // passed through the listener once here.
    for (VirtualFile virtualFile : fileEditorManager.getOpenFiles()) listener.fileOpened(fileEditorManager, virtualFile);

    // The auditor is registered with the project as its parent disposable.
    DataBus.addRootAuditor(project, new DataAuditor.Adapter() {
      @Override
      public void jobSubmitted(@NotNull DataRequest request, @NotNull DataProducer producer) {
        updateToolbars(request);
      }

      @Override
      public void jobFinished(@NotNull DataRequest request, @NotNull DataProducer producer) {
        updateToolbars(request);
      }

      void updateToolbars(@NotNull DataRequest request) {
        // Only requests owned by a grid or a query console refresh toolbars; the refresh runs
        // directly on the UI thread or is queued onto it.
        if (request.owner instanceof DataGrid || request.owner instanceof AbstractQueryLanguageConsole) {
          UIUtil.invokeLaterIfNeeded(new Runnable() {
            @Override
            public void run() {
              ActionToolbarImpl.updateAllToolbarsImmediately();
            }
          });
        }
      }

      @Override
      public void error(@NotNull DataRequest.Context context, @Nullable String error, @Nullable Throwable cause) {
        // The failing query, when it is not blank, is posted first as an info notification, then
        // the error text as a separate error notification.
        String query = context.getQuery();
        if (!StringUtil.isEmptyOrSpaces(query)) {
          DatabaseNotifications.DATABASE_EXECUTION_GROUP.createNotification(query, MessageType.INFO).notify(project);
        }

        // Message and stack trace are concatenated; for example error "timeout" with no cause
        // gives "timeout", and both null gives an empty string, replaced by the placeholder below.
        String content = (error == null ? "" : error) + (cause == null ? "" : ExceptionUtil.getUserStackTrace(cause, AbstractQueryLanguageConsole.LOG));
        if (StringUtil.isEmptyOrSpaces(content)) content = "<missing error message>";
        DatabaseNotifications.DATABASE_EXECUTION_GROUP.createNotification(content, MessageType.ERROR).notify(project);
      }
    }, project);
  }

  /**
   * Reattaches the data source remembered for an SQL file: returns when there is no PSI file or a
   * console is already attached, reuses an active console for the same data source or builds one,
   * then attaches it to every text editor of the file.
   */
  private static void restoreAttachedConsole(@NotNull FileEditorManager fileEditorManager, @NotNull VirtualFile file) {
    Project project = fileEditorManager.getProject();
    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    if (psiFile == null) return;

    JdbcConsole existing = JdbcConsoleProvider.getAttachedConsole(psiFile);
    if (existing != null) return;

    String id = JdbcConsoleProvider.getAttachedDataSourceId(file);
    DbDataSource dataSource = id == null ? null  : DbPsiFacade.getInstance(project).findDataSource(id);
    // Nothing happens when no id is stored, the id matches no data source, or the data source
    // cannot be connected to.
    if (dataSource != null && DbImplUtil.canConnectTo(dataSource)) {
      JdbcConsole dbConsole = null;
      for (JdbcConsole console : JdbcConsole.getActiveConsoles(project)) {
        // Consoles are matched by reference equality against the data source's delegate.
        if (console.getDataSource() == dataSource.getDelegate()) {
          dbConsole = console;
          break;
        }
      }
      if (dbConsole == null) {
        dbConsole = JdbcConsole.newConsole(project)
          .fromDataSource(dataSource)
          .build();
        // A freshly built console is shown with false before being attached.
        dbConsole.showConsole(false);
      }

      for (FileEditor fileEditor : fileEditorManager.getAllEditors(file)) {
        if (fileEditor instanceof TextEditor) {
          Editor editor = ((TextEditor)fileEditor).getEditor();
          JdbcConsoleProvider.attachConsole(dbConsole, editor, psiFile, true);
        }
      }
    }
  }

  /**
   * Only data sources whose delegate is a LocalDataSource get a console. An existing console for
   * the file is reused; a new one is shown and gets a schema switch scheduled with a null
   * argument.
   */
  public static void configureConsole(@NotNull VirtualFile file, @NotNull FileEditorManager source) {
    Project project = source.getProject();

    DbDataSource dataSource = DbConsoleRootType.getDataSource(project, file);
    Object delegate = dataSource == null ? null : dataSource.getDelegate();
    LocalDataSource dataSource1 = delegate instanceof LocalDataSource ? (LocalDataSource)delegate : null;
    if (dataSource1 == null) {
      return;
    }

    JdbcConsole existing = JdbcConsole.getConsole(source.getProject(), file);
    JdbcConsole console;
    if (existing != null) {
      console = existing;
    }
    else {
      console = JdbcConsole.newConsole(project)
        .forFile(file)
        .fromDataSource(dataSource1)
        .build();
      console.showConsole(false);
      ChooseSchemaAction.scheduleSchemaSwitch(console, null);
    }

    FileEditor[] fileEditors = source.getAllEditors(file);
    for (FileEditor fileEditor : fileEditors) {
      if (fileEditor instanceof TextEditor) {
        EditorEx editor = (EditorEx)((TextEditor)fileEditor).getEditor();
        // Header is built only for editors without a permanent header, so repeated calls do not
        // stack headers.
        if (editor.getPermanentHeaderComponent() == null) {
          console.buildConsoleHeaderComponent(editor);
        }
      }
    }
  }

  /**
   * Disposes the file's console only when the project is open, no editor still shows the file, a
   * console exists and it has no tool-window content.
   */
  public static void disposeConsole(@NotNull VirtualFile file, @NotNull FileEditorManager source) {
    if (!source.getProject().isOpen()) return;
    if (source.getAllEditors(file).length > 0) return;

    JdbcConsole console = JdbcConsole.getConsole(source.getProject(), file);
    if (console == null) return;
    if (console.isToolWindowContentPresent()) return;

    // Disposes the content's disposer, falling back to the console itself when that is null.
    Disposer.dispose(ObjectUtils.notNull(console.getContent().getDisposer(), console));
  }

  /**
   * The loaded flag is read once before the loop; every text editor gets the toolbar and a spinner
   * when the file is busy, and when not yet loaded, a one-shot callback that schedules the first
   * load when the editor becomes visible.
   */
  private static void configureToolbar(@NotNull final DatabaseElementVirtualFileImpl file, @NotNull FileEditorManager source) {
    boolean fileContentLoaded = Boolean.TRUE.equals(FILE_CONTENT_LOADED.get(file));
    FileEditor[] fileEditors = source.getAllEditors(file);
    for (FileEditor fileEditor : fileEditors) {
      if (fileEditor instanceof TextEditor) {
        Editor editor = ((TextEditor)fileEditor).getEditor();
        configureToolbar(file, editor);
        JComponent component = fileEditor.getComponent();
        if (component instanceof JBLoadingPanel && file.isBusy()) {
          ((JBLoadingPanel)component).startLoading();
        }
        if (!fileContentLoaded && !file.isBusy()) {
          new UiNotifyConnector.Once(component, new Activatable.Adapter() {
            @Override
            public void showNotify() {
              // Rechecked at show time because another editor's callback or a manual reload may
              // already have set the flag or started loading; only the first visible editor
              // schedules the reload.
              if (!file.isBusy() && !Boolean.TRUE.equals(FILE_CONTENT_LOADED.get(file))) {
                FILE_CONTENT_LOADED.set(file, true);
                scheduleReload(file);
              }
            }
          });
        }
      }
    }
  }

  private static void setDdlEditorsDisplayName(@NotNull final DatabaseElementVirtualFileImpl file, @NotNull final FileEditorManager fem) {
    // Requires the manager to be a FileEditorManagerEx; the name is set on each text editor in
    // every composite showing the file across all splitters.
    FileEditorManagerEx manager = (FileEditorManagerEx)fem;
    for (EditorWithProviderComposite composite : manager.getSplitters().findEditorComposites(file)) {
      for (FileEditor editor : composite.getEditors()) {
        if (editor instanceof TextEditor) {
          composite.setDisplayName(editor, DDL_EDITOR_DISPLAY_NAME);
        }
      }
    }
  }

  /**
   * True only for a non-null element of a data-table kind whose data source can be connected to.
   */
  public static boolean isTableDataAvailable(@Nullable DbElement e) {
    return e != null && DbImplUtil.isDataTable(e.getKind()) && DbImplUtil.canConnectTo(e.getDataSource());
  }

  /**
   * A DbTable of kind TABLE only needs a connectable element, since scheduleReload can generate
   * its DDL; every other element needs a raw definition the dialect supports.
   */
  public static boolean isDefinitionAvailable(@Nullable DbElement e) {
    return e instanceof DbTable && e.getKind() == ObjectKind.TABLE ?
           DbImplUtil.canConnectTo(e) :
           isRawDefinitionAvailable(e);
  }

  /**
   * Branch order matters: package membership is checked before ROUTINE, so a routine inside a
   * package depends on package support, not procedure support. DbTable kinds other than VIEW,
   * SEQUENCE, SYNONYM and TABLE, and all other elements, give false.
   */
  public static boolean isRawDefinitionAvailable(@Nullable DbElement e) {
    if (e == null || !DbImplUtil.canConnectTo(e)) return false;

    DatabaseDialect dialect = DbImplUtil.getDatabaseDialect(e);
    ObjectKind kind = e.getKind();
    if (kind == ObjectKind.PACKAGE || kind == ObjectKind.BODY || e.getDbParent() instanceof DbPackage) return dialect.supportsPackageDefinition();
    if (kind == ObjectKind.ROUTINE) return dialect.supportsProcedureDefinition();
    if (e instanceof DbTable) {
      boolean system = ((DbTable)e).isSystem();
      if (kind == ObjectKind.VIEW) {
        // System views and user views are gated by separate dialect capabilities.
        return system ? dialect.supportsSystemViewDefinition() : dialect.supportsViewDefinition();
      }
      if (kind == ObjectKind.SEQUENCE) return dialect.supportsSequenceDefinition();
      if (kind == ObjectKind.SYNONYM) return dialect.supportsSynonymDefinition();
      if (kind == ObjectKind.TABLE) return dialect.supportsTableDefinition();
    }
    return false;
  }

  @NotNull
  public static StringBuilder generateDefinition(@NotNull DbElement e, @NotNull StringBuilder sb) throws Exception {
    // Builds DDL from the model without a connection, appending to the caller's builder and
    // returning that same builder.
    DdlBuilder ddlBuilder = new DdlBuilder(sb).configureFor(e);
    ddlBuilder.element(e);
    return sb;
  }

  @NotNull
  public static StringBuilder loadDefinition(@NotNull DbElement e, @NotNull StringBuilder sb) throws Exception {
    // Uses a connection provider derived from the element itself.
    return loadDefinition(ConnectionProvider.forElement(e), e, sb);
  }

  @NotNull
  public static StringBuilder loadDefinition(@NotNull ConnectionProvider provider, @NotNull DbElement e, @NotNull StringBuilder sb) throws Exception {
    try {
      if (!provider.acquire()) {
        Exception lastException = provider.getLastException();
        if (lastException != null) throw lastException;
        return sb;
      }

      // Sets the element's schema as current before querying, so the definition lookups run in
      // that namespace.
      setCurrentSchemaSafe(e, provider.getConnection());

      return loadDefinitionImpl(provider, e, sb);
    }
    finally {
      provider.release();
    }
  }

  /**
   * No-op when the element has no namespace or the dialect yields no statement. Execution failures
   * are only logged, with the statement text as message, and the statement is closed in every
   * case.
   */
  public static void setCurrentSchemaSafe(@NotNull DbElement e, @NotNull Connection c) {
    DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(e);
    DasNamespace parentOfClass = DasUtil.getNamespace(e);
    String s = parentOfClass == null ? null : dialect.sqlSetCurrentSchema(ObjectPath.of(parentOfClass));
    if (s == null) return;

    Statement st = null;
    try {
      st = c.createStatement();
      st.execute(s);
    }
    catch (Exception ex) {
      DataSourceUiUtil.LOG.warn(s, ex);
    }
    finally {
      JdbcUtil.closeStatementSafe(st);
    }
  }

  @NotNull
  private static StringBuilder loadDefinitionImpl(@NotNull ConnectionProvider provider, DbElement e, @NotNull StringBuilder sb) throws Exception {
    ObjectKind kind = e.getKind();
    if (kind == ObjectKind.PACKAGE || kind == ObjectKind.BODY || e.getDbParent() instanceof DbPackage) {
      // Package members resolve to their enclosing package, whose definition is loaded as a whole.
      DbPackage pkg = DasUtil.getParentOfClass(e, DbPackage.class, false);
      // True selects the package kind itself; BODY and members inside a package pass false.
      DbImplUtil.tryLoadPackageDefinition(provider, pkg, kind == ObjectKind.PACKAGE, sb);
    }
    else if (e instanceof DbRoutine) {
      // Routines are matched by type here, while isRawDefinitionAvailable matches them by ROUTINE
      // kind.
      DbImplUtil.tryLoadProcedureDefinition(provider, (DbRoutine)e, sb);
    }
    else if (e instanceof DbTable) {
      if (kind == ObjectKind.TABLE) {
        DbImplUtil.tryLoadTableDefinition(provider, (DbTable)e, sb);
      }
      else if (kind == ObjectKind.VIEW) {
        DbImplUtil.tryLoadViewDefinition(provider, (DbTable)e, sb);
      }
      else if (kind == ObjectKind.SEQUENCE) {
        DbImplUtil.tryLoadSequenceDefinition(provider, (DbTable)e, sb);
      }
      else if (kind == ObjectKind.SYNONYM) {
        DbImplUtil.tryLoadSynonymDefinition(provider, (DbTable)e, sb);
      }
    }
    else {
      throw new IllegalArgumentException("unknown element: " + e);
    }
    return sb;
  }

  public static void scheduleReload(@NotNull final DatabaseElementVirtualFileImpl virtualFile) {
    // Busy is set before anything else so the Reload action is disabled and configureToolbar's
    // show callbacks skip loading until this run ends.
    virtualFile.setBusy(true);

    final Project project = virtualFile.getProject();
    final Runnable r = new Runnable() {
      @Override
      public void run() {
        StringBuilder sb = new StringBuilder();
        try {
          DbElement dbElement = virtualFile.findElement();
          // Three outcomes: a loaded raw definition, generated DDL after a header comment, or an
          // explanatory comment. Only the raw path can end empty, which becomes the "not
          // available" note.
          if (dbElement != null && DbImplUtil.canConnectTo(dbElement)) {
            if (DatabaseEditorHelper.isRawDefinitionAvailable(dbElement)) {
              DatabaseEditorHelper.loadDefinition(dbElement, sb);
            }
            else {
              sb.append("-- auto-generated definition\n");
              DatabaseEditorHelper.generateDefinition(dbElement, sb);
            }

            if (sb.length() == 0) {
              sb.append("-- definition is not available or empty");
            }
          }
          else {
            sb.append("-- invalid target or connection is not properly configured");
          }
        }
        catch (ExecutionException ignored) {}
        catch (Exception e) {
          // Other failures are turned into SQL comment lines; a trace "a\nb" becomes "-- a\n--
          // b\n".
          String trace = ExceptionUtil.getUserStackTrace(e, DataSourceUiUtil.LOG);
          String[] traceLines = trace.split("\n");
          for (String traceLine : traceLines) sb.append("-- ").append(traceLine).append("\n");
        }
        finally {
          // Line separators are converted to \n before being stored, as the editor's Document
          // accepts no other separators; busy is cleared even when text is partial.
          final String content = StringUtil.convertLineSeparators(sb.toString());
          virtualFile.setContent(content);
          virtualFile.setBusy(false);
        }
        // Document changes must happen on the UI thread, so the stored content is applied there.
        UIUtil.invokeLaterIfNeeded(new Runnable() {
          @Override
          public void run() {
            // Skips the update when the project was closed, the file became invalid or it has no
            // document.
            if (project.isDisposed()) return;
            if (!virtualFile.isValid()) return;
            final Document document = FileDocumentManager.getInstance().getDocument(virtualFile);
            if (document == null) return;

            final Runnable docUpdateRunnable = new Runnable() {
              @Override
              public void run() {
                PsiFile psiFile = PsiDocumentManager.getInstance(project).getPsiFile(document);
                // Records the element's namespace on the PSI file, where getForcedContext reads
                // it.
                DatabaseDataKeys.CURRENT_NAMESPACE_KEY.set(psiFile, com.intellij.database.util.DasUtil.getNamespace(virtualFile.findElement()));

                document.setText(virtualFile.getContent());

                // Reformatting happens only when REFORMAT_ON_PASTE equals the value compared here;
                // the document is committed first so the PSI matches the new text.
                boolean reformatOnPaste = CodeInsightSettings.getInstance().REFORMAT_ON_PASTE == 4;
                if (psiFile != null && reformatOnPaste) {
                  PsiDocumentManager.getInstance(project).commitDocument(document);
                  CodeStyleManager.getInstance(project).reformat(psiFile);
                }
              }
            };

            // The file and document are made writable only for the update; the original
            // writability is restored in finally, and read-only mirrors it.
            boolean writable = virtualFile.isWritable();
            try {
              virtualFile.setWritableInner(true);
              document.setReadOnly(false);
              WriteCommandAction.runWriteCommandAction(project, new Runnable() {
                @Override
                public void run() {
                  // loading content into an empty document is registered as non-undoable
                  if (document.getTextLength() == 0) {
                    // This keeps undo from returning the editor to the empty state it had before
                    // the first load.
                    DocumentReference documentRef = DocumentReferenceManager.getInstance().create(document);
                    UndoManager undoManager = UndoManager.getInstance(project);
                    undoManager.nonundoableActionPerformed(documentRef, false);
                  }

                  docUpdateRunnable.run();
                }
              });
            }
            finally {
              virtualFile.setWritableInner(writable);
              document.setReadOnly(!writable);
            }

            // The spinner stops only after the document has been updated.
            setVisualProgress(virtualFile.getProject(), virtualFile, false);
          }
        });
      }
    };
    // Loading waits until the project is initialized; the spinner is started on the UI thread and
    // the loader runs on a pooled thread.
    StartupManager.getInstance(virtualFile.getProject()).runWhenProjectIsInitialized(new Runnable() {
      @Override
      public void run() {
        UIUtil.invokeLaterIfNeeded(new Runnable() {
          @Override
          public void run() {
            if (project.isDisposed()) return;
            setVisualProgress(project, virtualFile, true);
          }
        });
        ApplicationManager.getApplication().executeOnPooledThread(r);
      }
    });
  }

  /**
   * Only text editors whose component is a JBLoadingPanel are affected; all others are skipped.
   */
  private static void setVisualProgress(@NotNull Project project, @NotNull VirtualFile source, boolean enabled) {
    FileEditor[] fileEditors = FileEditorManager.getInstance(project).getAllEditors(source);
    for (FileEditor editor : fileEditors) {
      if (editor instanceof TextEditor) {
        JComponent component = editor.getComponent();
        if (component instanceof JBLoadingPanel) {
          JBLoadingPanel loadingPanel = (JBLoadingPanel)component;
          if (enabled) {
            loadingPanel.startLoading();
          }
          else {
            loadingPanel.stopLoading();
          }
        }
      }
    }
  }

  private static void configureToolbar(@NotNull final DatabaseElementVirtualFileImpl virtualFile, @NotNull Editor editor) {
    final EditorEx ex = (EditorEx)editor;
    // An editor that already has a permanent header is left alone, so reopening a file does not
    // add a second toolbar.
    if (ex.getPermanentHeaderComponent() != null) return;

    DefaultActionGroup actionGroup = new DefaultActionGroup();

    ActionManager m = ActionManager.getInstance();
    AnAction runSqlScript = m.getAction("Jdbc.RunSqlScript");
    actionGroup.add(runSqlScript);
    actionGroup.addSeparator();

    // Reload is disabled while the file is busy, which prevents overlapping loads started from the
    // toolbar.
    RefreshAction reloadAction = new RefreshAction("Reload", "", PlatformIcons.SYNCHRONIZE_ICON) {
      @Override
      public void update(@NotNull AnActionEvent e) {
        e.getPresentation().setEnabled(!virtualFile.isBusy());
      }

      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        DatabaseEditorHelper.scheduleReload(virtualFile);
      }
    };
    // Registering the shortcut on the editor component makes it work while the editor has focus.
    reloadAction.registerShortcutOn(editor.getComponent());
    actionGroup.add(reloadAction);

    ActionToolbar toolbar = m.createActionToolbar("unknown", actionGroup, true);
    // Actions take their data context from the editor's content component.
    toolbar.setTargetComponent(editor.getContentComponent());
    JComponent toolbarComponent = toolbar.getComponent();
    toolbarComponent.setOpaque(false);

    EditorHeaderComponent headerComponent = new EditorHeaderComponent();
    headerComponent.add(toolbarComponent, BorderLayout.WEST);
    // The header background follows the data source colour before the header is installed.
    updateToolbarColor(virtualFile.getProject(), virtualFile, headerComponent);
    // The same component becomes both the permanent and the current header; the permanent one is
    // what later calls check for.
    ex.setPermanentHeaderComponent(headerComponent);
    editor.setHeaderComponent(headerComponent);
  }

  public static void openConsoleFile(@Nullable DbElement e) {
    openConsoleFile(e, false);
  }

  /**
   * Does nothing when the element is null or its data source does not resolve to a local one; the
   * nearest namespace found by DasUtil becomes the initial schema.
   */
  public static void openConsoleFile(@Nullable DbElement e, boolean newInstance) {
    LocalDataSource dataSource = e == null ? null : DbImplUtil.getLocalDataSource(e.getDataSource());
    if (dataSource == null) return;
    openConsoleFile(e.getProject(), dataSource, DasUtil.getParentOfClass(e, DasNamespace.class, false), newInstance);
  }

  /**
   * Opens either a new console file or the shared one for the data source, with focus. With a
   * namespace, a live console switches schema, otherwise the choice is stored on the file for a
   * console created later; the namespace is also cached on the PSI file.
   */
  public static void openConsoleFile(@NotNull Project project,
                                     @NotNull DatabaseSystem dataSource,
                                     @Nullable DasNamespace namespace,
                                     boolean newInstance) {
    VirtualFile file = newInstance ? createNewConsoleVirtualFile(dataSource) : getConsoleVirtualFile(dataSource);
    if (file == null) return;

    FileEditorManager.getInstance(project).openFile(file, true);

    if (namespace == null) return;
    ObjectPath ownerPath = ObjectPath.of(namespace);
    JdbcConsole jdbcConsole = JdbcConsole.getConsole(project, file);
    if (jdbcConsole != null) {
      jdbcConsole.switchSchema(ownerPath, false);
    }
    else {
      ChooseSchemaAction.setSelectedNamespace(file, ownerPath);
    }
    DatabaseDataKeys.CURRENT_NAMESPACE_KEY.set(PsiManager.getInstance(project).findFile(file), namespace);
  }

  @Nullable
  public static VirtualFile getConsoleVirtualFile(@NotNull DatabaseSystem dataSource) {
    // The three console-file lookups share one key, the data source's unique id, and differ only
    // in option: create if missing, existing only, or always new.
    return ConsoleHistoryController.getContentFile(DbConsoleRootType.getInstance(), dataSource.getUniqueId(),
                                                   ScratchFileService.Option.create_if_missing);
  }

  @Nullable
  public static VirtualFile findExistingConsoleVirtualFile(@NotNull DatabaseSystem dataSource) {
    return ConsoleHistoryController.getContentFile(DbConsoleRootType.getInstance(), dataSource.getUniqueId(),
                                                   ScratchFileService.Option.existing_only);
  }

  @Nullable
  public static VirtualFile createNewConsoleVirtualFile(@NotNull DatabaseSystem dataSource) {
    return ConsoleHistoryController.getContentFile(DbConsoleRootType.getInstance(), dataSource.getUniqueId(),
                                                   ScratchFileService.Option.create_new_always);
  }

  /**
   * The background is set to the data source colour only when colours are on both generally and
   * for toolbars; otherwise null clears it to the default.
   */
  public static void updateToolbarColor(@NotNull Project p, @NotNull VirtualFile f, @Nullable JComponent permanentHeaderComponent) {
    if (permanentHeaderComponent == null) return;

    Color color = null;
    DatabaseColorManager.LocalColors localColors = DatabaseColorManager.getLocalColorManager(p).getState();
    if (localColors.useColors && localColors.useInToolbars) {
      color = DatabaseColorManager.getColorImpl(p, f);
    }
    permanentHeaderComponent.setBackground(color);
  }

  @Nullable
  public static DbElement getForcedContext(@NotNull PsiFile psiFile) {
    // A cached value is used only if it is a valid DbElement; otherwise the context is rebuilt, so
    // a cached namespace that is not a DbElement is rebuilt on every call.
    DbElement element = ObjectUtils.tryCast(DatabaseDataKeys.CURRENT_NAMESPACE_KEY.get(psiFile), DbElement.class);
    return element != null && element.isValid()
           ? element
           : initForcedContext(psiFile);
  }

  @Nullable
  public static DbElement initForcedContext(@NotNull PsiFile psiFile) {
    // Uses the file's own or attached console; its target resolves to a data source and its
    // current schema to a namespace, which is cached on the PSI file.
    JdbcConsole console = JdbcConsoleProvider.getSelfOrAttachedConsole(psiFile);
    DbDataSource dataSource = console != null ? DbImplUtil.getDbDataSource(psiFile.getProject(), console.getTarget()) : null;
    if (dataSource != null) {
      ObjectPath ownerPath = console.getCurrentSchema();
      DasNamespace forced = findNamespace(dataSource.getProject(), dataSource, ownerPath);
      DatabaseDataKeys.CURRENT_NAMESPACE_KEY.set(psiFile, forced);
      // Returns the namespace when it is a DbElement, otherwise the data source itself.
      if (forced instanceof DbElement) return (DbElement)forced;
      return dataSource;
    }
    else {
      // Without a console or data source the cache is cleared and null returned.
      DatabaseDataKeys.CURRENT_NAMESPACE_KEY.set(psiFile, null);
      return null;
    }
  }

  @Nullable
  public static DasNamespace findNamespace(@NotNull Project project, @NotNull DatabaseSystem dataSource, @Nullable ObjectPath ownerPath) {
    // Returns null when no database-element file exists for the path or its element is not a
    // namespace.
    DatabaseElementVirtualFileImpl file = DatabaseElementVirtualFileImpl.findFile(project, dataSource, ownerPath);
    return file == null
           ? null
           : ObjectUtils.tryCast(file.findElement(), DasNamespace.class);
  }
}
