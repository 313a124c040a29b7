package com.intellij.database.dataSource;

import com.intellij.openapi.components.ServiceManager;

import com.intellij.openapi.Disposable;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The driver definitions: the predefined ones and the user's.
 */
public abstract class DatabaseDriverManager {
  @NotNull
  public static DatabaseDriverManager getInstance() {
    // One instance for the whole application.
    return ServiceManager.getService(DatabaseDriverManager.class);
  }

  @NotNull
  public abstract Collection<DatabaseDriver> getDrivers();

  @Nullable
  public abstract DatabaseDriver getDriver(@Nullable String id);

  /** Creates a user driver of the given name, class and URL template (null for none) and adds it. */
  @NotNull
  public abstract DatabaseDriver createDriver(@NotNull String name, @Nullable String driverClass, @Nullable String urlTemplate);

  /** Stores the driver, adding it if it is new, and tells the listeners. */
  public abstract void updateDriver(@NotNull DatabaseDriver driver);

  public abstract void removeDriver(@NotNull DatabaseDriver driver);

  /** Tells the listener of the drivers' changes until the parent is disposed. */
  public abstract void addDriverListener(@NotNull DatabaseDriverListener listener, @NotNull Disposable parent);

  /** A new user driver, not added yet, named apart from the given drivers. */
  @NotNull
  public static DatabaseDriver createDefaultDatabaseDriver(@NotNull Collection<? extends DatabaseDriver> drivers) {
    // The new driver is named "User Driver", numbered if taken, and is not added to any manager.
    return new DatabaseDriverImpl(null, chooseNewDriverName(drivers, "User Driver"), null, null);
  }

  /** The name, or the name with the first number that makes it one no driver has ("User Driver (2)"). */
  @NotNull
  public static String chooseNewDriverName(@NotNull Collection<? extends DatabaseDriver> drivers, @NotNull String name) {
    Set<String> names = new HashSet<String>();
    for (DatabaseDriver driver : drivers) names.add(driver.getName());
    String result = name;
    // Names are compared exactly, and the first free number is used. For example, with "User
    // Driver" and "User Driver (2)" taken, the result is "User Driver (3)".
    for (int i = 2; names.contains(result); i++) result = name + " (" + i + ")";
    return result;
  }
}
