/*
 * Models a GRANT statement as a plain statement.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

public class SqlGrantStatementImpl extends SqlStatementImpl {
  public SqlGrantStatementImpl(ASTNode node) {
    super(node);
  }
}
