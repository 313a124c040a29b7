package com.intellij.sql.psi;

import java.util.List;

/**
 * An INSERT, UPDATE, DELETE or MERGE statement.
 */
public interface SqlDmlStatement extends SqlStatement {
  /** The instructions the statement runs: the statement itself, then those it holds (the branches of a MERGE). */
  List<SqlDmlInstruction> getDmlInstructions();
}
