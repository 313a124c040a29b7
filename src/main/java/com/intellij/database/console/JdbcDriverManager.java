package com.intellij.database.console;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.ModificationTrackerListener;
import com.intellij.openapi.util.SimpleModificationTracker;

import java.sql.Driver;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The JDBC drivers of a project's data sources, each loaded for a run configuration and kept until
 * released, with the SSH tunnels they connect through.
 */
public abstract class JdbcDriverManager extends SimpleModificationTracker {
  /**
   * One instance per project, kept as a project service.
   */
  @NotNull
  public static JdbcDriverManager getDriverManager(@NotNull Project project) {
    return ServiceManager.getService(project, JdbcDriverManager.class);
  }

  public abstract ModificationTracker getModificationTracker();

  public abstract Project getProject();

  @NotNull
  public abstract ConsoleRunConfiguration getDefaultRunConfiguration(@NotNull LocalDataSource dataSource);

  public abstract List<ConsoleRunConfiguration> getActiveConfigurations(@NotNull LocalDataSource dataSource);

  /**
   * Callers get the driver for the pair of data source and configuration, so one data source may
   * have several drivers loaded at once.
   */
  public abstract Driver getDriver(@NotNull LocalDataSource dataSource, @NotNull ConsoleRunConfiguration configuration) throws Exception;

  /** Releases the driver of the configuration (null: of all configurations of the data source). */
  public abstract void releaseDriver(@NotNull LocalDataSource dataSource, @Nullable ConsoleRunConfiguration configuration);

  public abstract void addModificationTrackerListener(ModificationTrackerListener<JdbcDriverManager> listener, Disposable disposable);

  /** The local port of the data source's SSH tunnel; null without one. */
  @Nullable
  public abstract Integer getLocalPort(@NotNull LocalDataSource source);
}
