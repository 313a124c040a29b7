/*
 * Parses WHEN followed by a value expression into an ORA_WHEN_CLAUSE node.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Oracle PL/SQL rules that the DML grammar shares.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class OraPlParsing {

  /* ********************************************************** */
  // WHEN value_expression
  public static boolean when_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "when_clause")) return false;
    if (!nextTokenIs(b, ORA_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_WHEN_CLAUSE, null);
    r = consumeToken(b, ORA_WHEN);
    // The rule is pinned on WHEN. If the expression is missing, the clause node is still kept with
    // an error and true is returned, so the caller does not try another branch.
    p = r; // pin = 1
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
