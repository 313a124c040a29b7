package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A foreign key: its columns refer to columns of another (or the same) table.
 */
public interface DasForeignKey extends DasConstraint {
  enum RuleAction { NO_ACTION, RESTRICT, CASCADE, SET_NULL, SET_DEFAULT }

  enum Deferrability { NOT_DEFERRABLE, INITIALLY_IMMEDIATE, INITIALLY_DEFERRED }

  /** The referred table, or null when the model doesn't hold it. */
  @Nullable
  DasTable getRefTable();

  /**
   * Given even where getRefTable is null, since a name needs no table in the model.
   */
  @NotNull
  String getRefTableName();

  @NotNull
  MultiRef<? extends DasTypedObject> getRefColumns();

  /** The rule of ON DELETE; NO_ACTION where the model holds none. */
  @NotNull
  default RuleAction getDeleteRule() {
    return RuleAction.NO_ACTION;
  }

  /**
   * NO_ACTION unless an implementation knows the ON UPDATE rule.
   */
  @NotNull
  default RuleAction getUpdateRule() {
    return RuleAction.NO_ACTION;
  }

  @NotNull
  default Deferrability getDeferrability() {
    // NOT_DEFERRABLE unless an implementation overrides it.
    return Deferrability.NOT_DEFERRABLE;
  }
}
