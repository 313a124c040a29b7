package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.db2.Db2Types.*;

/**
 * Static grammar rules. Each takes the builder and the current nesting depth l, passes l + 1 to
 * the rules it calls, and returns whether it matched.
 */
public class Db2PlParsing {
  static boolean type_mapping_definition_tail(PsiBuilder b, int l) {
    // Every rule checks recursion_guard_ first, so input nested too deeply makes the rule fail
    // rather than exhaust the stack.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_mapping_definition_tail")) return false;
    // Cheap early exit before any marker is created: the tail can only start with FROM or TO.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", DB2_FROM, DB2_TO)) return false;
    boolean r;
    // If any step fails, exit_section_ rolls back to this marker, so the caller sees no tokens
    // consumed and can try another alternative.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = from_to(b, l + 1);
    // The remaining steps must match in this order. Only the parts wrapped in always-true helpers
    // (_1, _5, _8) may be absent.
    r = r && type_mapping_definition_tail_1(b, l + 1);
    r = r && Db2DdlParsing.type_element(b, l + 1);
    r = r && from_to(b, l + 1);
    r = r && remote_server(b, l + 1);
    r = r && type_mapping_definition_tail_5(b, l + 1);
    // TYPE is required here, unlike the LOCAL TYPE pair earlier, which is optional.
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_TYPE);
    r = r && Db2DdlParsing.type_element_built_in(b, l + 1);
    r = r && type_mapping_definition_tail_8(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (LOCAL TYPE)?
  private static boolean type_mapping_definition_tail_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_mapping_definition_tail_1")) return false;
    // The result is ignored because the LOCAL TYPE pair is optional; this helper always succeeds.
    SqlGeneratedParserUtil.parseTokens(b, 0, DB2_LOCAL, DB2_TYPE);
    return true;
  }

