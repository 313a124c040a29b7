package com.intellij.database.model;

/**
 * A constraint of a table.
 */
public interface DasConstraint extends DasObject {
  DasTable getTable();
}
