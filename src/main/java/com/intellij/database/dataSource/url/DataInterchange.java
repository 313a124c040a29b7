package com.intellij.database.dataSource.url;

import com.intellij.database.dataSource.DataSourceConfigurable;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The properties that a URL properties panel and the URL editor exchange (the URL parameters, and
 * the persistent ones that are stored with the data source). Changes may be grouped: the grouped
 * change listeners are told the depth each time a group ends, 0 at the end of the outermost one.
 */
public class DataInterchange {
  /** Told at the end of each (nested) group of changes, with the depth left. */
  public interface NestedChangeListener {
    void nestedChange(int depth);
  }

  private final Map<String, String> myProperties = new LinkedHashMap<String, String>();
  private final Set<String> myPersistentProperties = new LinkedHashSet<String>();
  private final List<PropertyChangeListener> myListeners = new ArrayList<PropertyChangeListener>();
  private final List<NestedChangeListener> myGroupedListeners = new ArrayList<NestedChangeListener>();
  private int myDepth;

  public DataInterchange(@NotNull DataSourceConfigurable configurable) {
  }

  @Nullable
  public String getProperty(@NotNull String name) {
    return myProperties.get(name);
  }

  /** Sets the property and tells the listeners when its value changed; a change outside a group is a group of its own. */
  public void putProperty(@NotNull String name, @Nullable String value) {
    // A null value for an absent name still counts as a change. The key is stored and the
    // listeners are told, since containsKey is false.
    String old = myProperties.get(name);
    if (Comparing.equal(old, value) && myProperties.containsKey(name)) return;
    // The value is stored before the listeners run, so getProperty inside a listener already sees
    // it.
    myProperties.put(name, value);
    // The single change is wrapped as a group, so grouped listeners are told depth 0 after it when
    // no outer group is open.
    startGroupedChange();
    try {
      PropertyChangeEvent event = new PropertyChangeEvent(this, name, old, value);
      // Listeners are iterated over a copy, so one may add or remove listeners while being told.
      for (PropertyChangeListener listener : new ArrayList<PropertyChangeListener>(myListeners)) listener.propertyChange(event);
    }
    finally {
      // finally keeps the depth balanced even when a listener throws.
      endGroupedChange();
    }
  }

  /** The properties that are stored with the data source. */
  @NotNull
  public Set<String> getPersistentProperties() {
    return Collections.unmodifiableSet(myPersistentProperties);
  }

  public void startGroupedChange() {
    myDepth++;
  }

  public void endGroupedChange() {
    // The depth passed is the one after leaving this group. Every startGroupedChange needs exactly
    // one call here.
    int depth = --myDepth;
    for (NestedChangeListener listener : new ArrayList<NestedChangeListener>(myGroupedListeners)) listener.nestedChange(depth);
  }

  public void addPropertyChangeListener(@NotNull final PropertyChangeListener listener, @NotNull Disposable parent) {
    myListeners.add(listener);
    // The listener stays registered until the parent is disposed.
    Disposer.register(parent, () -> myListeners.remove(listener));
  }

  public void addGroupedChangeListener(@NotNull final NestedChangeListener listener, @NotNull Disposable parent) {
    myGroupedListeners.add(listener);
    Disposer.register(parent, () -> myGroupedListeners.remove(listener));
  }
}
