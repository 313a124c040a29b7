/*
 * Stores a family's children in one list and answers lookups over it by name, object id, predicate
 * or position; subclasses supply create and the modifying hook. removeObject, move and reorder
 * call modifying() before they touch the list. doAddChild does not, so its caller must. Lookups
 * walk the live list. iterator, traverse, clear and removeSyncPendingChildren walk a copy, so
 * their loops are unaffected if a child leaves the list meanwhile. For syncing,
 * markChildrenAsSyncPending flags every child, then getOrCreate(name) and renew clear the flag on
 * each child met again, and removeSyncPendingChildren drops the children still flagged.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableList;
import com.intellij.database.model.ObjectKind;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Consumer;
import com.intellij.util.containers.Predicate;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps the children of a family in a list; subclasses make the children.
 */
abstract class BaseFamily<C extends DbmObject> implements Family<C> {
  @NotNull protected final ObjectKind myChildKind;
  @NotNull protected final Class<C> myChildClass;
  /**
   * Keeps insertion order until move or reorder changes it; nothing here rejects a duplicate
   * child.
   */
  private final List<C> myChildren = new ArrayList<C>();

  protected BaseFamily(@NotNull ObjectKind childKind, @NotNull Class<C> childClass) {
    myChildKind = childKind;
    myChildClass = childClass;
  }

  /** Called before any change of the family. */
  protected abstract void modifying();

  /**
   * Skips modifying(), so the caller must have run that check first, as RootFamily.create does.
   */
  protected void doAddChild(@NotNull C child) {
    myChildren.add(child);
  }

  @NotNull
  @Override
  public ObjectKind getChildKind() {
    return myChildKind;
  }

  @NotNull
  @Override
  public Class<C> getChildClass() {
    return myChildClass;
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return StringUtil.pluralize(myChildKind.code());
  }

  @Override
  public int size() {
    return myChildren.size();
  }

  @Override
  public boolean isEmpty() {
    return myChildren.isEmpty();
  }

  @Override
  public boolean isNotEmpty() {
    return !myChildren.isEmpty();
  }

  @NotNull
  @Override
  public ImmutableList<C> asList() {
    // A snapshot: later changes to the family do not show in the returned list.
    return ImmutableList.copyOf(myChildren);
  }

  @NotNull
  @Override
  public List<String> getNames() {
    List<String> names = new ArrayList<String>();
    for (C child : myChildren) names.add(child.getName());
    return names;
  }

  @NotNull
  @Override
  public C first() {
    // Throws IndexOutOfBoundsException on an empty family; firstIfExists returns null instead.
    return myChildren.get(0);
  }

  @Nullable
  @Override
  public C firstIfExists() {
    return myChildren.isEmpty() ? null : myChildren.get(0);
  }

  @Override
  public Iterator<C> iterator() {
    // Iterates a snapshot, so the iterator cannot remove children.
    return asList().iterator();
  }

  @Override
  public int indexOf(@NotNull DbmObject child) {
    return myChildren.indexOf(child);
  }

  @Nullable
  @Override
  public C get(@Nullable String name) {
    // An exact match wins over a case-insensitive one. With children "Orders" then "ORDERS",
    // get("ORDERS") returns the second, while get("orders") falls back and returns the first.
    C child = get(name, true);
    return child != null ? child : get(name, false);
  }

  @Nullable
  @Override
  public C get(@Nullable String name, boolean caseSensitively) {
    if (name == null) return null;
    for (C child : myChildren) {
      // Unnamed children never match.
      String childName = child.getNameOrNull();
      if (childName != null && (caseSensitively ? childName.equals(name) : childName.equalsIgnoreCase(name))) return child;
    }
    return null;
  }

  @Nullable
  @Override
  public C get(@NotNull Predicate<? super C> predicate) {
    for (C child : myChildren) {
      if (predicate.apply(child)) return child;
    }
    return null;
  }

  @Nullable
  @Override
  public C getByObjectId(long id) {
    // NO_ID never matches, even if a child carries it.
    if (id == DbmObject.NO_ID) return null;
    for (C child : myChildren) {
      if (child.getObjectId() == id) return child;
    }
    return null;
  }

  @Nullable
  @Override
  public C getOverload(@NotNull String name, String[] specItems, boolean caseSensitively) {
    // The base ignores specItems and matches by name alone.
    return get(name, caseSensitively);
  }

  @NotNull
  @Override
  public C getOrCreate(@NotNull String name) {
    // The child is there again, so it is no longer pending.
    C child = getOrCreate(name, null);
    // Only this overload clears the pending flag; getOrCreate(name, specItems) leaves it as it
    // was.
    child.resetSyncPending();
    return child;
  }

  @NotNull
  @Override
  public C getOrCreate(@NotNull String name, String[] specItems) {
    C child = getOverload(name, specItems, true);
    return child != null ? child : create(name);
  }

  @NotNull
  @Override
  public C renew(long id, @NotNull String name) {
    C child = null;
    for (C c : myChildren) {
      // No break, so if several children share the id, the last one wins. NO_ID skips the id
      // search and goes straight to the name.
      if (id != DbmObject.NO_ID && c.getObjectId() == id) child = c;
    }
    if (child == null) child = get(name, true);
    if (child == null) child = create(name);
    // Overwrites both name and id, so a child found by name takes the new id.
    child.setName(name);
    child.setObjectId(id);
    child.resetSyncPending();
    return child;
  }

  @Override
  public void removeObject(@NotNull DbmObject child) {
    modifying();
    myChildren.remove(child);
  }

  @Override
  public void clear() {
    // Drops the children in reverse order, from the last to the first.
    for (C child : asList().reverse()) child.drop();
  }

  @Override
  public void move(@NotNull DbmObject child, int index) {
    modifying();
    // Does nothing if the child is absent; index counts positions after the removal, so [a, b, c]
    // with move(a, 2) gives [b, c, a].
    if (myChildren.remove(child)) myChildren.add(index, myChildClass.cast(child));
  }

  @Override
  public void reorder() {
    modifying();
    // A stable sort on display-order strings, which compare as text, so "10" sorts before "9"
    // unless the orders are padded to a fixed width.
    myChildren.sort(Comparator.comparing(DbmObject::getDisplayOrder));
  }

  @Override
  public void markChildrenAsSyncPending() {
    for (C child : myChildren) child.markSyncPending();
  }

  @Override
  public void removeSyncPendingChildren() {
    for (C child : asList().reverse()) {
      if (child.isSyncPending()) child.drop();
    }
  }

  @Override
  public <O> void traverse(@NotNull Class<O> objectClass, @NotNull Consumer<? super O> consumer) {
    for (C child : asList()) {
      // Children not of objectClass are skipped.
      if (objectClass.isInstance(child)) consumer.consume(objectClass.cast(child));
    }
  }

  @Override
  public String toString() {
    return getFamilyDescription();
  }
}
