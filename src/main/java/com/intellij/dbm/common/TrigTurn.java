package com.intellij.dbm.common;

/**
 * When a trigger fires relative to its event, and for each row or statement.
 */
public enum TrigTurn {
  /**
   * ALSO and INSTEAD_OF carry no row or statement level.
   */
  ALSO, INSTEAD_OF, BEFORE_STMT, BEFORE_ROW, AFTER_ROW, AFTER_STMT
}
