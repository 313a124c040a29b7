/*
 * CREATE DOMAIN as a defining statement with a type element.
 */
package com.intellij.sql.psi;

/**
 * CREATE DOMAIN.
 */
public interface SqlCreateDomainStatement extends SqlStatement, SqlDefinition {
  SqlTypeElement getTypeElement();
}
