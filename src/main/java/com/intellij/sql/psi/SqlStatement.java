package com.intellij.sql.psi;

/**
 * A statement of an SQL script.
 */
public interface SqlStatement extends SqlCompositeElement {
}
