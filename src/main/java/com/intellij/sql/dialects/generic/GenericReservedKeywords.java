/*
 * Lists the reserved keyword tokens of the generic dialect. GenericDialect builds its reserved
 * token set by passing this interface to SqlTokenRegistry.getTokenSet, and isReservedKeyword
 * checks tokens against that set. Each constant is the very token object from SqlCommonKeywords,
 * not a new token type, so membership tests match the common keyword tokens.
 */
package com.intellij.sql.dialects.generic;

import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.impl.SqlTokenType;

/**
 * Keywords the generic dialect never takes as names.
 */
public interface GenericReservedKeywords {
  SqlTokenType SQL_ALL = SqlCommonKeywords.SQL_ALL;
  SqlTokenType SQL_ALTER = SqlCommonKeywords.SQL_ALTER;
  /**
   * AND, OR, NOT, IS, LIKE, IN and BETWEEN are reserved here and are also named in
   * GenericDialect's operator set, so the same words serve as operators.
   */
  SqlTokenType SQL_AND = SqlCommonKeywords.SQL_AND;
  SqlTokenType SQL_AS = SqlCommonKeywords.SQL_AS;
  SqlTokenType SQL_BETWEEN = SqlCommonKeywords.SQL_BETWEEN;
  SqlTokenType SQL_BY = SqlCommonKeywords.SQL_BY;
  SqlTokenType SQL_CASE = SqlCommonKeywords.SQL_CASE;
  SqlTokenType SQL_CHECK = SqlCommonKeywords.SQL_CHECK;
  SqlTokenType SQL_CONSTRAINT = SqlCommonKeywords.SQL_CONSTRAINT;
  SqlTokenType SQL_CREATE = SqlCommonKeywords.SQL_CREATE;
  SqlTokenType SQL_CROSS = SqlCommonKeywords.SQL_CROSS;
  SqlTokenType SQL_DELETE = SqlCommonKeywords.SQL_DELETE;
  SqlTokenType SQL_DISTINCT = SqlCommonKeywords.SQL_DISTINCT;
  SqlTokenType SQL_DROP = SqlCommonKeywords.SQL_DROP;
  SqlTokenType SQL_ELSE = SqlCommonKeywords.SQL_ELSE;
  SqlTokenType SQL_END = SqlCommonKeywords.SQL_END;
  SqlTokenType SQL_EXCEPT = SqlCommonKeywords.SQL_EXCEPT;
  SqlTokenType SQL_EXISTS = SqlCommonKeywords.SQL_EXISTS;
  /**
   * The literal words TRUE, FALSE and NULL are reserved as well, so none of them can stand as a
   * table or column name in this dialect.
   */
  SqlTokenType SQL_FALSE = SqlCommonKeywords.SQL_FALSE;
  SqlTokenType SQL_FOREIGN = SqlCommonKeywords.SQL_FOREIGN;
  SqlTokenType SQL_FROM = SqlCommonKeywords.SQL_FROM;
  /**
   * FULL, together with CROSS, INNER, LEFT, RIGHT, NATURAL, OUTER, JOIN, ON and USING, covers the
   * join syntax, so none of these words is read as a name.
   */
  SqlTokenType SQL_FULL = SqlCommonKeywords.SQL_FULL;
  SqlTokenType SQL_GROUP = SqlCommonKeywords.SQL_GROUP;
  SqlTokenType SQL_HAVING = SqlCommonKeywords.SQL_HAVING;
  SqlTokenType SQL_IN = SqlCommonKeywords.SQL_IN;
  SqlTokenType SQL_INNER = SqlCommonKeywords.SQL_INNER;
  SqlTokenType SQL_INSERT = SqlCommonKeywords.SQL_INSERT;
  SqlTokenType SQL_INTERSECT = SqlCommonKeywords.SQL_INTERSECT;
  SqlTokenType SQL_INTO = SqlCommonKeywords.SQL_INTO;
  SqlTokenType SQL_IS = SqlCommonKeywords.SQL_IS;
  SqlTokenType SQL_JOIN = SqlCommonKeywords.SQL_JOIN;
  SqlTokenType SQL_LEFT = SqlCommonKeywords.SQL_LEFT;
  SqlTokenType SQL_LIKE = SqlCommonKeywords.SQL_LIKE;
  SqlTokenType SQL_NATURAL = SqlCommonKeywords.SQL_NATURAL;
  SqlTokenType SQL_NOT = SqlCommonKeywords.SQL_NOT;
  SqlTokenType SQL_NULL = SqlCommonKeywords.SQL_NULL;
  SqlTokenType SQL_ON = SqlCommonKeywords.SQL_ON;
  SqlTokenType SQL_OR = SqlCommonKeywords.SQL_OR;
  SqlTokenType SQL_ORDER = SqlCommonKeywords.SQL_ORDER;
  SqlTokenType SQL_OUTER = SqlCommonKeywords.SQL_OUTER;
  SqlTokenType SQL_PRIMARY = SqlCommonKeywords.SQL_PRIMARY;
  SqlTokenType SQL_REFERENCES = SqlCommonKeywords.SQL_REFERENCES;
  SqlTokenType SQL_RIGHT = SqlCommonKeywords.SQL_RIGHT;
  /**
   * The words that begin statements and clauses (SELECT, INSERT, UPDATE, DELETE, CREATE, ALTER,
   * DROP, FROM, WHERE, GROUP, HAVING, ORDER) are all in this list.
   */
  SqlTokenType SQL_SELECT = SqlCommonKeywords.SQL_SELECT;
  SqlTokenType SQL_SET = SqlCommonKeywords.SQL_SET;
  SqlTokenType SQL_TABLE = SqlCommonKeywords.SQL_TABLE;
  SqlTokenType SQL_THEN = SqlCommonKeywords.SQL_THEN;
  SqlTokenType SQL_TRUE = SqlCommonKeywords.SQL_TRUE;
  SqlTokenType SQL_UNION = SqlCommonKeywords.SQL_UNION;
  SqlTokenType SQL_UNIQUE = SqlCommonKeywords.SQL_UNIQUE;
  SqlTokenType SQL_UPDATE = SqlCommonKeywords.SQL_UPDATE;
  SqlTokenType SQL_USING = SqlCommonKeywords.SQL_USING;
  SqlTokenType SQL_VALUES = SqlCommonKeywords.SQL_VALUES;
  SqlTokenType SQL_WHEN = SqlCommonKeywords.SQL_WHEN;
  SqlTokenType SQL_WHERE = SqlCommonKeywords.SQL_WHERE;
  SqlTokenType SQL_WITH = SqlCommonKeywords.SQL_WITH;
}
