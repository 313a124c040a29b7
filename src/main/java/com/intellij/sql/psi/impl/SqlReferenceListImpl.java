/*
 * Holds a list of references and hands them out in source order.
 */
package com.intellij.sql.psi.impl;

import java.util.List;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlReferenceList;

public class SqlReferenceListImpl extends SqlCompositeElementImpl implements SqlReferenceList {
  public SqlReferenceListImpl(ASTNode node) {
    super(node);
  }

  @Override
  public List<SqlReferenceExpression> getReferenceList() {
    // Only the direct reference children are returned; nested ones are left out, and none gives an
    // empty list.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, SqlReferenceExpression.class);
  }
}
