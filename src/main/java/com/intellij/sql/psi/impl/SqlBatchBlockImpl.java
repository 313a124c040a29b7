/*
 * PSI element that gives a plain composite node the SqlBatchBlock type.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlBatchBlock;

public class SqlBatchBlockImpl extends SqlCompositeElementImpl implements SqlBatchBlock {
  public SqlBatchBlockImpl(ASTNode node) {
    super(node);
  }
}
