package com.intellij.database.psi;

import com.intellij.database.dataSource.DataSourceManager;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.ModificationTrackerListener;
import com.intellij.sql.database.SqlDbManager;
import com.intellij.util.EventDispatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The data sources of a project as PSI elements: those of each of its data source managers (JDBC
 * data sources, DDL files). It changes whenever a data source or its model does.
 */
public class DbPsiFacade implements ModificationTracker {
  private final Project myProject;
  @SuppressWarnings("rawtypes")
  private final EventDispatcher<ModificationTrackerListener> myDispatcher = EventDispatcher.create(ModificationTrackerListener.class);
  /**
   * Starts at -1, so the first fireModificationCountChanged call notifies unless the summed count
   * is itself -1.
   */
  private long myLastCount = -1;

  public DbPsiFacade(@NotNull Project project) {
    myProject = project;
  }

  public static DbPsiFacade getInstance(Project project) {
    return ServiceManager.getService(project, DbPsiFacade.class);
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  /** The managers of the project's kinds of data sources. */
  @NotNull
  public List<DbPsiManager> getDbManagers() {
    // The order here fixes the order of getDataSources; a new list is built on each call.
    return Arrays.<DbPsiManager>asList(DataSourceManager.getInstance(myProject), SqlDbManager.getInstance(myProject));
  }

  public List<DbDataSource> getDataSources() {
    List<DbDataSource> result = new ArrayList<DbDataSource>();
    for (DbPsiManager manager : getDbManagers()) result.addAll(manager.getDbDataSources());
    // A fresh snapshot on each call: it cannot be modified, and later changes in the managers do
    // not show in it.
    return Collections.unmodifiableList(result);
  }

  @Nullable
  public DbDataSource findDataSource(@Nullable String uniqueId) {
    if (uniqueId == null) return null;
    for (DbDataSource dataSource : getDataSources()) {
      // A linear scan over every data source; the first one with a matching id wins.
      if (uniqueId.equals(dataSource.getUniqueId())) return dataSource;
    }
    return null;
  }

  /** Drops the elements built over the models of the data source's (null: every data source's) model. */
  public void clearCaches(@Nullable DbElement element) {
    for (DbDataSource dataSource : getDataSources()) {
      // Matched by identity against the element's data source.
      if (element == null || element.getDataSource() == dataSource) dataSource.clearCaches();
    }
  }

  @Override
  public long getModificationCount() {
    long count = 0;
    // Each manager must also be a ModificationTracker, or this cast throws.
    for (DbPsiManager manager : getDbManagers()) count += ((ModificationTracker)manager).getModificationCount();
    return count;
  }

  public void addModificationTrackerListener(@NotNull ModificationTrackerListener<DbPsiFacade> listener, @NotNull Disposable parent) {
    myDispatcher.addListener(listener, parent);
  }

  /** Tells the listeners when the data sources changed since they were told last. */
  @SuppressWarnings("unchecked")
  public void fireModificationCountChanged() {
    long count = getModificationCount();
    // Fires only when the summed count differs from the one last fired for; repeated calls with no
    // change stay silent.
    if (count == myLastCount) return;
    myLastCount = count;
    myDispatcher.getMulticaster().modificationCountChanged(this);
  }
}
