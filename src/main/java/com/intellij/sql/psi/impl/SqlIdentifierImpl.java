package com.intellij.sql.psi.impl;

import com.intellij.openapi.util.TextRange;
import com.intellij.util.IncorrectOperationException;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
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
    // Drops the first and last character, e.g. "Order" gives Order; quotes doubled inside are kept
    // as written.
    return isQuotedIdentifier() ? text.substring(1, text.length() - 1) : text;
  }

  public boolean isQuotedIdentifier() {
    ASTNode first = getNode().getFirstChildNode();
    // A length above 1 keeps a lone delimiter from counting as quoted, so getName always has two
    // characters to strip.
    return first != null && first.getElementType() == SqlTokens.SQL_IDENT_DELIMITED && first.getTextLength() > 1;
  }

  public boolean isPlainIdentifier() {
    return !isQuotedIdentifier();
  }

  @Override
  public String getNamePrefix() {
    String text = getText();
    // Only a one-character @ or : prefix, e.g. @count gives @; any other name has none.
    return text.startsWith("@") || text.startsWith(":") ? text.substring(0, 1) : null;
  }

  @Override
  public TextRange getNameRange() {
    // Inside the quotes, e.g. "abc" (5 characters) gives 1..4.
    return isQuotedIdentifier() ? new TextRange(1, getTextLength() - 1) : new TextRange(0, getTextLength());
  }

  /**
   * Puts an identifier of the given text in the place of this one; a name the dialect reads only
   * quoted is written as the dialect writes it, quoted.
   */
  @Override
  public SqlNameElement setName(String name) throws IncorrectOperationException {
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(this);
    SqlIdentifier identifier = SqlPsiElementFactory.createIdentifierFromText(name, dialect, getProject());
    // Quoted only when the bare name does not parse as exactly one identifier.
    if (identifier == null) identifier = SqlPsiElementFactory.createIdentifierFromText(dialect.quoteIdentifier(this, name), dialect, getProject());
    if (identifier == null) throw new IncorrectOperationException("not an identifier: " + name);
    return (SqlNameElement)replace(identifier);
  }
}
