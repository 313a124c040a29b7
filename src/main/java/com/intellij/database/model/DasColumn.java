/*
 * A column of a table: its owning table, a position as a short, and a display-order string.
 */
package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

public interface DasColumn extends DasTypedObject {
  enum Attribute { PRIMARY_KEY, FOREIGN_KEY, INDEX, AUTO_GENERATED, CANDIDATE_KEY }

  @NotNull DasTable getTable();

  short getPosition();

  @NotNull String getDisplayOrder();
}
