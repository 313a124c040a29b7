/*
 * A type element whose SQL type is found by handing its source text to the dialect's type parser.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTypeElement;

public class SqlTypeElementImpl extends SqlCompositeElementImpl implements SqlTypeElement {
  public SqlTypeElementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public SqlType findSqlType() {
    // The whole text of the element is parsed, together with any whitespace or comments inside it.
    return SqlImplUtil.getSqlDialectSafe(this).getSqlType(getText());
  }
}
