package com.intellij.sql.psi;

/**
 * A clause of a statement or query.
 */
public interface SqlClause extends SqlCompositeElement {
}
