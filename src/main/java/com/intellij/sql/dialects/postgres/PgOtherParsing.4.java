package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

public class PgOtherParsing {

  // query_expression | values_expression
  private static boolean declare_cursor_statement_8(PsiBuilder b, int l) {
    // Returns false once the nesting depth passes the guard's limit, which stops runaway recursion
    // on deeply nested input.
    if (!recursion_guard_(b, l, "declare_cursor_statement_8")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = PgDmlParsing.query_expression(b, l + 1);
    // query_expression is tried before values_expression.
    if (!r) r = PgDmlParsing.values_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DISCARD (ALL | PLANS | TEMPORARY | TEMP)
  public static boolean discard_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "discard_statement")) return false;
    // Cheap lookahead that rejects a non-DISCARD token before any marker is created.
    if (!nextTokenIs(b, PG_DISCARD)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_DISCARD);
    r = r && discard_statement_1(b, l + 1);
    exit_section_(b, m, PG_DISCARD_STATEMENT, r);
    return r;
  }

  // ALL | PLANS | TEMPORARY | TEMP
  private static boolean discard_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "discard_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ALL);
    if (!r) r = consumeToken(b, PG_PLANS);
    if (!r) r = consumeToken(b, PG_TEMPORARY);
    if (!r) r = consumeToken(b, PG_TEMP);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Adapter so do_statement_1_0 can be passed where a Parser is expected. It adds one level to the
   * recursion depth.
   */
  static final Parser do_statement_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return PgOtherParsing.do_statement_1_0(b, l + 1);
    }
  };
  /* ********************************************************** */
  // DO (code_block_lazy (language_spec | code_body)+)
  public static boolean do_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "do_statement")) return false;
    if (!nextTokenIs(b, PG_DO)) return false;
    // A typed section with the level is needed so exit_section_ can apply pin handling and still
    // produce a PG_DO_STATEMENT node on partial input.
    Marker m = enter_section_(b, l, _NONE_, PG_DO_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, PG_DO);
    // Pinned on DO: from here on a broken body yields a DO statement node with errors instead of a
    // rollback.
    p = r; // pin = 1
    // The body is handed over as a Parser object so parseCodeBlockLazy decides when and how
    // do_statement_1_0 runs. The object adds one recursion level itself.
    r = r && parseCodeBlockLazy(b, l + 1, do_statement_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (language_spec | code_body)+
  private static boolean do_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "do_statement_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = do_statement_1_0_0(b, l + 1);
    // Position taken after the first element, which the + form requires. Later elements are
    // compared against it.
    int c = current_position_(b);
    while (r) {
      if (!do_statement_1_0_0(b, l + 1)) break;
      // Stops the loop if an iteration consumed no tokens. Without it, an element that can match
      // empty input would repeat forever. c is reset after every successful element.
      if (!empty_element_parsed_guard_(b, "do_statement_1_0", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // language_spec | code_body
  private static boolean do_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "do_statement_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = language_spec(b, l + 1);
    // language_spec is tried first. Anything else is parsed as the code body.
    if (!r) r = parseCodeBodyImmediately(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // END [WORK | TRANSACTION]
  public static boolean end_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "end_statement")) return false;
    if (!nextTokenIs(b, PG_END)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_END);
    r = r && end_statement_1(b, l + 1);
    exit_section_(b, m, PG_END_STATEMENT, r);
    return r;
  }

  // [WORK | TRANSACTION]
  private static boolean end_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "end_statement_1")) return false;
    // WORK/TRANSACTION is optional. Its result is ignored, so a bare END is accepted.
    work_or_tx(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // EXECUTE prepared_statement_name ['(' value_expression (',' value_expression)* ')']
  public static boolean execute_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement")) return false;
    if (!nextTokenIs(b, PG_EXECUTE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Wrapper that only labels the node PG_EXECUTE_STATEMENT. execute_statement_inner parses the
    // same text without creating a node of its own.
    r = execute_statement_inner(b, l + 1);
    exit_section_(b, m, PG_EXECUTE_STATEMENT, r);
    return r;
  }

  // EXECUTE prepared_statement_name ['(' value_expression (',' value_expression)* ')']
  static boolean execute_statement_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_inner")) return false;
    if (!nextTokenIs(b, PG_EXECUTE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_EXECUTE);
    // Pinned on EXECUTE: once the keyword is consumed, the method returns true even when the rest
    // is malformed. Callers such as explain_target then stop trying alternatives and keep this
    // partial statement.
    p = r; // pin = 1
    // report_error_ records an error for a missing name but does not stop the parse, so one bad
    // name does not make the whole EXECUTE fail.
    r = r && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_STATEMENT_REFERENCE));
    // Because p is tested first and r last, the optional argument list is still parsed after a
    // missing or bad statement name. The earlier failure survives in r, so the section still
    // reports it.
    r = p && execute_statement_inner_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ['(' value_expression (',' value_expression)* ')']
  private static boolean execute_statement_inner_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_inner_2")) return false;
    execute_statement_inner_2_0(b, l + 1);
    return true;
  }

  // '(' value_expression (',' value_expression)* ')'
  private static boolean execute_statement_inner_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_inner_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_LEFT_PAREN);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    r = r && execute_statement_inner_2_0_2(b, l + 1);
    r = r && consumeToken(b, PG_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' value_expression)*
  private static boolean execute_statement_inner_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_inner_2_0_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!execute_statement_inner_2_0_2_0(b, l + 1)) break;
      // Same empty-match guard as above. The loop is zero-or-more, so the method always returns
      // true, even with no ", expr" pairs.
      if (!empty_element_parsed_guard_(b, "execute_statement_inner_2_0_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' value_expression
  private static boolean execute_statement_inner_2_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_inner_2_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // analyze_keyword boolean_literal_ext? |
  //   VERBOSE boolean_literal_ext? |
  //   COSTS boolean_literal_ext? |
  //   BUFFERS boolean_literal_ext? |
  //   TIMING boolean_literal_ext? |
  //   FORMAT (TEXT | XML | JSON | YAML)
  static boolean explain_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = explain_option_0(b, l + 1);
    if (!r) r = explain_option_1(b, l + 1);
    if (!r) r = explain_option_2(b, l + 1);
    if (!r) r = explain_option_3(b, l + 1);
    if (!r) r = explain_option_4(b, l + 1);
    if (!r) r = explain_option_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // analyze_keyword boolean_literal_ext?
  private static boolean explain_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_option_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = PgGeneratedParser.analyze_keyword(b, l + 1);
    // Pinned on the ANALYZE keyword. The trailing boolean is optional, so the keyword alone is a
    // complete option.
    p = r; // pin = 1
    r = r && explain_option_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // boolean_literal_ext?
  private static boolean explain_option_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_option_0_1")) return false;
    // Result ignored: the boolean after the option keyword is optional.
    boolean_literal_ext(b, l + 1);
    return true;
  }

  // VERBOSE boolean_literal_ext?
  private static boolean explain_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_option_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_VERBOSE);
    p = r; // pin = 1
    r = r && explain_option_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // boolean_literal_ext?
  private static boolean explain_option_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_option_1_1")) return false;
    boolean_literal_ext(b, l + 1);
    return true;
  }

  // COSTS boolean_literal_ext?
  private static boolean explain_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_option_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_COSTS);
    p = r; // pin = 1
    r = r && explain_option_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // boolean_literal_ext?
  private static boolean explain_option_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_option_2_1")) return false;
    boolean_literal_ext(b, l + 1);
    return true;
  }

  // BUFFERS boolean_literal_ext?
  private static boolean explain_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_option_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_BUFFERS);
    p = r; // pin = 1
    r = r && explain_option_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // boolean_literal_ext?
  private static boolean explain_option_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_option_3_1")) return false;
    boolean_literal_ext(b, l + 1);
    return true;
  }

  // TIMING boolean_literal_ext?
  private static boolean explain_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_option_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_TIMING);
    p = r; // pin = 1
    r = r && explain_option_4_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // boolean_literal_ext?
  private static boolean explain_option_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_option_4_1")) return false;
    boolean_literal_ext(b, l + 1);
    return true;
  }

  // FORMAT (TEXT | XML | JSON | YAML)
  private static boolean explain_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_option_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_FORMAT);
    // Pinned on FORMAT: "FORMAT" followed by an unknown word still counts as a matched option, and
    // explain_option does not go on to other alternatives.
    p = r; // pin = 1
    r = r && explain_option_5_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TEXT | XML | JSON | YAML
  private static boolean explain_option_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_option_5_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_TEXT);
    if (!r) r = consumeToken(b, PG_XML);
    if (!r) r = consumeToken(b, PG_JSON);
    if (!r) r = consumeToken(b, PG_YAML);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // analyze_keyword |
  //   VERBOSE
  static boolean explain_simple_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_simple_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = PgGeneratedParser.analyze_keyword(b, l + 1);
    if (!r) r = consumeToken(b, PG_VERBOSE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Adapter passing explain_option to p_list as a Parser, one recursion level deeper.
   */
  static final Parser explain_option_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return PgOtherParsing.explain_option(b, l + 1);
    }
  };
  /* ********************************************************** */
  // EXPLAIN [p_list(explain_option) | explain_simple_option+] explain_target
  public static boolean explain_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement")) return false;
    if (!nextTokenIs(b, PG_EXPLAIN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_EXPLAIN_STATEMENT, null);
    r = consumeToken(b, PG_EXPLAIN);
    p = r; // pin = 1
    r = r && report_error_(b, explain_statement_1(b, l + 1));
    // explain_target is attempted even when the option part reported an error, because only the
    // pin p gates it. The option error is carried along in r.
    r = p && explain_target(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [p_list(explain_option) | explain_simple_option+]
  private static boolean explain_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_1")) return false;
    // The option part is optional. Its result is discarded so that "EXPLAIN SELECT ..." with no
    // options still succeeds.
    explain_statement_1_0(b, l + 1);
    return true;
  }

  // p_list(explain_option) | explain_simple_option+
  private static boolean explain_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The explain_option list is tried first. Only when p_list fails does the parser fall back to
    // bare ANALYZE/VERBOSE keywords, which explain_simple_option limits to those two.
    r = PgGeneratedParser.p_list(b, l + 1, explain_option_parser_);
    if (!r) r = explain_statement_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // explain_simple_option+
  private static boolean explain_statement_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = explain_simple_option(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!explain_simple_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "explain_statement_1_0_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // with_dml_statement |
  //   select_statement |
  //   insert_statement |
  //   delete_statement |
  //   update_statement |
  //   values_expression |
  //   execute_statement |
  //   declare_cursor_statement
  static boolean explain_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_target")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order and the first match wins. The WITH-prefixed form comes
    // before the plain DML statements, and EXECUTE and DECLARE are tried last.
    r = PgDmlParsing.with_dml_statement(b, l + 1);
    if (!r) r = PgDmlParsing.select_statement(b, l + 1);
    if (!r) r = PgDmlParsing.insert_statement(b, l + 1);
    if (!r) r = PgDmlParsing.delete_statement(b, l + 1);
    if (!r) r = PgDmlParsing.update_statement(b, l + 1);
    if (!r) r = PgDmlParsing.values_expression(b, l + 1);
    if (!r) r = execute_statement(b, l + 1);
    if (!r) r = declare_cursor_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [with_without HOLD]
  private static boolean declare_cursor_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_cursor_statement_6")) return false;
    declare_cursor_statement_6_0(b, l + 1);
    return true;
  }

  // with_without HOLD
  private static boolean declare_cursor_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_cursor_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = with_without(b, l + 1);
    // If HOLD is missing, the failed section is rolled back, so a WITH/WITHOUT consumed by
    // with_without is returned to the input.
    r = r && consumeToken(b, PG_HOLD);
    exit_section_(b, m, null, r);
    return r;
  }

}
