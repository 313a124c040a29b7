/*
 * Records ordering dependencies between rename operations when one rename's target name is still
 * held by the source of another rename. Renames are indexed by source name into a case-sensitive
 * or a case-insensitive map, chosen by the dialect's casing, and each rename's target name is then
 * looked up in them to find candidates. A candidate counts as a conflict only when kind,
 * dialect-aware name and parent chain all match. Parents match when they are identical, equal by
 * name, or linked through a chain of renames found by a breadth-first walk of the graph.
 */
package com.intellij.database.schemaEditor.generation;

import com.intellij.database.schemaEditor.DasDdlOperations;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.text.CaseInsensitiveStringHashingStrategy;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides strict rename order for objects, which names usually can conflict if renamed not in the correct order.
 */
public class ImplicitRenameOrder extends ImplicitDepProvider {
  @Override
  public void addImplicitDeps(@NotNull final DdlGraphBuilder builder, @NotNull MultiMap<DdlOperationKey, DdlOperationKey> deps) {
    // Only operations whose type lists RENAME among its interfaces take part; the list is walked
    // twice, so it is built once.
    final List<DdlOperationKey> operations = ContainerUtil.newArrayList(builder.getOperations().filter(new Condition<DdlOperationKey>() {
      @Override
      public boolean value(DdlOperationKey key) {
        return isRename(key);
      }
    }));
    // Each source name goes to a map hashed by exact string or case-insensitively, so a lookup
    // with the target's casing finds names the database treats as equal.
    final MultiMap<String, DdlOperationKey> sense = MultiMap.create(ContainerUtil.<String>canonicalStrategy());
    final MultiMap<String, DdlOperationKey> insense = MultiMap.create(CaseInsensitiveStringHashingStrategy.INSTANCE);
    for (DdlOperationKey key : operations) {
      DeObject from = DasDdlOperations.getAlterFrom(key, builder);
      Casing casing = builder.getDialect().getCasing(from.getKind(), from);
      (DasUtil.isCaseSensitive(casing) ? sense: insense).putValue(from.getName(), key);
    }
    for (DdlOperationKey key : operations) {
      UserDataHolder data = builder.getData(key);
      DeObject to = DasDdlOperations.getAlterTo(key.target, data);
      boolean temp1 = DasDdlOperations.TemporaryRenameOperation.TEMPORARY.get(data) == Boolean.TRUE;
      Casing casing = builder.getDialect().getCasing(to.getKind(), to);
      // Candidates are renames whose source name matches this rename's target name: for renames
      // a→b and b→c, b→c is a candidate for a→b.
      for (DdlOperationKey mayConflict: (DasUtil.isCaseSensitive(casing) ? sense: insense).get(to.getName())) {
        // A rename whose source and target share a name would otherwise be matched against itself.
        if (mayConflict.equals(key)) continue;
        if (conflicts(to, temp1, mayConflict, builder)) {
          // Here key gains mayConflict as a dependency; in the example, a→b gets b→c.
          deps.putValue(key, mayConflict);
        }
      }
    }
  }

  /**
   * Resolves key1's target object and temporary flag, then compares them against key2.
   */
  public static boolean conflicts(@NotNull DdlOperationKey key1, @NotNull DdlOperationKey key2, @NotNull DdlGraphBuilder builder) {
    UserDataHolder data = builder.getData(key1);
    boolean temp1 = DasDdlOperations.TemporaryRenameOperation.TEMPORARY.get(data) == Boolean.TRUE;
    DeObject obj1 = DasDdlOperations.getAlterTo(key1.target, data);
    return conflicts(obj1, temp1, key2, builder);
  }

  private static boolean conflicts(@NotNull DeObject obj1, boolean temp1, @NotNull DdlOperationKey key2, @NotNull DdlGraphBuilder builder) {
    UserDataHolder data = builder.getData(key2);
    boolean temp2 = DasDdlOperations.TemporaryRenameOperation.TEMPORARY.get(data) == Boolean.TRUE;
    // The other operation is compared by its source object, since that is the name it still holds.
    DeObject obj2 = DasDdlOperations.getAlterFrom(key2.target, data);
    return conflicts(obj1, temp1, obj2, temp2, builder);
  }

  private static boolean conflicts(@NotNull final DeObject obj1, boolean temp1, @NotNull DeObject obj2, boolean temp2, @NotNull final DdlGraphBuilder builder) {
    // The same object on both sides conflicts unless both renames are temporary: flags (true,
    // true) give false, and any other pair gives true.
    if (obj1 == obj2) return !temp1 |  !temp2;
    if (obj1.getKind() != obj2.getKind()) return false;
    if (!DasUtil.nameEqual(obj1, obj2.getName(), builder.getDialect())) return false;
    // Equal names clash only under the same parent, or under a parent that is the same object seen
    // through renames.
    return isSameOrRenamed(obj1.getParent(), obj2.getParent(), builder);
  }

  private static boolean isSameOrRenamed(@Nullable DeObject o1, @Nullable DeObject o2, @NotNull DdlGraphBuilder builder) {
    // Null parents match only each other, so two objects without a parent count as siblings.
    if (o1 == o2 || o1 == null || o2 == null) return o1 == o2;
    if (o1.getKind() != o2.getKind()) return false;
    // A parent linked by renames matches at once; otherwise the names must be equal and the check
    // climbs to the grandparents.
    return getObjectEquivalence(o1, builder).contains(o2) ||
           DasUtil.nameEqual(o1, o2.getName(), builder.getDialect()) && isSameOrRenamed(o1.getParent(), o2.getParent(), builder);
  }

  // collects all objects reachable from the given one through chains of rename operations
  @NotNull
  private static Set<DeObject> getObjectEquivalence(@Nullable DeObject o, @NotNull DdlGraphBuilder builder) {
    if (o == null) {
      return Collections.emptySet();
    }
    List<DdlOperationKey> toProcess = ContainerUtil.newLinkedList();
    Set<DeObject> visited = ContainerUtil.newHashSet();
    visited.add(o);
    // The start object is seeded with both its RENAME and POST_RENAME nodes. After that, a
    // rename's source is followed backward through POST_RENAME and its target forward through
    // RENAME, and the visited set stops cycles such as a→b, b→a.
    toProcess.addAll(builder.getNodes(new DdlOperationKey(o, DdlGraph.DdlOperation.RENAME)));
    toProcess.addAll(builder.getNodes(new DdlOperationKey(o, DdlGraph.DdlOperation.POST_RENAME)));
    while (!toProcess.isEmpty()) {
      DdlOperationKey key = toProcess.remove(0);
      DeObject from = DasDdlOperations.getAlterFrom(key, builder);
      DeObject to = DasDdlOperations.getAlterTo(key.target, builder.getData(key));
      if (!visited.contains(from)) {
        visited.add(from);
        toProcess.addAll(builder.getNodes(new DdlOperationKey(from, DdlGraph.DdlOperation.POST_RENAME)));
      }
      if (!visited.contains(to)) {
        visited.add(to);
        toProcess.addAll(builder.getNodes(new DdlOperationKey(to, DdlGraph.DdlOperation.RENAME)));
      }
    }
    return visited;
  }

  public static boolean isRename(@NotNull DdlOperationKey key) {
    return ArrayUtil.contains(DdlGraph.DdlOperation.RENAME, key.operation.getInterfaces());
  }
}
