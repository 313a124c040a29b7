/*
 * At construction, reads the predefined drivers from a class resource, with path macros expanded,
 * into a map keyed by id that keeps insertion order. Because construction comes first, loadState
 * always finds those drivers in the map. loadState merges stored entries: an id naming a
 * predefined driver updates that driver in place, and any other entry is built as a new driver and
 * put under its id. updateDriver and removeDriver notify listeners through the dispatcher's
 * driverUpdated, while createDriver adds a driver silently.
 */
package com.intellij.database.dataSource;

import com.intellij.database.dataSource.url.template.UrlTemplate;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PathMacroManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.RoamingType;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.util.EventDispatcher;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The driver definitions: the predefined ones read from databaseDrivers.xml beside this class, and
 * the user's changes and own drivers, stored in the application's jdbc-drivers.xml.
 */
@State(name = "LocalDatabaseDriverManager", storages = @Storage(file = "$APP_CONFIG$/jdbc-drivers.xml", roamingType = RoamingType.DISABLED))
public class DatabaseDriverManagerImpl extends DatabaseDriverManager implements PersistentStateComponent<Element> {
  /**
   * getResourceAsStream resolves this name relative to this class's package.
   */
  static final String PREDEFINED_DRIVERS = "databaseDrivers.xml";

  /**
   * LinkedHashMap keeps the predefined order and then the order drivers were added; putting under
   * an existing key replaces the value but keeps its position.
   */
  private final Map<String, DatabaseDriverImpl> myDrivers = new LinkedHashMap<String, DatabaseDriverImpl>();
  private final EventDispatcher<DatabaseDriverListener> myDispatcher = EventDispatcher.create(DatabaseDriverListener.class);

  public DatabaseDriverManagerImpl() {
    loadPredefined();
  }

  @NotNull
  public static DatabaseDriverManagerImpl getLocalInstance() {
    return (DatabaseDriverManagerImpl)getInstance();
  }

  @NotNull
  public EventDispatcher<DatabaseDriverListener> getDispatcher() {
    return myDispatcher;
  }

  private void loadPredefined() {
    // Any exception while opening, parsing or reading the drivers is rethrown as
    // IllegalStateException, so the service cannot be built without the predefined list.
    try (InputStream in = DatabaseDriverManagerImpl.class.getResourceAsStream(PREDEFINED_DRIVERS)) {
      Element root = new SAXBuilder().build(in).getRootElement();
      // Path macros in the element are expanded before any driver reads its attributes.
      PathMacroManager.getInstance(ApplicationManager.getApplication()).expandPaths(root);
      for (Object o : root.getChildren("driver")) {
        Element e = (Element)o;
        DatabaseDriverImpl driver = new DatabaseDriverImpl(e.getAttributeValue("id"), true).loadState(e, false, true);
        // The map key is the driver's getId(), read back after loading, rather than the raw
        // attribute.
        myDrivers.put(driver.getId(), driver);
      }
    }
    catch (Exception e) {
      throw new IllegalStateException("Can't read " + PREDEFINED_DRIVERS, e);
    }
  }

  @NotNull
  @Override
  public Collection<DatabaseDriver> getDrivers() {
    // Returns a new list, so changing it does not affect the map, and later changes to the map do
    // not show up in it.
    return new ArrayList<DatabaseDriver>(myDrivers.values());
  }

  @Nullable
  @Override
  public DatabaseDriver getDriver(@Nullable String id) {
    // A null id gives null without looking up the map.
    return id == null ? null : myDrivers.get(id);
  }

  @NotNull
  @Override
  public DatabaseDriver createDriver(@NotNull String name, @Nullable String driverClass, @Nullable String urlTemplate) {
    // A non-null URL template is wrapped as one UrlTemplate named "default". Unlike updateDriver,
    // no listener is told about the new driver.
    DatabaseDriverImpl driver = new DatabaseDriverImpl(null, name, driverClass, urlTemplate == null ? null : new UrlTemplate("default", urlTemplate));
    myDrivers.put(driver.getId(), driver);
    return driver;
  }

  @Override
  public void updateDriver(@NotNull DatabaseDriver driver) {
    // Only DatabaseDriverImpl instances are accepted; the cast throws for any other
    // implementation. A driver with a known id replaces the stored one and keeps its position.
    myDrivers.put(driver.getId(), (DatabaseDriverImpl)driver);
    myDispatcher.getMulticaster().driverUpdated(driver);
  }

  @Override
  public void removeDriver(@NotNull DatabaseDriver driver) {
    // Listeners hear only about drivers that were actually in the map, and a removal is reported
    // through driverUpdated.
    if (myDrivers.remove(driver.getId()) != null) myDispatcher.getMulticaster().driverUpdated(driver);
  }

  @Override
  public void addDriverListener(@NotNull DatabaseDriverListener listener, @NotNull Disposable parent) {
    myDispatcher.addListener(listener, parent);
  }

  /** The user's drivers in full and what the user set on predefined ones. */
  @Override
  public Element getState() {
    Element state = new Element("drivers");
    // Each driver adds its own element, in map order.
    for (DatabaseDriverImpl driver : myDrivers.values()) state.addContent(driver.getState(false));
    return state;
  }

  /** Predefined drivers take the stored changes over their definition; other drivers are created from what is stored. */
  @Override
  public void loadState(Element state) {
    for (Object o : state.getChildren("driver")) {
      Element e = (Element)o;
      String id = e.getAttributeValue("id");
      // An entry without an id, or with an id that matches no driver, is treated as a user driver.
      DatabaseDriverImpl existing = id == null ? null : myDrivers.get(id);
      if (existing != null && existing.isPredefined()) {
        // Updating the existing predefined object keeps its place in the map and any references
        // callers already hold.
        existing.loadState(e, true, false);
      }
      else {
        // A stored user driver whose id is already a non-predefined key replaces that driver.
        DatabaseDriverImpl driver = new DatabaseDriverImpl(id, false).loadState(e, false, true);
        myDrivers.put(driver.getId(), driver);
      }
    }
  }
}
