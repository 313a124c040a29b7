/*
 * Holds an index of an editable table as an ordered list of columns, each with its sorting, plus a
 * unique flag. copyFrom fills it from another DeIndex by mapping columns through the copier, or
 * from another model's index by resolving names and reading each column's sorting. attach and
 * isAttached link it into the owning table's indices.
 */
package com.intellij.database.schemaEditor.model;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.MultiRef;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DasUtil;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An index of a table of an editable model: its columns, each with its sorting.
 */
public class DeIndex extends DeObject implements DasIndex {
  @NotNull public final DeTable table;
  @NotNull public List<Item> items = new ArrayList<Item>();
  public boolean unique;

  public DeIndex(@NotNull DeModel model, @NotNull DeTable table, @Nullable DasObject editedObject, @NotNull String name) {
    super(model, editedObject, name);
    this.table = table;
  }

  /** A column of the index and its sorting. */
  public static class Item {
    @NotNull public final DeColumn column;
    @NotNull public final Sorting sorting;

    public Item(@NotNull DeColumn column, @NotNull Sorting sorting) {
      this.column = column;
      this.sorting = sorting;
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof Item && ((Item)o).column == column && ((Item)o).sorting == sorting;
    }

    @Override
    public int hashCode() {
      return column.hashCode() * 31 + sorting.hashCode();
    }
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.INDEX;
  }

  @NotNull
  @Override
  public DeTable getParent() {
    return table;
  }

  @NotNull
  public List<DeColumn> getColumns() {
    List<DeColumn> result = new ArrayList<DeColumn>();
    for (Item item : items) result.add(item.column);
    return result;
  }

  @Override
  public boolean isUnique() {
    return unique;
  }

  @Override
  public String getTableName() {
    return table.name;
  }

  @NotNull
  @Override
  public MultiRef<DeColumn> getColumnsRef() {
    return DeModel.namesRef(getColumns());
  }

  @NotNull
  @Override
  public Sorting getColumnSorting(@NotNull DasTypedObject column) {
    for (Item item : items) {
      // Matches by identity or by equal name, so a same-named column of another model also
      // matches; the first match wins, and NONE is returned when nothing matches.
      if (item.column == column || item.column.name.equals(column.getName())) return item.sorting;
    }
    return Sorting.NONE;
  }

  @Override
  protected void copyFrom(@NotNull DasObject other, @NotNull DeCopier copier) {
    // The cast comes before the DeIndex check, so any source that is not a DasIndex throws here.
    DasIndex index = (DasIndex)other;
    unique = index.isUnique();
    // Reset first so repeated copies don't accumulate items.
    items = new ArrayList<Item>();
    if (other instanceof DeIndex) {
      for (Item item : ((DeIndex)other).items) items.add(new Item((DeColumn)copier.map(item.column), item.sorting));
      return;
    }
    List<String> names = index.getColumnsRef().names();
    List<DeColumn> columns = table.resolveColumns(names);
    DasObject original = index.getDbParent();
    for (int i = 0; i < columns.size(); i++) {
      Sorting sorting = Sorting.NONE;
      // Sorting is read from the source index by finding the column of the source's parent whose
      // name equals the i-th name; if several match, the last one wins, and with no parent the
      // sorting stays NONE.
      for (DasColumn c : original == null ? JBIterable.<DasColumn>empty() : DasUtil.getColumns(original)) {
        if (c.getName().equals(names.get(i))) sorting = index.getColumnSorting(c);
      }
      items.add(new Item(columns.get(i), sorting));
    }
  }

  @Override
  public void attach() {
    table.indices.add(this);
  }

  @Override
  public boolean isAttached() {
    // True only when the table is attached as well.
    return table.indices.contains(this) && table.isAttached();
  }
}
