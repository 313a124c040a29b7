package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

/**
 * DB2 routine signatures: the argument types that name one routine among those of its name.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class Db2Ddl2Parsing {

  /* ********************************************************** */
  // LEFT_PAREN (type_element (AS LOCATOR)? (COMMA type_element (AS LOCATOR)?)*)? RIGHT_PAREN
  static boolean argument_type_list(PsiBuilder b, int l) {
    // An empty pair of parentheses is a valid list. Otherwise types follow, and each may be
    // followed by AS LOCATOR.
    if (!recursion_guard_(b, l, "argument_type_list")) return false;
    if (!nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_LEFT_PAREN);
    p = r; // pin = 1
    if (r && !nextTokenIsFast(b, DB2_RIGHT_PAREN)) {
      do {
        r = Db2DdlParsing.type_element(b, l + 1);
        if (r) parseTokens(b, 0, DB2_AS, DB2_LOCATOR);
      }
      while (r && consumeTokenFast(b, DB2_COMMA));
    }
    // Once the opening parenthesis is read, a bad type is reported and the closing parenthesis is
    // still looked for. The rule then counts as matched.
    r = p && report_error_(b, r) && consumeToken(b, DB2_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
