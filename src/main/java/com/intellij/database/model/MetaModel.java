package com.intellij.database.model;

import com.intellij.openapi.util.Couple;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The shape of a model: which kinds hold which (the couples parent, child), the root kinds and
 * the namespace kinds.
 */
public class MetaModel<E> {
  private final List<Couple<ObjectKind>> myCouples;
  private final Set<ObjectKind> myNamespaces;

  public MetaModel(@NotNull List<Couple<ObjectKind>> couples, @NotNull Set<ObjectKind> namespaces) {
    myCouples = couples;
    myNamespaces = namespaces;
  }

  @NotNull
  public List<Couple<ObjectKind>> getKindCouples() {
    return myCouples;
  }

  @NotNull
  public Set<ObjectKind> getNamespaces() {
    return myNamespaces;
  }

  /** Kinds that have no parent kind. */
  @NotNull
  public JBIterable<ObjectKind> getRootKinds() {
    Set<ObjectKind> roots = new LinkedHashSet<ObjectKind>();
    for (Couple<ObjectKind> c : myCouples) roots.add(c.first);
    for (Couple<ObjectKind> c : myCouples) roots.remove(c.second);
    return JBIterable.from(roots);
  }

  @NotNull
  public JBIterable<ObjectKind> getParents(@NotNull ObjectKind kind) {
    List<ObjectKind> result = new ArrayList<ObjectKind>();
    for (Couple<ObjectKind> c : myCouples) if (c.second == kind) result.add(c.first);
    return JBIterable.from(result);
  }

  /**
   * Every path from kind up to a root kind, kind first, shortest paths first.
   */
  @NotNull
  public JBIterable<List<ObjectKind>> getPathsToRoot(@NotNull ObjectKind kind) {
    List<List<ObjectKind>> result = new ArrayList<List<ObjectKind>>();
    collectPaths(new ArrayList<ObjectKind>(Collections.singletonList(kind)), result);
    result.sort((a, b) -> Integer.compare(a.size(), b.size()));
    return JBIterable.from(result);
  }

  private void collectPaths(List<ObjectKind> path, List<List<ObjectKind>> result) {
    ObjectKind last = path.get(path.size() - 1);
    JBIterable<ObjectKind> parents = getParents(last);
    if (parents.isEmpty()) {
      if (path.size() > 1 || getRootKinds().contains(last)) result.add(new ArrayList<ObjectKind>(path));
      return;
    }
    for (ObjectKind parent : parents) {
      if (path.contains(parent)) continue;
      path.add(parent);
      collectPaths(path, result);
      path.remove(path.size() - 1);
    }
  }
}
