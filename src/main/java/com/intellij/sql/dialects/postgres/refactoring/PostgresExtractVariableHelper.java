package com.intellij.sql.dialects.postgres.refactoring;

import com.intellij.sql.refactoring.SqlExtractVariableHelper;

/**
 * The extract-variable refactoring in PL/pgSQL code: a variable is declared in the DECLARE section
 * of its block and assigned with :=.
 */
public class PostgresExtractVariableHelper extends SqlExtractVariableHelper {
}
