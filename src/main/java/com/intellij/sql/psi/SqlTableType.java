package com.intellij.sql.psi;

import com.intellij.database.model.DataType;
import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * The type of a table-valued expression: its columns, each with a name, a type and the element
 * that declares it.
 */
public abstract class SqlTableType extends SqlType {
  protected SqlTableType(String name) {
    super(name);
  }

  /**
   * The accessors below take a column index i, and for the same i they all describe the same
   * column.
   */
  public abstract int getColumnCount();

  public abstract String getColumnName(int i);

  public abstract SqlType getColumnType(int i);

  public abstract DataType getDataType(int i);

  public abstract PsiElement getColumnElement(int i);

  /**
   * Nullable, so a column need not have a source column element or a qualifier.
   */
  @Nullable
  public abstract PsiElement getSourceColumnElement(int i);

  @Nullable
  public abstract PsiElement getColumnQualifier(int i);

  /** The columns of this type followed by those of other. */
  public abstract SqlTableType add(SqlTableType other);

  /** This type seen through an alias: its columns renamed by the references, qualified by the qualifier. */
  public abstract SqlTableType alias(@Nullable String name, PsiElement qualifier, List<SqlReferenceExpression> columns);
}
