package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.dialects.common.SqlGeneratedParser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

/**
 * DB2 expressions: the shared expression rules, whose primaries come through
 * Db2GeneratedParser.parseLiteralReferenceOrFunction, so that DB2's special registers stand among
 * them.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class Db2ExpressionParsing {

  /* ********************************************************** */
  // OR and AND of predicates over the arithmetic of primaries
  public static boolean value_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression")) return false;
    // Delegates at l + 1 so that the guard counts this wrapper as one level of nesting.
    return SqlGeneratedParser.value_expression(b, l + 1);
  }

  /* ********************************************************** */
  // CURRENT (DATE | TIME | TIMESTAMP current_timestamp_tail | SCHEMA | SERVER | PATH | USER | TIMEZONE)
  static boolean special_register(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register")) return false;
    // Unless the next token is CURRENT, this fails without opening a marker and without adding an
    // expected-token entry.
    if (!nextTokenIsFast(b, DB2_CURRENT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_CURRENT);
    // TIMESTAMP alone takes a tail, and r then rests on that tail. If the tail fails, the whole
    // section is rolled back and CURRENT is left to the other primaries.
    if (r && consumeTokenFast(b, DB2_TIMESTAMP)) {
      r = Db2PlParsing.current_timestamp_tail(b, l + 1);
    }
    else {
      r = r && (consumeTokenFast(b, DB2_DATE) || consumeTokenFast(b, DB2_TIME) || consumeTokenFast(b, DB2_SCHEMA) ||
                consumeTokenFast(b, DB2_SERVER) || consumeTokenFast(b, DB2_PATH) || consumeTokenFast(b, DB2_USER) ||
                consumeTokenFast(b, DB2_TIMEZONE));
    }
    // Every form, with or without the tail, becomes a single DB2_SPECIAL_LITERAL node.
    exit_section_(b, m, DB2_SPECIAL_LITERAL, r);
    return r;
  }
}
