package com.intellij.sql.psi;

/**
 * A variable of procedural code.
 */
public interface SqlVariableDefinition extends SqlTypedDefinition {
  /** The expression the variable starts with; null where it has none. */
  SqlExpression getInitializer();
}
