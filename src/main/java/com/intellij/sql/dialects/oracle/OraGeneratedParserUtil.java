package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

/**
 * Runtime of the Oracle grammar: the shared SQL grammar runtime and the external rule the Oracle
 * rules call with Oracle meaning.
 */
public class OraGeneratedParserUtil extends SqlGeneratedParserUtil {

  /**
   * An expression of the operators above the priority (see OraExpressionParsing): 2 stops before
   * AND, 4 before comparisons.
   */
  public static boolean parseSimpleExpression(PsiBuilder builder, int level, int priority) {
    // Delegates with the same level and priority, so where the expression stops is decided by
    // OraExpressionParsing alone.
    return OraExpressionParsing.value_expression(builder, level, priority);
  }
}
