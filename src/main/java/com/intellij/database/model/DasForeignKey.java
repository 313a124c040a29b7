package com.intellij.database.model;

/**
 * A foreign key.
 */
public interface DasForeignKey extends DasConstraint {
  DasTable getRefTable();
}
