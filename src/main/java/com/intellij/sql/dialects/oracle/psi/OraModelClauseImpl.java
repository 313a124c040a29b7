package com.intellij.sql.dialects.oracle.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlClauseImpl;

/**
 * The MODEL clause of a query; the aliases it defines stand for its columns.
 */
public class OraModelClauseImpl extends SqlClauseImpl {
  /**
   * Only a PSI class of its own; behaviour is that of SqlClauseImpl.
   */
  public OraModelClauseImpl(ASTNode node) {
    super(node);
  }
}
