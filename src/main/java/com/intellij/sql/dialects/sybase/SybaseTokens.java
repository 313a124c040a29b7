package com.intellij.sql.dialects.sybase;

/**
 * The keywords of the Sybase ASE dialect: the reserved ones and the optional ones. The lexer takes
 * these words as keywords, all others as names (a word that starts with @ is a variable).
 */
public interface SybaseTokens extends SybaseReservedKeywords, SybaseOptionalKeywords {
}
