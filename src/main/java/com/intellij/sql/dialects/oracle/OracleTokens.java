package com.intellij.sql.dialects.oracle;

/**
 * Every keyword of the Oracle dialect (read through SqlTokenRegistry): the reserved words of SQL
 * and PL/SQL and the optional keywords.
 */
public interface OracleTokens extends OracleReservedKeywords, OraclePlReservedKeywords, OracleOptionalKeywords {
}
