package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.MultiRef;
import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlTableKeyDefinition;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A UNIQUE key declared in the table or on a column; it is never the primary key.
 */
public class SqlUniqueKeyDefinitionImpl extends SqlDefinitionImpl implements SqlTableKeyDefinition, DasTableKey {
  public SqlUniqueKeyDefinitionImpl(ASTNode node) {
    super(node);
  }

  public SqlUniqueKeyDefinitionImpl(SqlNamedElementStub<?> stub) {
    this(stub, stub.getStubType());
  }

  protected SqlUniqueKeyDefinitionImpl(SqlNamedElementStub<?> stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  @Override
  public ObjectKind getKind() {
    return ObjectKind.KEY;
  }

  /** An unnamed key (UNIQUE (a, b)) has the empty name, as the model's unnamed keys. */
  @NotNull
  @Override
  public String getName() {
    return StringUtil.notNullize(super.getName());
  }

  /** A key declared on a column is the table's. */
  @Override
  public DasObject getDbParent() {
    DasObject parent = super.getDbParent();
    // Only one level is skipped: the column's own parent.
    return parent instanceof SqlColumnDefinition ? parent.getDbParent() : parent;
  }

  @Override
  public boolean isPrimary() {
    return false;
  }

  /** The columns of its column list, or the column it is declared on. */
  @NotNull
  @Override
  public MultiRef<DasColumn> getColumnsRef() {
    // The first direct list child wins; the parent matters only when there is no list.
    return columnsRef(PsiTreeUtil.getChildOfType(this, SqlReferenceList.class), getParent());
  }

  /** The columns of the list, or (with no list) the column a key is declared on. */
  @NotNull
  static MultiRef<DasColumn> columnsRef(@Nullable SqlReferenceList list, @Nullable PsiElement parent) {
    // Names are read once, when the ref is built, not each time it is used.
    final List<String> names = new ArrayList<String>();
    if (list != null) {
      // In list order; duplicate names are kept.
      for (SqlReferenceExpression ref : list.getReferenceList()) names.add(ref.getName());
    }
    else if (parent instanceof SqlColumnDefinition) {
      names.add(((SqlColumnDefinition)parent).getName());
    }
    // With no list and no column parent, the ref has size zero.
    return new MultiRef<DasColumn>() {
      @Override
      public List<String> names() {
        return names;
      }

      @Override
      public int size() {
        return names.size();
      }
    };
  }
}
