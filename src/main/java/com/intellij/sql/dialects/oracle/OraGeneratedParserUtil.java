package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

/**
 * Runtime of the Oracle grammar: the shared SQL grammar runtime and the external rules the Oracle
 * rules call with Oracle meaning.
 */
public class OraGeneratedParserUtil extends SqlGeneratedParserUtil {

  /**
   * A call of a database function: its name and arguments, with an analytic clause where one
   * follows. With callOnly false a name alone is taken as a column reference.
   */
  public static boolean parseDatabaseFunction(PsiBuilder builder, int level, boolean callOnly) {
    return OraExpressionParsing.database_function(builder, level, callOnly);
  }

  /**
   * An expression of the operators above the priority (see OraExpressionParsing): 2 stops before
   * AND, 4 before comparisons.
   */
  public static boolean parseSimpleExpression(PsiBuilder builder, int level, int priority) {
    return OraExpressionParsing.value_expression(builder, level, priority);
  }
}
