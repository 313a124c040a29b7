/*
 * Opens a database table's data as a file editor. The constructor gets a grid hook-up for the
 * virtual file, wraps it in a result panel inside a root panel, and installs a DeferredLoader.
 * getState saves column visibility, column languages and filter state, and setState restores them.
 * One DeferredLoader is kept per hook-up in a static identity map. It waits until a grid is first
 * shown and the element has table data, then requests the first page. Navigation is queued until
 * that load finishes, or runs at once when no loader is registered.
 */
package com.intellij.database.editor;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.datagrid.DatabaseTableGridDataHookUp;
import com.intellij.database.datagrid.GridDataHookUp;
import com.intellij.database.datagrid.GridDataHookUpManager;
import com.intellij.database.datagrid.GridRequestSource;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DasUtil;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.database.vfs.ObjectPath;
import com.intellij.featureStatistics.FeatureUsageTracker;
import com.intellij.ide.DataManager;
import com.intellij.lang.Language;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.command.undo.DocumentReference;
import com.intellij.openapi.command.undo.DocumentReferenceManager;
import com.intellij.openapi.command.undo.DocumentReferenceProvider;
import com.intellij.openapi.fileEditor.FileEditorState;
import com.intellij.openapi.fileEditor.FileEditorStateLevel;
import com.intellij.openapi.fileEditor.NavigatableFileEditor;
import com.intellij.openapi.fileEditor.impl.FileEditorManagerImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.ModificationTrackerListener;
import com.intellij.pom.Navigatable;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.ContainerUtilRt;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.WeakList;
import com.intellij.util.ui.update.Activatable;
import com.intellij.util.ui.update.UiNotifyConnector;
import com.intellij.util.xmlb.annotations.AbstractCollection;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Property;
import com.intellij.util.xmlb.annotations.Tag;

import gnu.trove.TObjectIdentityHashingStrategy;

