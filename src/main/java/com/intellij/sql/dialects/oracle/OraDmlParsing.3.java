package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._LEFT_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;

public class OraDmlParsing {

  static final GeneratedParserUtilBase.Parser expression_list_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(final PsiBuilder b, final int l) {
      // Each nested call passes l + 1 so that recursion_guard_ can track nesting depth.
      return expression_list(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser from_alias_guard_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(final PsiBuilder b, final int l) {
      return from_alias_guard_0_0(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser group_by_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(final PsiBuilder b, final int l) {
      return group_by_expression(b, l + 1);
    }
  };

  // "as" "of" ("scn" | "timestamp") value_expression
  private static boolean flashback_query_clause_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_query_clause_1")) {
      return false;
    }
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = true;
    // Pin 0 makes AS OF all-or-nothing. If any later part fails, exit_section_ with r false rolls
    // back to the marker.
    r = r && OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_AS, OraTypes.ORA_OF);
    r = r && OraOtherParsing.scn_timestamp(b, l + 1);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  // any_expression | single_column_for_loop | value_expression
  static boolean for_loop_or_value_expression(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "for_loop_or_value_expression")) {
      return false;
    }
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = true;
    // any_expression is tried first. If it fails, its section rolls back, so
    // single_column_for_loop and value_expression start from the same token.
    r = any_expression(b, l + 1);
    if (!r) {
      r = single_column_for_loop(b, l + 1);
    }
    if (!r) {
      r = OraExpressionParsing.value_expression(b, l + 1);
    }
    OraGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  // from_alias_guard identifier
  public static boolean from_alias_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "from_alias_definition")) {
      return false;
    }

    // _LEFT_ makes the alias node take in the element completed just before it, instead of
    // starting at the current token.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _LEFT_, OraTypes.ORA_FROM_ALIAS_DEFINITION, "<from alias definition>");
    boolean r = true;
    r = r && from_alias_guard(b, l + 1);
    r = r && OraGeneratedParserUtil.parseIdentifier(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);

    return r;
  }

  // other_branch_guard over from_alias_guard_0_0
  static boolean from_alias_guard(PsiBuilder b, int l) {
    // The keyword alternatives in from_alias_guard_0_0 go to otherBranchGuard as a Parser object
    // rather than being called directly. from_alias_definition parses its identifier only when
    // this guard returns true.
    return OraGeneratedParserUtil.otherBranchGuard(b, l + 1, from_alias_guard_0_0_parser_);
  }

  // reserved_keyword |
  // "connect" "by" |
  // "cross" "join" |
  // "for" "update" |
  // "fetch" |
  // join4_op |
  // "group" "by" |
  // "having" |
  // "inner" "join" |
  // "intersect" |
  // "log" "errors" |
  // "minus" |
  // "model" ("dimension" | "ignore" | "keep" | "main" | "partition" | "reference" | "return" | "unique") |
  // "natural" (join4_op | "inner" "join") |
  // "offset" |
  // "on" |
  // "order" "by" |
  // "partition" "by" |
  // "start" "with" |
  // "union" |
  // "using" "(" |
  // "where" |
  // "with"
  private static boolean from_alias_guard_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "from_alias_guard_0_0")) {
      return false;
    }

    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = true;
    // Reserved keywords are checked first, and the first alternative that succeeds ends the chain.
    // Each multi-token branch uses consumeTokens with pin 0, so a partial match such as GROUP
    // without BY consumes nothing and the next branch is tried.
    r = r && OraGeneratedParserUtil.reservedKeywordCondition(b, l + 1);
    if (!r) {
      r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_CONNECT, OraTypes.ORA_BY);
    }
    if (!r) {
      r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_CROSS, OraTypes.ORA_JOIN);
    }
    if (!r) {
      r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_FOR, OraTypes.ORA_UPDATE);
    }
    if (!r) {
      r = consumeToken(b, OraTypes.ORA_FETCH);
    }
    if (!r) {
      r = join4_op(b, l + 1);
    }
    if (!r) {
      r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_GROUP, OraTypes.ORA_BY);
    }
    if (!r) {
      r = consumeToken(b, OraTypes.ORA_HAVING);
    }
    if (!r) {
      r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_INNER, OraTypes.ORA_JOIN);
    }
    if (!r) {
      r = consumeToken(b, OraTypes.ORA_INTERSECT);
    }
    if (!r) {
      r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_LOG, OraTypes.ORA_ERRORS);
    }
    if (!r) {
      r = consumeToken(b, OraTypes.ORA_MINUS);
    }
    if (!r) {
      // MODEL counts only when one of the listed keywords follows it. In "FROM t model", model
      // fails here and falls through to the other alternatives.
      r = from_alias_guard_0_0_12(b, l + 1);
    }
    if (!r) {
      r = from_alias_guard_0_0_13(b, l + 1);
    }
    if (!r) {
      r = consumeToken(b, OraTypes.ORA_OFFSET);
    }
    if (!r) {
      r = consumeToken(b, OraTypes.ORA_ON);
    }
    if (!r) {
      r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_ORDER, OraTypes.ORA_BY);
    }
    if (!r) {
      r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_PARTITION, OraTypes.ORA_BY);
    }
    if (!r) {
      r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_START, OraTypes.ORA_WITH);
    }
    if (!r) {
      r = consumeToken(b, OraTypes.ORA_UNION);
    }
    if (!r) {
      // USING counts only when "(" follows it, so a bare USING does not match here. FETCH, OFFSET,
      // ON and WHERE match on a single token.
      r = from_alias_guard_0_0_20(b, l + 1);
    }
    if (!r) {
      r = consumeToken(b, OraTypes.ORA_WHERE);
    }
    if (!r) {
      r = consumeToken(b, OraTypes.ORA_WITH);
    }

    if (!r) {
      // This is the last alternative, so it is tried only after every keyword form has failed. The
      // completion check then decides the guard's result at a caret position where no clause
      // keyword matched.
      r = OraGeneratedParserUtil.isCompletionHere(b, l + 1);
    }

    OraGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  // "model" ("dimension" | "ignore" | "keep" | "main" | "partition" | "reference" | "return" | "unique")
  private static boolean from_alias_guard_0_0_12(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "from_alias_guard_0_0_12")) {
      return false;
    }
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = true;
    r = r && consumeToken(b, OraTypes.ORA_MODEL);
    r = r && from_alias_guard_0_0_12_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  // "dimension" | "ignore" | "keep" | "main" | "partition" | "reference" | "return" | "unique"
  private static boolean from_alias_guard_0_0_12_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "from_alias_guard_0_0_12_1")) {
      return false;
    }
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = true;
    r = consumeToken(b, OraTypes.ORA_DIMENSION);
    if (!r) {
      r = consumeToken(b, OraTypes.ORA_IGNORE);
    }
    if (!r) {
      r = consumeToken(b, OraTypes.ORA_KEEP);
    }
    if (!r) {
      r = consumeToken(b, OraTypes.ORA_MAIN);
    }
    if (!r) {
      r = consumeToken(b, OraTypes.ORA_PARTITION);
    }
    if (!r) {
      r = consumeToken(b, OraTypes.ORA_REFERENCE);
    }
    if (!r) {
      r = consumeToken(b, OraTypes.ORA_RETURN);
    }
    if (!r) {
      r = consumeToken(b, OraTypes.ORA_UNIQUE);
    }
    OraGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  // "natural" (join4_op | "inner" "join")
  private static boolean from_alias_guard_0_0_13(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "from_alias_guard_0_0_13")) {
      return false;
    }
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = true;
    r = r && consumeToken(b, OraTypes.ORA_NATURAL);
    r = r && from_alias_guard_0_0_13_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  // join4_op | "inner" "join"
  private static boolean from_alias_guard_0_0_13_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "from_alias_guard_0_0_13_1")) {
      return false;
    }
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = true;
    r = join4_op(b, l + 1);
    if (!r) {
      r = OraGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_INNER, OraTypes.ORA_JOIN);
    }
    OraGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  // "using" "("
  private static boolean from_alias_guard_0_0_20(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "from_alias_guard_0_0_20")) {
      return false;
    }
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = true;
    r = r && consumeToken(b, OraTypes.ORA_USING);
    r = r && consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  /*
  FROM_CLAUSE ::=
  "from" comma_join_expression
  */
  public static boolean from_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "from_clause")) {
      return false;
    }
    // This cheap check rejects the clause before any marker is opened when FROM is not next.
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_FROM)) {
      return false;
    }
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, OraTypes.ORA_FROM_CLAUSE, null);
    r = consumeToken(b, OraTypes.ORA_FROM);
    p = r;
    r = r && comma_join_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);

    // Returning r || p makes the clause count as parsed once FROM itself matched, even if the join
    // expression failed. exit_section_ keeps the errors inside the FROM_CLAUSE node.
    return r || p;
  }

  // table_primary (join_expression)* | oj_join_expression
  static boolean from_table(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "from_table")) {
      return false;
    }

    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = true;

    // oj_join_expression is reached only when table_primary does not match at all.
    r = from_table_0(b, l + 1);
    if (!r) {
      r = oj_join_expression(b, l + 1);
    }
    OraGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  // table_primary (join_expression)*
  private static boolean from_table_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "from_table_0")) {
      return false;
    }
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // Once table_primary matches, this method returns true and keeps the table even if a join
    // fails. oj_join_expression is then never tried.
    r = table_primary(b, l + 1);
    p = r;
    r = r && from_table_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);

    return r || p;
  }

  // (join_expression)*
  private static boolean from_table_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "from_table_0_1")) {
      return false;
    }
    int c = current_position_(b);
    while (true) {
      if (!join_expression(b, l + 1)) {
        break;
      }
      // The loop stops when an iteration consumed no tokens. Without this check, a join_expression
      // that succeeded on empty input would loop forever. c is reset after each iteration.
      if (!empty_element_parsed_guard_(b, "from_table_0_1", c)) {
        break;
      }
      c = current_position_(b);
    }

    return true;
  }

  // reference "to" identifier
  public static boolean generic_rename_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "generic_rename_clause")) {
      return false;
    }
    boolean r, p;

    // The section is pinned on the reference. After the reference matches, the method returns true
    // and leaves a partial rename clause with errors rather than failing.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, OraTypes.ORA_RENAME_TO_CLAUSE, "<generic rename clause>");
    r = OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    p = r;
    // report_error_ records a missing TO as an error without abandoning the pinned clause.
    r = r && report_error_(b, consumeToken(b, OraTypes.ORA_TO));
    // Once the reference is parsed, the identifier is still attempted even if TO was missing.
    // parseIdentifier comes before "&& r" so a failed TO does not skip it.
    r = p && parseIdentifier(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);

    return r || p;
  }

  // (group_by_clause having_clause?  |  having_clause group_by_clause?)?
  static boolean group_by_and_having(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "group_by_and_having")) {
      return false;
    }
    // The result is ignored because both clauses are optional. HAVING before GROUP BY is accepted
    // as well as the usual order, and each appears at most once.
    group_by_and_having_0(b, l + 1);

    return true;
  }

  // group_by_clause having_clause?  |  having_clause group_by_clause?
  private static boolean group_by_and_having_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "group_by_and_having_0")) {
      return false;
    }
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = true;
    r = group_by_and_having_0_0(b, l + 1);
    if (!r) {
      r = group_by_and_having_0_1(b, l + 1);
    }
    OraGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  // group_by_clause having_clause?
  private static boolean group_by_and_having_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "group_by_and_having_0_0")) {
      return false;
    }
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = true;
    r = group_by_clause(b, l + 1);
    r = r && group_by_and_having_0_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  // having_clause?
  private static boolean group_by_and_having_0_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "group_by_and_having_0_0_1")) {
      return false;
    }
    having_clause(b, l + 1);
    return true;
  }

  // having_clause group_by_clause?
  private static boolean group_by_and_having_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "group_by_and_having_0_1")) {
      return false;
    }
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = true;
    r = having_clause(b, l + 1);
    r = r && group_by_and_having_0_1_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  // group_by_clause?
  private static boolean group_by_and_having_0_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "group_by_and_having_0_1_1")) {
      return false;
    }

    group_by_clause(b, l + 1);
    return true;
  }

  /*
  GROUP_BY_CLAUSE ::=
  "group" "by" comma_list(group_by_expression)
  */
  public static boolean group_by_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "group_by_clause")) {
      return false;
    }

    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_GROUP)) {
      return false;
    }

    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, OraTypes.ORA_GROUP_BY_CLAUSE, null);
    // With pin 1, once GROUP is consumed a missing BY becomes an error inside the clause rather
    // than a failure. The node is still produced because p is true.
    r = consumeTokens(b, 1, OraTypes.ORA_GROUP, OraTypes.ORA_BY);
    p = r;
    r = r && OraGeneratedParser.comma_list(b, l + 1, group_by_expression_parser_);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);

    return r || p;
  }

  // grouping_sets_clause|rollup_cube_clause|value_expression
  static boolean group_by_expression(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "group_by_expression")) {
      return false;
    }

    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = true;

    // This is an ordered choice and the first success wins. The specific GROUPING SETS and
    // ROLLUP/CUBE forms come before value_expression, which is the general fallback.
    r = grouping_sets_clause(b, l + 1);
    if (!r) {
      r = rollup_cube_clause(b, l + 1);
    }
    if (!r) {
      r = OraExpressionParsing.value_expression(b, l + 1);
    }
    OraGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  // comma_list(expression_list)
  static boolean grouping_expression_list(PsiBuilder b, int l) {
    return OraGeneratedParser.comma_list(b, l + 1, expression_list_parser_);
  }

  /*
  GROUPING_SETS_CLAUSE ::=
  "grouping" "sets"
  "(" (rollup_cube_clause | grouping_expression_list) ")"
  */
  static boolean grouping_sets_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "grouping_sets_clause")) {
      return false;
    }
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_GROUPING)) {
      return false;
    }
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // Pin 1: after GROUPING, a missing SETS is reported and parsing continues.
    r = consumeTokens(b, 1, OraTypes.ORA_GROUPING, OraTypes.ORA_SETS);
    p = r;
    // After the pin, every later part is still attempted even if an earlier one failed. This lets
    // the closing ")" be consumed and errors stay local to this clause.
    r = r && report_error_(b, consumeToken(b, OraTypes.ORA_LEFT_PAREN));
    r = p && report_error_(b, grouping_sets_clause_3(b, l + 1)) && r;
    r = p && consumeToken(b, OraTypes.ORA_RIGHT_PAREN) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);

    return r || p;
  }

  // rollup_cube_clause|grouping_expression_list
  private static boolean grouping_sets_clause_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "grouping_sets_clause_3")) {
      return false;
    }

    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = true;

    // ROLLUP/CUBE is tried before the plain expression lists, for the same first-match reason.
    r = rollup_cube_clause(b, l + 1);
    if (!r) {
      r = grouping_expression_list(b, l + 1);
    }
    OraGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  /*
  HAVING_CLAUSE ::=
  "having" value_expression
  */
  public static boolean having_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "having_clause")) {
      return false;
    }

    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_HAVING)) {
      return false;
    }

    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, OraTypes.ORA_HAVING_CLAUSE, null);
    r = consumeToken(b, OraTypes.ORA_HAVING);
    p = r;
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);

    return r || p;
  }

  /*
  HIERARCHICAL_QUERY_CLAUSE ::=
  "connect" "by" "nocycle"? value_expression hierarchical_query_clause_0_4_0* hierarchical_query_clause_0_5
  |
  hierarchical_query_clause_1
  */
  public static boolean hierarchical_query_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "hierarchical_query_clause")) {
      return false;
    }

    // Both alternatives start with CONNECT or START, so any other token fails fast here. The frame
    // name is used in the expected-token error message.
    if (!OraGeneratedParserUtil.nextTokenIs(b, "<hierarchical query clause>", OraTypes.ORA_CONNECT, OraTypes.ORA_START)) {
      return false;
    }

    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, OraTypes.ORA_HIERARCHICAL_QUERY_CLAUSE, "<hierarchical query clause>");
    r = hierarchical_query_clause_0(b, l + 1);
    if (!r) {
      r = hierarchical_query_clause_1(b, l + 1);
    }
    // Nothing is pinned, so if neither alternative matches, the section rolls back and consumes
    // nothing.
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);

    return r;
  }

  // "connect" "by" "nocycle"? value_expression hierarchical_query_clause_0_4_0* hierarchical_query_clause_0_5
  private static boolean hierarchical_query_clause_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "hierarchical_query_clause_0")) {
      return false;
    }

    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r = true;

    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_CONNECT, OraTypes.ORA_BY);
    r = r && hierarchical_query_clause_0_2(b, l + 1);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && hierarchical_query_clause_0_4(b, l + 1);
    r = r && hierarchical_query_clause_0_5(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);

    return r;
  }

  // "nocycle"?
  private static boolean hierarchical_query_clause_0_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "hierarchical_query_clause_0_2")) {
      return false;
    }

    // NOCYCLE is optional, so its result is ignored and the method always returns true once past
    // the recursion guard.
    consumeToken(b, OraTypes.ORA_NOCYCLE);
    return true;
  }

  // hierarchical_query_clause_0_4_0*
  private static boolean hierarchical_query_clause_0_4(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "hierarchical_query_clause_0_4")) {
      return false;
    }

    int c = current_position_(b);
    while (true) {
      if (!hierarchical_query_clause_0_4_0(b, l + 1)) {
        break;
      }
      // This is the same empty-progress stop as in from_table_0_1. c must be updated after every
      // successful iteration.
      if (!empty_element_parsed_guard_(b, "hierarchical_query_clause_0_4", c)) {
        break;
      }
      c = current_position_(b);
    }

    return true;
  }
}
