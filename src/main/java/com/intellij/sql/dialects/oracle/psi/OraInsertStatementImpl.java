package com.intellij.sql.dialects.oracle.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlInsertStatementImpl;

/**
 * INSERT of Oracle: one target, or several (INSERT ALL / FIRST) each with its own instruction.
 */
public class OraInsertStatementImpl extends SqlInsertStatementImpl {
  /**
   * All behaviour, multi-table INSERT included, is that of SqlInsertStatementImpl.
   */
  public OraInsertStatementImpl(ASTNode node) {
    super(node);
  }
}
