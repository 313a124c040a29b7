package com.intellij.database.dataSource;

import com.intellij.openapi.components.ServiceManager;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The driver definitions: the predefined ones and the user's.
 */
public abstract class DatabaseDriverManager {
  @NotNull
  public static DatabaseDriverManager getInstance() {
    return ServiceManager.getService(DatabaseDriverManager.class);
  }

  @NotNull
  public abstract Collection<? extends DatabaseDriver> getDrivers();

  @Nullable
  public abstract DatabaseDriver getDriver(@Nullable String id);

  /** Creates a user driver of the given name, class and URL template (null for none) and adds it. */
  @NotNull
  public abstract DatabaseDriver createDriver(@NotNull String name, @Nullable String driverClass, @Nullable String urlTemplate);

  /** Stores the driver, adding it if it is new, and tells the listeners. */
  public abstract void updateDriver(@NotNull DatabaseDriver driver);
}
