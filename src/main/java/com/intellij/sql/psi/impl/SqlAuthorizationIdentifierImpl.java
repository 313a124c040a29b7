/*
 * PSI element of an authorization identifier, with no behavior of its own.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;

public class SqlAuthorizationIdentifierImpl extends SqlCompositeElementImpl {
  public SqlAuthorizationIdentifierImpl(ASTNode node) {
    super(node);
  }
}
