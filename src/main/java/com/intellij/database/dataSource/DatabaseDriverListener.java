package com.intellij.database.dataSource;

import java.util.EventListener;

import org.jetbrains.annotations.NotNull;

/**
 * Told when a driver definition changes or its files have been downloaded.
 */
public interface DatabaseDriverListener extends EventListener {
  /**
   * DatabaseDriverManagerImpl also calls this when a driver is removed.
   */
  void driverUpdated(@NotNull DatabaseDriver driver);

  void driverFilesDownloaded(@NotNull DatabaseDriver driver);

  /** A listener that does nothing unless told to. */
  abstract class Adapter implements DatabaseDriverListener {
    @Override
    public void driverUpdated(@NotNull DatabaseDriver driver) {
    }

    @Override
    public void driverFilesDownloaded(@NotNull DatabaseDriver driver) {
    }
  }
}
