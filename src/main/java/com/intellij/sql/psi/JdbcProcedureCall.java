package com.intellij.sql.psi;

/**
 * A JDBC escape procedure call: {call name(...)}.
 */
public interface JdbcProcedureCall extends SqlExpression {
}
