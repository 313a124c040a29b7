/*
 * PSI element of a block statement. It brings declarations into scope only for code inside it, and
 * it lists every label defined anywhere within it.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import java.util.List;
import com.intellij.sql.psi.SqlLabelHolder;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.lang.ASTNode;

public class SqlBlockStatementImpl extends SqlStatementImpl implements SqlLabelHolder {
  public SqlBlockStatementImpl(ASTNode node) {
    super(node);
  }

  /** The variables its DECLARE statements declare are in scope inside the block. */
  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // Asked from outside (lastParent is null), it declares nothing and the walk goes on. Asked
    // from inside, the default processing over its children decides.
    return lastParent == null || SqlImplUtil.processDeclarationsDefault(this, false, processor, state, lastParent, place);
  }

  @Override
  public List<SqlDefinition> getLabels() {
    // The traversal reaches any depth, so labels in nested blocks are collected too, in tree
    // order.
    return SyntaxTraverser.psiTraverser(this).filter(SqlLabelDefinitionImpl.class).transform(l -> (SqlDefinition)l).toList();
  }
}
