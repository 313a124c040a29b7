/*
 * Runs a modal editor over a DataSourceSettings object, wrapped in MyConfigurable so a
 * DatabaseConfigEditor edits it. The first entry point takes a selected data source and returns
 * the data sources added while the dialog was open. It finds them by comparing the settings' data
 * sources before and after show(), then opens consoles for them and selects them in the database
 * view. The registry and local-collection entry points go through DialogCreator instead. It
 * pre-fills fresh settings with LocalDataSources, resolving or registering their drivers, and then
 * shows the dialog.
 */
package com.intellij.database.view.ui;

import com.intellij.database.autoconfig.DataSourceConfigUtil;
import com.intellij.database.autoconfig.DataSourceRegistry;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbPsiFacadeImpl;
import com.intellij.database.psi.DefaultDbPsiManager;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.view.DatabaseView;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.options.SettingsEditorConfigurable;
import com.intellij.openapi.options.ex.SingleConfigurableEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataSourceManagerDialog extends SingleConfigurableEditor {
  private DataSourceManagerDialog(@NotNull DbPsiFacade facade, @NotNull DataSourceSettings settings) {
    super(facade.getProject(), new MyConfigurable(settings));
    setTitle("Data Sources and Drivers");
    setHorizontalStretch(1.3f);
  }

  @Override
  protected @NotNull DialogStyle getStyle() {
    return DialogStyle.COMPACT;
  }

  public static @NotNull List<DbDataSource> showDialog(@NotNull Project project, @Nullable DbDataSource selectedDataSource) {
    return showDialog(DbPsiFacade.getInstance(project), selectedDataSource);
  }

  /**
   * The result is every data source present after the dialog closes but absent from the snapshot
   * taken before it opened; for example, before {A, B} and after {A, B, C} gives [C].
   */
  public static @NotNull List<DbDataSource> showDialog(@NotNull DbPsiFacade facade, @Nullable DbDataSource selectedDataSource) {
    DataSourceSettings settings = new DataSourceSettings(facade, selectedDataSource);
    // An invalid selection is added before the snapshot, so it counts as existing and never
    // appears in the result.
    if (selectedDataSource != null && !selectedDataSource.isValid()) {
      settings.addNewDataSource(selectedDataSource);
    }
    Set<DbDataSource> existing = ContainerUtil.newHashSet(settings.getDataSources());
    DataSourceManagerDialog dialog = new DataSourceManagerDialog(facade, settings);
    dialog.show();
    List<DbDataSource> result = ContainerUtil.newArrayList();
    // Inside another modal context nothing is collected, so the method returns an empty list and
    // the view selection below is skipped.
    if (ModalityState.current() == ModalityState.NON_MODAL) { // only outside of other modal dialogs
      for (DbDataSource ds : settings.getDataSources()) {
        if (existing.contains(ds)) continue;
        result.add(ds);
        // Each new data source is still returned, but a console opens only for those DbImplUtil
        // reports as connectable.
        if (DbImplUtil.canConnectTo(ds)) {
          DatabaseEditorHelper.openConsoleFile(ds);
        }
      }
    }
    DatabaseView view = DatabaseView.getDatabaseView(facade.getProject());
    if (view != null && !result.isEmpty()) {
      view.selectElements(result.toArray(new DbElement[result.size()]));
    }
    return result;
  }

  public static void showDialog(@NotNull final DbPsiFacade facade, @NotNull final DataSourceRegistry registry) {

    new DialogCreator(facade) {
      @Override
      protected void doCreate() {
        for (LocalDataSource ds : registry.getDataSources()) {
          addDataSource(ds, registry);
        }
      }
    }.create();
    // Runs after show() returns, so registry callbacks see the settings the user confirmed or
    // cancelled.
    DataSourceConfigUtil.runRegistryCallbacks(facade.getProject(), registry);
  }

  public static void showLocalDataSourcesDialog(@NotNull final DbPsiFacade facade,
                                                @NotNull final Collection<LocalDataSource> dataSources) {
    new DialogCreator(facade) {
      @Override
      protected void doCreate() {
        for (LocalDataSource ds : dataSources) {
          addDataSource(ds, null);
        }
      }
    }.create();
  }

  /**
   * doCreate() fills mySettings before the dialog opens, but only when the facade has a
   * DefaultDbPsiManager. Without one, the dialog opens on empty settings.
   */
  private static abstract class DialogCreator {
    private final DbPsiFacade myFacade;
    private final DataSourceSettings mySettings;
    private final DefaultDbPsiManager myPsiManager;

    public DialogCreator(DbPsiFacade facade) {
      myFacade = facade;
      mySettings = new DataSourceSettings(myFacade, null);
      myPsiManager = ContainerUtil.findInstance(myFacade.getDbManagers(), DefaultDbPsiManager.class);
    }

    public void create() {
      if (myPsiManager != null) {
        doCreate();
      }
      DataSourceManagerDialog dialog = new DataSourceManagerDialog(myFacade, mySettings);
      dialog.show();
    }

    /**
     * A data source with neither a driver nor a driver class is skipped. One with only a class
     * reuses a new driver of the same class already added in this run, so several data sources
     * share one driver. Otherwise a driver named after the class is created and registered. A
     * preset driver unknown to DatabaseDriverManager is registered as a new driver too.
     */
    protected void addDataSource(LocalDataSource ds, @Nullable DataSourceRegistry registry) {
      if (ds.getDatabaseDriver() == null) {
        if (StringUtil.isEmpty(ds.getDriverClass())) {
          // ignore data source without driver
          return;
        }
        DatabaseDriver newDriver = null;
        for (DatabaseDriver driver : mySettings.getNewDrivers()) {
          if (ds.getDriverClass().equals(driver.getDriverClass())) {
            newDriver = driver;
            break;
          }
        }
        if (newDriver == null) {
          newDriver = DatabaseDriverManager.getInstance().createDriver(ds.getDriverClass(), ds.getDriverClass(), null);
          mySettings.addNewDriver(newDriver);
        }
        ds.setDatabaseDriver(newDriver);
      }
      else {
        if (!DatabaseDriverManager.getInstance().getDrivers().contains(ds.getDatabaseDriver())) {
          mySettings.addNewDriver(ds.getDatabaseDriver());
        }
      }
      // Requires the facade to be a DbPsiFacadeImpl; a null wrapper means the data source is
      // dropped.
      DbDataSource element = ((DbPsiFacadeImpl)myFacade).createDataSourceWrapperElement(ds, myPsiManager);
      if (element == null) {
        return;
      }
      mySettings.addNewDataSource(element);
      // The first data source added this run becomes the dialog's current selection.
      if (mySettings.getNewDataSources().size() == 1) {
        mySettings.setCurrentDataSource(element);
      }
    }

    protected abstract void doCreate();
  }

  @Override
  protected String getDimensionServiceKey() {
    // The dialog's size and position are stored under this key.
    return "#com.intellij.execution.impl.EditConfigurationsDialog";
  }

  @Override
  public void setOKActionEnabled(boolean isEnabled) {
    super.setOKActionEnabled(isEnabled);
  }

  @Override
  protected void doOKAction() {
    super.doOKAction();
  }

  /**
   * Binds the settings to a DatabaseConfigEditor; the modified state comes from the editor's
   * isAnyEditorModified flag rather than the base comparison.
   */
  private static class MyConfigurable extends SettingsEditorConfigurable<DataSourceSettings> {
    public MyConfigurable(DataSourceSettings settings) {
      super(new DatabaseConfigEditor(settings), settings);
    }

    @Override
    public String getDisplayName() {
      return "Data Sources";
    }

    @Override
    public String getHelpTopic() {
      String topic = getEditor().getHelpTopic();
      // Falls back to a fixed help topic when the current editor offers none.
      if (topic == null) {
        topic = "reference.tools.datasource.properties";
      }
      return topic;
    }

    @Override
    public DatabaseConfigEditor getEditor() {
      return (DatabaseConfigEditor)super.getEditor();
    }

    @Override
    public boolean isModified() {
      return getEditor().isAnyEditorModified();
    }

    public JComponent getPreferredFocusedComponent() {
      return getEditor().getPreferredFocusedComponent();
    }
  }
}
