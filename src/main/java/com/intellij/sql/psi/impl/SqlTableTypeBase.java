/*
 * Gives table-shaped SQL types, named TABLE: a column count plus, for each index, a name, type and
 * PSI element. Subclasses supply those four accessors; data type, source element and qualifier
 * default to unknown or null. add joins two table types by delegating to them rather than copying
 * columns, and alias renames columns through SqlImplUtil.createType. The static factories build
 * types from a database table, from an unresolved reference, or from a single value, and
 * ensureTableType wraps any non-table type as one column.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DataType;
import com.intellij.database.model.PsiTable;
import com.intellij.database.util.DasUtil;
import com.intellij.psi.PsiElement;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the table types: a table type is also an SQL type.
 */
public abstract class SqlTableTypeBase extends SqlTableType {
  /**
   * Shared instance with no columns; add returns the other operand whenever one side has no
   * columns.
   */
  public static final SqlTableTypeBase EMPTY_TABLE = new NoColumns();

  /** A table type of no columns. */
  private static class NoColumns extends SqlTableTypeBase {
    @Override
    public int getColumnCount() {
      return 0;
    }

    @Override
    public String getColumnName(int i) {
      // With a count of zero, every index is out of range, and the index is the exception's
      // message.
      throw new IndexOutOfBoundsException(String.valueOf(i));
    }

    @Override
    public SqlType getColumnType(int i) {
      throw new IndexOutOfBoundsException(String.valueOf(i));
    }

    @Override
    public PsiElement getColumnElement(int i) {
      throw new IndexOutOfBoundsException(String.valueOf(i));
    }
  }

  protected SqlTableTypeBase() {
    super("TABLE");
  }

  @Override
  public DataType getDataType(int i) {
    return DataType.UNKNOWN;
  }

  @Override
  public PsiElement getSourceColumnElement(int i) {
    return null;
  }

  @Override
  public PsiElement getColumnQualifier(int i) {
    return null;
  }

  /**
   * Snapshot of all columns in index order, each with its source element; per-column qualifiers
   * are not carried over.
   */
  private List<SqlImplUtil.Column> columns() {
    List<SqlImplUtil.Column> result = new ArrayList<SqlImplUtil.Column>();
    for (int i = 0; i < getColumnCount(); i++) {
      result.add(new SqlImplUtil.Column(getColumnName(i), getColumnType(i), getColumnElement(i), getSourceColumnElement(i)));
    }
    return result;
  }

  @Override
  public SqlTableType add(SqlTableType other) {
    // Either side being empty returns the other operand itself, not a new object.
    if (other.getColumnCount() == 0) return this;
    if (getColumnCount() == 0) return other;
    final SqlTableType first = this;
    final SqlTableType second = other;
    // Columns of first take indices 0 to n-1 and those of second follow; for a 2-column first and
    // a 3-column second, index 3 maps to second's index 1 and index 1 to first's index 1. Counts
    // are read again on each call.
    return new SqlTableTypeBase() {
      private SqlTableType at(int i) {
        return i < first.getColumnCount() ? first : second;
      }

      private int index(int i) {
        return i < first.getColumnCount() ? i : i - first.getColumnCount();
      }

      @Override
      public int getColumnCount() {
        return first.getColumnCount() + second.getColumnCount();
      }

      @Override
      public String getColumnName(int i) {
        return at(i).getColumnName(index(i));
      }

      @Override
      public SqlType getColumnType(int i) {
        return at(i).getColumnType(index(i));
      }

      @Override
      public PsiElement getColumnElement(int i) {
        return at(i).getColumnElement(index(i));
      }

      @Override
      public PsiElement getSourceColumnElement(int i) {
        return at(i).getSourceColumnElement(index(i));
      }

      @Override
      public PsiElement getColumnQualifier(int i) {
        return at(i).getColumnQualifier(index(i));
      }
    };
  }

  /**
   * With a non-empty list, column i is renamed after reference i and own columns past the list's
   * end are dropped; an empty list keeps every column unchanged. For own columns a, b, c and the
   * list (x, y), the result is x and y with the types of a and b, and c is gone; references beyond
   * the own count are ignored.
   */
  @Override
  public SqlTableType alias(@Nullable String name, PsiElement qualifier, List<SqlReferenceExpression> columns) {
    List<SqlImplUtil.Column> result = new ArrayList<SqlImplUtil.Column>();
    List<SqlImplUtil.Column> own = columns();
    for (int i = 0; i < own.size(); i++) {
      SqlImplUtil.Column c = own.get(i);
      if (i < columns.size()) {
        SqlReferenceExpression ref = columns.get(i);
        // The reference becomes the column's element, and the old element becomes its source
        // element, so the renamed column still points at what it came from.
        result.add(new SqlImplUtil.Column(ref.getName(), c.type, ref, c.element));
      }
      else if (columns.isEmpty()) {
        result.add(c);
      }
    }
    return SqlImplUtil.createType(name, result, qualifier);
  }

  /** The columns of the table, each typed by the dialect's reading of its data type. */
  @NotNull
  public static SqlTableType createType(@NotNull PsiTable table, @Nullable PsiElement qualifier) {
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(table);
    List<SqlImplUtil.Column> columns = new ArrayList<SqlImplUtil.Column>();
    for (DasColumn column : DasUtil.getColumns(table)) {
      // The dialect reads the column's data type from its specification text.
      SqlType type = dialect.getSqlType(column.getDataType().getSpecification());
      // The column itself is the element when it is PSI; otherwise the table stands in for it, so
      // a column element is always supplied.
      columns.add(new SqlImplUtil.Column(column.getName(), type, column instanceof PsiElement ? (PsiElement)column : table, null));
    }
    // The table's name becomes the type's name.
    return SqlImplUtil.createType(table.getName(), columns, qualifier);
  }

  /** The type of a table reference that resolves to nothing: a table named by it, with no columns. */
  @NotNull
  public static SqlTableType createUnresolvedTableType(@NotNull final SqlReferenceImpl reference) {
    return new NoColumns() {
      @Override
      public String getTypeName() {
        return reference.getReferenceName();
      }
    };
  }

  /** The table type of one value: a single column named name. */
  @NotNull
  public static SqlTableTypeBase createType(@NotNull PsiElement element, SqlType type, String name, @Nullable PsiElement qualifier) {
    // One column with no source element; name may be null, as ensureTableType passes.
    return (SqlTableTypeBase)SqlImplUtil.createType(Collections.singletonList(new SqlImplUtil.Column(name, type, element, null)), qualifier);
  }

  /** The type itself when it is a table type, else a one-column table of it. */
  @NotNull
  public static SqlTableType ensureTableType(SqlType type, @NotNull PsiElement element, @Nullable PsiElement qualifier) {
    // A value that is already a table type is returned as is, not wrapped.
    if (type instanceof SqlTableType) return (SqlTableType)type;
    // The column is named only when the element is a name element; otherwise the name is null.
    String name = element instanceof com.intellij.sql.psi.SqlNameElement ? ((com.intellij.sql.psi.SqlNameElement)element).getName() : null;
    // A null type becomes SqlType.UNKNOWN, so the column always has a type.
    return createType(element, type == null ? SqlType.UNKNOWN : type, name, qualifier);
  }
}
