/*
 * Models a table-like database object whose children are grouped into six families: columns,
 * indices, keys, foreign keys, checks and triggers. The constructor creates each family with this
 * table as owner and registers all of them through assignFamilies. Lookups read these families:
 * columns are found by name, constraints by searching keys, then foreign keys, then checks, and
 * the primary key by scanning keys. getColumnAttrs combines these lookups to report which roles a
 * named column plays in the table.
 */
package com.intellij.dbm.common;

import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DasUtil;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DbmLikeTable extends DbmMajor implements DasTable {
  @NotNull
  public Family<? extends DbmColumn> columns() {
    return myColumns;
  }

  @NotNull
  public Family<? extends DbmIndex> indices() {
    return myIndices;
  }

  @NotNull
  public Family<? extends DbmKey> keys() {
    return myKeys;
  }

  @NotNull
  public Family<? extends DbmForeignKey> foreignKeys() {
    return myForeignKeys;
  }

  @NotNull
  public Family<? extends DbmCheck> checks() {
    return myChecks;
  }

  @NotNull
  public Family<? extends DbmTrigger> triggers() {
    return myTriggers;
  }

  protected final Family<? extends DbmColumn> myColumns;
  protected final Family<? extends DbmIndex> myIndices;
  protected final Family<? extends DbmKey> myKeys;
  protected final Family<? extends DbmForeignKey> myForeignKeys;
  protected final Family<? extends DbmCheck> myChecks;
  protected final Family<? extends DbmTrigger> myTriggers;

  protected DbmLikeTable(@NotNull DbmSchema schema, @Nullable String name) {
    super(schema, name);
    myColumns = Family.of(this, ObjectKind.COLUMN);
    myIndices = Family.of(this, ObjectKind.INDEX);
    myKeys = Family.of(this, ObjectKind.KEY);
    myForeignKeys = Family.of(this, ObjectKind.FOREIGN_KEY);
    myChecks = Family.of(this, ObjectKind.CHECK);
    myTriggers = Family.of(this, ObjectKind.TRIGGER);
    // All six families must exist before being handed to assignFamilies, so a new family has to be
    // created above and also passed here.
    assignFamilies(myColumns, myIndices, myKeys, myForeignKeys, myChecks, myTriggers);
  }

  @Nullable
  public DbmLikeColumn resolveColumn(@Nullable String name) {
    return name != null ? columns().get(name) : null;
  }

  /**
   * The search order decides ties: if a key and a check share a name, the key is returned; null
   * comes back only when none of the three families holds the name.
   */
  @Nullable
  public DbmConstraint getConstraint(@NotNull String name) {
    DbmConstraint c = keys().get(name);
    if (c != null) return c;

    c = foreignKeys().get(name);
    if (c != null) return c;

    c = checks().get(name);
    if (c != null) return c;

    return null;
  }

  /**
   * The parent's entries go in first, then the comment is added under the key "comment".
   */
  @Override
  protected void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean surrogates) {
    super.collectState(stateBuilder, surrogates);
    putState(stateBuilder, "comment", myComment);
  }

  /**
   * Only single-element paths resolve, to a column of this table; a longer path gives null, and
   * resolve also rejects any reference carrying arguments.
   */
  final Resolver<DbmLikeColumn> columnResolver = new Resolver.Base<DbmLikeColumn>() {
    @Nullable
    @Override
    public DbmLikeColumn resolve(@NotNull RelativeReference p) {
      if (p.args != null) return null;
      return p.path.length == 1 ? resolveColumn(p.path[0]) : null;
    }

    @Nullable
    @Override
    public DbmLikeColumn resolve2(@NotNull String[] path, @Nullable String[] args) {
      return path.length == 1 ? resolveColumn(path[0]) : null;
    }
  };

  /**
   * Returns the first key flagged primary in the family's iteration order, or null when no key is
   * primary.
   */
  @Nullable
  public DbmKey getPrimaryKey() {
    for (DbmKey key : keys()) {
      if (key.isPrimary()) {
        return key;
      }
    }
    return null;
  }

  /**
   * Tries to find key which has columns exactly the given ones in the same order.
   *
   * @param columnNames names of columns.
   * @return found key or null if not found.
   */
  @Nullable
  public DbmKey getKeyByColumns(@NotNull List<String> columnNames) {
    // An empty name list returns null at once, without looking at any key.
    int n = columnNames.size();
    if (n < 1) {
      return null;
    }
    ImmutableList<? extends DbmKey> keys = myKeys.asList();
    for (DbmKey key : keys) {
      // The match is order-sensitive: names (a, b) do not match a key whose columns are ordered
      // (b, a).
      List<String> names = key.myColumns.getNamesOrdered();
      if (listsAreEqueal(names, columnNames)) {
        return key;
      }
    }
    return null;
  }

  /**
   * Compares the lists element by element with Objects.equal, so two null entries at the same
   * position count as equal.
   */
  private static <T> boolean listsAreEqueal(List<T> listA, List<T> listB) {
    int n = listA.size();
    if (listB.size() != n) {
      return false;
    }
    for (int  i = 0; i < n; i++) {
      if (!Objects.equal(listA.get(i), listB.get(i))) {
        return false;
      }
    }
    return true;
  }

  @Override
  public boolean isSystem() {
    return myIsSystem;
  }

  /**
   * Returning early when the value is unchanged keeps a no-op call from reaching modifying().
   */
  public void setIsSystem(boolean isSystem) {
    if (myIsSystem == isSystem) {
      return;
    }
    modifying();
    myIsSystem = isSystem;
  }

  @StateProperty public boolean myIsSystem;

  @Override
  public boolean isTemporary() {
    // todo: implement!
    return false;
  }

  /**
   * A null column gives DasUtil.NO_ATTRS; otherwise a new EnumSet is filled by matching the
   * column's name against the table's keys and indices.
   */
  @NotNull
  @Override
  public Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn column) {
    if (column == null) {
      return DasUtil.NO_ATTRS;
    }
    String name = column.getName();
    EnumSet<DasColumn.Attribute> set = EnumSet.noneOf(DasColumn.Attribute.class);
    // AUTO_GENERATED is set only for DbmColumn instances that have a sequence identity; other
    // DasColumn types never get it.
    if (column instanceof DbmColumn && ((DbmColumn)column).getSequenceIdentity() != null) {
      set.add(DasColumn.Attribute.AUTO_GENERATED);
    }
    // getPrimaryKey is called twice here, and each call rescans the keys family.
    if (getPrimaryKey() != null && DasUtil.containsName(name, getPrimaryKey().getColumnsRef())) {
      set.add(DasColumn.Attribute.PRIMARY_KEY);
    }
    // One foreign key containing the name is enough, so the loop stops at the first match; the
    // index loop below works the same way.
    for (DbmForeignKey one : foreignKeys()) {
      if (DasUtil.containsName(name, one.getColumnsRef())) {
        set.add(DasColumn.Attribute.FOREIGN_KEY);
        break;
      }
    }
    for (DbmIndex one : indices()) {
      if (DasUtil.containsName(name, one.getColumnsRef())) {
        set.add(DasColumn.Attribute.INDEX);
        break;
      }
    }
    return set;
  }

}
