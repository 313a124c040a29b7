/*
 * PSI element of an ALTER TABLE statement, built from a parsed node or from a stub. Its one
 * addition to the alter-statement base is the list of instructions it holds.
 */
package com.intellij.sql.psi.impl;

import java.util.List;
import com.intellij.sql.psi.SqlAlterTableInstruction;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.lang.ASTNode;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.psi.SqlAlterTableStatement;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

public class SqlAlterTableStatementImpl extends SqlAlterStatementImpl implements SqlAlterTableStatement {
  public SqlAlterTableStatementImpl(ASTNode node) {
    super(node);
  }

  public SqlAlterTableStatementImpl(SqlNamedElementStub<?> stub) {
    this(stub, stub.getStubType());
  }

  protected SqlAlterTableStatementImpl(SqlNamedElementStub<?> stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  @Override
  public List<SqlAlterTableInstruction> getAlterTableInstructions() {
    // Only direct children are returned, in source order, so an instruction nested deeper in the
    // tree is not listed.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, SqlAlterTableInstruction.class);
  }
}
