package com.intellij.sql.psi;

/**
 * All SQL element types in one place: the tokens, the composite types and the chunk type of
 * statement lists.
 */
public interface SqlElementTypes extends SqlTokens, SqlCompositeElementTypes {
  /**
   * Fetched by name from SqlTokenRegistry, which keeps one type per name.
   */
  SqlCompositeElementType SQL_DUMMY_BLOCK = com.intellij.sql.util.SqlTokenRegistry.getCompositeType("SQL_DUMMY_BLOCK");
}
