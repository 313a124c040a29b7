package com.intellij.sql.psi;

/**
 * An element with children, made for a composite node.
 */
public interface SqlCompositeElement extends SqlElement {
}
