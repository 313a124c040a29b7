package com.intellij.sql.psi;

/**
 * A batch of statements ended by a batch separator.
 */
public interface SqlBatchBlock extends SqlCompositeElement {
}
