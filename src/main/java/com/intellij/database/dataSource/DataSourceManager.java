/*
 * A project service that shows the data sources of the project's DataSourceStorage as PSI
 * elements, making one DbDataSourceImpl per data source on first request and caching it by
 * identity. A listener added to the storage in the constructor bumps the DbPsiFacade modification
 * count on each add, remove or change and drops the cached element of a removed data source.
 * Adding, removing, renaming and updating go through the storage, while editors, dialects and
 * templates are offered only for LocalDataSource delegates. The modification count is the
 * storage's count plus each data source's own count.
 */
package com.intellij.database.dataSource;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbDataSourceImpl;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DefaultDbPsiManager;
import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The stored data sources of a project (its own and the application's) and their PSI elements.
 */
public class DataSourceManager extends DefaultDbPsiManager implements ModificationTracker {
  private final Project myProject;
  /**
   * Keyed by identity rather than equals, so two data sources that compare equal still get
   * separate elements; every access synchronizes on the map itself.
   */
  private final Map<DataSource, DbDataSourceImpl> myElements = new IdentityHashMap<DataSource, DbDataSourceImpl>();

  public DataSourceManager(@NotNull Project project) {
    myProject = project;
    getStorage().addDataSourceListener(new DataSourceListener() {
      @Override
      public void dataSourceAdded(@NotNull DataSource dataSource) {
        DbPsiFacade.getInstance(myProject).fireModificationCountChanged();
      }

      @Override
      public void dataSourceRemoved(@NotNull DataSource dataSource) {
        // Once the cached element is dropped, a later getOrCreateElement for the same object
        // builds a fresh element.
        synchronized (myElements) {
          myElements.remove(dataSource);
        }
        DbPsiFacade.getInstance(myProject).fireModificationCountChanged();
      }

      @Override
      public void dataSourceChanged(@Nullable DataSource dataSource) {
        DbPsiFacade.getInstance(myProject).fireModificationCountChanged();
      }
    }, myProject);
  }

  @NotNull
  public static DataSourceManager getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, DataSourceManager.class);
  }

  @NotNull
  public DataSourceStorage getStorage() {
    return DataSourceStorage.getProjectStorage(myProject);
  }

  @NotNull
  public List<DataSource> getDataSources() {
    return getStorage().getDataSources();
  }

  @NotNull
  @Override
  public List<DbDataSourceImpl> getDbDataSources() {
    List<DbDataSourceImpl> result = new ArrayList<DbDataSourceImpl>();
    // A new list is built on each call, but the elements come from the cache, so repeated calls
    // give the same element objects for the same data sources.
    for (DataSource dataSource : getDataSources()) result.add(getOrCreateElement(dataSource));
    return result;
  }

  @NotNull
  @Override
  public DbDataSourceImpl getOrCreateElement(@NotNull DatabaseSystem dataSource) {
    // Lookup and insert happen under one lock, so two threads cannot make two elements for one
    // data source; the cast expects every DatabaseSystem passed here to be a DataSource.
    synchronized (myElements) {
      DbDataSourceImpl element = myElements.get((DataSource)dataSource);
      if (element == null) myElements.put((DataSource)dataSource, element = new DbDataSourceImpl(myProject, dataSource, this));
      return element;
    }
  }

  /** The drivers, which new data sources are made from. */
  @NotNull
  @Override
  public Collection<? extends DataSourceTemplate> getDataSourceTemplates() {
    return DatabaseDriverManager.getInstance().getDrivers();
  }

  @Nullable
  @Override
  public AbstractDataSourceConfigurable createDataSourceEditor(@NotNull DbDataSource element) {
    Object delegate = element.getDelegate();
    // Only LocalDataSource delegates get an editor; any other kind gets null.
    return delegate instanceof LocalDataSource ? new DataSourceConfigurable(this, (LocalDataSource)delegate, myProject) : null;
  }

  @Override
  public void processAddOrRemove(@NotNull LocalDataSource dataSource, boolean add) {
    if (add) getStorage().addDataSource(dataSource);
    else getStorage().removeDataSource(dataSource);
  }

  @Override
  public void fireDataSourceUpdated(@NotNull LocalDataSource dataSource) {
    getStorage().updateDataSource(dataSource);
  }

  @Override
  public long getModificationCount() {
    long count = getStorage().getModificationCount();
    // The total rises when the storage or any single data source is modified; for example a
    // storage count of 3 and data sources at 2 and 5 give 10.
    for (DataSource dataSource : getDataSources()) count += dataSource.getModificationCount();
    return count;
  }

  @Override
  public boolean isDataSourceElementValid(@NotNull DbDataSourceImpl element) {
    // An element stays valid only while its delegate is still in the storage's list; List.contains
    // compares with equals, not identity.
    return getDataSources().contains((DataSource)element.getDelegate());
  }

  @Override
  public void setDataSourceName(@NotNull DbDataSourceImpl element, @NotNull String name) {
    DataSource dataSource = (DataSource)element.getDelegate();
    dataSource.setName(name);
    // After the rename, updateDataSource tells the storage that the data source changed.
    getStorage().updateDataSource(dataSource);
  }

  @Nullable
  @Override
  public DatabaseDialectEx getDatabaseDialect(@NotNull DbDataSourceImpl element) {
    Object delegate = element.getDelegate();
    // The dialect is guessed from LocalDataSource settings only; other kinds give null.
    return delegate instanceof LocalDataSource ? DbImplUtil.guessDatabaseDialect((LocalDataSource)delegate) : null;
  }

  @NotNull
  @Override
  public ModificationTracker getModificationTracker(@NotNull DbDataSourceImpl element) {
    // The data source itself serves as the tracker, since DataSource extends
    // SimpleModificationTracker.
    return (DataSource)element.getDelegate();
  }

  @Nullable
  @Override
  public DataSourceTemplate getDataSourceTemplate(@NotNull DbDataSource dataSource) {
    Object delegate = dataSource.getDelegate();
    return delegate instanceof LocalDataSource ? ((LocalDataSource)delegate).getDatabaseDriver() : null;
  }

  @Override
  public void removeDataSource(@NotNull DbDataSource dataSource) {
    // Removal goes through the storage; if the storage reports it to the listener above, the
    // cached element is dropped there.
    getStorage().removeDataSource((DataSource)dataSource.getDelegate());
  }
}
