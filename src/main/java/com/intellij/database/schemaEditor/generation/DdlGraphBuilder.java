package com.intellij.database.schemaEditor.generation;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.schemaEditor.DasDdlOperations;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Collects the operations of the DDL that applies a model's changes and what each must run after,
 * then orders them: after what they depend on (explicitly, and by the implicit providers), else in
 * the usual order of a script (drops, renames, creates, alters, comments). A cycle of renames is
 * broken by a temporary name.
 */
public class DdlGraphBuilder {
  /**
   * Implicit dependencies are added to a fresh copy on each build attempt, so they never pile up
   * in myDeps.
   */
  private static final List<ImplicitDepProvider> PROVIDERS = Collections.<ImplicitDepProvider>singletonList(new ImplicitRenameOrder());

  @NotNull private final DatabaseDialectEx myDialect;
  /**
   * Insertion order is the last tie-break of both the sort and the fallback order, so the same
   * calls always give the same script.
   */
  @NotNull private final Map<DdlOperationKey, UserDataHolder> myNodes = new LinkedHashMap<DdlOperationKey, UserDataHolder>();
  @NotNull private final MultiMap<DdlOperationKey, DdlOperationKey> myDeps = new MultiMap<DdlOperationKey, DdlOperationKey>();

  public DdlGraphBuilder(@NotNull DatabaseDialectEx dialect) {
    myDialect = dialect;
  }

  @NotNull
  public DatabaseDialectEx getDialect() {
    return myDialect;
  }

  /** Adds the operation (once) and returns its data. */
  @NotNull
  public UserDataHolder addOperation(@NotNull DdlOperationKey key) {
    UserDataHolder data = myNodes.get(key);
    if (data == null) myNodes.put(key, data = new UserDataHolderBase());
    return data;
  }

  public boolean hasOperation(@NotNull DdlOperationKey key) {
    return myNodes.containsKey(key);
  }

  /** key runs after dependency, when both are operations of the DDL. */
  public void addDependency(@NotNull DdlOperationKey key, @NotNull DdlOperationKey dependency) {
    // A self-dependency is dropped here, because an operation that waits on itself could never
    // become ready.
    if (!key.equals(dependency)) myDeps.putValue(key, dependency);
  }

  @NotNull
  public JBIterable<DdlOperationKey> getOperations() {
    // This is a snapshot of the keys, so operations added while the result is iterated don't
    // disturb the iteration.
    return JBIterable.from(new ArrayList<DdlOperationKey>(myNodes.keySet()));
  }

  @Nullable
  public UserDataHolder getData(@NotNull DdlOperationKey key) {
    return myNodes.get(key);
  }

  /** The operations of the DDL that the key stands for: itself when it is one. */
  @NotNull
  public List<DdlOperationKey> getNodes(@NotNull DdlOperationKey key) {
    return myNodes.containsKey(key) ? Collections.singletonList(key) : Collections.<DdlOperationKey>emptyList();
  }

  /** The operations in the order they run. */
  @NotNull
  public DdlGraph build() {
    for (int attempt = 0; ; attempt++) {
      // Each attempt starts from the explicit dependencies as they are now, which includes what
      // the last split left in the builder.
      MultiMap<DdlOperationKey, DdlOperationKey> deps = new MultiMap<DdlOperationKey, DdlOperationKey>(myDeps);
      for (ImplicitDepProvider provider : PROVIDERS) provider.addImplicitDeps(this, deps);
      List<DdlOperationKey> order = new ArrayList<DdlOperationKey>();
      Set<DdlOperationKey> cycle = sort(deps, order);
      if (cycle.isEmpty()) return new DdlGraph(order, new HashMap<DdlOperationKey, UserDataHolder>(myNodes));
      DdlOperationKey rename = null;
      for (DdlOperationKey key : myNodes.keySet()) {
        if (!cycle.contains(key)) continue;
        // Renames already marked TEMPORARY are not split again.
        if (key.operation == DdlGraph.DdlOperation.RENAME && DasDdlOperations.TemporaryRenameOperation.TEMPORARY.get(getData(key)) != Boolean.TRUE) {
          rename = key;
          break;
        }
      }
      // The attempt bound ends the loop even if splitting keeps adding operations without clearing
      // the cycle.
      if (rename == null || attempt > myNodes.size()) {
        // what can't be ordered runs in the usual order
        order.addAll(sortedByPhase(cycle));
        return new DdlGraph(order, new HashMap<DdlOperationKey, UserDataHolder>(myNodes));
      }
      // The next pass rebuilds and sorts the whole graph from scratch.
      DasDdlOperations.TemporaryRenameOperation.split(this, rename);
    }
  }

