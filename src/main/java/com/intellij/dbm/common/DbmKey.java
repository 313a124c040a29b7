/*
 * Models a primary or unique key; the primary flag picks its order prefix and the opening of its
 * description. Its columns use an ordered reference, since a foreign key that refers to it takes
 * those column names, in that order, as its referred columns. The backing index is held by a
 * one-segment name and resolved among the indices of this key's own table.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableMap;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A primary or unique key, possibly backed by an index of the table.
 */
public class DbmKey extends DbmConstraint implements DasTableKey {
  /**
   * Public for state handling; setPrimary is the route that runs the modification check.
   */
  @StateProperty public boolean myPrimary;
  /** The index of the table that backs the key, by its name. */
  @StateProperty @NotNull public final DbmRef<DbmIndex> myUnderlyingIndex = new DbmRef<DbmIndex>(this) {
    @Nullable
    @Override
    protected DbmIndex resolve(@NotNull String[] path, @Nullable String[] args) {
      // A qualified path of two or more segments resolves to null, so the index must sit in the
      // key's own table.
      return path.length == 1 ? table.indices().get(path[0]) : null;
    }
  };

  public DbmKey(@NotNull DbmLikeTable table, @Nullable String name) {
    super(table, name);
  }

  @NotNull
  @Override
  public ObjectKind kind() {
    return ObjectKind.KEY;
  }

  @Override
  protected DomObjectsRef<DbmLikeColumn> createColumnsRef(@NotNull DbmLikeTable table) {
    return new DomOrderedObjectsRef<DbmLikeColumn>(this, table.columnResolver);
  }

  @Override
  public boolean isPrimary() {
    return myPrimary;
  }

  public void setPrimary(boolean primary) {
    if (myPrimary == primary) return;
    modifying();
    myPrimary = primary;
  }

  @Nullable
  public DbmIndex getUnderlyingIndex() {
    return myUnderlyingIndex.getTarget();
  }

  public void setUnderlyingIndex(@Nullable DbmIndex index) {
    myUnderlyingIndex.set(index);
  }

  /** Primary keys sort before the other keys. */
  @Override
  protected char getConstraintKindOrderPrefix() {
    // 'P' comes before 'U' in character order.
    return myPrimary ? 'P' : 'U';
  }

  @NotNull
  @Override
  public String description(boolean includeSurrogates) {
    // For example "primary key (id)", built from the string form of myColumns.
    return (myPrimary ? "primary key (" : "unique key (") + myColumns + ")";
  }

  @Override
  protected void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean surrogates) {
    super.collectState(stateBuilder, surrogates);
    // A boolean is never null, so "primary" is always recorded, false included.
    putState(stateBuilder, "primary", myPrimary);
  }
}
