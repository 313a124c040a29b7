package com.intellij.sql.psi;

/**
 * A parameter of a routine, with its type.
 */
public interface SqlParameterDefinition extends SqlTypedDefinition {
}
