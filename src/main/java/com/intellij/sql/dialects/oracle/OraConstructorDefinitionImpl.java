package com.intellij.sql.dialects.oracle;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.impl.SqlFunctionDefinitionImpl;

/**
 * The constructor function of an object type; SELF inside it stands for the type it returns.
 */
public class OraConstructorDefinitionImpl extends SqlFunctionDefinitionImpl {
  public OraConstructorDefinitionImpl(ASTNode node) {
    super(node);
  }

  /** The type the constructor returns. */
  public SqlTypeElement getTypeElement() {
    // The first direct SqlTypeElement child, or null when the constructor has none.
    return findChildByClass(SqlTypeElement.class);
  }
}
