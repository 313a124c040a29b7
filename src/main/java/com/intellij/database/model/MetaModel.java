package com.intellij.database.model;

import com.intellij.openapi.util.Couple;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Which kind of object may hold which kind of children, and the class of those children. The
 * top objects of a model are the children of {@link ObjectKind#NONE}.
 */
public final class MetaModel<T> {
  /**
   * Maps a parent kind to each child kind and the class of that child. Under the key NONE are the
   * top kinds.
   */
  private final Map<ObjectKind, Map<ObjectKind, Class<? extends T>>> myChildren;
  private final Set<ObjectKind> myNamespaces;

  private MetaModel(Map<ObjectKind, Map<ObjectKind, Class<? extends T>>> children, Set<ObjectKind> namespaces) {
    myChildren = children;
    myNamespaces = namespaces;
  }

  public static Builder builder() {
    return new Builder();
  }

  /** The class of children of the given kind under a parent of the given kind, or null if none. */
  @Nullable
  public Class<? extends T> getChildClass(@NotNull ObjectKind parentKind, @NotNull ObjectKind childKind) {
    Map<ObjectKind, Class<? extends T>> map = myChildren.get(parentKind);
    return map != null ? map.get(childKind) : null;
  }

  /** The couples (parent kind, child kind), top kinds (children of NONE) left out. */
  @NotNull
  public List<Couple<ObjectKind>> getKindCouples() {
    List<Couple<ObjectKind>> result = new ArrayList<>();
    for (Map.Entry<ObjectKind, Map<ObjectKind, Class<? extends T>>> e : myChildren.entrySet()) {
      // NONE is left out so that top kinds don't show as children of a parent kind.
      if (e.getKey() == ObjectKind.NONE) continue;
      for (ObjectKind child : e.getValue().keySet()) result.add(Couple.of(e.getKey(), child));
    }
    return result;
  }

  /** The kinds that hold objects by name for the SQL code: databases, schemas. */
  @NotNull
  public Set<ObjectKind> getNamespaces() {
    return myNamespaces;
  }

  /** The top kinds of the model. */
  @NotNull
  public JBIterable<ObjectKind> getRootKinds() {
    Map<ObjectKind, Class<? extends T>> top = myChildren.get(ObjectKind.NONE);
    // The keys are copied into a new list, so the result doesn't follow later changes to the map.
    return top == null ? JBIterable.<ObjectKind>empty() : JBIterable.from(new ArrayList<>(top.keySet()));
  }

  /** The kinds that may hold a child of the kind. */
  @NotNull
  public JBIterable<ObjectKind> getParents(@NotNull ObjectKind kind) {
    List<ObjectKind> result = new ArrayList<>();
    // Every couple is scanned on each call, so the cost grows with the number of couples.
    for (Couple<ObjectKind> c : getKindCouples()) if (c.second == kind) result.add(c.first);
    return JBIterable.from(result);
  }

  /** Every path from the kind up to a top kind, the kind first, the shortest paths first. */
  @NotNull
  public JBIterable<List<ObjectKind>> getPathsToRoot(@NotNull ObjectKind kind) {
    // E.g. with DATABASE at the top and DATABASE→SCHEMA, SCHEMA→TABLE, TABLE→COLUMN, COLUMN gives
    // [COLUMN, TABLE, SCHEMA, DATABASE]. The list is mutable because collectPaths adds and removes
    // kinds in place.
    List<List<ObjectKind>> result = new ArrayList<>();
    collectPaths(new ArrayList<>(Collections.singletonList(kind)), result);
    // List.sort is stable, so paths of equal length keep the order in which they were found.
    result.sort((a, b) -> Integer.compare(a.size(), b.size()));
    return JBIterable.from(result);
  }

  private void collectPaths(List<ObjectKind> path, List<List<ObjectKind>> result) {
    ObjectKind last = path.get(path.size() - 1);
    // A path is recorded at every top kind reached, and the walk still goes on above it, because a
    // top kind may also have parents.
    if (getRootKinds().contains(last)) result.add(new ArrayList<>(path));
    for (ObjectKind parent : getParents(last)) {
      // Kinds already on the path are skipped, so a cycle among parents ends the walk instead of
      // recursing forever.
      if (path.contains(parent)) continue;
      path.add(parent);
      collectPaths(path, result);
      // Removing the kind just added lets the same list serve the next parent.
      path.remove(path.size() - 1);
    }
  }

  public static final class Builder {
    private final Map<ObjectKind, Map<ObjectKind, Class<?>>> myChildren = new HashMap<>();
    private final Set<ObjectKind> myNamespaces = new HashSet<>();

    public Builder namespace(@NotNull ObjectKind kind) {
      myNamespaces.add(kind);
      return this;
    }

    public Builder put(@NotNull ObjectKind parentKind, @NotNull ObjectKind childKind, @NotNull Class<?> childClass) {
      // A second put for the same couple replaces the class.
      myChildren.computeIfAbsent(parentKind, k -> new HashMap<>()).put(childKind, childClass);
      return this;
    }

    @SuppressWarnings("unchecked")
    public <T> MetaModel<T> build() {
      // Unchecked: the classes given to put are never checked against T.
      return new MetaModel<T>((Map)myChildren, myNamespaces);
    }
  }
}
