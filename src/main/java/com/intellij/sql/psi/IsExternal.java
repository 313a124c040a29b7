package com.intellij.sql.psi;

/**
 * Marks element types whose nodes belong to a language embedded in SQL.
 */
public interface IsExternal {
}
