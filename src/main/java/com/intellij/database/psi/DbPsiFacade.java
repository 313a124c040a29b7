package com.intellij.database.psi;

import com.intellij.database.dataSource.DataSourceManager;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.ModificationTrackerListener;
import com.intellij.util.EventDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The data sources of a project as PSI elements. It changes whenever a data source or its model does.
 */
public class DbPsiFacade implements ModificationTracker {
  private final Project myProject;
  @SuppressWarnings("rawtypes")
  private final EventDispatcher<ModificationTrackerListener> myDispatcher = EventDispatcher.create(ModificationTrackerListener.class);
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

  public List<DbDataSource> getDataSources() {
    return Collections.unmodifiableList(new ArrayList<DbDataSource>(DataSourceManager.getInstance(myProject).getDbDataSources()));
  }

  @Nullable
  public DbDataSource findDataSource(@Nullable String uniqueId) {
    if (uniqueId == null) return null;
    for (DbDataSource dataSource : getDataSources()) {
      if (uniqueId.equals(dataSource.getUniqueId())) return dataSource;
    }
    return null;
  }

  @Override
  public long getModificationCount() {
    return DataSourceManager.getInstance(myProject).getModificationCount();
  }

  public void addModificationTrackerListener(@NotNull ModificationTrackerListener<DbPsiFacade> listener, @NotNull Disposable parent) {
    myDispatcher.addListener(listener, parent);
  }

  /** Tells the listeners when the data sources changed since they were told last. */
  @SuppressWarnings("unchecked")
  public void fireModificationCountChanged() {
    long count = getModificationCount();
    if (count == myLastCount) return;
    myLastCount = count;
    myDispatcher.getMulticaster().modificationCountChanged(this);
  }
}
