package com.intellij.sql.psi;

import com.intellij.database.model.DataType;
import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * The type of a table-valued expression: its columns, each with a name, a type and the element
 * that declares it.
 */
public interface SqlTableType {
  int getColumnCount();

  String getColumnName(int i);

  SqlType getColumnType(int i);

  DataType getDataType(int i);

  PsiElement getColumnElement(int i);

  @Nullable
  PsiElement getSourceColumnElement(int i);

  @Nullable
  PsiElement getColumnQualifier(int i);

  /** The columns of this type followed by those of other. */
  SqlTableType add(SqlTableType other);

  /** This type seen through an alias: its columns renamed by the references, qualified by the qualifier. */
  SqlTableType alias(@Nullable String name, PsiElement qualifier, List<SqlReferenceExpression> columns);
}
