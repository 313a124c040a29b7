/*
 * Partition definition, built from an AST node or from a stub, whose kind is always PARTITION. In
 * the stub case the stub's own type serves as the node type.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

public class SqlPartitionDefinitionImpl extends SqlDefinitionImpl {
  public SqlPartitionDefinitionImpl(ASTNode node) {
    super(node);
  }

  public SqlPartitionDefinitionImpl(SqlNamedElementStub<?> stub) {
    // The node type comes from the stub, so the element and its stub share one type.
    this(stub, stub.getStubType());
  }

  protected SqlPartitionDefinitionImpl(SqlNamedElementStub<?> stub, IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  @Override
  public ObjectKind getKind() {
    return SqlDbElementType.PARTITION;
  }
}
