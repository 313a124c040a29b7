package com.intellij.database.model;

/**
 * A primary or unique key.
 */
public interface DasTableKey extends DasConstraint {
  /**
   * False for a unique key that is not the primary key.
   */
  boolean isPrimary();
}
