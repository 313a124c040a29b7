package com.intellij.database.dialects;

/**
 * What SQL Server and Sybase ASE share: Transact-SQL.
 */
public abstract class AbstractTransactSqlDialect extends GenericDialect {
}
