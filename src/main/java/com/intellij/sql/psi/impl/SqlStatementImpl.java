/*
 * Base statement node that joins the SqlStatement interface to composite-element behaviour.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlStatement;

public class SqlStatementImpl extends SqlCompositeElementImpl implements SqlStatement {
  public SqlStatementImpl(ASTNode node) {
    super(node);
  }
}
