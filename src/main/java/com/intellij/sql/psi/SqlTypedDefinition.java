package com.intellij.sql.psi;

/**
 * A definition that declares the type of what it defines: a parameter, a variable, a return value.
 */
public interface SqlTypedDefinition extends SqlDefinition {
  /** The type as written; null where it is missing. */
  SqlTypeElement getTypeElement();
}
