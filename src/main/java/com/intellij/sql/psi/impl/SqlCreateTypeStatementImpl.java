/*
 * Models a CREATE TYPE statement as an object-type definition. Its type is a table type named
 * after the statement, with one column for each named definition directly inside it.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCreateTypeStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import java.util.ArrayList;
import java.util.List;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

/**
 * CREATE TYPE: an object type whose attributes are the definitions inside it.
 */
public class SqlCreateTypeStatementImpl extends SqlDefinitionImpl implements SqlCreateTypeStatement, SqlStatement {
  public SqlCreateTypeStatementImpl(ASTNode node) {
    super(node);
  }

  public SqlCreateTypeStatementImpl(SqlNamedElementStub<?> stub) {
    this(stub, stub.getStubType());
  }

  protected SqlCreateTypeStatementImpl(SqlNamedElementStub<?> stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  @Override
  public ObjectKind getKind() {
    return ObjectKind.OBJECT_TYPE;
  }

  /** The attributes of the type, as the columns of a table type named after it. */
  @Override
  public SqlTableType getSqlType() {
    // The list is rebuilt on every call from the current children.
    List<SqlImplUtil.Column> columns = new ArrayList<SqlImplUtil.Column>();
    for (SqlDefinition attribute : PsiTreeUtil.getChildrenOfTypeAsList(this, SqlDefinition.class)) {
      // Unnamed definitions are skipped, and every attribute's type is UNKNOWN. For "CREATE TYPE
      // point AS OBJECT (x NUMBER, y NUMBER)" this gives columns x and y, in source order.
      if (attribute.getName() != null) columns.add(new SqlImplUtil.Column(attribute.getName(), SqlType.UNKNOWN, attribute, attribute));
    }
    // The table type carries the statement's name, which is null when the statement has none.
    return SqlImplUtil.createType(getName(), columns, this);
  }
}
