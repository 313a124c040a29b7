/*
 * Builds an option's name from its own children, skipping nested clauses, whitespace and comments,
 * then upper-cases each child and joins them with single spaces; its nested clause is handed out
 * separately.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlSelectOption;

import java.util.Locale;

public class SqlSelectOptionImpl extends SqlClauseImpl implements SqlSelectOption {
  public SqlSelectOptionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public String getOptionName() {
    StringBuilder sb = new StringBuilder();
    for (PsiElement c = getFirstChild(); c != null; c = c.getNextSibling()) {
      // Nested clauses are excluded here because getClause returns them apart from the name.
      if (c instanceof SqlClause || c instanceof PsiWhiteSpace || c instanceof PsiComment) continue;
      // Exactly one space between parts, however the source was spaced: "distinct   on" becomes
      // "DISTINCT ON".
      if (sb.length() > 0) sb.append(' ');
      // Locale.ROOT keeps the upper-casing independent of the user's locale.
      sb.append(c.getText().toUpperCase(Locale.ROOT));
    }
    return sb.toString();
  }

  @Override
  public SqlClause getClause() {
    return findChildByClass(SqlClause.class);
  }
}
