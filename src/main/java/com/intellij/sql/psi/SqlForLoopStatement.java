package com.intellij.sql.psi;

/**
 * A FOR loop: its loop variable and what it runs over (a range or a query).
 */
public interface SqlForLoopStatement extends SqlStatement {
}
