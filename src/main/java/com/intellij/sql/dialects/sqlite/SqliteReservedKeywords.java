/*
 * Re-exports the 62 reserved SQLite token types in alphabetical order. Each field is bound to the
 * SqlTokenType object already held in SqliteTokens rather than to a new one. So a token of type
 * SqliteTokens.SQLITE_SELECT is == to SQLITE_SELECT here, and a type can be checked by identity
 * against either interface. A class that implements this interface can use the names unqualified.
 */
package com.intellij.sql.dialects.sqlite;

import com.intellij.sql.psi.impl.SqlTokenType;

/**
 * The SQLite keywords that can't stand as names unquoted; SQLite takes its other keywords as names
 * where a name is expected.
 */
public interface SqliteReservedKeywords {
  /**
   * Interface fields are implicitly public, static and final, so each line fixes one reference
   * when the interface is initialized. A keyword added here must already be a field of
   * SqliteTokens, since every line only points at that field.
   */
  SqlTokenType SQLITE_ADD = SqliteTokens.SQLITE_ADD;
  SqlTokenType SQLITE_ALL = SqliteTokens.SQLITE_ALL;
  SqlTokenType SQLITE_ALTER = SqliteTokens.SQLITE_ALTER;
  SqlTokenType SQLITE_AND = SqliteTokens.SQLITE_AND;
  SqlTokenType SQLITE_AS = SqliteTokens.SQLITE_AS;
  SqlTokenType SQLITE_AUTOINCREMENT = SqliteTokens.SQLITE_AUTOINCREMENT;
  SqlTokenType SQLITE_BETWEEN = SqliteTokens.SQLITE_BETWEEN;
  SqlTokenType SQLITE_CASE = SqliteTokens.SQLITE_CASE;
  SqlTokenType SQLITE_CHECK = SqliteTokens.SQLITE_CHECK;
  SqlTokenType SQLITE_COLLATE = SqliteTokens.SQLITE_COLLATE;
  SqlTokenType SQLITE_COMMIT = SqliteTokens.SQLITE_COMMIT;
  SqlTokenType SQLITE_CONSTRAINT = SqliteTokens.SQLITE_CONSTRAINT;
  SqlTokenType SQLITE_CREATE = SqliteTokens.SQLITE_CREATE;
  SqlTokenType SQLITE_DEFAULT = SqliteTokens.SQLITE_DEFAULT;
  SqlTokenType SQLITE_DEFERRABLE = SqliteTokens.SQLITE_DEFERRABLE;
  SqlTokenType SQLITE_DELETE = SqliteTokens.SQLITE_DELETE;
  SqlTokenType SQLITE_DISTINCT = SqliteTokens.SQLITE_DISTINCT;
  SqlTokenType SQLITE_DROP = SqliteTokens.SQLITE_DROP;
  SqlTokenType SQLITE_ELSE = SqliteTokens.SQLITE_ELSE;
  SqlTokenType SQLITE_ESCAPE = SqliteTokens.SQLITE_ESCAPE;
  SqlTokenType SQLITE_EXCEPT = SqliteTokens.SQLITE_EXCEPT;
  SqlTokenType SQLITE_EXISTS = SqliteTokens.SQLITE_EXISTS;
  SqlTokenType SQLITE_FILTER = SqliteTokens.SQLITE_FILTER;
  SqlTokenType SQLITE_FOREIGN = SqliteTokens.SQLITE_FOREIGN;
  SqlTokenType SQLITE_FROM = SqliteTokens.SQLITE_FROM;
  SqlTokenType SQLITE_GROUP = SqliteTokens.SQLITE_GROUP;
  SqlTokenType SQLITE_HAVING = SqliteTokens.SQLITE_HAVING;
  SqlTokenType SQLITE_IN = SqliteTokens.SQLITE_IN;
  SqlTokenType SQLITE_INDEX = SqliteTokens.SQLITE_INDEX;
  /**
   * INDEXED is a token type of its own, apart from INDEX, and each is listed on its own.
   */
  SqlTokenType SQLITE_INDEXED = SqliteTokens.SQLITE_INDEXED;
  SqlTokenType SQLITE_INSERT = SqliteTokens.SQLITE_INSERT;
  SqlTokenType SQLITE_INTERSECT = SqliteTokens.SQLITE_INTERSECT;
  SqlTokenType SQLITE_INTO = SqliteTokens.SQLITE_INTO;
  SqlTokenType SQLITE_IS = SqliteTokens.SQLITE_IS;
  /**
   * ISNULL, and NOTNULL below, are single-word tokens separate from IS, NOT and NULL, so listing
   * those three does not cover them.
   */
  SqlTokenType SQLITE_ISNULL = SqliteTokens.SQLITE_ISNULL;
  SqlTokenType SQLITE_JOIN = SqliteTokens.SQLITE_JOIN;
  SqlTokenType SQLITE_LIMIT = SqliteTokens.SQLITE_LIMIT;
  SqlTokenType SQLITE_NOT = SqliteTokens.SQLITE_NOT;
  /**
   * NOTHING is listed as a whole word of its own, not as a form of NOT.
   */
  SqlTokenType SQLITE_NOTHING = SqliteTokens.SQLITE_NOTHING;
  SqlTokenType SQLITE_NOTNULL = SqliteTokens.SQLITE_NOTNULL;
  SqlTokenType SQLITE_NULL = SqliteTokens.SQLITE_NULL;
  SqlTokenType SQLITE_ON = SqliteTokens.SQLITE_ON;
  SqlTokenType SQLITE_OR = SqliteTokens.SQLITE_OR;
  SqlTokenType SQLITE_ORDER = SqliteTokens.SQLITE_ORDER;
  SqlTokenType SQLITE_OVER = SqliteTokens.SQLITE_OVER;
  SqlTokenType SQLITE_PRIMARY = SqliteTokens.SQLITE_PRIMARY;
  SqlTokenType SQLITE_REFERENCES = SqliteTokens.SQLITE_REFERENCES;
  SqlTokenType SQLITE_RETURNING = SqliteTokens.SQLITE_RETURNING;
  SqlTokenType SQLITE_SELECT = SqliteTokens.SQLITE_SELECT;
  SqlTokenType SQLITE_SET = SqliteTokens.SQLITE_SET;
  SqlTokenType SQLITE_TABLE = SqliteTokens.SQLITE_TABLE;
  SqlTokenType SQLITE_THEN = SqliteTokens.SQLITE_THEN;
  SqlTokenType SQLITE_TO = SqliteTokens.SQLITE_TO;
  SqlTokenType SQLITE_TRANSACTION = SqliteTokens.SQLITE_TRANSACTION;
  SqlTokenType SQLITE_UNION = SqliteTokens.SQLITE_UNION;
  SqlTokenType SQLITE_UNIQUE = SqliteTokens.SQLITE_UNIQUE;
  SqlTokenType SQLITE_UPDATE = SqliteTokens.SQLITE_UPDATE;
  SqlTokenType SQLITE_USING = SqliteTokens.SQLITE_USING;
  SqlTokenType SQLITE_VALUES = SqliteTokens.SQLITE_VALUES;
  SqlTokenType SQLITE_WHEN = SqliteTokens.SQLITE_WHEN;
  SqlTokenType SQLITE_WHERE = SqliteTokens.SQLITE_WHERE;
  SqlTokenType SQLITE_WINDOW = SqliteTokens.SQLITE_WINDOW;
}