  // (REMOTE)?
  private static boolean type_mapping_definition_tail_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_mapping_definition_tail_5")) return false;
    SqlGeneratedParserUtil.consumeToken(b, DB2_REMOTE);
    return true;
  }

  // (type_mapping_definition_tail_8_0)?
  private static boolean type_mapping_definition_tail_8(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_mapping_definition_tail_8")) return false;
    // Returns true whether or not the inner rule matched, which makes the whole length/bit-data
    // suffix optional.
    type_mapping_definition_tail_8_0(b, l + 1);
    return true;
  }

  // FOR BIT DATA | (LEFT_PAREN type_mapping_item type_mapping_definition_tail_8_0_1_2 RIGHT_PAREN type_mapping_definition_tail_8_0_1_4)
  private static boolean type_mapping_definition_tail_8_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_mapping_definition_tail_8_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // FOR BIT DATA is tried first. Only if it fails is the parenthesised form tried, from the same
    // token.
    r = Db2DdlParsing.for_bit_data(b, l + 1);
    if (!r) r = type_mapping_definition_tail_8_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // LEFT_PAREN type_mapping_item type_mapping_definition_tail_8_0_1_2 RIGHT_PAREN type_mapping_definition_tail_8_0_1_4
  private static boolean type_mapping_definition_tail_8_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_mapping_definition_tail_8_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_LEFT_PAREN);
    r = r && type_mapping_item(b, l + 1);
    // The comma part is optional but not repeated, so at most two items fit in the parentheses, as
    // in "(10, 2)" or "([1..10], 2)".
    r = r && type_mapping_definition_tail_8_0_1_2(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_RIGHT_PAREN);
    r = r && type_mapping_definition_tail_8_0_1_4(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA type_mapping_item)?
  private static boolean type_mapping_definition_tail_8_0_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_mapping_definition_tail_8_0_1_2")) return false;
    type_mapping_definition_tail_8_0_1_2_0(b, l + 1);
    return true;
  }

  // COMMA type_mapping_item
  private static boolean type_mapping_definition_tail_8_0_1_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_mapping_definition_tail_8_0_1_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_COMMA);
    r = r && type_mapping_item(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ('P' (OP_EQ|OP_LE|OP_GE|OP_LT|OP_GT|OP_NE) 'S')?
  private static boolean type_mapping_definition_tail_8_0_1_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_mapping_definition_tail_8_0_1_4")) return false;
    type_mapping_definition_tail_8_0_1_4_0(b, l + 1);
    return true;
  }

  // 'P' (OP_EQ|OP_LE|OP_GE|OP_LT|OP_GT|OP_NE) 'S'
  private static boolean type_mapping_definition_tail_8_0_1_4_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_mapping_definition_tail_8_0_1_4_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // 'P' and 'S' are matched by token text, not by element type, so they need no keyword tokens
    // of their own. Example: "(10,2) P>=S".
    r = SqlGeneratedParserUtil.consumeToken(b, "P");
    r = r && type_mapping_definition_tail_8_0_1_4_0_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, "S");
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // OP_EQ|OP_LE|OP_GE|OP_LT|OP_GT|OP_NE
  private static boolean type_mapping_definition_tail_8_0_1_4_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_mapping_definition_tail_8_0_1_4_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_OP_EQ);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_OP_LE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_OP_GE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_OP_LT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_OP_GT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_OP_NE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * A bare number is tried before the bracketed range. Example: "10", or "[1..10]" via
   * type_mapping_item_1.
   */
  static boolean type_mapping_item(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_mapping_item")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.parseNumber(b, l + 1);
    if (!r) r = type_mapping_item_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // LEFT_BRACKET NUMBER_LITERAL DOT DOT NUMBER_LITERAL RIGHT_BRACKET
  private static boolean type_mapping_item_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_mapping_item_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_LEFT_BRACKET);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    // The range operator is two separate DOT tokens, not one token: "[1..10]" is LEFT_BRACKET, 1,
    // DOT, DOT, 10, RIGHT_BRACKET.
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_DOT);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_DOT);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_RIGHT_BRACKET);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Matches exactly one option per call. Alternatives are tried in order, each from the same start
   * token, and the first match wins.
   */
  static boolean type_structured_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_structured_option")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_INSTANTIABLE);
    if (!r) r = type_structured_option_1(b, l + 1);
    // The multi-word options must match as whole sequences. A partial match does not satisfy this
    // alternative, and the next one is tried.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, DB2_WITHOUT, DB2_COMPARISONS);
    // A negated option goes through NOT; the bare INSTANTIABLE above covers the positive form.
    if (!r) r = type_structured_option_3(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, DB2_MODE, DB2_DB2SQL);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, DB2_WITH, DB2_FUNCTION, DB2_ACCESS);
    if (!r) r = type_structured_option_6(b, l + 1);
    if (!r) r = type_structured_option_7(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // INLINE LENGTH NUMBER_LITERAL
  private static boolean type_structured_option_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_structured_option_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_INLINE, DB2_LENGTH);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NOT type_structured_option_3_1
  private static boolean type_structured_option_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_structured_option_3")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_NOT);
    r = r && type_structured_option_3_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FINAL | INSTANTIABLE
  private static boolean type_structured_option_3_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_structured_option_3_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_FINAL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_INSTANTIABLE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // REF USING type_element
  private static boolean type_structured_option_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_structured_option_6")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_REF, DB2_USING);
    r = r && Db2DdlParsing.type_element(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CAST LEFT_PAREN type_structured_option_7_2 RIGHT_PAREN WITH sql_function_ref
  private static boolean type_structured_option_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_structured_option_7")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_CAST);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_LEFT_PAREN);
    r = r && type_structured_option_7_2(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_RIGHT_PAREN);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_WITH);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SOURCE AS REF | REF AS SOURCE
  private static boolean type_structured_option_7_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_structured_option_7_2")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.parseTokens(b, 0, DB2_SOURCE, DB2_AS, DB2_REF);
    // Both word orders are accepted: "SOURCE AS REF" and "REF AS SOURCE".
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, DB2_REF, DB2_AS, DB2_SOURCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static boolean until_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "until_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_UNTIL)) return false;
    boolean r, p;
    // No element type is given, so this clause builds no node of its own.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_UNTIL);
    // The clause is pinned on UNTIL. Once UNTIL is consumed, a missing expression is reported as
    // an error, but the rule still succeeds (r || p), so the caller does not backtrack.
    p = r;
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DB2_WHENEVER (NOT FOUND | SQLERROR | SQLWARNING) (CONTINUE | (GOTO | GO TO ) COLON? sql_label_ref_name)
  public static boolean whenever_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "whenever_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_WHENEVER)) return false;
    boolean r, p;
    // On success the tokens become a DB2_WHENEVER_STATEMENT node.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, DB2_WHENEVER_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_WHENEVER);
    r = r && whenever_statement_1(b, l + 1);
    // The pin is set only after the condition (NOT FOUND, SQLERROR or SQLWARNING) has matched.
    // WHENEVER with no valid condition still fails, while a bad action after it is reported inside
    // the statement node.
    p = r;
    r = r && whenever_statement_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NOT FOUND | SQLERROR | SQLWARNING
  private static boolean whenever_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "whenever_statement_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // NOT FOUND must appear as a pair; NOT alone does not count as a condition.
    r = SqlGeneratedParserUtil.parseTokens(b, 0, DB2_NOT, DB2_FOUND);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_SQLERROR);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_SQLWARNING);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CONTINUE | (GOTO | GO TO ) COLON? sql_label_ref_name
  private static boolean whenever_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "whenever_statement_2")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_CONTINUE);
    if (!r) r = whenever_statement_2_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (GOTO | GO TO ) COLON? sql_label_ref_name
  private static boolean whenever_statement_2_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "whenever_statement_2_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = whenever_statement_2_1_0(b, l + 1);
    r = r && whenever_statement_2_1_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_LABEL_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // GOTO | GO TO
  private static boolean whenever_statement_2_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "whenever_statement_2_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_GOTO);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, DB2_GO, DB2_TO);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // COLON?
  private static boolean whenever_statement_2_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "whenever_statement_2_1_1")) return false;
    // The colon before the label is optional and its result is ignored: "GOTO :lbl" and "GO TO
    // lbl" both parse.
    SqlGeneratedParserUtil.consumeToken(b, DB2_COLON);
    return true;
  }

  // DO block_statement_list
  static boolean while_loop_body(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "while_loop_body")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_DO)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_DO);
    // Pinned on DO, so a body whose statement list fails still counts as present and the error
    // stays inside it.
    p = r;
    r = r && block_statement_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DB2_WHILE value_expression while_loop_body DB2_END DB2_WHILE sql_label_ref_name ?
  public static boolean while_loop_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "while_loop_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_WHILE)) return false;
    boolean r, p;
    // The whole WHILE ... END WHILE construct becomes a DB2_LOOP_STATEMENT node.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, DB2_LOOP_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_WHILE);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, Db2ExpressionParsing.value_expression(b, l + 1));
    // p comes first and r last in each conjunction, so the call still runs after an earlier step
    // failed. A bad condition therefore does not stop the body, END WHILE and the label from being
    // parsed. Putting r first would skip them.
    r = p && SqlGeneratedParserUtil.report_error_(b, while_loop_body(b, l + 1)) && r;
    // Missing END or WHILE is reported through report_error_ like the other required parts, and
    // parsing continues.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeTokens(b, -1, DB2_END, DB2_WHILE)) && r;
    // The trailing label is optional; while_loop_statement_5 always returns true.
    r = p && while_loop_statement_5(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // sql_label_ref_name ?
  private static boolean while_loop_statement_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "while_loop_statement_5")) return false;
    SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_LABEL_REFERENCE);
    return true;
  }

  /**
   * Wraps a rule as a Parser object so it can be handed to generic combinators. It passes l + 1,
   * so the depth still counts toward recursion_guard_.
   */
  final static GeneratedParserUtilBase.Parser create_function_mapping_statement_6_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return create_function_mapping_statement_6_0_0(b, l + 1);
    }
  };

  /**
   * Same wrapper for pl_statement_with_separator, with the depth also raised by one.
   */
  final static GeneratedParserUtilBase.Parser pl_statement_with_separator_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return pl_statement_with_separator(b, l + 1);
    }
  };
}
