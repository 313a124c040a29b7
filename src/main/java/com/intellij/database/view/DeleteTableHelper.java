package com.intellij.database.view;

import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.util.DasUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The order in which tables can be dropped: the selected tables and the tables of the model whose
 * foreign keys refer to them, each table after every table that refers to it.
 */
public class DeleteTableHelper {
  private DeleteTableHelper() {
  }

  /**
   * Tables that refer to each other in a cycle can only be dropped when their foreign keys can be
   * dropped first; otherwise the order is refused with UnsupportedOperationException.
   */
  @NotNull
  public static List<DasTable> getDeletionOrder(@NotNull DasModel model, @NotNull Collection<? extends DasTable> tables, boolean canDropForeignKeys)
    throws UnsupportedOperationException {
    // Every table of the model is scanned, since any of them may refer to a table being dropped.
    List<DasTable> all = model.traverser().traverse().filter(DasTable.class).toList();
    Set<DasTable> toDrop = new LinkedHashSet<DasTable>();
    for (DasTable table : tables) {
      // Null entries are skipped, and a table listed twice is kept once.
      if (table != null) toDrop.add(table);
    }
    // the tables that refer to the dropped ones (the key would keep them from being dropped)
    Map<DasTable, Set<DasTable>> referrers = new LinkedHashMap<DasTable, Set<DasTable>>();
    // The scan repeats until a pass adds no table. A table just added as a referrer may itself be
    // referred to: with A selected, B referring to A and C to B, C is taken in as well.
    for (boolean added = true; added; ) {
      added = false;
      for (DasTable table : all) {
        for (DasForeignKey key : DasUtil.getForeignKeys(table)) {
          DasTable target = findTable(toDrop, key);
          // A key to its own table is ignored, so a table that refers to itself doesn't wait for
          // itself.
          if (target == null || target == table) continue;
          Set<DasTable> set = referrers.get(target);
          if (set == null) referrers.put(target, set = new LinkedHashSet<DasTable>());
          set.add(table);
          // Only a table new to the set asks for another pass.
          added |= toDrop.add(table);
        }
      }
    }

    List<DasTable> result = new ArrayList<DasTable>();
    Set<DasTable> pending = new LinkedHashSet<DasTable>(toDrop);
    while (!pending.isEmpty()) {
      DasTable next = null;
      for (DasTable table : pending) {
        // The first pending table that no pending table refers to is taken. Ties go by the order
        // of toDrop, with the selected tables first.
        if (!hasPendingReferrer(table, pending, referrers)) {
          next = table;
          break;
        }
      }
      // Every pending table still has a pending referrer, so the rest refer to each other in a
      // cycle.
      if (next == null) {
        if (!canDropForeignKeys) {
          throw new UnsupportedOperationException("Tables " + names(pending) + " refer to each other and their foreign keys can't be dropped");
        }
        // The cycle is broken at the first pending table in order.
        next = pending.iterator().next();
      }
      pending.remove(next);
      result.add(next);
    }
    return result;
  }

  private static boolean hasPendingReferrer(DasTable table, Set<DasTable> pending, Map<DasTable, Set<DasTable>> referrers) {
    Set<DasTable> set = referrers.get(table);
    if (set == null) return false;
    for (DasTable referrer : set) {
      if (pending.contains(referrer)) return true;
    }
    return false;
  }

  /** The table of the set that the key refers to, by the object or by its name in the same schema. */
  private static DasTable findTable(Set<DasTable> tables, DasForeignKey key) {
    DasTable ref = key.getRefTable();
    // When the key resolves to a table object, names aren't compared. A table outside the set
    // gives null.
    if (ref != null) return tables.contains(ref) ? ref : null;
    for (DasTable table : tables) {
      DasObject parent = table.getDbParent();
      // The key's parent is its table, and that table's parent is the schema compared with the
      // candidate's. If either schema is missing, the name alone decides.
      DasObject keyParent = key.getDbParent() == null ? null : key.getDbParent().getDbParent();
      if (table.getName().equals(key.getRefTableName()) && (parent == null || keyParent == null || parent.getName().equals(keyParent.getName()))) {
        return table;
      }
    }
    return null;
  }

  private static String names(Collection<DasTable> tables) {
    List<String> names = new ArrayList<String>();
    for (DasTable table : tables) names.add(table.getName());
    return String.join(", ", names);
  }
}
