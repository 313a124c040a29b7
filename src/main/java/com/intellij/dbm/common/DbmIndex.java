/*
 * Models a database index on a table-like object as an ordered list of column names plus a
 * separate set of the names sorted descending, with unique, clustering and tablespace properties.
 * Each setter calls modifying() before it changes a field and returns early when the value is
 * unchanged. A column's sorting is derived from the two lists: a listed column is DESCENDING if it
 * is also in the descending set and ASCENDING otherwise, and an unlisted column is NONE. Display
 * order, identity, description and collected state are all built from the column list and the
 * flags.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableMap;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.ObjectKind;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.util.Strings;

public class DbmIndex extends DbmTableElement implements DasIndex {
  /**
   * Owning table; it is returned as the parent, and its column resolver backs both column
   * references.
   */
  public final DbmLikeTable table;

  @StateProperty @NotNull
  public final DomOrderedObjectsRef<DbmLikeColumn> myColumns;

  @StateProperty @NotNull
  public final DomEnsembleObjectsRef<DbmLikeColumn> myDescColumns;

  @StateProperty
  public boolean myUnique;

  @StateProperty
  public boolean myClustering;

  @StateProperty
  public String myTablespaceName;

  public DbmIndex(@NotNull DbmLikeTable table, @Nullable String name) {
    super(table, name);
    this.table = table;

    myColumns = new DomOrderedObjectsRef<>(this, table.columnResolver);
    myDescColumns = new DomEnsembleObjectsRef<>(this, table.columnResolver);
  }

  /**
   * Duplicates are rejected before modifying() runs, so a failed call leaves state untouched. Any
   * sorting other than DESCENDING, including NONE, clears the column's descending mark.
   */
  public void addColumn(@NotNull String columnName, Sorting sorting) {
    if (myColumns.contains(columnName))
      throw new IllegalArgumentException(String.format("Index %s already contains column %s.", getName(), columnName));

    modifying();
    myColumns.add(columnName);

    switch (sorting) {
      case DESCENDING:
        myDescColumns.add(columnName);
        break;
      default:
        myDescColumns.remove(columnName);
        break;
    }
  }

  /**
   * NONE is accepted for an absent column and only clears a descending mark. It never removes a
   * listed column, so setting column "a" to NONE leaves "a" reported as ASCENDING.
   */
  public void setSorting(@NotNull String columnName, @NotNull Sorting sorting) {
    if (!myColumns.contains(columnName) && sorting != Sorting.NONE)
      throw new IllegalArgumentException("No such column in index: " + columnName);
    modifying();
    switch (sorting) {
      case DESCENDING:
        myDescColumns.add(columnName);
        break;
      default:
        myDescColumns.remove(columnName);
        break;
    }
  }

  @Override
  public @NotNull DbmObject parent() {
    return table;
  }

  @Override
  public final @NotNull ObjectKind kind() {
    return ObjectKind.INDEX;
  }

  /**
   * The leading '1' for unique and '2' for non-unique makes unique indexes sort first. For a
   * unique index over columns with display orders "001" and "002" and natural name "ix", the
   * result is "1.001.002.ix".
   */
  @Override
  public @NotNull String getDisplayOrder() {
    StringBuilder b = new StringBuilder();
    b.append(myUnique ? '1' : '2');
    for (DbmLikeColumn column : myColumns.resolveObjects()) {
      b.append('.').append(column.getDisplayOrder());
    }
    String naturalName = getNaturalNameOrNull();
    if (naturalName != null)
      b.append('.').append(naturalName);
    return b.toString();
  }

  @Override
  public @NotNull String identity() {
    return "index(" + myColumns.toString() + ")";
  }


  /**
   * Sort suffixes appear only when at least one column is descending, and then every column gets
   * one. A unique index on a and descending b gives "unique (a asc, b desc)", while an index with
   * no descending column gives "index (a, b)".
   */
  @Override
  public @NotNull String description(boolean includeSurrogates) {
    StringBuilder b = new StringBuilder(80);
    b.append(myUnique ? "unique " : "index ");
    List<String> columnNames = myColumns.getNamesOrdered();
    int size = columnNames.size();
    boolean showSorting = myDescColumns.isNotEmpty();
    for (int i = 0; i < size; i++) {
      String columnName = columnNames.get(i);
      b.append(i == 0 ? "(" : ", ");
      b.append(columnName);
      if (showSorting) {
        Sorting sorting = getColumnSorting(columnName);
        if (sorting == Sorting.ASCENDING)
          b.append(" asc");
        if (sorting == Sorting.DESCENDING)
          b.append(" desc");
      }
    }
    b.append(')');
    return b.toString();
  }

  @Override
  public boolean isUnique() {
    return myUnique;
  }

  public void setUnique(boolean value) {
    if (myUnique == value) return;
    modifying();
    myUnique = value;
  }

  public boolean isClustering() {
    return myClustering;
  }

  public void setClustering(boolean value) {
    if (myClustering == value) return;
    modifying();
    myClustering = value;
  }

  public String getTablespaceName() {
    return myTablespaceName;
  }

  public void setTablespaceName(String name) {
    // Strings.eq decides equality, so an unchanged name returns before modifying() is called.
    if (Strings.eq(myTablespaceName, name)) return;
    modifying();
    myTablespaceName = name;
  }

  @Override
  protected void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean surrogates) {
    super.collectState(stateBuilder, surrogates);
    putState(stateBuilder, "columns", myColumns.names());
    putState(stateBuilder, "unique", myUnique);
    putState(stateBuilder, "clustering", myClustering);
    putState(stateBuilder, "tablespace", myTablespaceName);
  }

  @Override
  public String getTableName() {
    return table.getName();
  }

  @Override
  public @NotNull DomOrderedObjectsRef<DbmLikeColumn> getColumnsRef() {
    return myColumns;
  }

  @Override
  public @NotNull Sorting getColumnSorting(@NotNull DasTypedObject column) {
    return getColumnSorting(column.getName());
  }

  /**
   * Membership in the ordered list is checked first, so a name left in the descending set but
   * absent from the list still yields NONE.
   */
  public @NotNull Sorting getColumnSorting(@NotNull String columnName) {
    if (myColumns.contains(columnName))
      return myDescColumns.contains(columnName) ? Sorting.DESCENDING : Sorting.ASCENDING;
    else
      return Sorting.NONE;
  }

  /**
   * The change is signalled only when columns were present. The descending set is cleared along
   * with the list so that no stale descending marks remain.
   */
  public void clearColumnsList() {
    if (myColumns.isNotEmpty()) modifying();
    myDescColumns.clearState();
    myColumns.clearState();
  }

  @Override
  public String toString() {
    // The marker distinguishes unique (": [UI] ") from non-unique ("? [IE] ") indexes ahead of the
    // column list.
    return super.toString() + (isUnique() ? ": [UI] " : "? [IE] ") + myColumns.toString();
  }
}
