package com.intellij.sql.psi.impl;

import com.intellij.util.IncorrectOperationException;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlTokens;

/**
 * A name as written; quotes around it are not part of the name.
 */
public class SqlIdentifierImpl extends SqlCompositeElementImpl implements SqlIdentifier {
  public SqlIdentifierImpl(ASTNode node) {
    super(node);
  }

  @Override
  public String getName() {
    String text = getText();
    return isQuotedIdentifier() ? text.substring(1, text.length() - 1) : text;
  }

  public boolean isQuotedIdentifier() {
    ASTNode first = getNode().getFirstChildNode();
    return first != null && first.getElementType() == SqlTokens.SQL_IDENT_DELIMITED && first.getTextLength() > 1;
  }

  public boolean isPlainIdentifier() {
    return !isQuotedIdentifier();
  }

  @Override
  public String getNamePrefix() {
    String text = getText();
    return text.startsWith("@") || text.startsWith(":") ? text.substring(0, 1) : null;
  }

  @Override
  public SqlNameElement setName(String name) throws IncorrectOperationException {
    throw new IncorrectOperationException("the tree of a job is read-only");
  }
}
