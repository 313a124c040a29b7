package com.intellij.sql.dialects.db2;

import com.intellij.sql.psi.impl.SqlTokenType;
import com.intellij.sql.util.SqlTokenRegistry;

/**
 * Keywords DB2 never takes as names: those of queries and DML, and those that start or end an SQL PL
 * statement.
 */
public interface Db2ReservedKeywords {
  /**
   * Declares one SqlTokenType per word as an implicitly public static final interface field, each
   * fetched from SqlTokenRegistry by its upper-case text when the interface is first initialized.
   * The part of every name after DB2_ is exactly the text passed to getType. The entries run in
   * alphabetical order of that text, so a new word belongs at its sorted place and a duplicate
   * shows up next to its twin. Code that implements or statically imports the interface can use
   * the constants by simple name.
   */
  SqlTokenType DB2_ALL = SqlTokenRegistry.getType("ALL");
  SqlTokenType DB2_ALTER = SqlTokenRegistry.getType("ALTER");
  SqlTokenType DB2_AND = SqlTokenRegistry.getType("AND");
  SqlTokenType DB2_AS = SqlTokenRegistry.getType("AS");
  /**
   * BEGIN and END bracket an SQL PL compound statement; DECLARE and HANDLER cover the declarations
   * of variables, conditions and handlers at its start.
   */
  SqlTokenType DB2_BEGIN = SqlTokenRegistry.getType("BEGIN");
  SqlTokenType DB2_BETWEEN = SqlTokenRegistry.getType("BETWEEN");
  SqlTokenType DB2_BY = SqlTokenRegistry.getType("BY");
  SqlTokenType DB2_CALL = SqlTokenRegistry.getType("CALL");
  SqlTokenType DB2_CASE = SqlTokenRegistry.getType("CASE");
  SqlTokenType DB2_CHECK = SqlTokenRegistry.getType("CHECK");
  SqlTokenType DB2_CONSTRAINT = SqlTokenRegistry.getType("CONSTRAINT");
  SqlTokenType DB2_CREATE = SqlTokenRegistry.getType("CREATE");
  SqlTokenType DB2_CROSS = SqlTokenRegistry.getType("CROSS");
  SqlTokenType DB2_DECLARE = SqlTokenRegistry.getType("DECLARE");
  SqlTokenType DB2_DELETE = SqlTokenRegistry.getType("DELETE");
  SqlTokenType DB2_DISTINCT = SqlTokenRegistry.getType("DISTINCT");
  SqlTokenType DB2_DO = SqlTokenRegistry.getType("DO");
  SqlTokenType DB2_DROP = SqlTokenRegistry.getType("DROP");
  SqlTokenType DB2_ELSE = SqlTokenRegistry.getType("ELSE");
  /**
   * ELSEIF continues an SQL PL IF statement, as in IF ... THEN ... ELSEIF ... THEN ... ELSE ...
   * END IF.
   */
  SqlTokenType DB2_ELSEIF = SqlTokenRegistry.getType("ELSEIF");
  SqlTokenType DB2_END = SqlTokenRegistry.getType("END");
  SqlTokenType DB2_EXCEPT = SqlTokenRegistry.getType("EXCEPT");
  SqlTokenType DB2_EXISTS = SqlTokenRegistry.getType("EXISTS");
  SqlTokenType DB2_FETCH = SqlTokenRegistry.getType("FETCH");
  SqlTokenType DB2_FOR = SqlTokenRegistry.getType("FOR");
  SqlTokenType DB2_FOREIGN = SqlTokenRegistry.getType("FOREIGN");
  SqlTokenType DB2_FROM = SqlTokenRegistry.getType("FROM");
  SqlTokenType DB2_FULL = SqlTokenRegistry.getType("FULL");
  /**
   * GOTO, ITERATE and LEAVE change the flow of SQL PL: a jump to a label, the next pass of a
   * labeled loop, or an exit from it.
   */
  SqlTokenType DB2_GOTO = SqlTokenRegistry.getType("GOTO");
  SqlTokenType DB2_GROUP = SqlTokenRegistry.getType("GROUP");
  SqlTokenType DB2_HANDLER = SqlTokenRegistry.getType("HANDLER");
  SqlTokenType DB2_HAVING = SqlTokenRegistry.getType("HAVING");
  SqlTokenType DB2_IF = SqlTokenRegistry.getType("IF");
  SqlTokenType DB2_IN = SqlTokenRegistry.getType("IN");
  SqlTokenType DB2_INNER = SqlTokenRegistry.getType("INNER");
  SqlTokenType DB2_INSERT = SqlTokenRegistry.getType("INSERT");
  SqlTokenType DB2_INTERSECT = SqlTokenRegistry.getType("INTERSECT");
  SqlTokenType DB2_INTO = SqlTokenRegistry.getType("INTO");
  SqlTokenType DB2_IS = SqlTokenRegistry.getType("IS");
  SqlTokenType DB2_ITERATE = SqlTokenRegistry.getType("ITERATE");
  SqlTokenType DB2_JOIN = SqlTokenRegistry.getType("JOIN");
  SqlTokenType DB2_LEAVE = SqlTokenRegistry.getType("LEAVE");
  SqlTokenType DB2_LEFT = SqlTokenRegistry.getType("LEFT");
  SqlTokenType DB2_LIKE = SqlTokenRegistry.getType("LIKE");
  /**
   * LOOP, REPEAT with UNTIL, WHILE with DO, and FOR with DO make up the SQL PL loop statements.
   */
  SqlTokenType DB2_LOOP = SqlTokenRegistry.getType("LOOP");
  SqlTokenType DB2_NOT = SqlTokenRegistry.getType("NOT");
  SqlTokenType DB2_NULL = SqlTokenRegistry.getType("NULL");
  SqlTokenType DB2_ON = SqlTokenRegistry.getType("ON");
  SqlTokenType DB2_OR = SqlTokenRegistry.getType("OR");
  SqlTokenType DB2_ORDER = SqlTokenRegistry.getType("ORDER");
  SqlTokenType DB2_OUTER = SqlTokenRegistry.getType("OUTER");
  SqlTokenType DB2_PRIMARY = SqlTokenRegistry.getType("PRIMARY");
  SqlTokenType DB2_REFERENCES = SqlTokenRegistry.getType("REFERENCES");
  SqlTokenType DB2_REPEAT = SqlTokenRegistry.getType("REPEAT");
  SqlTokenType DB2_RETURN = SqlTokenRegistry.getType("RETURN");
  SqlTokenType DB2_RIGHT = SqlTokenRegistry.getType("RIGHT");
  /**
   * SELECT, INSERT, UPDATE, DELETE and VALUES begin queries and DML; the join words CROSS, FULL,
   * INNER, LEFT, OUTER and RIGHT sit among the other entries in sorted order.
   */
  SqlTokenType DB2_SELECT = SqlTokenRegistry.getType("SELECT");
  SqlTokenType DB2_SET = SqlTokenRegistry.getType("SET");
  SqlTokenType DB2_TABLE = SqlTokenRegistry.getType("TABLE");
  SqlTokenType DB2_THEN = SqlTokenRegistry.getType("THEN");
  SqlTokenType DB2_UNION = SqlTokenRegistry.getType("UNION");
  SqlTokenType DB2_UNIQUE = SqlTokenRegistry.getType("UNIQUE");
  SqlTokenType DB2_UNTIL = SqlTokenRegistry.getType("UNTIL");
  SqlTokenType DB2_UPDATE = SqlTokenRegistry.getType("UPDATE");
  SqlTokenType DB2_USING = SqlTokenRegistry.getType("USING");
  SqlTokenType DB2_VALUES = SqlTokenRegistry.getType("VALUES");
  SqlTokenType DB2_WHEN = SqlTokenRegistry.getType("WHEN");
  SqlTokenType DB2_WHERE = SqlTokenRegistry.getType("WHERE");
  SqlTokenType DB2_WHILE = SqlTokenRegistry.getType("WHILE");
  SqlTokenType DB2_WITH = SqlTokenRegistry.getType("WITH");
}
