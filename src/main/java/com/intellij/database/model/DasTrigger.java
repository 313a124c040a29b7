/*
 * A trigger, together with the table it belongs to.
 */
package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

public interface DasTrigger extends DasObject {
  @NotNull DasTable getTable();
}
