/*
 * Adds its own words to those DerbyReservedKeywords declares, by interface extension, so a class
 * implementing DerbyTokens sees both sets by simple name. The part of each constant name after
 * DERBY_ equals its text, and the entries run in alphabetical order, so a new word belongs at its
 * sorted place.
 */
package com.intellij.sql.dialects.derby;

import com.intellij.sql.psi.impl.SqlTokenType;
import com.intellij.sql.util.SqlTokenRegistry;

/**
 * The keywords of the Derby dialect: the reserved ones and those that may also stand as names
 * (with the words of the generic grammar). The lexer takes these words as keywords, all others as
 * names. Each is the registry's token for its text, the same token as another dialect's.
 */
public interface DerbyTokens extends DerbyReservedKeywords {
  /**
   * ACTION comes from referential actions such as ON DELETE NO ACTION.
   */
  SqlTokenType DERBY_ACTION = SqlTokenRegistry.getType("ACTION");
  /**
   * AFTER, BEFORE, EACH, REFERENCING, NEW, OLD and TRIGGER are words of CREATE TRIGGER, as in
   * AFTER INSERT ... FOR EACH ROW.
   */
  SqlTokenType DERBY_AFTER = SqlTokenRegistry.getType("AFTER");
  /**
   * GENERATED ALWAYS, START, INCREMENT and RESTART describe identity columns and sequences.
   */
  SqlTokenType DERBY_ALWAYS = SqlTokenRegistry.getType("ALWAYS");
  SqlTokenType DERBY_BEFORE = SqlTokenRegistry.getType("BEFORE");
  /**
   * Words of data types: BLOB, CLOB, DATE, TIME, TIMESTAMP and VARBINARY, plus LONG and PRECISION,
   * which finish types such as LONG VARCHAR and DOUBLE PRECISION.
   */
  SqlTokenType DERBY_BLOB = SqlTokenRegistry.getType("BLOB");
  SqlTokenType DERBY_CLOB = SqlTokenRegistry.getType("CLOB");
  /**
   * COMMITTED, UNCOMMITTED, REPEATABLE and SERIALIZABLE name isolation levels, as in READ
   * COMMITTED.
   */
  SqlTokenType DERBY_COMMITTED = SqlTokenRegistry.getType("COMMITTED");
  /**
   * CONTAINS, READS, MODIFIES and DATA form routine clauses such as READS SQL DATA; LANGUAGE JAVA,
   * PARAMETER STYLE, DETERMINISTIC, DYNAMIC RESULT SETS and NAME belong to the same CREATE
   * FUNCTION and CREATE PROCEDURE clauses.
   */
  SqlTokenType DERBY_CONTAINS = SqlTokenRegistry.getType("CONTAINS");
  SqlTokenType DERBY_DATA = SqlTokenRegistry.getType("DATA");
  SqlTokenType DERBY_DATE = SqlTokenRegistry.getType("DATE");
  SqlTokenType DERBY_DAY = SqlTokenRegistry.getType("DAY");
  SqlTokenType DERBY_DB2SQL = SqlTokenRegistry.getType("DB2SQL");
  SqlTokenType DERBY_DETERMINISTIC = SqlTokenRegistry.getType("DETERMINISTIC");
  SqlTokenType DERBY_DYNAMIC = SqlTokenRegistry.getType("DYNAMIC");
  SqlTokenType DERBY_EACH = SqlTokenRegistry.getType("EACH");
  SqlTokenType DERBY_GENERATED = SqlTokenRegistry.getType("GENERATED");
  SqlTokenType DERBY_IF = SqlTokenRegistry.getType("IF");
  SqlTokenType DERBY_INCREMENT = SqlTokenRegistry.getType("INCREMENT");
  SqlTokenType DERBY_INDEX = SqlTokenRegistry.getType("INDEX");
  SqlTokenType DERBY_INTERVAL = SqlTokenRegistry.getType("INTERVAL");
  SqlTokenType DERBY_JAVA = SqlTokenRegistry.getType("JAVA");
  SqlTokenType DERBY_LANGUAGE = SqlTokenRegistry.getType("LANGUAGE");
  SqlTokenType DERBY_LOCKSIZE = SqlTokenRegistry.getType("LOCKSIZE");
  SqlTokenType DERBY_LONG = SqlTokenRegistry.getType("LONG");
  SqlTokenType DERBY_LOOP = SqlTokenRegistry.getType("LOOP");
  SqlTokenType DERBY_MODE = SqlTokenRegistry.getType("MODE");
  SqlTokenType DERBY_MODIFIES = SqlTokenRegistry.getType("MODIFIES");
  SqlTokenType DERBY_MODULE = SqlTokenRegistry.getType("MODULE");
  SqlTokenType DERBY_MONTH = SqlTokenRegistry.getType("MONTH");
  SqlTokenType DERBY_NAME = SqlTokenRegistry.getType("NAME");
  SqlTokenType DERBY_NEW = SqlTokenRegistry.getType("NEW");
  SqlTokenType DERBY_OLD = SqlTokenRegistry.getType("OLD");
  SqlTokenType DERBY_OUT = SqlTokenRegistry.getType("OUT");
  SqlTokenType DERBY_PARAMETER = SqlTokenRegistry.getType("PARAMETER");
  SqlTokenType DERBY_PERFORM = SqlTokenRegistry.getType("PERFORM");
  SqlTokenType DERBY_PRECISION = SqlTokenRegistry.getType("PRECISION");
  SqlTokenType DERBY_READS = SqlTokenRegistry.getType("READS");
  SqlTokenType DERBY_REFERENCING = SqlTokenRegistry.getType("REFERENCING");
  SqlTokenType DERBY_REPEATABLE = SqlTokenRegistry.getType("REPEATABLE");
  SqlTokenType DERBY_RESTART = SqlTokenRegistry.getType("RESTART");
  SqlTokenType DERBY_RESULT = SqlTokenRegistry.getType("RESULT");
  SqlTokenType DERBY_RETURNS = SqlTokenRegistry.getType("RETURNS");
  SqlTokenType DERBY_ROLE = SqlTokenRegistry.getType("ROLE");
  SqlTokenType DERBY_SEQUENCE = SqlTokenRegistry.getType("SEQUENCE");
  SqlTokenType DERBY_SERIALIZABLE = SqlTokenRegistry.getType("SERIALIZABLE");
  SqlTokenType DERBY_SETS = SqlTokenRegistry.getType("SETS");
  SqlTokenType DERBY_START = SqlTokenRegistry.getType("START");
  SqlTokenType DERBY_STATEMENT = SqlTokenRegistry.getType("STATEMENT");
  SqlTokenType DERBY_STYLE = SqlTokenRegistry.getType("STYLE");
  SqlTokenType DERBY_SYNONYM = SqlTokenRegistry.getType("SYNONYM");
  SqlTokenType DERBY_THEN = SqlTokenRegistry.getType("THEN");
  SqlTokenType DERBY_TIME = SqlTokenRegistry.getType("TIME");
  SqlTokenType DERBY_TIMESTAMP = SqlTokenRegistry.getType("TIMESTAMP");
  SqlTokenType DERBY_TRIGGER = SqlTokenRegistry.getType("TRIGGER");
  SqlTokenType DERBY_TRUNCATE = SqlTokenRegistry.getType("TRUNCATE");
  SqlTokenType DERBY_UNCOMMITTED = SqlTokenRegistry.getType("UNCOMMITTED");
  SqlTokenType DERBY_VALUE = SqlTokenRegistry.getType("VALUE");
  SqlTokenType DERBY_VARBINARY = SqlTokenRegistry.getType("VARBINARY");
  SqlTokenType DERBY_WHEN = SqlTokenRegistry.getType("WHEN");
}