  /** Puts the operations that can be ordered into order; returns those left in cycles. */
  @NotNull
  private Set<DdlOperationKey> sort(@NotNull MultiMap<DdlOperationKey, DdlOperationKey> deps, @NotNull List<DdlOperationKey> order) {
    final Map<DdlOperationKey, Integer> index = new HashMap<DdlOperationKey, Integer>();
    // Each operation's position in insertion order; the first one added gets 0.
    for (DdlOperationKey key : myNodes.keySet()) index.put(key, index.size());
    Map<DdlOperationKey, Integer> waiting = new HashMap<DdlOperationKey, Integer>();
    MultiMap<DdlOperationKey, DdlOperationKey> dependents = new MultiMap<DdlOperationKey, DdlOperationKey>();
    for (DdlOperationKey key : myNodes.keySet()) {
      // A HashSet counts each distinct dependency once, even if it was added twice. This keeps
      // waiting equal to the number of dependents entries that will decrement it. Dependencies on
      // keys that aren't operations are ignored.
      Set<DdlOperationKey> on = new HashSet<DdlOperationKey>(deps.get(key));
      on.retainAll(myNodes.keySet());
      on.remove(key);
      waiting.put(key, on.size());
      for (DdlOperationKey d : on) dependents.putValue(d, key);
    }
    // Kahn's sort: among the operations that are ready, the lowest phase runs first, then the
    // earliest added.
    PriorityQueue<DdlOperationKey> ready = new PriorityQueue<DdlOperationKey>(
      Comparator.comparingInt(DdlGraphBuilder::phase).thenComparing(index::get));
    for (DdlOperationKey key : myNodes.keySet()) if (waiting.get(key) == 0) ready.add(key);
    while (!ready.isEmpty()) {
      DdlOperationKey key = ready.poll();
      order.add(key);
      for (DdlOperationKey d : dependents.get(key)) {
        int left = waiting.get(d) - 1;
        waiting.put(d, left);
        if (left == 0) ready.add(d);
      }
    }
    // What never reached zero sits in a cycle or waits on one.
    Set<DdlOperationKey> rest = new HashSet<DdlOperationKey>(myNodes.keySet());
    rest.removeAll(order);
    return rest;
  }

  @NotNull
  private List<DdlOperationKey> sortedByPhase(@NotNull Collection<DdlOperationKey> keys) {
    final List<DdlOperationKey> all = new ArrayList<DdlOperationKey>(myNodes.keySet());
    List<DdlOperationKey> result = new ArrayList<DdlOperationKey>(keys);
    // indexOf is linear, which makes this quadratic, but it only orders the operations left over
    // from cycles.
    result.sort(Comparator.comparingInt(DdlGraphBuilder::phase).thenComparing(all::indexOf));
    return result;
  }

  private static final List<ObjectKind> DROP_ORDER = Arrays.asList(ObjectKind.FOREIGN_KEY, ObjectKind.INDEX, ObjectKind.KEY, ObjectKind.COLUMN);
  private static final List<ObjectKind> CREATE_ORDER = Arrays.asList(ObjectKind.COLUMN, ObjectKind.KEY, ObjectKind.INDEX, ObjectKind.FOREIGN_KEY);

  /** The place of an operation in the usual order of a script. */
  private static int phase(@NotNull DdlOperationKey key) {
    ObjectKind kind = key.target.getKind();
    switch (key.operation) {
      case DROP: {
        int i = DROP_ORDER.indexOf(kind);
        return i < 0 ? 4 : i;
      }
      case RENAME: return 10;
      case POST_RENAME: return 11;
      case CREATE: {
        int i = CREATE_ORDER.indexOf(kind);
        return i < 0 ? 20 : 21 + 2 * i;
      }
      case ALTER: return 22;
      default: return 30;
    }
  }
}
