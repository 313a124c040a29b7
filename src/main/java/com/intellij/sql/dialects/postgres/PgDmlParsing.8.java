package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._LEFT_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

public class PgDmlParsing {
  static boolean update_statement_inner(PsiBuilder b, int l) {
    // Every rule starts with the recursion guard, which returns false once the depth l grows too
    // deep, so runaway nested input fails instead of overflowing the stack.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "update_statement_inner")) return false;
    // A cheap lookahead that fails before any marker is created when the statement does not start
    // with UPDATE.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_UPDATE)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PG_UPDATE);
    p = r; // pin = 1
    r = r && update_dml_instruction(b, l + 1);
    // Passing p lets the section stay in the tree after a failure past UPDATE; returning r || p
    // then tells the caller that input was consumed and it must not try another alternative.
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean update_statement_left(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "update_statement_left")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_UPDATE)) return false;
    // A _LEFT_ section wraps the element already to the left of UPDATE (the WITH clause in
    // with_dml_statement) into PG_UPDATE_STATEMENT, so the WITH becomes a child of the update
    // statement.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _LEFT_, PG_UPDATE_STATEMENT, null);
    boolean r;
    r = update_statement_inner(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // USING column_list_as_ref_list
  public static boolean using_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "using_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_USING)) return false;
    // Pinned after USING: a USING with a bad column list still yields PG_USING_CLAUSE plus an
    // error.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_USING_CLAUSE, null);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PG_USING);
    p = r; // pin = 1
    r = r && PgGeneratedParser.column_list_as_ref_list(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // USING (op_lt | op_gt | op_ge | op_le | operator_ref)
  static boolean using_operator_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "using_operator_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_USING)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PG_USING);
    p = r; // pin = 1
    r = r && using_operator_clause_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // op_lt | op_gt | op_ge | op_le | operator_ref
  private static boolean using_operator_clause_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "using_operator_clause_1")) return false;
    // Plain section without a node type: it only rolls back on failure, no element is created for
    // the chosen operator.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PG_OP_LT);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_OP_GT);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_OP_GE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_OP_LE);
    // Any operator other than the four listed comparison tokens goes through operator_ref.
    if (!r) r = PgGeneratedParser.operator_ref(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // USING comma_join_expression
  public static boolean using_table_list_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "using_table_list_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_USING)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_USING_TABLE_LIST_CLAUSE, null);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PG_USING);
    p = r; // pin = 1
    r = r && comma_join_expression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VALUES row_constructor_list
  public static boolean values_expression(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "values_expression")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_VALUES)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_VALUES_EXPRESSION, null);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PG_VALUES);
    p = r; // pin = 1
    r = r && row_constructor_list(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WHERE <<value_expression>>
  public static boolean where_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "where_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_WHERE)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_WHERE_CLAUSE, null);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PG_WHERE);
    p = r; // pin = 1
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // '(' [window_name_condition window_reference] [partition_by_clause] [order_by_clause] [frame_clause] ')'
  static boolean window_body(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "window_body")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PG_LEFT_PAREN);
    p = r; // pin = 1
    r = r && PgGeneratedParserUtil.report_error_(b, window_body_1(b, l + 1));
    // Once '(' is consumed the body is pinned: each later optional part and the closing ')' is
    // still tried even if an earlier step failed, so errors are reported inside the parentheses
    // instead of the whole window being dropped.
    r = p && PgGeneratedParserUtil.report_error_(b, window_body_2(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, window_body_3(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, window_body_4(b, l + 1)) && r;
    // The closing paren is required; if it is missing, r turns false but p stays true, so the
    // section is kept with an error rather than rolled back.
    r = p && PgGeneratedParserUtil.consumeToken(b, PG_RIGHT_PAREN) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [window_name_condition window_reference]
  private static boolean window_body_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "window_body_1")) return false;
    window_body_1_0(b, l + 1);
    return true;
  }

  // window_name_condition window_reference
  private static boolean window_body_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "window_body_1_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = window_name_condition(b, l + 1);
    // The name must pass window_name_condition first, so keywords that can start a window body,
    // such as ORDER or PARTITION, are not taken as a referenced window name.
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_WINDOW_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [partition_by_clause]
  private static boolean window_body_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "window_body_2")) return false;
    partition_by_clause(b, l + 1);
    return true;
  }

  // [order_by_clause]
  private static boolean window_body_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "window_body_3")) return false;
    order_by_clause(b, l + 1);
    return true;
  }

  // [frame_clause]
  private static boolean window_body_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "window_body_4")) return false;
    frame_clause(b, l + 1);
    return true;
  }

  // WINDOW window_definition (',' window_definition)*
  public static boolean window_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "window_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_WINDOW)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_WINDOW_CLAUSE, null);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PG_WINDOW);
    p = r; // pin = 1
    r = r && PgGeneratedParserUtil.report_error_(b, window_definition(b, l + 1));
    // The list of further definitions always returns true, so only the first window_definition can
    // make r false.
    r = p && window_clause_2(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' window_definition)*
  private static boolean window_clause_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "window_clause_2")) return false;
    // Position is recorded before each iteration so the empty-element check can compare against
    // it.
    int c = PgGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!window_clause_2_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without advancing, which would otherwise repeat
      // forever at the same position.
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(b, "window_clause_2", c)) break;
      c = PgGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' window_definition
  private static boolean window_clause_2_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "window_clause_2_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PG_COMMA);
    // No pin inside the repeat: a comma followed by a bad definition rolls back both, ending the
    // list before that comma.
    r = r && window_definition(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <<parseReference WINDOW_REFERENCE>> AS window_body
  public static boolean window_definition(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "window_definition")) return false;
    // The "<window definition>" name is what error messages show when this element is expected but
    // absent.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_WINDOW_DEFINITION, "<window definition>");
    boolean r;
    r = PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_WINDOW_REFERENCE);
    r = r && PgGeneratedParserUtil.consumeToken(b, PG_AS);
    r = r && window_body(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !(<<reserved_keyword_condition>> | BETWEEN | CURRENT | ORDER | PARTITION | RANGE | ROWS | UNBOUNDED)
  static boolean window_name_condition(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "window_name_condition")) return false;
    // _NOT_ makes this a negative lookahead: the inner match is always rolled back, so this never
    // consumes input and only blocks names that are reserved words or these listed keywords.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NOT_);
    boolean r;
    // True when none of the blocking keywords is next; for example with "PARTITION BY x" next it
    // returns false and window_body_1 falls back to empty.
    r = !window_name_condition_0(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <<reserved_keyword_condition>> | BETWEEN | CURRENT | ORDER | PARTITION | RANGE | ROWS | UNBOUNDED
  private static boolean window_name_condition_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "window_name_condition_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.reservedKeywordCondition(b, l + 1);
    // consumeTokenFast is enough here because the whole attempt sits inside a _NOT_ section and is
    // undone anyway.
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_BETWEEN);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_CURRENT);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_ORDER);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_PARTITION);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_RANGE);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_ROWS);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_UNBOUNDED);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // WITH [RECURSIVE] named_query_definition_list
  public static boolean with_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "with_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_WITH)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_WITH_CLAUSE, null);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PG_WITH);
    p = r; // pin = 1
    // RECURSIVE is optional and its parser always returns true; report_error_ only matters if
    // recursion_guard_ fails.
    r = r && PgGeneratedParserUtil.report_error_(b, with_clause_1(b, l + 1));
    // Evaluated even if the prior step failed (p keeps it running), so a broken WITH still gets
    // its query list parsed.
    r = p && named_query_definition_list(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [RECURSIVE]
  private static boolean with_clause_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "with_clause_1")) return false;
    PgGeneratedParserUtil.consumeToken(b, PG_RECURSIVE);
    return true;
  }

  // with_clause (select_statement_left | insert_statement_left | update_statement_left | delete_statement_left)
  public static boolean with_dml_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "with_dml_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_WITH)) return false;
    // _COLLAPSE_ lets the section be folded when it adds nothing over its single child, so a plain
    // WITH DML form does not keep a redundant wrapper node.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, PG_WITH_DML_STATEMENT, null);
    boolean r, p;
    r = with_clause(b, l + 1);
    // Pinning on the WITH clause means a WITH with no statement after it still yields
    // PG_WITH_DML_STATEMENT with an error rather than backtracking.
    p = r; // pin = 1
    r = r && with_dml_statement_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // select_statement_left | insert_statement_left | update_statement_left | delete_statement_left
  private static boolean with_dml_statement_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "with_dml_statement_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The order of alternatives matters only for which one is tried first; each begins with a
    // distinct keyword, and the first one that succeeds wins.
    r = select_statement_left(b, l + 1);
    if (!r) r = insert_statement_left(b, l + 1);
    if (!r) r = update_statement_left(b, l + 1);
    if (!r) r = delete_statement_left(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // WITH ORDINALITY
  static boolean with_ordinality(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "with_ordinality")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_WITH)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    // consumeTokens with pin 1: once WITH is matched the section counts as consumed, so WITH not
    // followed by ORDINALITY is reported as an error instead of being left for another rule.
    r = PgGeneratedParserUtil.consumeTokens(b, 1, PG_WITH, PG_ORDINALITY);
    p = r; // pin = 1
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // with_clause simple_query_expression_body
  public static boolean with_query_expression(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "with_query_expression")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_WITH)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = with_clause(b, l + 1);
    r = r && simple_query_expression_body(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, PG_WITH_QUERY_EXPRESSION, r);
    return r;
  }

  // query_expression
  public static boolean with_query_expression_left(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "with_query_expression_left")) return false;
    // A _LEFT_ marker attaches the already parsed preceding element to PG_WITH_QUERY_EXPRESSION,
    // so a following query_expression folds into the WITH node.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _LEFT_, PG_WITH_QUERY_EXPRESSION, "<with query expression left>");
    boolean r;
    r = query_expression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * These wrappers let the rules be passed as callbacks, for example as recovery or list-element
   * parsers; each adds one to the depth l like a direct call.
   */
  static final GeneratedParserUtilBase.Parser comma_or_paren_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return comma_or_paren(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser extra_value_expressions_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return extra_value_expressions_0_1(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return PgGeneratedParser.paren_semicolon_recover(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser pl_into_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return PgPlParsing.pl_into_clause(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser pl_into_if_available_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return pl_into_if_available_0_1(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser pl_into_select_option_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return pl_into_select_option_0_1(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser plain_into_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return plain_into_clause(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser row_constructor_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return row_constructor(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser select_clause_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return select_clause_0_0(b, l + 1);
    }
  };
  /**
   * Matches only the SELECT token, without a depth increase since no nested rule is entered.
   */
  static final GeneratedParserUtilBase.Parser select_clause_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return PgGeneratedParserUtil.consumeToken(b, PG_SELECT);
    }
  };
}