import java.awt.BorderLayout;
import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseTableFileEditor extends TableEditorBase implements NavigatableFileEditor, DataProvider, DocumentReferenceProvider {
  private final @NotNull DatabaseElementVirtualFileImpl myFile;
  private final @NotNull EditorTableResultPanel myResultPanel;
  private final @NotNull JPanel myRootPanel = new JPanel(new BorderLayout());

  public DatabaseTableFileEditor(@NotNull Project project, @NotNull DatabaseElementVirtualFileImpl file) {
    super(project);
    myFile = file;
    GridDataHookUp<DataConsumer.Row, DataConsumer.Column> hookUp = GridDataHookUpManager.getInstance(project).getHookUp(myFile, this);
    // The anonymous subclass only changes the display name, which becomes "editor:" followed by
    // the file's presentable name.
    myResultPanel = new EditorTableResultPanel(project, hookUp) {
      @NotNull
      @Override
      public String getDisplayName() {
        return "editor:" + myFile.getPresentableName();
      }
    };
    // The panel is a Disposer child of this editor, so it is released when the editor is disposed;
    // that is why dispose() below can stay empty.
    Disposer.register(this, myResultPanel);
    DataGridUtil.setupProgressIndicatingAuditor(myResultPanel);
    // installOn casts the panel's hook-up to DatabaseTableGridDataHookUp, so this constructor
    // needs the manager to return that type for these files, or a ClassCastException is thrown.
    DeferredLoader.installOn(myResultPanel);

    // Registering this editor as the root panel's data provider lets data lookups from inside the
    // panel reach getData.
    DataManager.registerDataProvider(myRootPanel, this);
    DataGridUtil.addGridHeaderComponent(myResultPanel, myFile);
    myRootPanel.add(myResultPanel.getComponent(), BorderLayout.CENTER);

    FeatureUsageTracker.getInstance().triggerFeatureUsed("db.table.editor");
  }


  public @NotNull DatabaseElementVirtualFileImpl getFile() {
    return myFile;
  }

  @Override
  public @NotNull DataGrid getDataGrid() {
    return myResultPanel;
  }

  @Override
  public boolean isValid() {
    return myFile.isValid();
  }

  @Override
  public @NotNull JComponent getComponent() {
    return myRootPanel;
  }

  /**
   * Nothing is released here because the result panel was registered with Disposer in the
   * constructor and is disposed as this editor's child.
   */
  @Override
  public void dispose() {
  }

  @Override
  public @Nullable Object getData(@NonNls String dataId) {
    // Only the help id is answered; every other key gets null.
    if (PlatformDataKeys.HELP_ID.is(dataId)) {
      return "reference.table.editor";
    }
    return null;
  }

  @Override
  public Collection<DocumentReference> getDocumentReferences() {
    // A single reference is built from the file, so undo for this editor is tied to that virtual
    // file.
    return Collections.singletonList(DocumentReferenceManager.getInstance().create(myFile));
  }

  @Override
  public boolean canNavigateTo(@NotNull Navigatable navigatable) {
    // Only DatabaseOpenFileDescriptor is accepted, which matches the early return in navigateTo.
    return navigatable instanceof DatabaseOpenFileDescriptor;
  }

  @Override
  public void navigateTo(@NotNull final Navigatable navigatable) {
    if (!(navigatable instanceof DatabaseOpenFileDescriptor)) return;
    // Navigation waits for the initial load, so the descriptor sees loaded rows. It runs only
    // after a successful load, or at once when no loader is registered for this hook-up.
    DeferredLoader.doWhenLoaded(myResultPanel, new Runnable() {
      @Override
      public void run() {
        ((DatabaseOpenFileDescriptor)navigatable).navigateTo(myResultPanel);
      }
    });
  }

  @Override
  public @NotNull FileEditorState getState(@NotNull FileEditorStateLevel level) {
    // Only the FULL level builds a State; other levels return the shared empty INSTANCE, which
    // setState ignores.
    if (level == FileEditorStateLevel.FULL) {
      State state = new State();
      updateColumnAttributes(state.columnAttributes);
      updateFilterState(state.filter);
      return state;
    }
    else {
      return FileEditorState.INSTANCE;
    }
  }

  private void updateFilterState(@NotNull final State.Filter filterState) {
    filterState.enabled = myResultPanel.isFilteringEnabled();
    // applied is true only while the tab is being closed to be reopened and filtering is on. An
    // ordinary save keeps the history but does not reapply the filter on reopen.
    final boolean draggingEditorTab = Boolean.TRUE.equals(FileEditorManagerImpl.CLOSING_TO_REOPEN.get(myFile));
    filterState.applied = draggingEditorTab && myResultPanel.isFilteringEnabled();
    filterState.history.clear();
    filterState.history.addAll(myResultPanel.getFiltersHistory());
  }

  /**
   * Rebuilds the list in place so the State's own list object is kept.
   */
  private void updateColumnAttributes(@NotNull List<State.Column> columnAttributes) {
    columnAttributes.clear();

    for (ModelIndex<DataConsumer.Column> columnIdx : myResultPanel.getDataModel().getColumnIndices().asIterable()) {
      final DataConsumer.Column column = myResultPanel.getDataModel().getColumn(columnIdx);
      String columnName = column != null ? column.name : null;
      boolean enabled = myResultPanel.isColumnEnabled(columnIdx);
      Language contentLanguage = myResultPanel.getContentLanguage(columnIdx);
      // A column is saved only when it has a name and differs from the default. An enabled column
      // with Language.ANY is skipped; a hidden column, or one with a set language, is stored.
      if (columnName == null || enabled && contentLanguage == Language.ANY) continue;

      State.Column attributes = new State.Column();
      attributes.name = columnName;
      attributes.enabled = enabled;
      attributes.languageId = contentLanguage.getID();
      columnAttributes.add(attributes);
    }
  }

  @Override
  public void setState(@NotNull FileEditorState state) {
    // tryCast gives null for any other state type, such as the INSTANCE from a non-FULL level, so
    // nothing is applied.
    State s = ObjectUtils.tryCast(state, State.class);
    if (s != null) {
      applyColumnAttributes(s.columnAttributes);
      applyFilterState(s.filter);
    }
  }

  private void applyColumnAttributes(@Nullable List<State.Column> columnAttributes) {
    // A null or empty list leaves the panel's default column properties untouched.
    if (ContainerUtil.isEmpty(columnAttributes)) {
      return;
    }

    Map<String, EditorTableResultPanel.InitialColumnProperties> props = ContainerUtilRt.newHashMap(columnAttributes.size());

    for (State.Column attributes : columnAttributes) {
      // An unknown or null language id falls back to Language.ANY. If two entries share a name,
      // the later one wins in the map.
      Language contentLanguage = ObjectUtils.notNull(Language.findLanguageByID(attributes.languageId), Language.ANY);
      props.put(attributes.name, new EditorTableResultPanel.InitialColumnProperties(attributes.enabled, contentLanguage));
    }

    if (!props.isEmpty()) {
      myResultPanel.setInitialColumnProperties(props);
    }
  }

  private void applyFilterState(@Nullable State.Filter filterState) {
    if (filterState == null) return;

    // A missing history is replaced by an empty list, so the panel always receives a list.
    final List<String> filterHistory = filterState.history != null ? filterState.history : ContainerUtil.<String>newArrayList();
    myResultPanel.setFiltersHistory(filterHistory);
    // toggleFiltering flips the current setting, so it is called only when the saved flag differs.
    if (myResultPanel.isFilteringEnabled() != filterState.enabled) {
      myResultPanel.toggleFiltering();
    }
    // Reapplying needs filtering enabled, the applied flag and at least one history entry; the
    // first entry becomes the filter text.
    if (filterState.enabled && filterState.applied && !filterHistory.isEmpty()) {
      myResultPanel.setFilterText(filterHistory.get(0), -1);
    }
  }

  @SuppressWarnings({"FieldCanBeLocal", "UnusedDeclaration", "UnusedModifier"})
  static class State implements FileEditorState, Serializable {
    @Property(surroundWithTag = false)
    public Filter filter = new Filter();

    @Tag("column-attributes")
    @AbstractCollection(surroundWithTag = false, elementTypes = Column.class)
    public List<Column> columnAttributes = ContainerUtil.newArrayList();

    @Override
    public boolean canBeMergedWith(FileEditorState otherState, FileEditorStateLevel level) {
      // States are never merged, so each saved state is kept as it is.
      return false;
    }

    @Tag("filtering")
    static class Filter implements Serializable {
      @Attribute("enabled")
      public boolean enabled = false;

      @Attribute("applied")
      public boolean applied = false;

      @Property(surroundWithTag = false)
      @AbstractCollection(surroundWithTag = false, elementTag = "filter", elementValueAttribute = "text", elementTypes = String.class)
      public List<String> history = ContainerUtil.newArrayList();
    }

    @Tag("column")
    static class Column implements Serializable {
      @Attribute("name")
      public String name = "";

      @Attribute("enabled")
      public boolean enabled = true;

      @Attribute("languageId")
      public String languageId = Language.ANY.getID();
    }
  }

  private static class DeferredLoader extends Activatable.Adapter implements ModificationTrackerListener<DbPsiFacade>, Disposable {
    /**
     * The map uses identity hashing, so loaders are keyed by hook-up instance, not by equals;
     * editors sharing one hook-up share one loader.
     */
    private static final Map<DatabaseTableGridDataHookUp, DeferredLoader> LOADERS =
      ContainerUtil.<DatabaseTableGridDataHookUp, DeferredLoader>newConcurrentMap(new TObjectIdentityHashingStrategy<DatabaseTableGridDataHookUp>());

    /**
     * NONE until a grid is shown, INITIATED while waiting for the element's table data, COMPLETED
     * once the first-page request is sent.
     */
    enum LoadingState {NONE, INITIATED, COMPLETED }

    private final DatabaseTableGridDataHookUp myHookUp;
    /**
     * A WeakList keeps the loader from holding on to grids.
     */
    private final List<DataGrid> myGrids = new WeakList<DataGrid>();
    private final ActionCallback myInitialLoadCallback = new ActionCallback();
    private LoadingState myState = LoadingState.NONE;

    private DeferredLoader(@NotNull DatabaseTableGridDataHookUp hookUp) {
      myHookUp = hookUp;
      // The loader is disposed with its hook-up, which removes it from LOADERS.
      Disposer.register(myHookUp, this);
    }

    public static void installOn(@NotNull DataGrid grid) {
      DatabaseTableGridDataHookUp hookUp = getTableHookUp(grid);
      DeferredLoader loader = LOADERS.get(hookUp);
      if (loader == null) {
        LOADERS.put(hookUp, loader = new DeferredLoader(hookUp));
      }
      loader.addGrid(grid);
    }

    /**
     * If no loader is registered, because the load has finished or none was installed, the action
     * runs right away.
     */
    public static void doWhenLoaded(@NotNull DataGrid grid, @NotNull Runnable action) {
      DeferredLoader loader = LOADERS.get(getTableHookUp(grid));
      if (loader != null) {
        loader.myInitialLoadCallback.doWhenDone(new DoWhenLoadedActionWrapper(grid, action));
      }
      else {
        action.run();
      }
    }

    private static @NotNull DatabaseTableGridDataHookUp getTableHookUp(@NotNull DataGrid grid) {
      return (DatabaseTableGridDataHookUp)grid.getDataHookup();
    }

    /**
     * A show connector is attached only while loading has not begun. Grids added later are still
     * listed, so they get the progress message if added before the first show.
     */
    private void addGrid(@NotNull DataGrid grid) {
      myGrids.add(grid);

      if (myState == LoadingState.NONE) {
        Disposer.register(grid, new UiNotifyConnector.Once(grid.getComponent(), this));
      }
    }

    @Override
    public void showNotify() {
      // Later show events are ignored, so a second show never starts another load.
      if (myState != LoadingState.NONE) return;
      myState = LoadingState.INITIATED;

      for (DataGrid grid : myGrids) {
        DataGridUtil.setProgressMessage(grid, "Connecting...");
      }

      DbPsiFacade psiFacade = DbPsiFacade.getInstance(myHookUp.getProject());
      // The listener is removed when this loader is disposed. The direct call handles table data
      // that is already available when the grid appears.
      psiFacade.addModificationTrackerListener(this, this);
      modificationCountChanged(psiFacade);
    }

    @Override
    public void modificationCountChanged(DbPsiFacade source) {
      DatabaseElementVirtualFileImpl file = myHookUp.getFile();
      // An invalid file or missing element ends the check; a later modification event retries.
      DbElement element = file.isValid() ? file.findElement() : null;
      if (element == null) return;

      // COMPLETED is set before loading, so repeated modification events can't request the first
      // page twice.
      if (myState != LoadingState.COMPLETED && DatabaseEditorHelper.isTableDataAvailable(element)) {
        myState = LoadingState.COMPLETED;
        loadTable();
      }
    }

    private void loadTable() {
      // The request source comes from the first grid still held. Listener callbacks compare
      // sources by identity, so only this initial request settles the callback.
      final GridRequestSource<DataConsumer.Row, DataConsumer.Column> initialLoadSource = GridRequestSource.create(JBIterable.from(myGrids).first(), null);
      Disposable initialLoadDisposable = Disposer.newDisposable();
      Disposer.register(this, initialLoadDisposable);
      myHookUp.addRequestListener(new GridDataHookUp.RequestListener<DataConsumer.Row, DataConsumer.Column>() {
        // The error message arrives before requestFinished and is kept so a failed load can reject
        // the callback with it.
        private String myErrorMessage;

        @Override
        public void error(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source, @Nullable String message, @Nullable Throwable th) {
          if (initialLoadSource == source) {
            myErrorMessage = message;
          }
        }

        @Override
        public void updateCountReceived(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source, int updateCount) {
        }

        @Override
        public void requestFinished(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source, boolean success) {
          if (initialLoadSource == source) {
            if (!success) {
              myInitialLoadCallback.reject(myErrorMessage);
            }
            else {
              myInitialLoadCallback.setDone();
            }
            // Disposing the loader also disposes initialLoadDisposable, which removes this
            // listener. It also drops the LOADERS entry, so later doWhenLoaded calls on this
            // hook-up run their action right away.
            Disposer.dispose(DeferredLoader.this);
          }
        }
      }, initialLoadDisposable);
      // When the table's schema ancestor is a namespace, a schema switch request is sent before
      // the first page is loaded.
      DasObject schema = DasUtil.getParentOfKind(myHookUp.getDatabaseTable(), ObjectKind.SCHEMA, false);
      if (schema instanceof DasNamespace) {
        myHookUp.getMessageBus().getDataProducer().processRequest(DataRequest.newSchemaSwitchRequest(myHookUp, ObjectPath.of(schema), false));
      }
      myHookUp.getLoader().loadFirstPage(initialLoadSource);
    }

    @Override
    public void dispose() {
      // With the entry gone, later doWhenLoaded calls for this hook-up run their action right
      // away.
      LOADERS.remove(myHookUp);
    }

    /**
     * Disposing the wrapper with the grid drops the action, so a grid disposed before the load
     * finishes never has its queued action run.
     */
    private static class DoWhenLoadedActionWrapper implements Runnable, Disposable {
      private Runnable myAction;

      public DoWhenLoadedActionWrapper(@NotNull DataGrid grid, @NotNull Runnable action) {
        myAction = action;
        Disposer.register(grid, this);
      }

      @Override
      public void dispose() {
        myAction = null;
      }

      @Override
      public void run() {
        try {
          if (myAction != null) {
            myAction.run();
          }
        }
        finally {
          // The finally block clears the action and disposes the wrapper even if the action
          // throws, which also unregisters it from the grid.
          myAction = null;
          Disposer.dispose(this);
        }
      }
    }
  }
}
