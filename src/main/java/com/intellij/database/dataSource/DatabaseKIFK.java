package com.intellij.database.dataSource;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasConstraint;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableChild;
import com.intellij.database.model.MultiRef;
import com.intellij.database.util.DbUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * A key, index or foreign key of a table of the legacy model, over the names of its columns.
 */
public abstract class DatabaseKIFK extends DatabaseObject implements DasTableChild, DasConstraint {
  /** Splits a list of column names as some drivers report them in one row ("a, b"). */
  public static final Pattern COLUMN_SPLITTER_PATTERN = Pattern.compile("\\s*,\\s*");

  /**
   * The owner; the key lives in that table's State.
   */
  protected final DatabaseTableData myTable;
  /**
   * False unless set. For an index, it makes getColumnAttrs mark its columns as candidate keys.
   */
  private boolean myUnique;
  private List<String> myColumnNames = Collections.emptyList();

  protected DatabaseKIFK(DatabaseTableData table) {
    myTable = table;
  }

  @NotNull
  @Override
  public DasTable getTable() {
    return myTable;
  }

  @Override
  public DatabaseTableData getDbParent() {
    return myTable;
  }

  public boolean isUnique() {
    return myUnique;
  }

  public void setUnique(boolean unique) {
    myUnique = unique;
  }

  /**
   * Replaces the list with an interned copy, so a ColumnsRef made earlier keeps the old names.
   */
  public void setColumnNames(@NotNull Iterable<String> names) {
    List<String> list = new ArrayList<String>();
    for (String name : names) list.add(DbUtil.intern(name));
    myColumnNames = list;
  }

  @NotNull
  public MultiRef<DasColumn> getColumnsRef() {
    return new ColumnsRef(myColumnNames);
  }

  /** Names of columns of the table. */
  static class ColumnsRef implements MultiRef<DasColumn> {
    private final List<String> myNames;

    /**
     * Holds the given list itself, not a copy.
     */
    ColumnsRef(List<String> names) {
      myNames = names;
    }

    @Override
    public List<String> names() {
      return myNames;
    }

    @Override
    public int size() {
      return myNames.size();
    }
  }
}
