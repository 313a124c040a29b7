package com.intellij.sql.psi;

/**
 * CREATE PROCEDURE.
 */
public interface SqlCreateProcedureStatement extends SqlStatement, SqlDefinition {
}
