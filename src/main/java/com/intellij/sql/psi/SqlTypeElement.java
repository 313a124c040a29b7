package com.intellij.sql.psi;

/**
 * A data type as written.
 */
public interface SqlTypeElement extends SqlCompositeElement {
}
