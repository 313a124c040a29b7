package com.intellij.sql.dialects.oracle.refactoring;

import com.intellij.sql.refactoring.SqlExtractVariableHelper;

/**
 * Extract-variable helper of Oracle: PL/SQL variables are declared in the DECLARE section of the
 * enclosing block and assigned with ':='.
 */
public class OracleExtractVariableHelper extends SqlExtractVariableHelper {
}
