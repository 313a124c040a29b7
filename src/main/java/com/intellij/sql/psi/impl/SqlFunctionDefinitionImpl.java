package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

/**
 * A function declared or defined inside a package, an object type or a block.
 */
public class SqlFunctionDefinitionImpl extends SqlProcedureDefinitionImpl {
  /**
   * Same ROUTINE kind as a procedure; only the element class differs.
   */
  public SqlFunctionDefinitionImpl(ASTNode node) {
    super(node);
  }

  public SqlFunctionDefinitionImpl(SqlNamedElementStub<?> stub) {
    super(stub);
  }
}
