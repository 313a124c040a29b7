package com.intellij.sql.dialects.mssql;

import com.intellij.sql.psi.impl.SqlTokenType;

/**
 * The SQL Server tokens that the dialect and the grammar name: GO, which ends a batch, and the
 * words of TRY ... CATCH blocks.
 */
public interface MssqlTypes {
  /**
   * Same token objects as in MssqlTokens, so identity comparisons match under either name.
   */
  SqlTokenType MSSQL_GO = MssqlTokens.MSSQL_GO;
  SqlTokenType MSSQL_TRY = MssqlTokens.MSSQL_TRY;
  SqlTokenType MSSQL_CATCH = MssqlTokens.MSSQL_CATCH;
}
