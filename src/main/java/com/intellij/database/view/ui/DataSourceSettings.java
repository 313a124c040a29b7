/*
 * Holds the state that the data sources dialog edits. Stored data sources are read from the PSI
 * facade on every call. Data sources and drivers created in the dialog but not stored yet are kept
 * in two local lists, alongside the data source to show first.
 */
package com.intellij.database.view.ui;

import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the data sources dialog edits: the project's data sources, and the data sources and drivers
 * made in the dialog that are not stored yet; the data source to show first.
 */
public class DataSourceSettings {
  private final DbPsiFacade myFacade;
  /**
   * The add methods skip entries that are already present (by equals); removing an absent entry
   * does nothing.
   */
  private final List<DbDataSource> myNewDataSources = new ArrayList<DbDataSource>();
  private final List<DatabaseDriver> myNewDrivers = new ArrayList<DatabaseDriver>();
  private DbDataSource myCurrentDataSource;

  public DataSourceSettings(@NotNull DbPsiFacade facade, @Nullable DbDataSource currentDataSource) {
    myFacade = facade;
    myCurrentDataSource = currentDataSource;
  }

  @NotNull
  public DbPsiFacade getPsiFacade() {
    return myFacade;
  }

  @NotNull
  public Project getProject() {
    return myFacade.getProject();
  }

  /** The stored data sources. */
  @NotNull
  public List<DbDataSource> getDataSources() {
    return myFacade.getDataSources();
  }

  @NotNull
  public List<DbDataSource> getNewDataSources() {
    // The live list itself is returned, so any change a caller makes to it changes these settings.
    return myNewDataSources;
  }

  public void addNewDataSource(@NotNull DbDataSource dataSource) {
    // The contains check keeps each new data source in the list only once.
    if (!myNewDataSources.contains(dataSource)) myNewDataSources.add(dataSource);
  }

  public void removeNewDataSource(@NotNull DbDataSource dataSource) {
    myNewDataSources.remove(dataSource);
  }

  @NotNull
  public List<DatabaseDriver> getNewDrivers() {
    return myNewDrivers;
  }

  public void addNewDriver(@NotNull DatabaseDriver driver) {
    if (!myNewDrivers.contains(driver)) myNewDrivers.add(driver);
  }

  public void removeNewDriver(@NotNull DatabaseDriver driver) {
    myNewDrivers.remove(driver);
  }

  @Nullable
  public DbDataSource getCurrentDataSource() {
    // May be null when there is no data source to show first.
    return myCurrentDataSource;
  }

  public void setCurrentDataSource(@Nullable DbDataSource dataSource) {
    myCurrentDataSource = dataSource;
  }
}
