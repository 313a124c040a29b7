/*
 * PSI element of a column definition that reads its database-model properties from its own
 * children. The type element's text gives the data type, and the NOT NULL, PRIMARY KEY and DEFAULT
 * constraint children give nullability and the default value. The position is counted among
 * sibling column definitions, and the table is the nearest DasTable ancestor.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasUserDefinedType;
import com.intellij.database.model.DataType;
import com.intellij.database.model.DataTypeFactory;
import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

import org.jetbrains.annotations.NotNull;

/**
 * A column definition: name, data type and the constraints that follow.
 */
public class SqlColumnDefinitionImpl extends SqlDefinitionImpl implements SqlColumnDefinition {
  public SqlColumnDefinitionImpl(ASTNode node) {
    super(node);
  }

  public SqlColumnDefinitionImpl(SqlNamedElementStub<?> stub) {
    this(stub, stub.getStubType());
  }

  protected SqlColumnDefinitionImpl(SqlNamedElementStub<?> stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  @Override
  public DasTable getTable() {
    // Every ancestor is checked, not just the parent; the result is null when no ancestor is a
    // DasTable.
    for (PsiElement e = getParent(); e != null; e = e.getParent()) {
      if (e instanceof DasTable) return (DasTable)e;
    }
    return null;
  }

  @NotNull
  @Override
  public DataType getDataType() {
    SqlTypeElement type = findChildByClass(SqlTypeElement.class);
    // Without a type element the factory is given null; otherwise it gets the element's text as
    // written.
    return DataTypeFactory.of(type == null ? null : type.getText());
  }

  @Override
  public DasUserDefinedType getCustomType() {
    return null;
  }

  @Override
  public boolean isNotNull() {
    // A primary key also makes the column NOT NULL, but only when that constraint is a direct
    // child of this column.
    return findChildByType(SqlCompositeElementTypes.SQL_NOT_NULL_CONSTRAINT_DEFINITION) != null ||
           findChildByType(SqlCompositeElementTypes.SQL_PRIMARY_KEY_DEFINITION) != null;
  }

  @Override
  public String getDefault() {
    PsiElement constraint = findChildByType(SqlCompositeElementTypes.SQL_DEFAULT_CONSTRAINT_DEFINITION);
    SqlExpression value = constraint == null ? null : PsiTreeUtil.getChildOfType(constraint, SqlExpression.class);
    return value == null ? null : value.getText();
  }

  /** 1-based place among the columns of the table. */
  @Override
  public short getPosition() {
    PsiElement parent = getParent();
    short position = 0;
    // Counts the column definitions among the siblings up to and including this one, so the third
    // column gives 3. If this element is not found there, the result is the total count, and with
    // no siblings it is 0.
    for (SqlColumnDefinition c : PsiTreeUtil.getChildrenOfTypeAsList(parent, SqlColumnDefinition.class)) {
      position++;
      if (c == this) break;
    }
    return position;
  }

  @NotNull
  @Override
  public String getDisplayOrder() {
    // The position written as text, so the third column gives "3".
    return String.valueOf(getPosition());
  }
}
