package com.intellij.dbm.common;

import com.intellij.database.model.MultiRef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * References by name to objects of the owner's domain (e.g. columns of the owner's table),
 * resolved through the domain's resolver. The owner marks itself modified before changes.
 */
public abstract class DomObjectsRef<T> implements MultiRef<T> {
  @NotNull protected final Resolver<? extends T> myResolver;
  @NotNull protected final List<String> myNames = new ArrayList<String>();

  protected DomObjectsRef(@NotNull DbmObject owner, @NotNull Resolver<? extends T> resolver) {
    myResolver = resolver;
  }

  public boolean contains(@NotNull String name) {
    return myNames.contains(name);
  }

  public void add(@NotNull String name) {
    // Keeps the order of adding; duplicates stay.
    myNames.add(name);
  }

  public void remove(@NotNull String name) {
    myNames.remove(name);
  }

  public void setAll(@NotNull String... names) {
    myNames.clear();
    // Goes through add() so that a subclass's sorting and deduplication apply.
    for (String name : names) add(name);
  }

  public void setAll(@NotNull Iterable<String> names) {
    myNames.clear();
    // As above: add() keeps a subclass's rules.
    for (String name : names) add(name);
  }

  public void clearState() {
    myNames.clear();
  }

  @Override
  public int size() {
    return myNames.size();
  }

  public boolean isNotEmpty() {
    return !myNames.isEmpty();
  }

  @Nullable
  public String firstName() {
    return myNames.isEmpty() ? null : myNames.get(0);
  }

  @Override
  public List<String> names() {
    // A copy, so later changes to the names do not show in the returned list.
    return Collections.unmodifiableList(new ArrayList<String>(myNames));
  }

  public List<String> getNamesOrdered() {
    return names();
  }

  /** The objects that the names denote now; names with no object are skipped. */
  @NotNull
  public List<T> resolveObjects() {
    List<T> objects = new ArrayList<T>();
    for (String name : myNames) {
      // Each name is resolved alone, as a one-name path with no args.
      T object = myResolver.resolve2(new String[]{name}, null);
      if (object != null) objects.add(object);
    }
    return objects;
  }

  @Override
  public String toString() {
    // E.g. names a and b give "a, b".
    return String.join(", ", myNames);
  }
}
