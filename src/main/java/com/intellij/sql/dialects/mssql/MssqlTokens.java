/*
 * Declares the SQL Server keyword tokens by asking SqlTokenRegistry for the token registered under
 * each word's text. The same word therefore yields the same token object that any other dialect
 * obtains from the registry. Because it extends MssqlReservedKeywords, it also carries the
 * reserved words. That is how MSSQL_GO, which MssqlTypes reads through this interface but which is
 * not declared in this body, becomes reachable. MssqlTypes likewise re-exports MSSQL_TRY and
 * MSSQL_CATCH from here.
 */
package com.intellij.sql.dialects.mssql;

import com.intellij.sql.psi.impl.SqlTokenType;
import com.intellij.sql.util.SqlTokenRegistry;

/**
 * The keywords of the SQL Server dialect: the reserved ones and those that may also stand as
 * names (with the words of the generic grammar). The lexer takes these words as keywords, all others
 * as names (a word that starts with @ is a variable). Each is the registry's token for its text, the
 * same token as another dialect's.
 */
public interface MssqlTokens extends MssqlReservedKeywords {
  /**
   * Each lookup key is the keyword's exact upper-case spelling, and each constant's name is that
   * same text with the MSSQL_ prefix. The constants are kept in alphabetical order of the text, so
   * a new keyword goes into its sorted place.
   */
  SqlTokenType MSSQL_ACTION = SqlTokenRegistry.getType("ACTION");
  SqlTokenType MSSQL_AFTER = SqlTokenRegistry.getType("AFTER");
  SqlTokenType MSSQL_ALWAYS = SqlTokenRegistry.getType("ALWAYS");
  /**
   * Type names such as BIGINT, BINARY and BIT are declared in this body rather than among the
   * reserved keywords inherited from MssqlReservedKeywords.
   */
  SqlTokenType MSSQL_BIGINT = SqlTokenRegistry.getType("BIGINT");
  SqlTokenType MSSQL_BINARY = SqlTokenRegistry.getType("BINARY");
  SqlTokenType MSSQL_BIT = SqlTokenRegistry.getType("BIT");
  SqlTokenType MSSQL_CALL = SqlTokenRegistry.getType("CALL");
  SqlTokenType MSSQL_CALLER = SqlTokenRegistry.getType("CALLER");
  SqlTokenType MSSQL_CAST = SqlTokenRegistry.getType("CAST");
  /**
   * CATCH and TRY are the words of the BEGIN TRY ... END TRY and BEGIN CATCH ... END CATCH blocks.
   * MssqlTypes hands these same objects on under its own names.
   */
  SqlTokenType MSSQL_CATCH = SqlTokenRegistry.getType("CATCH");
  SqlTokenType MSSQL_CHAR = SqlTokenRegistry.getType("CHAR");
  SqlTokenType MSSQL_CHARACTER = SqlTokenRegistry.getType("CHARACTER");
  SqlTokenType MSSQL_COLLATION = SqlTokenRegistry.getType("COLLATION");
  /**
   * Each CURRENT_ word is a single token with its underscore, so the registry key carries the
   * whole spelling.
   */
  SqlTokenType MSSQL_CURRENT_DATE = SqlTokenRegistry.getType("CURRENT_DATE");
  SqlTokenType MSSQL_CURRENT_TIME = SqlTokenRegistry.getType("CURRENT_TIME");
  SqlTokenType MSSQL_CURRENT_TIMESTAMP = SqlTokenRegistry.getType("CURRENT_TIMESTAMP");
  SqlTokenType MSSQL_DATE = SqlTokenRegistry.getType("DATE");
  SqlTokenType MSSQL_DATETIME = SqlTokenRegistry.getType("DATETIME");
  /**
   * The key includes the digit, so DATETIME2 is a token of its own and not DATETIME followed by a
   * number.
   */
  SqlTokenType MSSQL_DATETIME2 = SqlTokenRegistry.getType("DATETIME2");
  SqlTokenType MSSQL_DATETIMEOFFSET = SqlTokenRegistry.getType("DATETIMEOFFSET");
  SqlTokenType MSSQL_DAY = SqlTokenRegistry.getType("DAY");
  SqlTokenType MSSQL_DECIMAL = SqlTokenRegistry.getType("DECIMAL");
  SqlTokenType MSSQL_DOUBLE = SqlTokenRegistry.getType("DOUBLE");
  SqlTokenType MSSQL_ENCRYPTION = SqlTokenRegistry.getType("ENCRYPTION");
  /**
   * FALSE, and TRUE and UNKNOWN further down, sit in this body, not among the reserved keywords.
   */
  SqlTokenType MSSQL_FALSE = SqlTokenRegistry.getType("FALSE");
  SqlTokenType MSSQL_FIRST = SqlTokenRegistry.getType("FIRST");
  SqlTokenType MSSQL_FLOAT = SqlTokenRegistry.getType("FLOAT");
  SqlTokenType MSSQL_GENERATED = SqlTokenRegistry.getType("GENERATED");
  SqlTokenType MSSQL_HOUR = SqlTokenRegistry.getType("HOUR");
  SqlTokenType MSSQL_IMAGE = SqlTokenRegistry.getType("IMAGE");
  SqlTokenType MSSQL_INDICATOR = SqlTokenRegistry.getType("INDICATOR");
  SqlTokenType MSSQL_INSTEAD = SqlTokenRegistry.getType("INSTEAD");
  SqlTokenType MSSQL_INT = SqlTokenRegistry.getType("INT");
  SqlTokenType MSSQL_INTEGER = SqlTokenRegistry.getType("INTEGER");
  SqlTokenType MSSQL_INTERVAL = SqlTokenRegistry.getType("INTERVAL");
  SqlTokenType MSSQL_LOGIN = SqlTokenRegistry.getType("LOGIN");
  SqlTokenType MSSQL_LOOP = SqlTokenRegistry.getType("LOOP");
  SqlTokenType MSSQL_MATCHED = SqlTokenRegistry.getType("MATCHED");
  /**
   * MAX is a keyword here for lengths such as NVARCHAR(MAX).
   */
  SqlTokenType MSSQL_MAX = SqlTokenRegistry.getType("MAX");
  SqlTokenType MSSQL_MINUTE = SqlTokenRegistry.getType("MINUTE");
  SqlTokenType MSSQL_MODULE = SqlTokenRegistry.getType("MODULE");
  SqlTokenType MSSQL_MONEY = SqlTokenRegistry.getType("MONEY");
  SqlTokenType MSSQL_MONTH = SqlTokenRegistry.getType("MONTH");
  SqlTokenType MSSQL_NATURAL = SqlTokenRegistry.getType("NATURAL");
  SqlTokenType MSSQL_NCHAR = SqlTokenRegistry.getType("NCHAR");
  SqlTokenType MSSQL_NEXT = SqlTokenRegistry.getType("NEXT");
  SqlTokenType MSSQL_NO = SqlTokenRegistry.getType("NO");
  /**
   * NOCOUNT is the option word of SET NOCOUNT ON and SET NOCOUNT OFF.
   */
  SqlTokenType MSSQL_NOCOUNT = SqlTokenRegistry.getType("NOCOUNT");
  SqlTokenType MSSQL_NTEXT = SqlTokenRegistry.getType("NTEXT");
  SqlTokenType MSSQL_NUMERIC = SqlTokenRegistry.getType("NUMERIC");
  SqlTokenType MSSQL_NVARCHAR = SqlTokenRegistry.getType("NVARCHAR");
  SqlTokenType MSSQL_OFFSET = SqlTokenRegistry.getType("OFFSET");
  SqlTokenType MSSQL_ONLY = SqlTokenRegistry.getType("ONLY");
  SqlTokenType MSSQL_OUT = SqlTokenRegistry.getType("OUT");
  SqlTokenType MSSQL_OUTPUT = SqlTokenRegistry.getType("OUTPUT");
  SqlTokenType MSSQL_OWNER = SqlTokenRegistry.getType("OWNER");
  SqlTokenType MSSQL_PARTITION = SqlTokenRegistry.getType("PARTITION");
  SqlTokenType MSSQL_PERFORM = SqlTokenRegistry.getType("PERFORM");
  SqlTokenType MSSQL_PRECISION = SqlTokenRegistry.getType("PRECISION");
  SqlTokenType MSSQL_READONLY = SqlTokenRegistry.getType("READONLY");
  SqlTokenType MSSQL_REAL = SqlTokenRegistry.getType("REAL");
  SqlTokenType MSSQL_RECOMPILE = SqlTokenRegistry.getType("RECOMPILE");
  SqlTokenType MSSQL_RETURNS = SqlTokenRegistry.getType("RETURNS");
  SqlTokenType MSSQL_ROLE = SqlTokenRegistry.getType("ROLE");
  SqlTokenType MSSQL_ROW = SqlTokenRegistry.getType("ROW");
  SqlTokenType MSSQL_ROWS = SqlTokenRegistry.getType("ROWS");
  SqlTokenType MSSQL_SECOND = SqlTokenRegistry.getType("SECOND");
  SqlTokenType MSSQL_SEQUENCE = SqlTokenRegistry.getType("SEQUENCE");
  SqlTokenType MSSQL_SMALLDATETIME = SqlTokenRegistry.getType("SMALLDATETIME");
  SqlTokenType MSSQL_SMALLINT = SqlTokenRegistry.getType("SMALLINT");
  SqlTokenType MSSQL_SMALLMONEY = SqlTokenRegistry.getType("SMALLMONEY");
  SqlTokenType MSSQL_SOURCE = SqlTokenRegistry.getType("SOURCE");
  /**
   * SQL_VARIANT, like the CURRENT_ words, is one token whose key keeps the underscore.
   */
  SqlTokenType MSSQL_SQL_VARIANT = SqlTokenRegistry.getType("SQL_VARIANT");
  SqlTokenType MSSQL_SYNONYM = SqlTokenRegistry.getType("SYNONYM");
  SqlTokenType MSSQL_TARGET = SqlTokenRegistry.getType("TARGET");
  SqlTokenType MSSQL_TEXT = SqlTokenRegistry.getType("TEXT");
  /**
   * THROW is the statement word that raises an error, commonly found inside a CATCH block.
   */
  SqlTokenType MSSQL_THROW = SqlTokenRegistry.getType("THROW");
  SqlTokenType MSSQL_TIME = SqlTokenRegistry.getType("TIME");
  SqlTokenType MSSQL_TIMESTAMP = SqlTokenRegistry.getType("TIMESTAMP");
  SqlTokenType MSSQL_TINYINT = SqlTokenRegistry.getType("TINYINT");
  SqlTokenType MSSQL_TRUE = SqlTokenRegistry.getType("TRUE");
  SqlTokenType MSSQL_TRY = SqlTokenRegistry.getType("TRY");
  SqlTokenType MSSQL_TYPE = SqlTokenRegistry.getType("TYPE");
  SqlTokenType MSSQL_UNIQUEIDENTIFIER = SqlTokenRegistry.getType("UNIQUEIDENTIFIER");
  SqlTokenType MSSQL_UNKNOWN = SqlTokenRegistry.getType("UNKNOWN");
  SqlTokenType MSSQL_USER = SqlTokenRegistry.getType("USER");
  SqlTokenType MSSQL_USING = SqlTokenRegistry.getType("USING");
  SqlTokenType MSSQL_VALUE = SqlTokenRegistry.getType("VALUE");
  SqlTokenType MSSQL_VARBINARY = SqlTokenRegistry.getType("VARBINARY");
  SqlTokenType MSSQL_VARCHAR = SqlTokenRegistry.getType("VARCHAR");
  SqlTokenType MSSQL_XML = SqlTokenRegistry.getType("XML");
  SqlTokenType MSSQL_YEAR = SqlTokenRegistry.getType("YEAR");
}
