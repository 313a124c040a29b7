package com.intellij.database.util;

import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasSynonym;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.MultiRef;
import com.intellij.database.model.ObjectKind;
import com.intellij.openapi.util.Condition;
import com.intellij.util.Function;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DasUtil {
  /** The name of an object without a name; compared by reference. */
  public static final String NO_NAME = "";

  public static final Set<DasColumn.Attribute> NO_ATTRS = Collections.emptySet();

  private DasUtil() {
  }

  /** Whether the reference holds the name, ignoring case (column names are case-insensitive). */
  public static boolean containsName(@Nullable String name, @NotNull MultiRef<?> ref) {
    for (String s : ref.names()) {
      // Null names in the reference are skipped, and a null name never matches.
      if (s != null && s.equalsIgnoreCase(name)) return true;
    }
    return false;
  }

  /** All children of an object. */
  public static final Function<DasObject, Iterable<DasObject>> ALL_CHILDREN = new Function<DasObject, Iterable<DasObject>>() {
    @Override
    public Iterable<DasObject> fun(DasObject o) {
      return o.getDbChildren(DasObject.class, ObjectKind.NONE);
    }
  };

  private static final DasModel EMPTY_MODEL = noObjects();

  @NotNull
  public static DasModel emptyModel() {
    return EMPTY_MODEL;
  }

  /** Walks objects and their children. */
  @NotNull
  public static JBTreeTraverser<DasObject> dasTraverser() {
    return JBTreeTraverser.from(ALL_CHILDREN);
  }

  /** Objects of the kind; NONE takes every kind. */
  @NotNull
  public static <T extends DasObject> Condition<T> byKind(@NotNull final ObjectKind kind) {
    return new Condition<T>() {
      @Override
      public boolean value(T o) {
        // NONE matches an object of any kind.
        return kind == ObjectKind.NONE || o.getKind() == kind;
      }
    };
  }

  @NotNull
  public static <T> Condition<T> byClass(@NotNull final Class<?> clazz) {
    return new Condition<T>() {
      @Override
      public boolean value(T o) {
        // A null object never matches.
        return clazz.isInstance(o);
      }
    };
  }

  @Nullable
  public static DasTableKey getPrimaryKey(@NotNull DasTable table) {
    for (DasTableKey key : table.getDbChildren(DasTableKey.class, ObjectKind.KEY)) {
      // This returns the first primary key among the table's keys.
      if (key.isPrimary()) return key;
    }
    return null;
  }

  @NotNull
  public static JBIterable<? extends DasColumn> getColumns(@NotNull DasObject table) {
    return table.getDbChildren(DasColumn.class, ObjectKind.COLUMN);
  }

  @NotNull
  public static JBIterable<? extends DasForeignKey> getForeignKeys(@NotNull DasTable table) {
    return table.getDbChildren(DasForeignKey.class, ObjectKind.FOREIGN_KEY);
  }

  @SuppressWarnings("unchecked")
  @NotNull
  public static <T extends DasIndex> JBIterable<T> getIndices(@NotNull DasTable table) {
    return (JBIterable<T>)table.getDbChildren(DasIndex.class, ObjectKind.INDEX);
  }

  /** The object a chain of synonyms ends at; null when a synonym points nowhere or the chain loops. */
  @Nullable
  public static DasObject resolveFinalTarget(@NotNull DasSynonym synonym) {
    Set<DasObject> visited = new HashSet<DasObject>();
    DasObject target = synonym;
    while (target instanceof DasSynonym) {
      // A synonym seen twice means a loop, as in A to B to A, and the result is null. A target of
      // null ends the loop and is returned.
      if (!visited.add(target)) return null;
      target = ((DasSynonym)target).resolveTarget();
    }
    return target;
  }

  /** A map by name that ignores case unless caseSensitive. */
  @NotNull
  public static <V> Map<String, V> newCasingAwareMap(boolean caseSensitive) {
    // Without case sensitivity, "Id" and "ID" are one key. A later put replaces the value but
    // keeps the first key's spelling. Iteration follows name order, and a null key throws.
    return caseSensitive ? new TreeMap<String, V>() : new TreeMap<String, V>(String.CASE_INSENSITIVE_ORDER);
  }

  /**
   * This comes from its own noObjects() call, so it is never == EMPTY_MODEL.
   */
  private static final DasModel LOADING_MODEL = noObjects();

  /** A model of no objects, a new one each call (the empty and the loading model are told apart by identity). */
  @NotNull
  private static DasModel noObjects() {
    return new DasModel() {
      @NotNull
      @Override
      public JBIterable<? extends DasNamespace> getModelRoots() {
        return JBIterable.empty();
      }

      @NotNull
      @Override
      public JBTreeTraverser<DasObject> traverser() {
        return dasTraverser();
      }

      @NotNull
      @Override
      public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
        return Casing.EXACT;
      }
    };
  }

  /** The empty model of a data source whose model is being read. */
  @NotNull
  public static DasModel loadingModel() {
    return LOADING_MODEL;
  }

  /** The object and its parents (objects of kind NONE, such as a data source, left out), the outermost first. */
  @NotNull
  public static JBIterable<DasObject> dasParents(@Nullable DasObject o) {
    List<DasObject> result = new ArrayList<DasObject>();
    for (DasObject cur = o; cur != null; cur = cur.getDbParent()) {
      // Inserting at the front puts the outermost object first. A column in a table in a schema in
      // a database gives database, schema, table, column.
      if (cur.getKind() != ObjectKind.NONE) result.add(0, cur);
    }
    return JBIterable.from(result);
  }

  /** The name of the database the object is in (or is); null when it is in none. */
  @Nullable
  public static String getCatalog(@Nullable DasObject o) {
    for (DasObject cur = o; cur != null; cur = cur.getDbParent()) {
      // The object itself is checked first, so a database gives its own name.
      if (cur.getKind() == ObjectKind.DATABASE) return cur.getName();
    }
    return null;
  }

  /** The name of the schema the object is in (or is); null when it is in none. */
  @Nullable
  public static String getSchema(@Nullable DasObject o) {
    for (DasObject cur = o; cur != null; cur = cur.getDbParent()) {
      if (cur.getKind() == ObjectKind.SCHEMA) return cur.getName();
    }
    return null;
  }

  /** The object itself (unless strict) or its nearest parent of the class; null when there is none. */
  @Nullable
  public static <T> T getParentOfClass(@Nullable DasObject o, @NotNull Class<T> clazz, boolean strict) {
    // With strict the walk starts at the parent. A null object gives null.
    for (DasObject cur = o == null || !strict ? o : o.getDbParent(); cur != null; cur = cur.getDbParent()) {
      if (clazz.isInstance(cur)) return clazz.cast(cur);
    }
    return null;
  }

  /** Whether the database generates the column's values. */
  public static boolean isAutoVal(@NotNull DasColumn column) {
    // The attributes come from the column's own table.
    return column.getTable().getColumnAttrs(column).contains(DasColumn.Attribute.AUTO_GENERATED);
  }
  /** Whether names of the casing that differ in case are different names. */
  public static boolean isCaseSensitive(@NotNull Casing casing) {
    // Only the quoted rule decides. MIXED_EXACT counts as case-sensitive even though its plain
    // names ignore case.
    return casing.quoted.sensitive;
  }

  /** Whether the object's name and the name are one name, by the casing of the object's kind. */
  public static boolean nameEqual(@NotNull DasObject o, @Nullable String name, @NotNull CasingProvider casing) {
    // A null name is never equal to any object's name.
    if (name == null) return false;
    return isCaseSensitive(casing.getCasing(o.getKind(), o)) ? o.getName().equals(name) : o.getName().equalsIgnoreCase(name);
  }

  /** Whether the object's name and the name are one name, by the casing. */
  public static boolean nameEqual(@NotNull DasObject o, @Nullable String name, @NotNull Casing casing) {
    if (name == null) return false;
    return isCaseSensitive(casing) ? o.getName().equals(name) : o.getName().equalsIgnoreCase(name);
  }

  /** The object (unless strict) or its nearest parent of the kind; null when there is none. */
  @Nullable
  public static <T extends DasObject> T getParentOfKind(@Nullable T o, @NotNull ObjectKind kind, boolean strict) {
    DasObject cur = o == null || !strict ? o : o.getDbParent();
    while (cur != null && cur.getKind() != kind) cur = cur.getDbParent();
    //noinspection unchecked
    return (T)cur;
  }

  /** The schema or database the object is in (or is); null when it is in none. */
  @Nullable
  public static DasNamespace getNamespace(@Nullable DasObject o) {
    // This returns the nearest namespace, so an object in a schema gives the schema, not its
    // database.
    return getParentOfClass(o, DasNamespace.class, false);
  }

  /** Whether the column is in a foreign key of its table. */
  public static boolean isForeign(@NotNull DasColumn column) {
    return column.getTable().getColumnAttrs(column).contains(DasColumn.Attribute.FOREIGN_KEY);
  }
}
