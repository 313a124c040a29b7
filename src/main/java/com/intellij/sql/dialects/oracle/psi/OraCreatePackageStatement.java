package com.intellij.sql.dialects.oracle.psi;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.impl.SqlCreateStatementImpl;

import org.jetbrains.annotations.NotNull;

/**
 * CREATE PACKAGE [BODY]: defines the package it names and the routines inside it.
 */
public class OraCreatePackageStatement extends SqlCreateStatementImpl {
  public OraCreatePackageStatement(ASTNode node) {
    super(node);
  }

  /**
   * PACKAGE for the specification and for the BODY form alike, which this class does not tell
   * apart.
   */
  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.PACKAGE;
  }
}
