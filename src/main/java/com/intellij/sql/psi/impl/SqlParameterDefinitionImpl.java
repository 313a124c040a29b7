/*
 * Parameter definition built from an AST node or from a stub. Its kind is PARAMETER, and its
 * declared type is read from its first type-element child, if there is one.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlParameterDefinition;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

public class SqlParameterDefinitionImpl extends SqlDefinitionImpl implements SqlParameterDefinition {
  public SqlParameterDefinitionImpl(ASTNode node) {
    super(node);
  }

  public SqlParameterDefinitionImpl(SqlNamedElementStub<?> stub) {
    // The stub supplies its own element type, which goes to the protected constructor below.
    this(stub, stub.getStubType());
  }

  protected SqlParameterDefinitionImpl(SqlNamedElementStub<?> stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  @Override
  public ObjectKind getKind() {
    return SqlDbElementType.PARAMETER;
  }

  @Override
  public SqlTypeElement getTypeElement() {
    // Searches only the direct children; gives null when the parameter is written without a type
    // element.
    return findChildByClass(SqlTypeElement.class);
  }
}
