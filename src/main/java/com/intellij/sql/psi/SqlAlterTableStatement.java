/*
 * Exposes the instructions of ALTER TABLE as one list.
 */
package com.intellij.sql.psi;

import java.util.List;

/**
 * ALTER TABLE.
 */
public interface SqlAlterTableStatement extends SqlAlterStatement {
  List<SqlAlterTableInstruction> getAlterTableInstructions();
}
