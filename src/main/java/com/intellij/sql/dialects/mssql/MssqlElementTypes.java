package com.intellij.sql.dialects.mssql;

import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.util.SqlTokenRegistry;

/**
 * The SQL Server nodes: BEGIN TRY ... END TRY with its BEGIN CATCH ... END CATCH clause.
 */
public interface MssqlElementTypes {
  /**
   * The registered name repeats the constant's name; keep them identical.
   */
  SqlCompositeElementType MSSQL_TRY_CATCH_STATEMENT = SqlTokenRegistry.getCompositeType("MSSQL_TRY_CATCH_STATEMENT");
  SqlCompositeElementType MSSQL_CATCH_CLAUSE = SqlTokenRegistry.getCompositeType("MSSQL_CATCH_CLAUSE");
}
