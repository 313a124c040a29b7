/*
 * Gives the reserved HSQLDB keywords an interface of their own. Each constant is read straight
 * from HsqlTokens, so it is the very same SqlTokenType object. Identity comparisons and TokenSet
 * membership tests therefore agree whichever of the two names the code uses. Code that must tell
 * reserved words from the rest can refer to this interface alone, while HsqlTokens remains where
 * the token objects come from.
 */
package com.intellij.sql.dialects.hsqldb;

import com.intellij.sql.psi.impl.SqlTokenType;

/**
 * The HSQLDB keywords that can't stand as names unquoted (those HSQLDB refuses as identifiers by
 * default); its other keywords are taken as names where a name is expected.
 */
public interface HsqlReservedKeywords {
  /**
   * A new reserved word needs its constant in HsqlTokens before it can be aliased here. The
   * aliases are kept in alphabetical order of the keyword, so a new one goes into its sorted
   * place.
   */
  SqlTokenType HSQL_ALL = HsqlTokens.HSQL_ALL;
  SqlTokenType HSQL_AND = HsqlTokens.HSQL_AND;
  SqlTokenType HSQL_ANY = HsqlTokens.HSQL_ANY;
  SqlTokenType HSQL_AS = HsqlTokens.HSQL_AS;
  SqlTokenType HSQL_AT = HsqlTokens.HSQL_AT;
  SqlTokenType HSQL_BETWEEN = HsqlTokens.HSQL_BETWEEN;
  SqlTokenType HSQL_BOTH = HsqlTokens.HSQL_BOTH;
  SqlTokenType HSQL_BY = HsqlTokens.HSQL_BY;
  SqlTokenType HSQL_CALL = HsqlTokens.HSQL_CALL;
  SqlTokenType HSQL_CASE = HsqlTokens.HSQL_CASE;
  SqlTokenType HSQL_CAST = HsqlTokens.HSQL_CAST;
  SqlTokenType HSQL_CORRESPONDING = HsqlTokens.HSQL_CORRESPONDING;
  SqlTokenType HSQL_CREATE = HsqlTokens.HSQL_CREATE;
  SqlTokenType HSQL_CROSS = HsqlTokens.HSQL_CROSS;
  SqlTokenType HSQL_DEFAULT = HsqlTokens.HSQL_DEFAULT;
  SqlTokenType HSQL_DISTINCT = HsqlTokens.HSQL_DISTINCT;
  SqlTokenType HSQL_DO = HsqlTokens.HSQL_DO;
  SqlTokenType HSQL_DROP = HsqlTokens.HSQL_DROP;
  SqlTokenType HSQL_ELSE = HsqlTokens.HSQL_ELSE;
  SqlTokenType HSQL_EXCEPT = HsqlTokens.HSQL_EXCEPT;
  SqlTokenType HSQL_EXISTS = HsqlTokens.HSQL_EXISTS;
  /**
   * The literals FALSE and TRUE appear here as well, so by this list they count as reserved words
   * rather than as words that may stand for names.
   */
  SqlTokenType HSQL_FALSE = HsqlTokens.HSQL_FALSE;
  SqlTokenType HSQL_FETCH = HsqlTokens.HSQL_FETCH;
  SqlTokenType HSQL_FOR = HsqlTokens.HSQL_FOR;
  SqlTokenType HSQL_FROM = HsqlTokens.HSQL_FROM;
  SqlTokenType HSQL_FULL = HsqlTokens.HSQL_FULL;
  SqlTokenType HSQL_GRANT = HsqlTokens.HSQL_GRANT;
  SqlTokenType HSQL_GROUP = HsqlTokens.HSQL_GROUP;
  SqlTokenType HSQL_HAVING = HsqlTokens.HSQL_HAVING;
  SqlTokenType HSQL_IN = HsqlTokens.HSQL_IN;
  SqlTokenType HSQL_INNER = HsqlTokens.HSQL_INNER;
  SqlTokenType HSQL_INTERSECT = HsqlTokens.HSQL_INTERSECT;
  SqlTokenType HSQL_INTO = HsqlTokens.HSQL_INTO;
  SqlTokenType HSQL_IS = HsqlTokens.HSQL_IS;
  SqlTokenType HSQL_JOIN = HsqlTokens.HSQL_JOIN;
  SqlTokenType HSQL_LEADING = HsqlTokens.HSQL_LEADING;
  SqlTokenType HSQL_LEFT = HsqlTokens.HSQL_LEFT;
  SqlTokenType HSQL_LIKE = HsqlTokens.HSQL_LIKE;
  SqlTokenType HSQL_NATURAL = HsqlTokens.HSQL_NATURAL;
  SqlTokenType HSQL_NOT = HsqlTokens.HSQL_NOT;
  /**
   * NULL is listed too, so it counts as reserved in the same way as the operators and clause words
   * around it.
   */
  SqlTokenType HSQL_NULL = HsqlTokens.HSQL_NULL;
  SqlTokenType HSQL_ON = HsqlTokens.HSQL_ON;
  SqlTokenType HSQL_OR = HsqlTokens.HSQL_OR;
  SqlTokenType HSQL_ORDER = HsqlTokens.HSQL_ORDER;
  SqlTokenType HSQL_OUTER = HsqlTokens.HSQL_OUTER;
  SqlTokenType HSQL_PRIMARY = HsqlTokens.HSQL_PRIMARY;
  SqlTokenType HSQL_REFERENCES = HsqlTokens.HSQL_REFERENCES;
  SqlTokenType HSQL_RIGHT = HsqlTokens.HSQL_RIGHT;
  SqlTokenType HSQL_SELECT = HsqlTokens.HSQL_SELECT;
  SqlTokenType HSQL_SET = HsqlTokens.HSQL_SET;
  SqlTokenType HSQL_SOME = HsqlTokens.HSQL_SOME;
  /**
   * Statement words such as CREATE, DROP, GRANT, TABLE and TRIGGER sit beside the operators and
   * clause words, so each counts as reserved just like SELECT or WHERE.
   */
  SqlTokenType HSQL_TABLE = HsqlTokens.HSQL_TABLE;
  SqlTokenType HSQL_THEN = HsqlTokens.HSQL_THEN;
  SqlTokenType HSQL_TO = HsqlTokens.HSQL_TO;
  SqlTokenType HSQL_TRAILING = HsqlTokens.HSQL_TRAILING;
  SqlTokenType HSQL_TRIGGER = HsqlTokens.HSQL_TRIGGER;
  SqlTokenType HSQL_TRUE = HsqlTokens.HSQL_TRUE;
  SqlTokenType HSQL_UNION = HsqlTokens.HSQL_UNION;
  SqlTokenType HSQL_UNIQUE = HsqlTokens.HSQL_UNIQUE;
  SqlTokenType HSQL_USING = HsqlTokens.HSQL_USING;
  SqlTokenType HSQL_VALUES = HsqlTokens.HSQL_VALUES;
  SqlTokenType HSQL_WHEN = HsqlTokens.HSQL_WHEN;
  SqlTokenType HSQL_WHERE = HsqlTokens.HSQL_WHERE;
  SqlTokenType HSQL_WITH = HsqlTokens.HSQL_WITH;
}
