/*
 * PSI node for CREATE DATABASE. Its only change to SqlCreateStatementImpl is getKind, which always
 * returns ObjectKind.DATABASE.
 */
package com.intellij.sql.dialects.oracle.psi;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlCreateStatementImpl;

import org.jetbrains.annotations.NotNull;

/**
 * CREATE DATABASE: defines the database it names.
 */
public class OraCreateDatabaseStatement extends SqlCreateStatementImpl {
  public OraCreateDatabaseStatement(ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.DATABASE;
  }
}
