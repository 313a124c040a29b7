/*
 * Models a DECLARE statement, which makes the variables it declares visible when names are
 * resolved.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.SqlDeclareStatement;

public class SqlDeclareStatementImpl extends SqlStatementImpl implements SqlDeclareStatement {
  public SqlDeclareStatementImpl(ASTNode node) {
    super(node);
  }

  /** The variables it declares. */
  @Override
  public boolean processDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // The statement's children are handed to the shared default declaration walk, and the
    // processor's verdict is returned as is.
    return SqlImplUtil.processDeclarationsDefault(this, false, processor, state, lastParent, place);
  }
}
