package com.intellij.dbm.common;

import com.google.common.collect.ImmutableList;
import com.intellij.database.model.ObjectKind;
import com.intellij.util.Consumer;
import com.intellij.util.containers.Predicate;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The children of one kind of an object, in order. The meta model of the object's model says
 * which class the children of a kind have; where it has none, the family is empty and takes no
 * children.
 */
public interface Family<C extends DbmObject> extends Iterable<C> {
  @NotNull
  @SuppressWarnings("unchecked")
  static <C extends DbmObject> Family<C> of(@NotNull DbmObject parent, @NotNull ObjectKind childKind) {
    // The child class depends on both the parent's kind and the child kind.
    Class<? extends DbmObject> childClass = parent.model.getMetaModel().getChildClass(parent.kind(), childKind);
    // With no class, the family is empty and refuses create().
    return childClass == null ? new EmptyFamily<C>(childKind) : new BasicFamily<C>(parent, childKind, (Class<C>)childClass);
  }

  @NotNull ObjectKind getChildKind();

  @NotNull Class<C> getChildClass();

  /** The plural of the child kind, e.g. "foreign keys". */
  @NotNull String getFamilyName();

  String getFamilyDescription();

  int size();

  boolean isEmpty();

  boolean isNotEmpty();

  @NotNull ImmutableList<C> asList();

  @NotNull List<String> getNames();

  /** The first child; the family must not be empty. */
  @NotNull C first();

  @Nullable C firstIfExists();

  int indexOf(@NotNull DbmObject child);

  /** The child of that name: one of exactly that name, else one that differs only in case. */
  @Nullable C get(@Nullable String name);

  @Nullable C get(@Nullable String name, boolean caseSensitively);

  /** The first child that passes the test. */
  @Nullable C get(@NotNull Predicate<? super C> predicate);

  @Nullable C getByObjectId(long id);

  /** The child of that name whose spec items are these (see {@link DbmOverloadable}). */
  @Nullable C getOverload(@NotNull String name, String[] specItems, boolean caseSensitively);

  /**
   * Always creates a new child, even if that name is already taken.
   */
  @NotNull C create(@Nullable String name);

  /** The child of that name, else a new one; either way no longer pending. */
  @NotNull C getOrCreate(@NotNull String name);

  @NotNull C getOrCreate(@NotNull String name, String[] specItems);

  /** The child of that id, else of that name, else a new one; it gets the name and the id and is no longer pending. */
  @NotNull C renew(long id, @NotNull String name);

  void removeObject(@NotNull DbmObject child);

  /** Drops all the children. */
  void clear();

  /**
   * Moves the child to that index among its siblings.
   */
  void move(@NotNull DbmObject child, int index);

  /** Sorts the children by their display order. */
  void reorder();

  /**
   * Use with removeSyncPendingChildren: children not met again through getOrCreate or renew are
   * dropped.
   */
  void markChildrenAsSyncPending();

  /** Drops the children that are still pending. */
  void removeSyncPendingChildren();

  <O> void traverse(@NotNull Class<O> objectClass, @NotNull Consumer<? super O> consumer);
}
