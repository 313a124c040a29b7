package com.intellij.database.dataSource;

import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiManager;
import com.intellij.database.view.ui.DatabaseConfigController;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.options.BaseConfigurableWithChangeSupport;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;

import org.jetbrains.annotations.NotNull;

/**
 * The editor of one data source's settings in the data sources dialog: it edits a copy (the temp
 * data source) and writes it into the data source on apply.
 */
public abstract class AbstractDataSourceConfigurable extends BaseConfigurableWithChangeSupport implements Disposable {
  /**
   * Compared by identity in isNewDataSource, so this must be the stored instance and not a copy of
   * it.
   */
  protected final DbPsiManager myManager;
  protected final DatabaseSystem myDataSource;
  protected final Project myProject;
  protected DatabaseConfigController myController;

  protected AbstractDataSourceConfigurable(@NotNull DbPsiManager manager, @NotNull DatabaseSystem dataSource, @NotNull Project project) {
    myManager = manager;
    myDataSource = dataSource;
    myProject = project;
  }

  /** The dialog that shows the editor; set before its component is made. */
  public void setController(@NotNull DatabaseConfigController controller) {
    myController = controller;
  }

  @NotNull
  public DatabaseConfigController getController() {
    return myController;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public DatabaseSystem getDataSource() {
    return myDataSource;
  }

  @NotNull
  public DatabaseCredentials getSecretService() {
    // Valid only after setController; until then myController is null and this call throws.
    return myController.getSecretService();
  }

  /** Whether the data source is not stored yet (it is added on apply). */
  public boolean isNewDataSource() {
    // Compares delegates by identity, so a copy with the same settings still counts as new. Every
    // stored data source is scanned on each call.
    for (DbDataSource element : myManager.getDbDataSources()) {
      if (element.getDelegate() == myDataSource) return false;
    }
    return true;
  }

  /** The edited copy with the editor's current values. */
  @NotNull
  public abstract DatabaseSystem getTempDataSource();

  /** Called when the user changed something in the dialog. */
  public void onUserActivity() {
  }

  /** Called before the editor is shown. */
  public void beforeShowNotify() {
  }

  @Override
  public void disposeUIResources() {
    // Goes through Disposer so that children registered with this editor as their parent are
    // disposed with it.
    Disposer.dispose(this);
  }

  @Override
  public void dispose() {
  }
}
