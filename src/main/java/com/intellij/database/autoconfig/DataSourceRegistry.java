package com.intellij.database.autoconfig;

import com.intellij.database.dataSource.LocalDataSource;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Data sources found by a configuration helper, to be offered in the data sources dialog, and what
 * to do once the dialog closed.
 */
public class DataSourceRegistry {
  private final List<LocalDataSource> myDataSources = new ArrayList<LocalDataSource>();
  private final List<Runnable> myCallbacks = new ArrayList<Runnable>();

  @NotNull
  public List<LocalDataSource> getDataSources() {
    // The live list: what is added through it is what the dialog offers.
    return myDataSources;
  }

  public void addDataSource(@NotNull LocalDataSource dataSource) {
    myDataSources.add(dataSource);
  }

  @NotNull
  public List<Runnable> getCallbacks() {
    // The live list: helpers add their callbacks to it directly.
    return myCallbacks;
  }
}
