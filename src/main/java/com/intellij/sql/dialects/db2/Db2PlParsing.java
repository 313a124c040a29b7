/*
 * Recursive-descent rules for DB2 procedural SQL: compound blocks, control flow, DECLARE forms,
 * and CREATE FUNCTION, PROCEDURE, TYPE, TYPE MAPPING and FUNCTION MAPPING. Every rule is a static
 * method over a PsiBuilder b and a nesting level l. It guards recursion, opens a marker, calls its
 * sub-rules at l + 1 in grammar order, and on exit either completes a typed node, drops the
 * marker, or rolls the builder back. Pinned rules commit once a leading keyword matches, so errors
 * are reported in place instead of other alternatives being tried. Statement bodies call back into
 * Db2GeneratedParser.statement; expressions, types and queries come from the other Db2 parsing
 * classes. The only shared state is the builder position, plus two static callback objects that
 * pass rules to helper methods.
 */
package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_LABEL_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.DB2_TRANSFORM_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;

/**
 * Parser rules for DB2 procedural SQL.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class Db2PlParsing
{

  // return_statement | block_statement
  static boolean SQL_function_body(PsiBuilder b, int l) {
    // Accepts either a single RETURN statement or a BEGIN … END block as a function body. The
    // quick token check returns false before any marker is opened when the next token is neither
    // keyword, which keeps the optional body in function_definition_tail cheap. RETURN is tried
    // first. Because return_statement pins on its keyword, once RETURN is seen this branch reports
    // success and block_statement is not tried.
    if (!recursion_guard_(b, l, "SQL_function_body")) return false;
    if (!nextTokenIs(b, "", DB2_BEGIN, DB2_RETURN)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = return_statement(b, l + 1);
    if (!r) r = block_statement(b, l + 1);
    // A null element type with the simple exit form means no node of its own: on success the
    // marker is dropped and the chosen statement's node stays; on failure the builder is rolled
    // back.
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_ANCHOR (DB2_DATA DB2_TYPE)? DB2_TO? (DB2_ROW DB2_OF? table_reference | variable_reference)
  static boolean anchored_row_data_type(PsiBuilder b, int l) {
    // Parses ANCHOR [DATA TYPE] [TO] followed by either ROW [OF] table or a variable, e.g. ANCHOR
    // ROW OF emp or ANCHOR DATA TYPE TO v_rec. Only ANCHOR and the final target are required. If
    // the target fails, exit_section_ rolls back to before ANCHOR, so the caller sees no consumed
    // tokens.
    if (!recursion_guard_(b, l, "anchored_row_data_type")) return false;
    if (!nextTokenIs(b, DB2_ANCHOR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ANCHOR);
    r = r && anchored_row_data_type_1(b, l + 1);
    r = r && anchored_row_data_type_2(b, l + 1);
    r = r && anchored_row_data_type_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DB2_DATA DB2_TYPE)?
  private static boolean anchored_row_data_type_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "anchored_row_data_type_1")) return false;
    // parseTokens consumes DATA TYPE only as a complete pair and restores the position when DATA
    // is alone. The result is ignored, so the group is optional.
    parseTokens(b, 0, DB2_DATA, DB2_TYPE);
    return true;
  }

  // DB2_TO?
  private static boolean anchored_row_data_type_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "anchored_row_data_type_2")) return false;
    consumeToken(b, DB2_TO);
    return true;
  }

  // DB2_ROW DB2_OF? table_reference | variable_reference
  private static boolean anchored_row_data_type_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "anchored_row_data_type_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The ROW branch goes first. If ROW is absent, or its table reference fails, that inner
    // section rolls back to the ROW position and the same tokens are read again as a variable
    // reference. ANCHOR ROW OF t yields SQL_TABLE_REFERENCE; ANCHOR v yields
    // SQL_VARIABLE_REFERENCE.
    r = anchored_row_data_type_3_0(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_ROW DB2_OF? table_reference
  private static boolean anchored_row_data_type_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "anchored_row_data_type_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ROW);
    r = r && anchored_row_data_type_3_0_1(b, l + 1);
    // The table reference is required after ROW [OF]; a bare ROW fails the whole ROW branch rather
    // than leaving ROW consumed.
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_OF?
  private static boolean anchored_row_data_type_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "anchored_row_data_type_3_0_1")) return false;
    consumeToken(b, DB2_OF);
    return true;
  }

  // (sql_identifier DB2_OP_EQ DB2_OP_GT)? value_expression
  static boolean argument(PsiBuilder b, int l) {
    // A procedure argument, optionally named with an arrow prefix: name => value. For CALL p(a =>
    // 1) the prefix matches a, = and >. For CALL p(x + 1) the prefix fails at +, rolls back to x,
    // and x is then read again as the start of the value expression.
    if (!recursion_guard_(b, l, "argument")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = argument_0(b, l + 1);
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (sql_identifier DB2_OP_EQ DB2_OP_GT)?
  private static boolean argument_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "argument_0")) return false;
    // The named prefix's result is discarded. A failed prefix costs a rollback but never fails the
    // argument.
    argument_0_0(b, l + 1);
    return true;
  }

  // sql_identifier DB2_OP_EQ DB2_OP_GT
  private static boolean argument_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "argument_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseIdentifier(b, l + 1);
    // The arrow is matched as two consecutive tokens, = then >, not as one operator token.
    r = r && consumeToken(b, DB2_OP_EQ);
    r = r && consumeToken(b, DB2_OP_GT);
    exit_section_(b, m, null, r);
    return r;
  }

  // sql_identifier type_element lob_option*
  public static boolean attribute_definition(PsiBuilder b, int l) {
    // One attribute of a structured type: a name, a data type and any LOB options, e.g. addr
    // VARCHAR(40). It builds a DB2_COLUMN_DEFINITION node, and the frame name is what error
    // messages show for this element. There is no pin, so a failure anywhere rolls back the whole
    // attribute and the caller's comma loop ends.
    if (!recursion_guard_(b, l, "attribute_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_COLUMN_DEFINITION, "<attribute definition>");
    r = parseIdentifier(b, l + 1);
    r = r && Db2DdlParsing.type_element(b, l + 1);
    r = r && attribute_definition_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // lob_option*
  private static boolean attribute_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_definition_2")) return false;
    // Zero or more LOB options. c records the position before each attempt.
    // empty_element_parsed_guard_ stops the loop if an option succeeded without consuming
    // anything, which would otherwise repeat forever. The method returns true whatever happens in
    // the loop.
    int c = current_position_(b);
    while (true) {
      if (!Db2DdlParsing.lob_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "attribute_definition_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // DB2_BEGIN DB2_DECLARE DB2_SECTION
  public static boolean begin_declare_section_statement(PsiBuilder b, int l) {
    // Matches exactly BEGIN DECLARE SECTION. consumeTokens with pin 0 stops at the first mismatch
    // but may leave earlier keywords consumed; the enclosing section rolls that back. So BEGIN
    // ATOMIC or BEGIN DECLARE x … falls through untouched to later alternatives of
    // general_pl_statement. On success the simple exit form completes the marker as
    // DB2_BEGIN_DECLARE_SECTION_STATEMENT.
    if (!recursion_guard_(b, l, "begin_declare_section_statement")) return false;
    if (!nextTokenIs(b, DB2_BEGIN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_BEGIN, DB2_DECLARE, DB2_SECTION);
    exit_section_(b, m, DB2_BEGIN_DECLARE_SECTION_STATEMENT, r);
    return r;
  }

  // DB2_BEGIN (DB2_NOT? DB2_ATOMIC)? block_statement_list DB2_END label_reference?
  public static boolean block_statement(PsiBuilder b, int l) {
    // BEGIN [[NOT] ATOMIC] statements END [label]. After BEGIN the rule is pinned. Each later part
    // is still attempted in order, missing parts are reported through report_error_, and the
    // method returns true so callers stop trying alternatives. In the form p && report_error_(…)
    // && r, the sub-rule runs before r is consulted, so a broken ATOMIC clause does not stop the
    // statement list and END from being parsed.
    if (!recursion_guard_(b, l, "block_statement")) return false;
    if (!nextTokenIs(b, DB2_BEGIN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_BLOCK_STATEMENT, null);
    r = consumeToken(b, DB2_BEGIN);
    p = r; // pin = 1
    // report_error_ returns its argument unchanged and only records an error when that argument is
    // false.
    r = r && report_error_(b, block_statement_1(b, l + 1));
    r = p && report_error_(b, block_statement_list(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_END)) && r;
    r = p && block_statement_4(b, l + 1) && r;
    // With p true, exit_section_ keeps the consumed tokens and completes DB2_BLOCK_STATEMENT even
    // when r is false. With p false, it rolls back to before BEGIN.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (DB2_NOT? DB2_ATOMIC)?
  private static boolean block_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_1")) return false;
    // Optional atomicity clause whose result is ignored. A NOT without ATOMIC is rolled back by
    // block_statement_1_0, which leaves NOT for the statement list.
    block_statement_1_0(b, l + 1);
    return true;
  }

  // DB2_NOT? DB2_ATOMIC
  private static boolean block_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = block_statement_1_0_0(b, l + 1);
    r = r && consumeToken(b, DB2_ATOMIC);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_NOT?
  private static boolean block_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_1_0_0")) return false;
    consumeToken(b, DB2_NOT);
    return true;
  }

  // label_reference?
  private static boolean block_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_4")) return false;
    // Optional closing label after END. The result is ignored, so END alone is accepted, and
    // nothing here checks the label against an opening label.
    parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    return true;
  }

  // label_definition? statement
  static boolean block_statement_item(PsiBuilder b, int l) {
    // An optional label such as lbl: before one statement taken from Db2GeneratedParser.statement.
    // If the label parses but no statement follows, the whole item rolls back, label included.
    if (!recursion_guard_(b, l, "block_statement_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = block_statement_item_0(b, l + 1);
    r = r && Db2GeneratedParser.statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // label_definition?
  private static boolean block_statement_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_item_0")) return false;
    // label_definition needs an identifier followed by a colon. For an identifier without a colon
    // it fails and rolls back, so its result can be ignored.
    label_definition(b, l + 1);
    return true;
  }

  // pl_statement_with_separator*
  static boolean block_statement_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_list")) return false;
    // Hands the repetition of statement-plus-semicolon to parseBlockContent, passing the shared
    // callback field so the helper can call pl_statement_with_separator. The helper's result is
    // ignored and true is returned, so an empty list such as BEGIN END is accepted.
    parseBlockContent(b, l + 1, pl_statement_with_separator_parser_);
    return true;
  }

  // DB2_CALL procedure_reference procedure_args_list?
  public static boolean call_statement(PsiBuilder b, int l) {
    // CALL name [(args)]. The pin is set only after both CALL and the procedure reference succeed,
    // so CALL followed by something that is not a reference rolls back entirely. The argument list
    // is optional and reports its own errors once its opening parenthesis matches, so after the
    // name this rule succeeds.
    if (!recursion_guard_(b, l, "call_statement")) return false;
    if (!nextTokenIs(b, DB2_CALL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CALL_STATEMENT, null);
    r = consumeToken(b, DB2_CALL);
    r = r && parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE);
    p = r; // pin = 2
    r = r && call_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // procedure_args_list?
  private static boolean call_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_statement_2")) return false;
    procedure_args_list(b, l + 1);
    return true;
  }

  // DB2_CASE ((!DB2_WHEN value_expression)? case_when_then_clause+ else_clause?) DB2_END DB2_CASE
  public static boolean case_statement(PsiBuilder b, int l) {
    // CASE [operand] WHEN … THEN … [ELSE …] END CASE. This covers both the simple form CASE v WHEN
    // 1 THEN … and the searched form CASE WHEN v > 0 THEN …. The rule is pinned on CASE.
    if (!recursion_guard_(b, l, "case_statement")) return false;
    if (!nextTokenIs(b, DB2_CASE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CASE_STATEMENT, null);
    r = consumeToken(b, DB2_CASE);
    p = r; // pin = 1
    r = r && report_error_(b, case_statement_1(b, l + 1));
    // pin -1 makes consumeTokens report an error at the first missing keyword of END CASE instead
    // of failing silently; the result is then false but the pinned statement is still kept.
    r = p && report_error_(b, consumeTokens(b, -1, DB2_END, DB2_CASE)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (!DB2_WHEN value_expression)? case_when_then_clause+ else_clause?
  private static boolean case_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = case_statement_1_0(b, l + 1);
    r = r && case_statement_1_1(b, l + 1);
    r = r && case_statement_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (!DB2_WHEN value_expression)?
  private static boolean case_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_1_0")) return false;
    // The operand is optional. case_statement_1_0_0 succeeds only when the next token is not WHEN
    // and an expression follows. For CASE WHEN … the lookahead fails and nothing is consumed.
    case_statement_1_0_0(b, l + 1);
    return true;
  }

  // !DB2_WHEN value_expression
  private static boolean case_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = case_statement_1_0_0_0(b, l + 1);
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !DB2_WHEN
  private static boolean case_statement_1_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_1_0_0_0")) return false;
    boolean r;
    // _NOT_ turns this into a pure lookahead. The section is always rolled back, so WHEN is never
    // consumed here, and r is true exactly when WHEN is absent.
    Marker m = enter_section_(b, l, _NOT_);
    r = !consumeToken(b, DB2_WHEN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (case_when_then_clause)+
  private static boolean case_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // One or more WHEN clauses. The first is required; the loop then repeats until a clause fails
    // or consumes nothing. Each clause pins on WHEN, so a malformed clause is kept with an error
    // and the loop goes on to the next WHEN.
    r = case_when_then_clause(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!case_when_then_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "case_statement_1_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // else_clause?
  private static boolean case_statement_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_1_2")) return false;
    // The ELSE part is optional. else_clause checks for ELSE before opening a marker.
    else_clause(b, l + 1);
    return true;
  }

  //case_when_clause::= DB2_WHEN value_expression
  public static boolean case_when_clause(PsiBuilder b, int l) {
    // WHEN followed by a condition or comparand, built as DB2_CASE_WHEN_CLAUSE. It is pinned on
    // WHEN, so a missing expression is reported inside this node and the method still returns
    // true.
    if (!recursion_guard_(b, l, "case_when_clause")) return false;
    if (!nextTokenIs(b, DB2_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CASE_WHEN_CLAUSE, null);
    r = consumeToken(b, DB2_WHEN);
    p = r; // pin = 1
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  //case_when_then_clause::= case_when_clause then_clause
  public static boolean case_when_then_clause(PsiBuilder b, int l) {
    // Wraps a WHEN part and its THEN statement list in DB2_CASE_WHEN_THEN_CLAUSE. The token check
    // returns before the outer marker is opened when WHEN is absent, which is how the clause loop
    // ends. Pinning on the completed WHEN part means a missing THEN is reported here instead of
    // ending the CASE.
    if (!recursion_guard_(b, l, "case_when_then_clause")) return false;
    if (!nextTokenIs(b, DB2_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CASE_WHEN_THEN_CLAUSE, null);
    r = case_when_clause(b, l + 1);
    p = r; // pin = 1
    r = r && then_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // sql_identifier type_element
  public static boolean column_intype_definition(PsiBuilder b, int l) {
    // A column of a ROW or TABLE return type: a name and a data type, e.g. total DECIMAL(9,2). It
    // shares the DB2_COLUMN_DEFINITION node type with attribute_definition but accepts no LOB
    // options.
    if (!recursion_guard_(b, l, "column_intype_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_COLUMN_DEFINITION, "<column intype definition>");
    r = parseIdentifier(b, l + 1);
    r = r && Db2DdlParsing.type_element(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  //condition_definition::= condition_reference DB2_CONDITION DB2_FOR (DB2_SQLSTATE DB2_VALUE?)? sql_string
  public static boolean condition_definition(PsiBuilder b, int l) {
    // DECLARE form name CONDITION FOR [SQLSTATE [VALUE]] string. The name is read as a
    // DB2_CONDITION_REFERENCE. Because the rule starts with a reference rather than a keyword,
    // there is no token pre-check, and declare_statement_1 reaches it only after the table, cursor
    // and handler forms have failed.
    if (!recursion_guard_(b, l, "condition_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CONDITION_DEFINITION, "<condition definition>");
    r = parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_CONDITION_REFERENCE);
    // With pin 1, consumeTokens returns true once CONDITION matches even if FOR is missing, and
    // reports the gap. So the definition commits as soon as name and CONDITION are seen.
    r = r && consumeTokens(b, 1, DB2_CONDITION, DB2_FOR);
    p = r; // pin = 2
    r = r && report_error_(b, condition_definition_3(b, l + 1));
    // The condition string is required. Since the rule is pinned, a missing string is reported but
    // the node is still completed.
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (DB2_SQLSTATE DB2_VALUE?)?
  private static boolean condition_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "condition_definition_3")) return false;
    // Optional SQLSTATE [VALUE] prefix. If it is absent, the string follows CONDITION FOR
    // directly.
    condition_definition_3_0(b, l + 1);
    return true;
  }

  // DB2_SQLSTATE DB2_VALUE?
  private static boolean condition_definition_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "condition_definition_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SQLSTATE);
    r = r && condition_definition_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_VALUE?
  private static boolean condition_definition_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "condition_definition_3_0_1")) return false;
    consumeToken(b, DB2_VALUE);
    return true;
  }

  // Callback handed to parseBlockContent by block_statement_list. It adds one nesting level and
  // parses one statement with its terminating semicolon. Being static final, the same instance is
  // reused on every call.
  static final Parser pl_statement_with_separator_parser_ = (b, l) -> pl_statement_with_separator(b, l + 1);

  // Callback that with_options_clause receives for the entries of a CREATE FUNCTION MAPPING
  // options list. It runs create_function_mapping_statement_6_0_0 one level deeper. It behaves
  // like the lambda field above, written as an anonymous class.
  static final GeneratedParserUtilBase.Parser create_function_mapping_statement_6_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return create_function_mapping_statement_6_0_0(b, l + 1);
    }
  };

  /*
  create_function_mapping_statement:
  DB2_CREATE
  DB2_FUNCTION DB2_MAPPING (!DB2_FOR <<parseReference __DB2_FUNCTION_MAPPING_REFERENCE__>>)?
  DB2_FOR create_function_mapping_statement_4
  <<remote_server>>
  with_options_clause[__create_function_mapping_statement_6_0_0__]?
  (DB2_WITH DB2_INFIX)?
   */
  public static boolean create_function_mapping_statement(PsiBuilder b, int l) {
    // CREATE FUNCTION MAPPING [name] FOR function SERVER … [OPTIONS (…)] [WITH INFIX]. Unlike the
    // other CREATE rules this one has no pin: every required part must match, or the builder rolls
    // back to before CREATE and the method returns false with nothing consumed. On success the
    // simple exit form completes the marker as DB2_CREATE_FUNCTION_MAPPING_STATEMENT.
    if (!recursion_guard_(b, l, "create_function_mapping_statement")) return false;
    if (!nextTokenIs(b, DB2_CREATE)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_CREATE);
    r = r && create_function_mapping_statement_1(b, l + 1);
    r = r && create_function_mapping_statement_2(b, l + 1);
    r = r && consumeToken(b, DB2_FOR);
    r = r && create_function_mapping_statement_4(b, l + 1);
    // The server part is required; remote_server returns false at once unless SERVER is the next
    // token.
    r = r && remote_server(b, l + 1);
    r = r && create_function_mapping_statement_6(b, l + 1);
    r = r && create_function_mapping_statement_7(b, l + 1);
    exit_section_(b, m, DB2_CREATE_FUNCTION_MAPPING_STATEMENT, r);
    return r;
  }

  // DB2_FUNCTION DB2_MAPPING
  private static boolean create_function_mapping_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_mapping_statement_1")) return false;
    Marker m = enter_section_(b);
    // FUNCTION MAPPING is matched as a pair; the section restores the position if only FUNCTION
    // matches.
    boolean r = consumeTokens(b, 0, DB2_FUNCTION, DB2_MAPPING);
    exit_section_(b, m, null, r);
    return r;
  }

  // (!DB2_FOR <<parseReference __DB2_FUNCTION_MAPPING_REFERENCE__>>)?
  private static boolean create_function_mapping_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_mapping_statement_2")) return false;
    // The mapping name is optional. The FOR lookahead stops a mapping without a name, CREATE
    // FUNCTION MAPPING FOR f(INT) …, from reading FOR as the name.
    create_function_mapping_statement_2_0(b, l + 1);
    return true;
  }

  // !DB2_FOR <<parseReference __DB2_FUNCTION_MAPPING_REFERENCE__>>
  private static boolean create_function_mapping_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_mapping_statement_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = create_function_mapping_statement_2_0_0(b, l + 1);
    // Runs only when FOR is not next; the name is read as DB2_FUNCTION_MAPPING_REFERENCE.
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_FUNCTION_MAPPING_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // !DB2_FOR
  private static boolean create_function_mapping_statement_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_mapping_statement_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // _NOT_ section: it is always rolled back and is true only when FOR is not the next token.
    r = !consumeToken(b, DB2_FOR);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // create_function_mapping_statement_4_0 | create_function_mapping_statement_4_1
  private static boolean create_function_mapping_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_mapping_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SPECIFIC specific_name is tried first; otherwise a function name with its argument type
    // list, e.g. FOR SPECIFIC f_int or FOR f(INTEGER). If SPECIFIC is absent, the first branch
    // consumes nothing and the second starts from the same token.
    r = create_function_mapping_statement_4_0(b, l + 1);
    if (!r) r = create_function_mapping_statement_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_SPECIFIC <<parseReference __SQL_FUNCTION_REFERENCE__>>
  private static boolean create_function_mapping_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_mapping_statement_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_SPECIFIC);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<parseReference __SQL_FUNCTION_REFERENCE__>> argument_type_list
  private static boolean create_function_mapping_statement_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_mapping_statement_4_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    // The argument type list is required in this branch, so a plain function name without types
    // fails the mapping.
    r = r && Db2Ddl2Parsing.argument_type_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // with_options_clause[__create_function_mapping_statement_6_0_0__]?
  private static boolean create_function_mapping_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_mapping_statement_6")) return false;
    // The options clause is optional; its result is ignored. Each entry is parsed through the
    // callback field that wraps create_function_mapping_statement_6_0_0.
    Db2GeneratedParser.with_options_clause(b, l + 1, create_function_mapping_statement_6_0_0_parser_);
    return true;
  }

  // DB2_ADD? <<consumeIdentifier>> <<parseString>>
  private static boolean create_function_mapping_statement_6_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_mapping_statement_6_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // An option entry: optional ADD, an option name and a string value, e.g. ADD REMOTE_NAME 'x'.
    // consumeIdentifier takes the name, and nothing here checks it against a fixed list.
    r = create_function_mapping_statement_6_0_0_0(b, l + 1);
    r = r && consumeIdentifier(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_ADD?
  private static boolean create_function_mapping_statement_6_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_mapping_statement_6_0_0_0")) return false;
    consumeToken(b, DB2_ADD);
    return true;
  }

  // (DB2_WITH DB2_INFIX)?
  private static boolean create_function_mapping_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_mapping_statement_7")) return false;
    // WITH INFIX only as a complete pair; parseTokens rolls back a lone WITH.
    parseTokens(b, 0, DB2_WITH, DB2_INFIX);
    return true;
  }

  /*
  create_function_statement:
  DB2_CREATE or_replace DB2_FUNCTION <<parseReference __SQL_FUNCTION_REFERENCE__>>^ function_definition_tail
   */
  public static boolean create_function_statement(PsiBuilder b, int l) {
    // CREATE [OR REPLACE] FUNCTION name followed by parameters, RETURNS, options and an optional
    // body. The rule pins once the function reference is read (the ^ in the grammar note). From
    // then on, any error in the tail is reported inside DB2_CREATE_FUNCTION_STATEMENT rather than
    // rolling back to CREATE.
    if (!recursion_guard_(b, l, "create_function_statement")) return false;
    if (!nextTokenIs(b, DB2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_FUNCTION_STATEMENT, null);
    r = consumeToken(b, DB2_CREATE);
    r = r && Db2DdlParsing.or_replace(b, l + 1);
    r = r && consumeToken(b, DB2_FUNCTION);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    p = r;
    // function_definition_tail requires an opening parenthesis next, so CREATE FUNCTION f RETURNS
    // … without parameters yields a pinned node with an error.
    r = r && function_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  create_procedure_statement:
  DB2_CREATE or_replace DB2_PROCEDURE <<parseReference __SQL_PROCEDURE_REFERENCE__>>^ procedure_definition_tail
   */
  public static boolean create_procedure_statement(PsiBuilder b, int l) {
    // CREATE [OR REPLACE] PROCEDURE name and its tail, pinned after the name.
    // procedure_definition_tail does not fail once reached, because its second alternative
    // consists only of optional parts, so CREATE PROCEDURE p with nothing after the name is
    // accepted.
    if (!recursion_guard_(b, l, "create_procedure_statement")) return false;
    if (!nextTokenIs(b, DB2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_PROCEDURE_STATEMENT, null);
    r = consumeToken(b, DB2_CREATE);
    r = r && Db2DdlParsing.or_replace(b, l + 1);
    r = r && consumeToken(b, DB2_PROCEDURE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
    p = r;
    r = r && procedure_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  create_type_mapping_statement:
  DB2_CREATE DB2_TYPE DB2_MAPPING !from_to <<parseReference __DB2_TYPE_MAPPING_REFERENCE__>>^ type_mapping_definition_tail
   */
  public static boolean create_type_mapping_statement(PsiBuilder b, int l) {
    // CREATE TYPE MAPPING name FROM|TO … with a required mapping name. The !from_to lookahead
    // rejects the nameless shape CREATE TYPE MAPPING FROM …, so FROM or TO is never swallowed as
    // the name; that shape matches nodef_create_type_mapping_statement. The rule is pinned after
    // the name.
    if (!recursion_guard_(b, l, "create_type_mapping_statement")) return false;
    if (!nextTokenIs(b, DB2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_TYPE_MAPPING_STATEMENT, null);
    // pin 0: the three keywords must all match, and the _NONE_ frame rolls back a partial match
    // when the rule fails unpinned.
    r = consumeTokens(b, 0, DB2_CREATE, DB2_TYPE, DB2_MAPPING);
    r = r && create_type_mapping_statement_3(b, l + 1);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_TYPE_MAPPING_REFERENCE);
    p = r;
    r = r && type_mapping_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // !from_to
  private static boolean create_type_mapping_statement_3(PsiBuilder b, int l) {
    // _NOT_ lookahead over from_to: it consumes nothing and is true when neither FROM nor TO is
    // next.
    if (!recursion_guard_(b, l, "create_type_mapping_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !from_to(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
  create_type_statement:
  DB2_CREATE or_replace DB2_TYPE <<parseReference __SQL_TYPE_REFERENCE__>>^ type_definition_tail   
   */
  public static boolean create_type_statement(PsiBuilder b, int l) {
    // CREATE [OR REPLACE] TYPE name followed by one of the forms in type_definition_tail. Pinned
    // after the name. The structured-type branch of that tail has only optional parts, so a bare
    // CREATE TYPE t is accepted, and any unmatched trailing text is left to the caller.
    if (!recursion_guard_(b, l, "create_type_statement")) return false;
    if (!nextTokenIs(b, DB2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_TYPE_STATEMENT, null);
    r = consumeToken(b, DB2_CREATE);
    r = r && Db2DdlParsing.or_replace(b, l + 1);
    r = r && consumeToken(b, DB2_TYPE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    p = r;
    r = r && type_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  current_timestamp_tail:
  (DB2_LEFT_PAREN <<parseNumber>> DB2_RIGHT_PAREN)? ((DB2_WITH | DB2_WITHOUT) DB2_TIME DB2_ZONE)?    
  */
  static boolean current_timestamp_tail(PsiBuilder b, int l) {
    // Optional precision in parentheses and an optional WITH or WITHOUT TIME ZONE suffix: (6) WITH
    // TIME ZONE, (3), WITHOUT TIME ZONE, or nothing at all. Both parts are optional and report
    // nothing, so the rule succeeds whenever the recursion guard allows.
    if (!recursion_guard_(b, l, "current_timestamp_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = current_timestamp_tail_0(b, l + 1);
    r = r && current_timestamp_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DB2_LEFT_PAREN <<parseNumber>> DB2_RIGHT_PAREN)?
  private static boolean current_timestamp_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "current_timestamp_tail_0")) return false;
    current_timestamp_tail_0_0(b, l + 1);
    return true;
  }

  // DB2_LEFT_PAREN <<parseNumber>> DB2_RIGHT_PAREN
  private static boolean current_timestamp_tail_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "current_timestamp_tail_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A precision needs both parentheses around a number; (6 without ) is rolled back entirely.
    r = consumeToken(b, DB2_LEFT_PAREN);
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ((DB2_WITH | DB2_WITHOUT) DB2_TIME DB2_ZONE)?
  private static boolean current_timestamp_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "current_timestamp_tail_1")) return false;
    current_timestamp_tail_1_0(b, l + 1);
    return true;
  }

  // (DB2_WITH | DB2_WITHOUT) DB2_TIME DB2_ZONE
  private static boolean current_timestamp_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "current_timestamp_tail_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = current_timestamp_tail_1_0_0(b, l + 1);
    // TIME ZONE is consumed with pin 0, so WITH TIME alone fails and the enclosing section rolls
    // back WITH as well.
    r = r && consumeTokens(b, 0, DB2_TIME, DB2_ZONE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_WITH | DB2_WITHOUT
  private static boolean current_timestamp_tail_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "current_timestamp_tail_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_WITH);
    if (!r) r = consumeToken(b, DB2_WITHOUT);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  cursor_definition:
  <<parseReference __SQL_CURSOR_REFERENCE__>> asensitive_insensitive? cursor_definition_tail
   */
  public static boolean cursor_definition(PsiBuilder b, int l) {
    // DECLARE form name [ASENSITIVE|INSENSITIVE] CURSOR options FOR query-or-statement, e.g. c1
    // CURSOR WITH HOLD FOR SELECT …. Built as DB2_CURSOR_DEFINITION with no pin of its own. If
    // CURSOR does not follow the name, the whole definition rolls back and declare_statement_1
    // moves on to the handler and condition forms.
    if (!recursion_guard_(b, l, "cursor_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, DB2_CURSOR_DEFINITION, "<cursor definition>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    r = r && cursor_definition_1(b, l + 1);
    r = r && cursor_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // asensitive_insensitive?
  private static boolean cursor_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_definition_1")) return false;
    Db2DdlParsing.asensitive_insensitive(b, l + 1);
    return true;
  }

  /*
  cursor_definition_tail:
  DB2_CURSOR cursor_option* DB2_FOR^ (query_expression | <<parseReference __DB2_STATEMENT_REFERENCE__>>)
   */
  static boolean cursor_definition_tail(PsiBuilder b, int l) {
    // Pins only after CURSOR, the options and FOR have all matched. A name followed by CURSOR but
    // no FOR therefore fails without committing. After FOR, a missing query or statement name is
    // reported inside the definition. The frame has no element type, so no extra node is built.
    if (!recursion_guard_(b, l, "cursor_definition_tail")) return false;
    if (!nextTokenIs(b, DB2_CURSOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_CURSOR);
    r = r && cursor_definition_tail_1(b, l + 1);
    r = r && consumeToken(b, DB2_FOR);
    p = r;
    r = r && cursor_definition_tail_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // cursor_option*
  private static boolean cursor_definition_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_definition_tail_1")) return false;
    // This loop samples the position inside the loop rather than before it. It behaves the same as
    // the other repetition loops and stops at the first option that fails or consumes nothing.
    while (true) {
      int c = current_position_(b);
      if (!cursor_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "cursor_definition_tail_1", c)) break;
    }
    return true;
  }

  // query_expression | <<parseReference __DB2_STATEMENT_REFERENCE__>>
  private static boolean cursor_definition_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_definition_tail_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // query_expression is tried first; otherwise the tokens are read as a prepared statement name
    // of type DB2_STATEMENT_REFERENCE.
    r = Db2DmlParsing.query_expression(b, l + 1);
    if (!r) r = parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_STATEMENT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  cursor_option:
  with_without (DB2_RETURN ((DB2_TO DB2_CALLER) | (DB2_TO DB2_CLIENT))? | DB2_HOLD)
   */
  static boolean cursor_option(PsiBuilder b, int l) {
    // One cursor attribute starting with WITH or WITHOUT, followed by HOLD or by RETURN with an
    // optional TO CALLER or TO CLIENT. The token check avoids opening a marker when neither
    // keyword starts the option, which ends the option loop cheaply at FOR.
    if (!recursion_guard_(b, l, "cursor_option")) return false;
    if (!nextTokenIs(b, "", DB2_WITH, DB2_WITHOUT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2DdlParsing.with_without(b, l + 1);
    r = r && cursor_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_RETURN ((DB2_TO DB2_CALLER) | (DB2_TO DB2_CLIENT))? | DB2_HOLD
  private static boolean cursor_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_option_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = cursor_option_1_0(b, l + 1);
    // RETURN … is tried before HOLD; if the RETURN branch fails, its section has already restored
    // the position.
    if (!r) r = consumeToken(b, DB2_HOLD);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_RETURN ((DB2_TO DB2_CALLER) | (DB2_TO DB2_CLIENT))?
  private static boolean cursor_option_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_option_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_RETURN);
    r = r && cursor_option_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ((DB2_TO DB2_CALLER) | (DB2_TO DB2_CLIENT))?
  private static boolean cursor_option_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_option_1_0_1")) return false;
    cursor_option_1_0_1_0(b, l + 1);
    return true;
  }

  // (DB2_TO DB2_CALLER) | (DB2_TO DB2_CLIENT)
  private static boolean cursor_option_1_0_1_0(PsiBuilder b, int l) {
    // parseTokens restores the position when only TO matches, so TO CLIENT works: the first
    // attempt consumes TO, fails on CALLER and is undone, then the second attempt matches TO
    // CLIENT.
    if (!recursion_guard_(b, l, "cursor_option_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, DB2_TO, DB2_CALLER);
    if (!r) r = parseTokens(b, 0, DB2_TO, DB2_CLIENT);
    exit_section_(b, m, null, r);
    return r;
  }

  // FILTER USING followed by a database function call or a value expression.
  // predicate_specification uses it either before or after index_exploitation.
  static boolean data_filter(PsiBuilder b, int l) {
    //noinspection MismatchingStringLiteralCall
    if (!recursion_guard_(b, l, "data_filter")) return false;
    if (!nextTokenIs(b, DB2_FILTER)) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    // Both keywords are required; FILTER without USING rolls back.
    r = consumeTokens(b, 0, DB2_FILTER, DB2_USING);
    r = r && data_filter_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // database_function|value_expression
  private static boolean data_filter_2(PsiBuilder b, int l) {
    //noinspection MismatchingStringLiteralCall
    if (!recursion_guard_(b, l, "data_filter_2")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    // The function-call form is tried before the general value expression. If it fails, the
    // section restores the position and the same tokens are read as a value expression.
    r = parseDatabaseFunction(b, l + 1, false);
    if (!r) r = Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DECLARE (global_temporary_table_definition| cursor_definition| handler_definition| condition_definition| return_codes_declaration| statement_declarations|  simple_variable_definition (COMMA simple_variable_definition)*  (RESULT_SET_LOCATOR VARYING|variable_definition_tail))
  public static boolean declare_statement(PsiBuilder b, int l) {
    // DECLARE followed by one declaration form. It is pinned on DECLARE, so anything unparseable
    // after it is reported inside DB2_DECLARE_STATEMENT instead of the statement being dropped.
    if (!recursion_guard_(b, l, "declare_statement")) return false;
    if (!nextTokenIs(b, DB2_DECLARE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DECLARE_STATEMENT, null);
    r = consumeToken(b, DB2_DECLARE);
    p = r; // pin = 1
    r = r && declare_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // global_temporary_table_definition| cursor_definition| handler_definition| condition_definition| return_codes_declaration| statement_declarations|  simple_variable_definition (COMMA simple_variable_definition)*  (RESULT_SET_LOCATOR VARYING|variable_definition_tail)
  private static boolean declare_statement_1(PsiBuilder b, int l) {
    //noinspection MismatchingStringLiteralCall
    if (!recursion_guard_(b, l, "declare_statement_1")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    // Forms are tried in a fixed order and the first success wins. Every form that starts with a
    // keyword, or with a name plus keyword, comes before the variable form.
    // simple_variable_definition needs only an identifier and pins on it: if it ran first on
    // DECLARE c1 CURSOR FOR …, it would claim c1 and report an error instead of letting
    // cursor_definition run.
    r = global_temporary_table_definition(b, l + 1);
    if (!r) r = cursor_definition(b, l + 1);
    if (!r) r = handler_definition(b, l + 1);
    if (!r) r = condition_definition(b, l + 1);
    if (!r) r = return_codes_declaration(b, l + 1);
    if (!r) r = statement_declarations(b, l + 1);
    if (!r) r = declare_statement_1_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // simple_variable_definition (COMMA simple_variable_definition)*  (RESULT_SET_LOCATOR VARYING|variable_definition_tail)
  private static boolean declare_statement_1_6(PsiBuilder b, int l) {
    //noinspection MismatchingStringLiteralCall
    if (!recursion_guard_(b, l, "declare_statement_1_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // One or more variable names, then either RESULT_SET_LOCATOR VARYING or the shared variable
    // type tail, e.g. DECLARE a, b INTEGER. Pinned after the first name, so DECLARE a followed by
    // nothing valid is reported rather than rolled back.
    r = simple_variable_definition(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, declare_statement_1_6_1(b, l + 1));
    // The type tail is attempted even if the extra-names list reported an error, so one bad comma
    // does not hide the type.
    r = p && declare_statement_1_6_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA simple_variable_definition)*
  private static boolean declare_statement_1_6_1(PsiBuilder b, int l) {
    //noinspection MismatchingStringLiteralCall
    if (!recursion_guard_(b, l, "declare_statement_1_6_1")) return false;
    int c = current_position_(b);
    while (true) {
      // Each extra name is introduced by a comma. The comma pins, so a trailing comma with no name
      // is reported instead of silently ending the list.
      if (!declare_statement_1_6_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "declare_statement_1_6_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA simple_variable_definition
  private static boolean declare_statement_1_6_1_0(PsiBuilder b, int l) {
    //noinspection MismatchingStringLiteralCall
    if (!recursion_guard_(b, l, "declare_statement_1_6_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_COMMA);
    p = r; // pin = 1
    r = r && simple_variable_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESULT_SET_LOCATOR VARYING|variable_definition_tail
  private static boolean declare_statement_1_6_2(PsiBuilder b, int l) {
    //noinspection MismatchingStringLiteralCall
    if (!recursion_guard_(b, l, "declare_statement_1_6_2")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    // With pin 1, once RESULT_SET_LOCATOR matches, a missing VARYING is reported and the call
    // still returns true. So the type-tail alternative is not tried after it.
    r = parseTokens(b, 1, DB2_RESULT_SET_LOCATOR, DB2_VARYING);
    if (!r) r = Db2DdlParsing.variable_definition_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ELSE block_statement_list
  public static boolean else_clause(PsiBuilder b, int l) {
    // ELSE plus a statement list, built as DB2_ELSE_CLAUSE and shared by IF and CASE. Pinned on
    // ELSE; the list itself always succeeds, so an empty ELSE part is accepted.
    if (!recursion_guard_(b, l, "else_clause")) return false;
    if (!nextTokenIs(b, DB2_ELSE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ELSE_CLAUSE, null);
    r = consumeToken(b, DB2_ELSE);
    p = r; // pin = 1
    r = r && block_statement_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (sql_statement_embedded SEMICOLON)*
  static boolean embedded_statement_list(PsiBuilder b, int l) {
    //noinspection MismatchingStringLiteralCall
    if (!recursion_guard_(b, l, "embedded_statement_list")) return false;
    // Statement-semicolon pairs inside BEGIN COMPOUND … END COMPOUND. Each pair pins on its
    // statement, so a missing semicolon is reported but the loop keeps going. The loop ends when
    // no statement parses or nothing was consumed.
    int c = current_position_(b);
    while (true) {
      if (!embedded_statement_list_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "embedded_statement_list", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // sql_statement_embedded SEMICOLON
  private static boolean embedded_statement_list_0(PsiBuilder b, int l) {
    //noinspection MismatchingStringLiteralCall
    if (!recursion_guard_(b, l, "embedded_statement_list_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = sql_statement_embedded(b, l + 1);
    p = r; // pin = 1
    // When no statement parsed, p is false and the pair fails without consuming, which is the
    // loop's exit; END COMPOUND is then left for sql_embedded_statement.
    r = r && consumeToken(b, DB2_SEMICOLON);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // END DECLARE SECTION
  public static boolean end_declare_section_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "end_declare_section_statement")) return false;
    if (!nextTokenIs(b, DB2_END)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_END_DECLARE_SECTION_STATEMENT, null);
    // END DECLARE SECTION. With pin 2, consumeTokens commits after END DECLARE: a missing SECTION
    // is then reported and the call returns true. END followed by anything else, such as the END
    // of an enclosing block, fails before the pin and is rolled back, leaving END for its owner.
    r = consumeTokens(b, 2, DB2_END, DB2_DECLARE, DB2_SECTION);
    p = r; // pin = 2
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WHEN KEY LEFT_PAREN identifier RIGHT_PAREN USE method_reference LEFT_PAREN identifier (COMMA identifier)* RIGHT_PAREN
  static boolean exploitation_rule(PsiBuilder b, int l) {
    // One rule of an index exploitation clause: WHEN KEY (col) USE method(arg [, arg …]), e.g.
    // WHEN KEY (loc) USE within(p, r). All parts are required and unpinned, so a mismatch rolls
    // the whole rule back and ends the caller's rule loop.
    if (!recursion_guard_(b, l, "exploitation_rule")) return false;
    if (!nextTokenIs(b, DB2_WHEN)) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_WHEN, DB2_KEY);
    r = r && consumeToken(b, DB2_LEFT_PAREN);
    r = r && parseIdentifier(b, l + 1);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    r = r && consumeToken(b, DB2_USE);
    // The method name is read as DB2_METHOD_REFERENCE; the key column and the arguments are plain
    // identifiers, not references.
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_METHOD_REFERENCE);
    r = r && consumeToken(b, DB2_LEFT_PAREN);
    r = r && parseIdentifier(b, l + 1);
    r = r && exploitation_rule_9(b, l + 1);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA identifier)*
  private static boolean exploitation_rule_9(PsiBuilder b, int l) {
    //noinspection MismatchingStringLiteralCall
    if (!recursion_guard_(b, l, "exploitation_rule_9")) return false;
    int c = current_position_(b);
    while (true) {
      if (!exploitation_rule_9_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "exploitation_rule_9", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA identifier
  private static boolean exploitation_rule_9_0(PsiBuilder b, int l) {
    //noinspection MismatchingStringLiteralCall
    if (!recursion_guard_(b, l, "exploitation_rule_9_0")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeToken(b, DB2_COMMA);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // one procedure option; the alternatives are tried in order
  static boolean external_and_sql_procedure_option(PsiBuilder b, int l) {
    // Order matters where one form is a prefix of another. EXTERNAL ACTION comes before the bare
    // EXTERNAL [NAME …] form, which would otherwise take EXTERNAL and leave ACTION unparsed. Each
    // alternative either matches completely or leaves the position unchanged, so the loop in
    // procedure_definition_tail_1_1 stops at the first token no option accepts.
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = external_and_sql_procedure_option_0(b, l + 1);
    if (!r) r = specific_synonym_definition(b, l + 1);
    if (!r) r = external_and_sql_procedure_option_2(b, l + 1);
    if (!r) r = consumeToken(b, DB2_SQL);
    if (!r) r = parseTokens(b, 0, DB2_CONTAINS, DB2_SQL);
    if (!r) r = external_and_sql_procedure_option_5(b, l + 1);
    if (!r) r = external_and_sql_procedure_option_6(b, l + 1);
    if (!r) r = consumeToken(b, DB2_DETERMINISTIC);
    // CALLED ON NULL INPUT must match all four tokens; parseTokens undoes a partial match such as
    // CALLED ON.
    if (!r) r = parseTokens(b, 0, DB2_CALLED, DB2_ON, DB2_NULL, DB2_INPUT);
    if (!r) r = external_and_sql_procedure_option_9(b, l + 1);
    if (!r) r = consumeToken(b, DB2_AUTONOMOUS);
    if (!r) r = parseTokens(b, 0, DB2_INHERIT, DB2_SPECIAL, DB2_REGISTERS);
    if (!r) r = external_and_sql_procedure_option_12(b, l + 1);
    if (!r) r = parseTokens(b, 0, DB2_EXTERNAL, DB2_ACTION);
    if (!r) r = external_and_sql_procedure_option_14(b, l + 1);
    if (!r) r = external_and_sql_procedure_option_15(b, l + 1);
    if (!r) r = external_and_sql_procedure_option_16(b, l + 1);
    if (!r) r = external_and_sql_procedure_option_17(b, l + 1);
    if (!r) r = external_and_sql_procedure_option_18(b, l + 1);
    if (!r) r = external_and_sql_procedure_option_19(b, l + 1);
    if (!r) r = consumeToken(b, DB2_DBINFO);
    exit_section_(b, m, null, r);
    return r;
  }

  // LANGUAGE (SQL|C|JAVA|COBOL|CLR|OLE)
  private static boolean external_and_sql_procedure_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_0")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeToken(b, DB2_LANGUAGE);
    // LANGUAGE must be followed by one of the listed language keywords; any other word fails and
    // LANGUAGE is rolled back.
    r = r && external_and_sql_procedure_option_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SQL|C|JAVA|COBOL|CLR|OLE
  private static boolean external_and_sql_procedure_option_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_0_1")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeToken(b, DB2_SQL);
    if (!r) r = consumeToken(b, DB2_C);
    if (!r) r = consumeToken(b, DB2_JAVA);
    if (!r) r = consumeToken(b, DB2_COBOL);
    if (!r) r = consumeToken(b, DB2_CLR);
    if (!r) r = consumeToken(b, DB2_OLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DYNAMIC? RESULT SETS NUMBER
  private static boolean external_and_sql_procedure_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_2")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = external_and_sql_procedure_option_2_0(b, l + 1);
    // RESULT SETS and then a number must follow, e.g. DYNAMIC RESULT SETS 1. DYNAMIC is optional,
    // so RESULT SETS 2 also matches.
    r = r && consumeTokens(b, 0, DB2_RESULT, DB2_SETS);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DYNAMIC?
  private static boolean external_and_sql_procedure_option_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_2_0")) return false;
    consumeToken(b, DB2_DYNAMIC);
    return true;
  }

  // (MODIFIES|READS) SQL DATA
  private static boolean external_and_sql_procedure_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_5")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = external_and_sql_procedure_option_5_0(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_SQL, DB2_DATA);
    exit_section_(b, m, null, r);
    return r;
  }

  // MODIFIES|READS
  private static boolean external_and_sql_procedure_option_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_5_0")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeToken(b, DB2_MODIFIES);
    if (!r) r = consumeToken(b, DB2_READS);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT (DETERMINISTIC|FENCED THREADSAFE?)
  private static boolean external_and_sql_procedure_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_6")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    // NOT DETERMINISTIC, or NOT FENCED with optional THREADSAFE; a lone NOT is rolled back.
    r = consumeToken(b, DB2_NOT);
    r = r && external_and_sql_procedure_option_6_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DETERMINISTIC|FENCED THREADSAFE?
  private static boolean external_and_sql_procedure_option_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_6_1")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    // DETERMINISTIC is tried first; otherwise FENCED with an optional THREADSAFE.
    r = consumeToken(b, DB2_DETERMINISTIC);
    if (!r) r = external_and_sql_procedure_option_6_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FENCED THREADSAFE?
  private static boolean external_and_sql_procedure_option_6_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_6_1_1")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = consumeToken(b, DB2_FENCED);
    r = r && external_and_sql_procedure_option_6_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // THREADSAFE?
  private static boolean external_and_sql_procedure_option_6_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_6_1_1_1")) return false;
    consumeToken(b, DB2_THREADSAFE);
    return true;
  }

  // COMMIT ON RETURN yes_no
  private static boolean external_and_sql_procedure_option_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_9")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    // COMMIT ON RETURN must match all three keywords before the yes/no value from
    // Db2DdlParsing.yes_no.
    r = consumeTokens(b, 0, DB2_COMMIT, DB2_ON, DB2_RETURN);
    r = r && Db2DdlParsing.yes_no(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // external_and_sql_procedure_option_12_0 SAVEPOINT LEVEL
  private static boolean external_and_sql_procedure_option_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_and_sql_procedure_option_12")) return false;
    boolean r;
    Marker m;
    m = enter_section_(b);
    r = external_and_sql_procedure_option_12_0(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_SAVEPOINT, DB2_LEVEL);
    exit_section_(b, m, null, r);
    return r;
  }


  // Either OLD or NEW; this choice must precede SAVEPOINT LEVEL for the option to match.
  private static boolean external_and_sql_procedure_option_12_0(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "external_and_sql_procedure_option_12_0") ) return false;
    Marker m = enter_section_(b); 
    boolean r; 
    r = consumeToken(b, DB2_OLD);
    if (!r) r = consumeToken(b, DB2_NEW);
    exit_section_(b, m, null, r); 
    return r; 
  }

  // NO followed by SQL, EXTERNAL ACTION or DBINFO, e.g. NO EXTERNAL ACTION. A lone NO is rolled
  // back.
  private static boolean external_and_sql_procedure_option_14(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "external_and_sql_procedure_option_14") ) return false;
    Marker m = enter_section_(b); 
    boolean r; 
    r = consumeToken(b, DB2_NO);
    r = r && external_and_sql_procedure_option_14_1(b, l + 1);
    exit_section_(b, m, null, r); 
    return r; 
  }

  // SQL | EXTERNAL ACTION | DBINFO
  private static boolean external_and_sql_procedure_option_14_1(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "external_and_sql_procedure_option_14_1") ) return false;
    Marker m = enter_section_(b); 
    boolean r; 
    r = consumeToken(b, DB2_SQL);
    if (!r) r = parseTokens(b, 0, DB2_EXTERNAL, DB2_ACTION);
    if (!r) r = consumeToken(b, DB2_DBINFO);
    exit_section_(b, m, null, r); 
    return r; 
  }

  // PARAMETER ccsid_table_option
  private static boolean external_and_sql_procedure_option_15(PsiBuilder b, int l) {
    // PARAMETER followed by a CCSID option. It is tried before PARAMETER STYLE; when
    // ccsid_table_option fails on STYLE, the section undoes PARAMETER so the next alternative can
    // read it again.
    if ( !recursion_guard_(b, l, "external_and_sql_procedure_option_15") ) return false;
    Marker m = enter_section_(b); 
    boolean r; 
    r = consumeToken(b, DB2_PARAMETER);
    r = r && Db2DdlParsing.ccsid_table_option(b, l + 1);
    exit_section_(b, m, null, r); 
    return r; 
  }

  // PARAMETER STYLE (DB2GENERAL | DB2SQL | GENERAL | GENERAL WITH NULLS | JAVA | SQL)
  private static boolean external_and_sql_procedure_option_16(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "external_and_sql_procedure_option_16") ) return false;
    Marker m = enter_section_(b); 
    boolean r; 
    r = consumeTokens(b, 0, DB2_PARAMETER, DB2_STYLE);
    r = r && external_and_sql_procedure_option_16_2(b, l + 1);
    exit_section_(b, m, null, r); 
    return r; 
  }

  // DB2GENERAL | DB2SQL | GENERAL WITH NULLS | GENERAL | JAVA | SQL
  private static boolean external_and_sql_procedure_option_16_2(PsiBuilder b, int l) {
    // GENERAL WITH NULLS is tried before plain GENERAL. In the reverse order, GENERAL would
    // succeed alone and leave WITH NULLS unparsed after the option.
    if ( !recursion_guard_(b, l, "external_and_sql_procedure_option_16_2") ) return false;
    Marker m = enter_section_(b); 
    boolean r; 
    r = consumeToken(b, DB2_DB2GENERAL);
    if (!r) r = consumeToken(b, DB2_DB2SQL);
    if (!r) r = parseTokens(b, 0, DB2_GENERAL, DB2_WITH, DB2_NULLS);
    if (!r) r = consumeToken(b, DB2_GENERAL);
    if (!r) r = consumeToken(b, DB2_JAVA);
    if (!r) r = consumeToken(b, DB2_SQL);
    exit_section_(b, m, null, r); 
    return r; 
  }

  // EXTERNAL [NAME (string | identifier)]
  private static boolean external_and_sql_procedure_option_17(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "external_and_sql_procedure_option_17") ) return false;
    Marker m = enter_section_(b); 
    boolean r; 
    // EXTERNAL with an optional NAME clause, e.g. EXTERNAL NAME 'pgm', or EXTERNAL alone. It must
    // stay after EXTERNAL ACTION in the alternative list.
    r = consumeToken(b, DB2_EXTERNAL);
    r = r && external_and_sql_procedure_option_17_1(b, l + 1);
    exit_section_(b, m, null, r); 
    return r; 
  }

  private static boolean external_and_sql_procedure_option_17_1(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "external_and_sql_procedure_option_17_1") ) return false;
    external_and_sql_procedure_option_17_1_0(b, l + 1);
    return true;
  }

  // NAME (string | identifier)
  private static boolean external_and_sql_procedure_option_17_1_0(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "external_and_sql_procedure_option_17_1_0") ) return false;
    Marker m = enter_section_(b); 
    boolean r; 
    r = consumeToken(b, DB2_NAME);
    r = r && external_and_sql_procedure_option_17_1_0_1(b, l + 1);
    exit_section_(b, m, null, r); 
    return r; 
  }

  // string | identifier
  private static boolean external_and_sql_procedure_option_17_1_0_1(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "external_and_sql_procedure_option_17_1_0_1") ) return false;
    Marker m = enter_section_(b); 
    boolean r; 
    // A quoted name is tried first, then an identifier.
    r = parseString(b, l + 1);
    if (!r) r = parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r); 
    return r; 
  }

  // FENCED [(THREADSAFE | NOT THREADSAFE)]
  private static boolean external_and_sql_procedure_option_18(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "external_and_sql_procedure_option_18") ) return false;
    Marker m = enter_section_(b); 
    boolean r; 
    // FENCED optionally followed by THREADSAFE or NOT THREADSAFE. NOT FENCED is handled earlier by
    // external_and_sql_procedure_option_6.
    r = consumeToken(b, DB2_FENCED);
    r = r && external_and_sql_procedure_option_18_1(b, l + 1);
    exit_section_(b, m, null, r); 
    return r; 
  }

  // [(THREADSAFE | NOT THREADSAFE)]
  private static boolean external_and_sql_procedure_option_18_1(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "external_and_sql_procedure_option_18_1") ) return false;
    external_and_sql_procedure_option_18_1_0(b, l + 1);
    return true;
  }

  // THREADSAFE | NOT THREADSAFE
  private static boolean external_and_sql_procedure_option_18_1_0(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "external_and_sql_procedure_option_18_1_0") ) return false;
    Marker m = enter_section_(b); 
    boolean r; 
    r = consumeToken(b, DB2_THREADSAFE);
    // NOT THREADSAFE is matched as a pair, so a NOT followed by anything else is left for the next
    // option.
    if (!r) r = parseTokens(b, 0, DB2_NOT, DB2_THREADSAFE);
    exit_section_(b, m, null, r); 
    return r; 
  }

  // PROGRAM TYPE (SUB | MAIN)
  private static boolean external_and_sql_procedure_option_19(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "external_and_sql_procedure_option_19") ) return false;
    Marker m = enter_section_(b); 
    boolean r; 
    // PROGRAM TYPE must be followed by SUB or MAIN.
    r = consumeTokens(b, 0, DB2_PROGRAM, DB2_TYPE);
    r = r && external_and_sql_procedure_option_19_2(b, l + 1);
    exit_section_(b, m, null, r); 
    return r; 
  }

  // SUB | MAIN
  private static boolean external_and_sql_procedure_option_19_2(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "external_and_sql_procedure_option_19_2") ) return false;
    Marker m = enter_section_(b); 
    boolean r; 
    r = consumeToken(b, DB2_SUB);
    if (!r) r = consumeToken(b, DB2_MAIN);
    exit_section_(b, m, null, r); 
    return r; 
  }

  /* ********************************************************** */
  // field_reference type_element
  public static boolean field_definition(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "field_definition") ) return false;
    // One field of a ROW type: a name read as DB2_FIELD_REFERENCE and a data type, built as
    // DB2_FIELD_DEFINITION. A failure rolls back both parts and ends the caller's comma loop.
    Marker m = enter_section_(b, l, _NONE_, DB2_FIELD_DEFINITION, "<field definition>");
    boolean r;
    r = parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_FIELD_REFERENCE);
    r = r && Db2DdlParsing.type_element(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DO block_statement_list
  static boolean for_loop_body(PsiBuilder b, int l) {
    // DO plus the loop's statements, pinned on DO. The frame has no type, so the statements attach
    // directly to the FOR loop node.
    if ( !recursion_guard_(b, l, "for_loop_body") ) return false;
    if (!nextTokenIs(b, DB2_DO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_DO);
    p = r; // pin = 1
    r = r && block_statement_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // FOR for_loop_variable_definition for_loop_body END FOR [<<label>>]
  public static boolean for_loop_statement(PsiBuilder b, int l) {
    // FOR v AS [cursor header] query DO … END FOR [label]. Pinned on FOR. Each later part is
    // attempted even after an earlier one fails, so a bad query still lets DO, END FOR and the
    // label be matched and reported separately.
    if ( !recursion_guard_(b, l, "for_loop_statement") ) return false;
    if (!nextTokenIs(b, DB2_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_FOR_LOOP_STATEMENT, null);
    r = consumeToken(b, DB2_FOR);
    p = r; // pin = 1
    r = r && report_error_(b, for_loop_variable_definition(b, l + 1));
    r = p && report_error_(b, for_loop_body(b, l + 1)) && r;
    // pin -1 reports the first missing keyword of END FOR.
    r = p && report_error_(b, consumeTokens(b, -1, DB2_END, DB2_FOR)) && r;
    r = p && for_loop_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [<<label>>]
  private static boolean for_loop_statement_5(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "for_loop_statement_5") ) return false;
    // The closing label is optional; the result is ignored.
    parseReference(b, l + 1, SqlCompositeElementTypes.SQL_LABEL_REFERENCE);
    return true;
  }

  /* ********************************************************** */
  // [cursor_name ( ASENSITIVE | INSENSITIVE )? CURSOR (WITH HOLD | WITHOUT HOLD)? FOR]
  // query_expression
  static boolean for_loop_target(PsiBuilder b, int l) {
    // An optional cursor header, then the query the loop iterates over, e.g. SELECT … or c1 CURSOR
    // WITH HOLD FOR SELECT …. If the header fails partway, as with a name not followed by CURSOR,
    // its section rolls back and the same tokens are read as the query.
    if ( !recursion_guard_(b, l, "for_loop_target") ) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = for_loop_target_0(b, l + 1);
    r = r && Db2DmlParsing.query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [cursor_name ( ASENSITIVE | INSENSITIVE )? CURSOR (WITH HOLD | WITHOUT HOLD)? FOR]
  private static boolean for_loop_target_0(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "for_loop_target_0") ) return false;
    for_loop_target_0_0(b, l + 1);
    return true;
  }

  // cursor_name ( ASENSITIVE | INSENSITIVE )? CURSOR (WITH HOLD | WITHOUT HOLD)? FOR
  private static boolean for_loop_target_0_0(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "for_loop_target_0_0") ) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The cursor name is read as SQL_CURSOR_REFERENCE, as in cursor_definition.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    r = r && for_loop_target_0_0_1(b, l + 1);
    r = r && consumeToken(b, DB2_CURSOR);
    r = r && for_loop_target_0_0_3(b, l + 1);
    r = r && consumeToken(b, DB2_FOR);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( ASENSITIVE | INSENSITIVE )?
  private static boolean for_loop_target_0_0_1(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "for_loop_target_0_0_1") ) return false;
    Db2DdlParsing.asensitive_insensitive(b, l + 1);
    return true;
  }

  // (WITH HOLD | WITHOUT HOLD)?
  private static boolean for_loop_target_0_0_3(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "for_loop_target_0_0_3") ) return false;
    for_loop_target_0_0_3_0(b, l + 1);
    return true;
  }

  // WITH HOLD | WITHOUT HOLD
  private static boolean for_loop_target_0_0_3_0(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "for_loop_target_0_0_3_0") ) return false;
    Marker m = enter_section_(b);
    boolean r;
    // WITHOUT HOLD is tried before WITH HOLD; each pair is atomic through parseTokens.
    r = parseTokens(b, 0, DB2_WITHOUT, DB2_HOLD);
    if (!r) r = parseTokens(b, 0, DB2_WITH, DB2_HOLD);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier AS for_loop_target
  public static boolean for_loop_variable_definition(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "for_loop_variable_definition") ) return false;
    // The loop variable name, AS, and the target, built as DB2_VARIABLE_DEFINITION. Pinned on the
    // identifier, so a name without AS is reported and the target is still attempted.
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_VARIABLE_DEFINITION, "<for loop variable definition>");
    boolean r, p;
    r = parseIdentifier(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, DB2_AS));
    r = p && for_loop_target(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // FROM | TO
  static boolean from_to(PsiBuilder b, int l) {
    // A single FROM or TO keyword. It serves as the lookahead in create_type_mapping_statement_3
    // and twice as a direction word in type_mapping_definition_tail.
    if ( !recursion_guard_(b, l, "from_to") ) return false;
    if (!nextTokenIs(b, "", DB2_FROM, DB2_TO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_FROM);
    if (!r) r = consumeToken(b, DB2_TO);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // function_parameter_list returns_ex_clause function_option* [SQL_function_body]
  static boolean function_definition_tail(PsiBuilder b, int l) {
    // Parameter list, RETURNS clause, any number of options and an optional body, in that order.
    // The parenthesis check means a function without a parameter list fails here before any marker
    // is opened. The rule is not pinned itself, but function_parameter_list and returns_ex_clause
    // pin on their first tokens, so errors inside them are kept in place.
    if ( !recursion_guard_(b, l, "function_definition_tail") ) return false;
    if (!nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = function_parameter_list(b, l + 1);
    // returns_ex_clause is required; without RETURNS this tail fails and the pinned CREATE
    // FUNCTION reports it.
    r = r && returns_ex_clause(b, l + 1);
    r = r && function_definition_tail_2(b, l + 1);
    r = r && function_definition_tail_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // function_option*
  private static boolean function_definition_tail_2(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "function_definition_tail_2") ) return false;
    // Options repeat until none matches, so they may appear in any order and may repeat.
    int c = current_position_(b);
    while (true) {
      if (!function_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "function_definition_tail_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // [SQL_function_body]
  private static boolean function_definition_tail_3(PsiBuilder b, int l) {
    if ( !recursion_guard_(b, l, "function_definition_tail_3") ) return false;
    // The body is optional. If neither RETURN nor BEGIN follows, SQL_function_body returns false
    // at its token check and the result is ignored.
    SQL_function_body(b, l + 1);
    return true;
  }

  // One function option, chosen by trying alternatives in a fixed order until one succeeds.
  // Examples: LANGUAGE SQL, SPECIFIC f1, EXTERNAL NAME 'x', DETERMINISTIC, RETURNS NULL ON NULL
  // INPUT, NOT FENCED THREADSAFE, CARDINALITY 100, PARAMETER STYLE SQL, SCRATCHPAD 100, ALLOW
  // PARALLEL, TRANSFORM GROUP g, INHERIT SPECIAL REGISTERS, PREDICATES (…), SOURCE f(INT), AS
  // TEMPLATE. Every alternative restores the position on failure, so order matters only where one
  // form could match a prefix of another.
  static boolean function_option(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option")) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = function_option_0(b, l + 1);
    if(!r) {
      r = specific_synonym_definition(b, l + 1);
    }
    if(!r) {
      r = function_option_2(b, l + 1);
    }
    if(!r) {
      r = consumeToken(b, DB2_DETERMINISTIC);
    }
    if(!r) {
      r = parseTokens(b, 0, DB2_STATIC, DB2_DISPATCH);
    }
    if(!r) {
      // RETURNS NULL ON NULL INPUT must match all five tokens. The RETURNS clause for the result
      // type has already been consumed by returns_ex_clause before options start.
      r = parseTokens(b, 0, DB2_RETURNS, DB2_NULL, DB2_ON, DB2_NULL, DB2_INPUT);
    }
    if(!r) {
      // NULL CALL as one option; NOT NULL CALL is handled by function_option_8.
      r = parseTokens(b, 0, DB2_NULL, DB2_CALL);
    }
    if(!r) {
      r = parseTokens(b, 0, DB2_CALLED, DB2_ON, DB2_NULL, DB2_INPUT);
    }
    if(!r) {
      r = function_option_8(b, l + 1);
    }
    if(!r) {
      r = function_option_9(b, l + 1);
    }
    if(!r) {
      r = function_option_10(b, l + 1);
    }
    if(!r) {
      r = function_option_11(b, l + 1);
    }
    if(!r) {
      r = function_option_12(b, l + 1);
    }
    if(!r) {
      // A bare SQL keyword is accepted as an option on its own, separately from CONTAINS SQL and
      // the MODIFIES or READS forms.
      r = consumeToken(b, DB2_SQL);
    }
    if(!r) {
      r = parseTokens(b, 0, DB2_CONTAINS, DB2_SQL);
    }
    if(!r) {
      r = function_option_15(b, l + 1);
    }
    if(!r) {
      r = function_option_16(b, l + 1);
    }
    if(!r) {
      r = parseTokens(b, 0, DB2_FINAL, DB2_CALL);
    }
    if(!r) {
      r = parseTokens(b, 0, DB2_DISALLOW, DB2_PARALLEL);
    }
    if(!r) {
      r = function_option_19(b, l + 1);
    }
    if(!r) {
      r = consumeToken(b, DB2_DBINFO);
    }
    if(!r) {
      r = function_option_21(b, l + 1);
    }
    if(!r) {
      r = function_option_22(b, l + 1);
    }
    if(!r) {
      r = function_option_23(b, l + 1);
    }
    if(!r) {
      r = function_option_24(b, l + 1);
    }
    if(!r) {
      // AS TEMPLATE is the last alternative; AS followed by anything else ends the option loop
      // with AS unconsumed.
      r = parseTokens(b, 0, DB2_AS, DB2_TEMPLATE);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_0(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_0")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    // LANGUAGE followed by one language keyword; the list includes OLEDB as well as OLE.
    r = consumeToken(b, DB2_LANGUAGE);
    r = r && function_option_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_0_1(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_0_1")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SQL);
    if(!r) {
      r = consumeToken(b, DB2_C);
    }
    if(!r) {
      r = consumeToken(b, DB2_JAVA);
    }
    if(!r) {
      r = consumeToken(b, DB2_CLR);
    }
    if(!r) {
      r = consumeToken(b, DB2_OLEDB);
    }
    if(!r) {
      r = consumeToken(b, DB2_OLE);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_2(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_2")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    // EXTERNAL with an optional ACTION or NAME clause. EXTERNAL, EXTERNAL ACTION and EXTERNAL NAME
    // 'x' all match, because function_option_2_1 ignores its inner result.
    r = consumeToken(b, DB2_EXTERNAL);
    r = r && function_option_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_2_1(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_2_1")) {
      return false;
    }
    function_option_2_1_0(b, l + 1);
    return true;
  }

  private static boolean function_option_2_1_0(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_2_1_0")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    // ACTION is tried first; otherwise NAME with a string or identifier.
    r = consumeToken(b, DB2_ACTION);
    if(!r) {
      r = function_option_2_1_0_1(b, l + 1);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_2_1_0_1(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_2_1_0_1")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_NAME);
    r = r && function_option_2_1_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_2_1_0_1_1(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_2_1_0_1_1")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    if(!r) {
      r = parseIdentifier(b, l + 1);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_8(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_8")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    // NOT followed by NULL CALL, DETERMINISTIC or FENCED [THREADSAFE], e.g. NOT FENCED THREADSAFE.
    // This comes before function_option_12, so NOT FENCED is taken here, while FENCED NOT
    // THREADSAFE is taken by function_option_12.
    r = consumeToken(b, DB2_NOT);
    r = r && function_option_8_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_8_1(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_8_1")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, DB2_NULL, DB2_CALL);
    if(!r) {
      r = consumeToken(b, DB2_DETERMINISTIC);
    }
    if(!r) {
      r = function_option_8_1_2(b, l + 1);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_8_1_2(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_8_1_2")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_FENCED);
    r = r && function_option_8_1_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_8_1_2_1(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_8_1_2_1")) {
      return false;
    }
    consumeToken(b, DB2_THREADSAFE);
    return true;
  }

  private static boolean function_option_9(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_9")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    // NO followed by EXTERNAL ACTION, SQL, SCRATCHPAD, FINAL CALL or DBINFO; a lone NO is rolled
    // back.
    r = consumeToken(b, DB2_NO);
    r = r && function_option_9_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_9_1(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_9_1")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, DB2_EXTERNAL, DB2_ACTION);
    if(!r) {
      r = consumeToken(b, DB2_SQL);
    }
    if(!r) {
      r = consumeToken(b, DB2_SCRATCHPAD);
    }
    if(!r) {
      r = parseTokens(b, 0, DB2_FINAL, DB2_CALL);
    }
    if(!r) {
      r = consumeToken(b, DB2_DBINFO);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_10(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_10")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    // CARDINALITY with a required number, e.g. CARDINALITY 100.
    r = consumeToken(b, DB2_CARDINALITY);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_11(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_11")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    // PARAMETER STYLE DB2GENERAL, JAVA or SQL, or PARAMETER with a CCSID option. STYLE is tried
    // first; if it fails, the inner section rolls back to just after PARAMETER for the CCSID
    // attempt.
    r = consumeToken(b, DB2_PARAMETER);
    r = r && function_option_11_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_11_1(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_11_1")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    r = function_option_11_1_0(b, l + 1);
    if(!r) {
      r = Db2DdlParsing.ccsid_table_option(b, l + 1);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_11_1_0(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_11_1_0")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_STYLE);
    r = r && function_option_11_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_11_1_0_1(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_11_1_0_1")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DB2GENERAL);
    if(!r) {
      r = consumeToken(b, DB2_JAVA);
    }
    if(!r) {
      r = consumeToken(b, DB2_SQL);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_12(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_12")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    // FENCED with optional THREADSAFE or NOT THREADSAFE.
    r = consumeToken(b, DB2_FENCED);
    r = r && function_option_12_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_12_1(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_12_1")) {
      return false;
    }
    function_option_12_1_0(b, l + 1);
    return true;
  }

  private static boolean function_option_12_1_0(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_12_1_0")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_THREADSAFE);
    if(!r) {
      r = parseTokens(b, 0, DB2_NOT, DB2_THREADSAFE);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_15(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_15")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    r = function_option_15_0(b, l + 1);
    // MODIFIES SQL DATA or READS SQL DATA; SQL DATA is required after either keyword.
    r = r && consumeTokens(b, 0, DB2_SQL, DB2_DATA);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_15_0(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_15_0")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_MODIFIES);
    if(!r) {
      r = consumeToken(b, DB2_READS);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_16(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_16")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    // SCRATCHPAD with an optional length. SCRATCHPAD alone matches because function_option_16_1
    // ignores parseNumber's result.
    r = consumeToken(b, DB2_SCRATCHPAD);
    r = r && function_option_16_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_16_1(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_16_1")) {
      return false;
    }
    parseNumber(b, l + 1);
    return true;
  }

  private static boolean function_option_19(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_19")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    // ALLOW PARALLEL with an optional distribution clause EXECUTE ON ALL [DATABASE PARTITIONS]
    // RESULT TABLE DISTRIBUTED.
    r = consumeTokens(b, 0, DB2_ALLOW, DB2_PARALLEL);
    r = r && function_option_19_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_19_2(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_19_2")) {
      return false;
    }
    function_option_19_2_0(b, l + 1);
    return true;
  }

  private static boolean function_option_19_2_0(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_19_2_0")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    // The clause needs both EXECUTE ON ALL and RESULT TABLE DISTRIBUTED; only DATABASE PARTITIONS
    // in between is optional. Any gap rolls the whole clause back, leaving ALLOW PARALLEL on its
    // own.
    r = consumeTokens(b, 0, DB2_EXECUTE, DB2_ON, DB2_ALL);
    r = r && function_option_19_2_0_3(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_RESULT, DB2_TABLE, DB2_DISTRIBUTED);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_19_2_0_3(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_19_2_0_3")) {
      return false;
    }
    parseTokens(b, 0, DB2_DATABASE, DB2_PARTITIONS);
    return true;
  }

  private static boolean function_option_21(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_21")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_TRANSFORM, DB2_GROUP);
    // The group name after TRANSFORM GROUP is read as DB2_TRANSFORM_REFERENCE.
    r = r && parseReference(b, l + 1, DB2_TRANSFORM_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_22(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_22")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    // INHERIT followed by SPECIAL REGISTERS or by ISOLATION LEVEL WITH|WITHOUT LOCK REQUEST.
    r = consumeToken(b, DB2_INHERIT);
    r = r && function_option_22_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }


  private static boolean function_option_22_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_option_22_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, DB2_SPECIAL, DB2_REGISTERS);
    if (!r) r = function_option_22_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ISOLATION LEVEL with_without LOCK REQUEST
  private static boolean function_option_22_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_option_22_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_ISOLATION, DB2_LEVEL);
    // Db2DdlParsing.with_without supplies the WITH or WITHOUT between ISOLATION LEVEL and LOCK
    // REQUEST.
    r = r && Db2DdlParsing.with_without(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_LOCK, DB2_REQUEST);
    exit_section_(b, m, null, r);
    return r;
  }

  // PREDICATES ( <predicate specification> )
  private static boolean function_option_23(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_option_23")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_PREDICATES);
    r = r && consumeToken(b, DB2_LEFT_PAREN);
    // The parenthesised body must start with WHEN; see predicate_specification.
    r = r && predicate_specification(b, l + 1);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // SOURCE <function reference>
  private static boolean function_option_24(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_option_24")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SOURCE followed by SPECIFIC name, or by a function name with an optional argument type list.
    // The SPECIFIC form is tried first; if it fails, the position returns to just after SOURCE.
    r = consumeToken(b, DB2_SOURCE);
    r = r && function_option_24_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SPECIFIC <specific function name> |
  //    <function name> [ ( <data type> [ , ...]) ]
  private static boolean function_option_24_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_option_24_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = function_option_24_1_0(b, l + 1);
    if (!r) r = function_option_24_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SPECIFIC <specific function name>
  private static boolean function_option_24_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_option_24_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SPECIFIC);
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // <function name> [ ( <data type> [ , ...]) ]
  private static boolean function_option_24_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_option_24_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    r = r && function_option_24_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ ( <data type> [ , ...]) ]
  private static boolean function_option_24_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_option_24_1_1_1")) return false;
    // Argument types are optional; the result is ignored, so SOURCE f alone is accepted.
    Db2Ddl2Parsing.argument_type_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // [ IN | OUT | INOUT] name type [default_clause] [ AS LOCATOR]
  public static boolean function_parameter_definition(PsiBuilder b, int l) {
    // One parameter: optional IN, OUT or INOUT, a name and type, an optional default and optional
    // AS LOCATOR, e.g. OUT total DECIMAL(9,2). Built as DB2_PARAMETER_DEFINITION. Name and type
    // both come from Db2DdlParsing.name_type_element_opt. A failure there rolls back the mode
    // keyword too.
    if (!recursion_guard_(b, l, "function_parameter_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_PARAMETER_DEFINITION, "<function parameter definition>");
    r = function_parameter_definition_0(b, l + 1);
    r = r && Db2DdlParsing.name_type_element_opt(b, l + 1);
    r = r && function_parameter_definition_2(b, l + 1);
    r = r && function_parameter_definition_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [ IN | OUT | INOUT]
  private static boolean function_parameter_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_definition_0")) return false;
    function_parameter_definition_0_0(b, l + 1);
    return true;
  }

  //  IN | OUT | INOUT
  private static boolean function_parameter_definition_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_definition_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_IN);
    if (!r) r = consumeToken(b, DB2_OUT);
    if (!r) r = consumeToken(b, DB2_INOUT);
    exit_section_(b, m, null, r);
    return r;
  }

  // [default_clause]
  private static boolean function_parameter_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_definition_2")) return false;
    Db2DdlParsing.default_clause(b, l + 1);
    return true;
  }

  // [ AS LOCATOR]
  private static boolean function_parameter_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_definition_3")) return false;
    // AS LOCATOR only as a pair; a lone AS is rolled back.
    parseTokens(b, 0, DB2_AS, DB2_LOCATOR);
    return true;
  }

  /* ********************************************************** */
  // '(' (<function parameter definition> (',' <function parameter definition>)*)? ')'
  public static boolean function_parameter_list(PsiBuilder b, int l) {
    // Parenthesised, comma-separated parameters, possibly empty: () and (IN a INT, OUT b INT) both
    // match. Pinned on the opening parenthesis. Errors inside the list are reported while the
    // closing parenthesis is still attempted, and the DB2_PARAMETER_LIST node is kept either way.
    if (!recursion_guard_(b, l, "function_parameter_list")) return false;
    if (!nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_PARAMETER_LIST, null);
    r = consumeToken(b, DB2_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, function_parameter_list_1(b, l + 1));
    // The closing parenthesis is tried even when the inner list reported an error, so a stray
    // token inside does not lose the ).
    r = p && consumeToken(b, DB2_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (<function parameter definition> (',' <function parameter definition>)*)?
  private static boolean function_parameter_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_list_1")) return false;
    function_parameter_list_1_0(b, l + 1);
    return true;
  }

  // <function parameter definition> (',' <function parameter definition>)*
  private static boolean function_parameter_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // With no first parameter this fails without consuming anything, which the optional wrapper
    // ignores; that is how the empty list () is accepted.
    r = function_parameter_definition(b, l + 1);
    p = r;
    r = r && function_parameter_list_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' <function parameter definition>)*
  private static boolean function_parameter_list_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_list_1_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!function_parameter_list_1_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "function_parameter_list_1_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' <function parameter definition>
  private static boolean function_parameter_list_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_list_1_0_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The comma pins, so (a INT,) reports a missing parameter but still returns true, and the list
    // goes on to the closing parenthesis.
    r = consumeToken(b, DB2_COMMA);
    p = r;
    r = r && function_parameter_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // general_condition_value : SQLEXCEPTION | SQLWARNING (, SQLEXCEPTION | SQLWARNING)*
  static boolean general_condition_value(PsiBuilder b, int l) {
    // One or more of SQLEXCEPTION, SQLWARNING and NOT FOUND separated by commas, e.g.
    // SQLEXCEPTION, SQLWARNING. A comma not followed by one of these is put back by
    // general_condition_value_1_0's section and ends the loop.
    if (!recursion_guard_(b, l, "general_condition_value")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = sqlexception_or_warning(b, l + 1);
    r = r && general_condition_value_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (, SQLEXCEPTION | SQLWARNING)*
  private static boolean general_condition_value_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_condition_value_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!general_condition_value_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "general_condition_value_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // , SQLEXCEPTION | SQLWARNING
  private static boolean general_condition_value_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_condition_value_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_COMMA);
    r = r && sqlexception_or_warning(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // begin_declare_section_statement
  //                                     | call_statement
  //                                     | case_statement
  //                                     | declare_statement
  //                                     | end_declare_section_statement
  //                                     | for_loop_statement
  //                                     | goto_statement
  //                                     | if_statement
  //                                     | iterate_statement
  //                                     | leave_statement
  //                                     | loop_statement
  //                                     | sql_embedded_statement
  //                                     | block_statement
  //                                     | repeat_loop_statement
  //                                     | return_statement
  //                                     | whenever_statement
  //                                     | while_loop_statement
  public static boolean general_pl_statement(PsiBuilder b, int l) {
    // Tries each procedural statement form in turn and wraps the match in
    // DB2_GENERAL_PL_STATEMENT; _COLLAPSE_ allows the library to fold this wrapper into the
    // matched statement node when both cover the same range. Three forms begin with BEGIN: BEGIN
    // DECLARE SECTION and BEGIN COMPOUND are tried before block_statement, which pins on BEGIN
    // alone and would otherwise claim both. Every alternative checks its leading keyword before
    // opening a marker.
    if (!recursion_guard_(b, l, "general_pl_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_GENERAL_PL_STATEMENT, "<general pl statement>");
    r = begin_declare_section_statement(b, l + 1);
    if (!r) r = call_statement(b, l + 1);
    if (!r) r = case_statement(b, l + 1);
    if (!r) r = declare_statement(b, l + 1);
    if (!r) r = end_declare_section_statement(b, l + 1);
    if (!r) r = for_loop_statement(b, l + 1);
    if (!r) r = goto_statement(b, l + 1);
    if (!r) r = if_statement(b, l + 1);
    if (!r) r = iterate_statement(b, l + 1);
    if (!r) r = leave_statement(b, l + 1);
    if (!r) r = loop_statement(b, l + 1);
    if (!r) r = sql_embedded_statement(b, l + 1);
    if (!r) r = block_statement(b, l + 1);
    if (!r) r = repeat_loop_statement(b, l + 1);
    if (!r) r = return_statement(b, l + 1);
    if (!r) r = whenever_statement(b, l + 1);
    if (!r) r = while_loop_statement(b, l + 1);
    // Unpinned: if no form matches, the wrapper is rolled back and false tells the caller that no
    // statement starts here.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // GLOBAL TEMPORARY TABLE <table name>  temp_table_definition_tail
  public static boolean global_temporary_table_definition(PsiBuilder b, int l) {
    // After DECLARE: GLOBAL TEMPORARY TABLE name followed by the shared temporary-table tail. All
    // three keywords and the name must match before the pin. After that, errors in the tail are
    // reported inside DB2_GLOBAL_TEMPORARY_TABLE_DEFINITION.
    if (!recursion_guard_(b, l, "global_temporary_table_definition")) return false;
    if (!nextTokenIs(b, DB2_GLOBAL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_GLOBAL_TEMPORARY_TABLE_DEFINITION, null);
    r = consumeTokens(b, 0, DB2_GLOBAL, DB2_TEMPORARY, DB2_TABLE);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r;
    r = r && Db2DdlParsing.temp_table_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // GOTO <label reference>
  public static boolean goto_statement(PsiBuilder b, int l) {
    // GOTO label, pinned on GOTO so a missing label is reported, not rolled back.
    if (!recursion_guard_(b, l, "goto_statement")) return false;
    if (!nextTokenIs(b, DB2_GOTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_GOTO_STATEMENT, null);
    r = consumeToken(b, DB2_GOTO);
    p = r;
    r = r && parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (CONTINUE | EXIT | UNDO) HANDLER FOR (general_condition_value | <specific condition compiled value>) [<label definition>] <statement>
  static boolean handler_definition(PsiBuilder b, int l) {
    // CONTINUE|EXIT|UNDO HANDLER FOR conditions [label:] statement, e.g. EXIT HANDLER FOR
    // SQLEXCEPTION SET err = 1. There is no node type here; the enclosing DECLARE node holds the
    // parts.
    if (!recursion_guard_(b, l, "handler_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = handler_definition_0(b, l + 1);
    // With pin 1, consumeTokens returns true once HANDLER matches and reports a missing FOR. So
    // the rule commits from HANDLER on; the condition list, optional label and handler statement
    // are then each tried and reported in turn.
    r = r && consumeTokens(b, 1, DB2_HANDLER, DB2_FOR);
    p = r;
    r = r && report_error_(b, handler_definition_3(b, l + 1));
    r = p && report_error_(b, handler_definition_4(b, l + 1)) && r;
    r = p && Db2GeneratedParser.statement(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CONTINUE | EXIT | UNDO
  private static boolean handler_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "handler_definition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_CONTINUE);
    if (!r) r = consumeToken(b, DB2_EXIT);
    if (!r) r = consumeToken(b, DB2_UNDO);
    exit_section_(b, m, null, r);
    return r;
  }

  // general_condition_value |
  //                                <specific condition compiled value>
  private static boolean handler_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "handler_definition_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Keyword conditions are tried before SQLSTATE strings and condition names.
    r = general_condition_value(b, l + 1);
    if (!r) r = specific_condition_compiled_value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [<label definition>]
  private static boolean handler_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "handler_definition_4")) return false;
    // The optional label before the handler body needs a name and a colon, so a plain statement
    // start is rolled back.
    label_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ELSEIF <expression without parentheses> then_clause
  public static boolean if_elseif_clause(PsiBuilder b, int l) {
    // ELSEIF condition THEN statements, built as DB2_IF_ELSEIF_CLAUSE and pinned on ELSEIF. A bad
    // condition is reported while THEN and its statements are still parsed.
    if (!recursion_guard_(b, l, "if_elseif_clause")) return false;
    if (!nextTokenIs(b, DB2_ELSEIF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_IF_ELSEIF_CLAUSE, null);
    r = consumeToken(b, DB2_ELSEIF);
    p = r;
    r = r && report_error_(b, Db2ExpressionParsing.value_expression(b, l + 1));
    r = p && then_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // IF <expression without parentheses> then_clause if_elseif_clause* [else_clause] END IF
  public static boolean if_statement(PsiBuilder b, int l) {
    // IF condition THEN … {ELSEIF …} [ELSE …] END IF. Pinned on IF. Each later part is attempted
    // even after a failure, so a single typo yields one error without losing the rest of the
    // statement.
    if (!recursion_guard_(b, l, "if_statement")) return false;
    if (!nextTokenIs(b, DB2_IF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_IF_STATEMENT, null);
    r = consumeToken(b, DB2_IF);
    p = r;
    r = r && report_error_(b, Db2ExpressionParsing.value_expression(b, l + 1));
    r = p && report_error_(b, then_clause(b, l + 1)) && r;
    r = p && report_error_(b, if_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, if_statement_4(b, l + 1)) && r;
    // pin -1 reports the first missing keyword of END IF.
    r = p && report_error_(b, consumeTokens(b, -1, DB2_END, DB2_IF)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_elseif_clause*
  private static boolean if_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement_3")) return false;
    int c = current_position_(b);
    while (true) {
      // ELSEIF clauses repeat while one starts at the current token. The empty-progress guard
      // stops the loop if a clause consumed nothing.
      if (!if_elseif_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "if_statement_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // [else_clause]
  private static boolean if_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement_4")) return false;
    else_clause(b, l + 1);
    return true;
  }

  /**
   * index exploitation
   *  : DB2_SEARCH DB2_BY [ DB2_EXACT ]
   *   DB2_INDEX DB2_EXTENSION DB2_INDEX_EXTENSION_REFERENCE exploitation_rule exploitation_rule*
   */
  static boolean index_exploitation(PsiBuilder b, int l) {
    // SEARCH BY [EXACT] INDEX EXTENSION name followed by one or more exploitation rules, e.g.
    // SEARCH BY INDEX EXTENSION ext WHEN KEY (c) USE m(p). The first rule is required and the rest
    // are collected by index_exploitation_7. Nothing is pinned, so a failure rolls back to SEARCH.
    if (!recursion_guard_(b, l, "index_exploitation")) return false;
    if (!nextTokenIs(b, DB2_SEARCH)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, DB2_SEARCH, DB2_BY);
    r = r && index_exploitation_2(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_INDEX, DB2_EXTENSION);
    // The extension name is read as DB2_INDEX_EXTENSION_REFERENCE.
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_INDEX_EXTENSION_REFERENCE);
    r = r && exploitation_rule(b, l + 1);
    r = r && index_exploitation_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ DB2_EXACT ]
  private static boolean index_exploitation_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_exploitation_2")) return false;
    consumeToken(b, DB2_EXACT);
    return true;
  }

  // exploitation_rule*
  private static boolean index_exploitation_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_exploitation_7")) return false;
    int c = current_position_(b);
    while (true) {
      if (!index_exploitation_7_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "index_exploitation_7", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // exploitation_rule
  private static boolean index_exploitation_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_exploitation_7_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // Wraps a single rule in its own section; exploitation_rule already rolls back on failure, so
    // this adds a nesting level and no other effect.
    boolean r = exploitation_rule(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * iterate_statement: DB2_ITERATE SQL_LABEL_REFERENCE
   */
  public static boolean iterate_statement(PsiBuilder b, int l) {
    // ITERATE label as DB2_ITERATE_STATEMENT, pinned on ITERATE so a missing label is reported.
    if (!recursion_guard_(b, l, "iterate_statement")) return false;
    if (!nextTokenIs(b, DB2_ITERATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, DB2_ITERATE_STATEMENT, null);
    boolean r = consumeToken(b, DB2_ITERATE);
    boolean p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * label_definition: DB2_IDENTIFIER DB2_COLON
   */
  public static boolean label_definition(PsiBuilder b, int l) {
    // An identifier followed by a colon, built as DB2_LABEL_DEFINITION. It is unpinned: a name
    // without a colon rolls back, which is how block_statement_item and handler_definition treat
    // the label as optional.
    if (!recursion_guard_(b, l, "label_definition")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, DB2_LABEL_DEFINITION, "<label definition>");
    boolean r = parseIdentifier(b, l + 1);
    r = r && consumeToken(b, DB2_COLON);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * leave_statement: DB2_LEAVE SQL_LABEL_REFERENCE
   */
  public static boolean leave_statement(PsiBuilder b, int l) {
    // LEAVE label as DB2_LEAVE_STATEMENT, pinned on LEAVE so a missing label is reported.
    if (!recursion_guard_(b, l, "leave_statement")) return false;
    if (!nextTokenIs(b, DB2_LEAVE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, DB2_LEAVE_STATEMENT, null);
    boolean r = consumeToken(b, DB2_LEAVE);
    boolean p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * loop_statement: DB2_LOOP block_statement_list DB2_END DB2_LOOP (SQL_LABEL_REFERENCE)?
   */
  public static boolean loop_statement(PsiBuilder b, int l) {
    // LOOP statements END LOOP [label] as DB2_LOOP_STATEMENT. Pinned on LOOP; the statement list
    // always succeeds, so an empty body is accepted.
    if (!recursion_guard_(b, l, "loop_statement")) return false;
    if (!nextTokenIs(b, DB2_LOOP)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, DB2_LOOP_STATEMENT, null);
    boolean r = consumeToken(b, DB2_LOOP);
    boolean p = r; // pin = 1
    r = r && report_error_(b, block_statement_list(b, l + 1));
    // pin -1 reports the first missing keyword of END LOOP.
    r = p && report_error_(b, consumeTokens(b, -1, DB2_END, DB2_LOOP)) && r;
    r = p && loop_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * (SQL_LABEL_REFERENCE)?
   */
  private static boolean loop_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "loop_statement_4")) return false;
    parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    return true;
  }

  /**
   * method_definition
   *  : [DB2_OVERRIDING] DB2_METHOD DB2_METHOD_REFERENCE method_parameter_list returns_clause method_option*
   *
   */
  public static boolean method_definition(PsiBuilder b, int l) {
    // [OVERRIDING] METHOD name (params) RETURNS … options, built as DB2_METHOD_DEFINITION. The
    // token check accepts METHOD or OVERRIDING and names the element <method definition> for error
    // messages. It is unpinned, so type_definition_tail_4_3_0_1_0 can roll back a comma cleanly
    // when no method follows.
    if (!recursion_guard_(b, l, "method_definition")) return false;
    if (!nextTokenIs(b, "<method definition>", DB2_METHOD, DB2_OVERRIDING)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, DB2_METHOD_DEFINITION, "<method definition>");
    boolean r = method_definition_0(b, l + 1);
    r = r && consumeToken(b, DB2_METHOD);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_METHOD_REFERENCE);
    // Parameter list and RETURNS clause come from Db2DdlParsing and are both required.
    r = r && Db2DdlParsing.method_parameter_list(b, l + 1);
    r = r && Db2DdlParsing.returns_clause(b, l + 1);
    r = r && method_definition_5(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [DB2_OVERRIDING]
  private static boolean method_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_definition_0")) return false;
    consumeToken(b, DB2_OVERRIDING);
    return true;
  }

  // method_option*
  private static boolean method_definition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_definition_5")) return false;
    int c = current_position_(b);
    while (true) {
      // Method options repeat until none matches or one consumes nothing.
      if (!method_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "method_definition_5", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /**
   * method_option
   *  : specific_synonym_definition
   *  | DB2_SELF DB2_AS DB2_RESULT
   *  | DB2_LANGUAGE (DB2_C|DB2_JAVA|DB2_OLE|DB2_SQL)
   *  | DB2_PARAMETER (DB2_STYLE (DB2_DB2GENERAL|DB2_SQL) | ccsid_table_option)
   *  | DB2_DETERMINISTIC
   *  | DB2_EXTERNAL DB2_ACTION
   *  | DB2_NO (DB2_EXTERNAL DB2_ACTION|DB2_SQL|DB2_SCRATCHPAD|DB2_FINAL DB2_CALL|DB2_DBINFO)
   *  | DB2_NOT (DB2_DETERMINISTIC | DB2_FENCED DB2_THREADSAFE?)
   *  | DB2_SQL
   *  | DB2_CONTAINS DB2_SQL
   *  | (DB2_MODIFIES|DB2_READS) DB2_SQL DB2_DATA
   *  | DB2_CALLED DB2_ON DB2_NULL DB2_INPUT
   *  | DB2_RETURNS DB2_NULL DB2_ON DB2_NULL DB2_INPUT
   *  | DB2_INHERIT DB2_SPECIAL DB2_REGISTERS
   *  | DB2_FENCED method_option_13_1_0?
   *  | method_option_14
   *  | DB2_FINAL DB2_CALL
   *  | DB2_ALLOW DB2_PARALLEL
   *  | DB2_DISALLOW DB2_PARALLEL
   *  | DB2_DBINFO
   */
  static boolean method_option(PsiBuilder b, int l) {
    // One method option, tried in the order the comment above lists them. Single keywords such as
    // DETERMINISTIC and SQL are consumed directly. Multi-token forms use parseTokens or their own
    // sections, so a partial match such as SELF AS never leaves tokens consumed.
    if (!recursion_guard_(b, l, "method_option")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = specific_synonym_definition(b, l + 1);
    if (!r) r = parseTokens(b, 0, DB2_SELF, DB2_AS, DB2_RESULT);
    if (!r) r = method_option_2(b, l + 1);
    if (!r) r = method_option_3(b, l + 1);
    if (!r) r = consumeToken(b, DB2_DETERMINISTIC);
    if (!r) r = parseTokens(b, 0, DB2_EXTERNAL, DB2_ACTION);
    if (!r) r = method_option_6(b, l + 1);
    if (!r) r = method_option_7(b, l + 1);
    if (!r) r = consumeToken(b, DB2_SQL);
    if (!r) r = parseTokens(b, 0, DB2_CONTAINS, DB2_SQL);
    if (!r) r = method_option_10(b, l + 1);
    if (!r) r = method_option_11(b, l + 1);
    if (!r) r = parseTokens(b, 0, DB2_INHERIT, DB2_SPECIAL, DB2_REGISTERS);
    if (!r) r = method_option_13(b, l + 1);
    if (!r) r = method_option_14(b, l + 1);
    if (!r) r = parseTokens(b, 0, DB2_FINAL, DB2_CALL);
    if (!r) r = parseTokens(b, 0, DB2_ALLOW, DB2_PARALLEL);
    if (!r) r = parseTokens(b, 0, DB2_DISALLOW, DB2_PARALLEL);
    if (!r) r = consumeToken(b, DB2_DBINFO);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_LANGUAGE (DB2_C|DB2_JAVA|DB2_OLE|DB2_SQL)
  private static boolean method_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // LANGUAGE followed by C, JAVA, OLE or SQL; a lone LANGUAGE is rolled back.
    boolean r = consumeToken(b, DB2_LANGUAGE);
    r = r && method_option_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_C|DB2_JAVA|DB2_OLE|DB2_SQL
  private static boolean method_option_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_2_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_C);
    if (!r) r = consumeToken(b, DB2_JAVA);
    if (!r) r = consumeToken(b, DB2_OLE);
    if (!r) r = consumeToken(b, DB2_SQL);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_PARAMETER (DB2_STYLE (DB2_DB2GENERAL|DB2_SQL) | ccsid_table_option)
  private static boolean method_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_3")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // PARAMETER followed by STYLE DB2GENERAL|SQL or a CCSID option. STYLE is tried first and
    // rolled back if the style word is missing.
    boolean r = consumeToken(b, DB2_PARAMETER);
    r = r && method_option_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_STYLE (DB2_DB2GENERAL|DB2_SQL) | ccsid_table_option
  private static boolean method_option_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_3_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = method_option_3_1_0(b, l + 1);
    if (!r) r = Db2DdlParsing.ccsid_table_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DB2_STYLE (DB2_DB2GENERAL|DB2_SQL))
  private static boolean method_option_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_3_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_STYLE);
    r = r && method_option_3_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DB2_DB2GENERAL|DB2_SQL)
  private static boolean method_option_3_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_3_1_0_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_DB2GENERAL);
    if (!r) r = consumeToken(b, DB2_SQL);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_NO (DB2_EXTERNAL DB2_ACTION|DB2_SQL|DB2_SCRATCHPAD|DB2_FINAL DB2_CALL|DB2_DBINFO)
  private static boolean method_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_6")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // NO followed by one of five continuations; a lone NO rolls back.
    boolean r = consumeToken(b, DB2_NO);
    r = r && method_option_6_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_EXTERNAL DB2_ACTION|DB2_SQL|DB2_SCRATCHPAD|DB2_FINAL DB2_CALL|DB2_DBINFO
  private static boolean method_option_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_6_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = parseTokens(b, 0, DB2_EXTERNAL, DB2_ACTION);
    if (!r) r = consumeToken(b, DB2_SQL);
    if (!r) r = consumeToken(b, DB2_SCRATCHPAD);
    if (!r) r = parseTokens(b, 0, DB2_FINAL, DB2_CALL);
    if (!r) r = consumeToken(b, DB2_DBINFO);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_NOT (DB2_DETERMINISTIC | DB2_FENCED DB2_THREADSAFE?)
  private static boolean method_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_7")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // NOT DETERMINISTIC, or NOT FENCED with optional THREADSAFE.
    boolean r = consumeToken(b, DB2_NOT);
    r = r && method_option_7_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_DETERMINISTIC | DB2_FENCED DB2_THREADSAFE?
  private static boolean method_option_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_7_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_DETERMINISTIC);
    if (!r) r = method_option_7_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_FENCED DB2_THREADSAFE?
  private static boolean method_option_7_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_7_1_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_FENCED);
    r = r && method_option_7_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_THREADSAFE?
  private static boolean method_option_7_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_7_1_1_1")) return false;
    consumeToken(b, DB2_THREADSAFE);
    return true;
  }

  // DB2_MODIFIES DB2_SQL DB2_DATA|DB2_READS DB2_SQL DB2_DATA
  private static boolean method_option_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_10")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // MODIFIES or READS, then SQL DATA.
    boolean r = method_option_10_0(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_SQL, DB2_DATA);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_MODIFIES|DB2_READS
  private static boolean method_option_10_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_10_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_MODIFIES);
    if (!r) r = consumeToken(b, DB2_READS);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_CALLED DB2_ON DB2_NULL DB2_INPUT | DB2_RETURNS DB2_NULL DB2_ON DB2_NULL DB2_INPUT
  private static boolean method_option_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_11")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // CALLED ON NULL INPUT and RETURNS NULL ON NULL INPUT share the ON NULL INPUT suffix.
    // method_option_11_0 reads CALLED, or the pair RETURNS NULL; the three common tokens then
    // follow. For RETURNS NULL ON NULL INPUT, the prefix takes RETURNS NULL and the suffix takes
    // the other three. CALLED ON NULL alone fails at INPUT and rolls back to CALLED.
    boolean r = method_option_11_0(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_ON, DB2_NULL, DB2_INPUT);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_CALLED|DB2_RETURNS DB2_NULL
  private static boolean method_option_11_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_11_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_CALLED);
    if (!r) r = parseTokens(b, 0, DB2_RETURNS, DB2_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_FENCED method_option_13_1_0?
  private static boolean method_option_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_13")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // FENCED with optional THREADSAFE or NOT THREADSAFE; NOT FENCED is handled earlier by
    // method_option_7.
    boolean r = consumeToken(b, DB2_FENCED);
    r = r && method_option_13_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // method_option_13_1_0?
  private static boolean method_option_13_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_13_1")) return false;
    method_option_13_1_0(b, l + 1);
    return true;
  }

  private static boolean method_option_13_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_13_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DB2_THREADSAFE);
    if (!r) r = parseTokens(b, 0, DB2_NOT, DB2_THREADSAFE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean method_option_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_14")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // SCRATCHPAD with an optional length, e.g. SCRATCHPAD 100 or SCRATCHPAD alone.
    r = consumeToken(b, DB2_SCRATCHPAD);
    r = r && method_option_14_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // integer? 
  private static boolean method_option_14_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_option_14_1")) return false;
    parseNumber(b, l + 1);
    return true;
  }

  // CREATE TYPE MAPPING without a name, e.g. CREATE TYPE MAPPING FROM LOCAL TYPE INTEGER TO SERVER
  // TYPE t1 REMOTE TYPE INT, built as DB2_NODEF_CREATE_TYPE_MAPPING_STATEMENT.
  public static boolean nodef_create_type_mapping_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nodef_create_type_mapping_statement")) return false;
    if (!nextTokenIs(b, DB2_CREATE)) return false;
    boolean p;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, DB2_NODEF_CREATE_TYPE_MAPPING_STATEMENT, null);
    r = consumeTokens(b, 3, DB2_CREATE, DB2_TYPE, DB2_MAPPING);
    // p mirrors r after the keywords, so the rule commits once CREATE TYPE MAPPING has matched,
    // and any error in the shared tail is reported inside the node.
    p = r;
    r = r && type_mapping_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // block_statement_item SEMICOLON
  static boolean pl_statement_with_separator(PsiBuilder b, int l) {
    // A block item and its semicolon. Pinned on the item, so a statement missing its ; is kept and
    // reported rather than rolled back, and the caller's loop continues at the next token.
    if (!recursion_guard_(b, l, "pl_statement_with_separator")) return false;
    boolean p;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = block_statement_item(b, l + 1);
    p = r;
    r = r && consumeToken(b, DB2_SEMICOLON);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // identifier
  public static boolean predicate_rvalue_variable_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate_rvalue_variable_definition")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, DB2_VARIABLE_DEFINITION, "<predicate rvalue variable definition>");
    // The name bound by EXPRESSION AS name in a PREDICATES clause. It shares
    // DB2_VARIABLE_DEFINITION with the other variable definitions in this file.
    r = parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // WHEN comparison_op (EXPRESSION_TOKEN AS predicate_rvalue_variable_definition | value_expression)
  //   (data_filter index_exploitation? | index_exploitation data_filter?)
  static boolean predicate_specification(PsiBuilder b, int l) {
    // WHEN operator (EXPRESSION AS name | value) followed by a data filter and/or an index
    // exploitation in either order, e.g. WHEN = EXPRESSION AS e SEARCH BY INDEX EXTENSION x WHEN
    // KEY (c) USE m(e). predicate_specification_3 requires at least one of the filter and
    // exploitation parts. Nothing is pinned.
    if (!recursion_guard_(b, l, "predicate_specification")) return false;
    if (!nextTokenIs(b, DB2_WHEN)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DB2_WHEN);
    r = r && predicate_specification_1(b, l + 1);
    r = r && predicate_specification_2(b, l + 1);
    r = r && predicate_specification_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // eq_op
  //   |OP_LT OP_GT
  //   |OP_LT
  //   |OP_GT
  //   |OP_LT eq_op
  //   |OP_GT eq_op
  private static boolean predicate_specification_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate_specification_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // eq_op from Db2DmlParsing is tried first, then the two-token <> form before a single < or >.
    r = Db2DmlParsing.eq_op(b, l + 1);
    if (!r) r = predicate_specification_1_1(b, l + 1);
    if (!r) r = consumeToken(b, DB2_OP_LT);
    if (!r) r = consumeToken(b, DB2_OP_GT);
    if (!r) r = predicate_specification_1_4(b, l + 1);
    if (!r) r = predicate_specification_1_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OP_LT OP_GT
  private static boolean predicate_specification_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate_specification_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // <> is read as two separate tokens, < then >, not as one operator token.
    r = consumeToken(b, DB2_OP_LT);
    r = r && consumeToken(b, DB2_OP_GT);
    exit_section_(b, m, null, r);
    return r;
  }

  // OP_LT eq_op
  private static boolean predicate_specification_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate_specification_1_4")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DB2_OP_LT);
    r = r && Db2DmlParsing.eq_op(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OP_GT eq_op
  private static boolean predicate_specification_1_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate_specification_1_5")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DB2_OP_GT);
    r = r && Db2DmlParsing.eq_op(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXPRESSION_TOKEN AS predicate_rvalue_variable_definition
  //   |value_expression
  private static boolean predicate_specification_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate_specification_2")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // EXPRESSION AS name is tried first; otherwise any value expression.
    r = predicate_specification_2_0(b, l + 1);
    if (!r) r = Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXPRESSION_TOKEN AS predicate_rvalue_variable_definition
  private static boolean predicate_specification_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate_specification_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DB2_EXPRESSION_TOKEN);
    r = r && consumeToken(b, DB2_AS);
    r = r && predicate_rvalue_variable_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // data_filter index_exploitation?
  //   |index_exploitation data_filter?
  private static boolean predicate_specification_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate_specification_3")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // data_filter with optional index_exploitation is tried first, then index_exploitation with
    // optional data_filter. A clause with neither part fails.
    r = predicate_specification_3_0(b, l + 1);
    if (!r) r = predicate_specification_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // data_filter index_exploitation?
  private static boolean predicate_specification_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate_specification_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = data_filter(b, l + 1);
    r = r && predicate_specification_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_exploitation ?
  private static boolean predicate_specification_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate_specification_3_0_1")) return false;
    index_exploitation(b, l + 1);
    return true;
  }

  // index_exploitation data_filter?
  private static boolean predicate_specification_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate_specification_3_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = index_exploitation(b, l + 1);
    r = r && predicate_specification_3_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // data_filter ?
  private static boolean predicate_specification_3_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate_specification_3_1_1")) return false;
    data_filter(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // LEFT_PAREN (argument (COMMA argument)*)? RIGHT_PAREN
  static boolean procedure_args_list(PsiBuilder b, int l) {
    // Parenthesised, comma-separated CALL arguments, possibly empty. Pinned on the opening
    // parenthesis, so a bad argument is reported while the closing parenthesis is still attempted.
    // Each comma also pins, so p(1,) reports a missing argument.
    if (!recursion_guard_(b, l, "procedure_args_list")) return false;
    if (!nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    boolean p;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, procedure_args_list_1(b, l + 1));
    r = p && consumeToken(b, DB2_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (argument (COMMA argument)*)?
  private static boolean procedure_args_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_args_list_1")) return false;
    procedure_args_list_1_0(b, l + 1);
    return true;
  }

  // argument (COMMA argument)*
  private static boolean procedure_args_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_args_list_1_0")) return false;
    boolean p;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = argument(b, l + 1);
    p = r;
    r = r && procedure_args_list_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA argument)*
  private static boolean procedure_args_list_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_args_list_1_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!procedure_args_list_1_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "procedure_args_list_1_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA argument
  private static boolean procedure_args_list_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_args_list_1_0_1_0")) return false;
    boolean p;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_COMMA);
    p = r;
    r = r && argument(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // source_procedure_clause sourced_procedure_option*
  //   |procedure_parameter_list? external_and_sql_procedure_option* sql_procedure_statement?
  static boolean procedure_definition_tail(PsiBuilder b, int l) {
    // Either a sourced procedure (SOURCE … FOR SERVER … plus sourced options) or the ordinary
    // form: an optional parameter list, options and an optional body. The ordinary form has no
    // required part, so once reached this rule does not fail unless the recursion guard trips;
    // anything it cannot read is left for the caller.
    if (!recursion_guard_(b, l, "procedure_definition_tail")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // The SOURCE form goes first because source_procedure_clause checks for SOURCE before opening
    // a marker. Otherwise the ordinary form runs from the same position.
    r = procedure_definition_tail_0(b, l + 1);
    if (!r) r = procedure_definition_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // source_procedure_clause sourced_procedure_option*
  private static boolean procedure_definition_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_definition_tail_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = source_procedure_clause(b, l + 1);
    r = r && procedure_definition_tail_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // sourced_procedure_option*
  private static boolean procedure_definition_tail_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_definition_tail_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      // Sourced options repeat in any order until none matches.
      if (!sourced_procedure_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "procedure_definition_tail_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // procedure_parameter_list? external_and_sql_procedure_option* sql_procedure_statement?
  private static boolean procedure_definition_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_definition_tail_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = procedure_definition_tail_1_0(b, l + 1);
    r = r && procedure_definition_tail_1_1(b, l + 1);
    r = r && procedure_definition_tail_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // procedure_parameter_list?
  private static boolean procedure_definition_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_definition_tail_1_0")) return false;
    // The parameter list is optional; procedure_parameter_list returns false at its parenthesis
    // check when it is absent.
    procedure_parameter_list(b, l + 1);
    return true;
  }

  // external_and_sql_procedure_option*
  private static boolean procedure_definition_tail_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_definition_tail_1_1")) return false;
    int c = current_position_(b);
    while (true) {
      // Options repeat in any order until none matches or one consumes nothing.
      if (!external_and_sql_procedure_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "procedure_definition_tail_1_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // sql_procedure_statement?
  private static boolean procedure_definition_tail_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_definition_tail_1_2")) return false;
    // The body is optional; the result of Db2DdlParsing.sql_procedure_statement is ignored.
    Db2DdlParsing.sql_procedure_statement(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (IN | OUT | INOUT)? name_type_element_opt default_clause?
  public static boolean procedure_parameter_definition(PsiBuilder b, int l) {
    // One procedure parameter: optional IN, OUT or INOUT, a name and type via
    // name_type_element_opt, and an optional default. Unlike function parameters, there is no AS
    // LOCATOR part. Built as DB2_PARAMETER_DEFINITION with _COLLAPSE_.
    if (!recursion_guard_(b, l, "procedure_parameter_definition")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, DB2_PARAMETER_DEFINITION, "<procedure parameter definition>");
    r = procedure_parameter_definition_0(b, l + 1);
    r = r && Db2DdlParsing.name_type_element_opt(b, l + 1);
    r = r && procedure_parameter_definition_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (IN | OUT | INOUT)?
  private static boolean procedure_parameter_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_definition_0")) return false;
    procedure_parameter_definition_0_0(b, l + 1);
    return true;
  }

  // IN|OUT|INOUT
  private static boolean procedure_parameter_definition_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_definition_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DB2_IN);
    if (!r) r = consumeToken(b, DB2_OUT);
    if (!r) r = consumeToken(b, DB2_INOUT);
    exit_section_(b, m, null, r);
    return r;
  }

  // default_clause?
  private static boolean procedure_parameter_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_definition_2")) return false;
    Db2DdlParsing.default_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // LEFT_PAREN  (procedure_parameter_definition (COMMA procedure_parameter_definition)*)? RIGHT_PAREN
  public static boolean procedure_parameter_list(PsiBuilder b, int l) {
    // Same shape as function_parameter_list, but with procedure parameters: () or (IN a INT, OUT b
    // INT). Pinned on the opening parenthesis and on each comma.
    if (!recursion_guard_(b, l, "procedure_parameter_list")) return false;
    if (!nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    boolean p;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, DB2_PARAMETER_LIST, null);
    r = consumeToken(b, DB2_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, procedure_parameter_list_1(b, l + 1));
    r = p && consumeToken(b, DB2_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (procedure_parameter_definition (COMMA procedure_parameter_definition)*)?
  private static boolean procedure_parameter_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_list_1")) return false;
    procedure_parameter_list_1_0(b, l + 1);
    return true;
  }

  // procedure_parameter_definition (COMMA procedure_parameter_definition)*
  private static boolean procedure_parameter_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_list_1_0")) return false;
    boolean p;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = procedure_parameter_definition(b, l + 1);
    p = r;
    r = r && procedure_parameter_list_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA procedure_parameter_definition)*
  private static boolean procedure_parameter_list_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_list_1_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!procedure_parameter_list_1_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "procedure_parameter_list_1_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // A comma followed by a parameter, pinned on the comma so a trailing comma is reported.
  private static boolean procedure_parameter_list_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_list_1_0_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_COMMA);
    p = r;
    r = r && procedure_parameter_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SERVER (TYPE <server type> [VERSION <server version> [WRAPPER <wrapper reference>]] | <server reference>)
  static boolean remote_server(PsiBuilder b, int l) {
    // SERVER followed by either TYPE t [VERSION v [WRAPPER w]] or a server name, e.g. SERVER TYPE
    // t1 VERSION 8 WRAPPER w1 or SERVER srv. Nothing is pinned; without SERVER the rule returns at
    // the token check.
    if (!recursion_guard_(b, l, "remote_server")) return false;
    if (!nextTokenIs(b, DB2_SERVER)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SERVER);
    r = r && remote_server_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TYPE <server type> [VERSION <server version> [WRAPPER <wrapper reference>]] | <server reference>
  private static boolean remote_server_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "remote_server_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The TYPE form is tried first. If TYPE is absent, the same position is read as a
    // DB2_SERVER_REFERENCE.
    r = remote_server_1_0(b, l + 1);
    if (!r) r = parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // TYPE <server type> [VERSION <server version> [WRAPPER <wrapper reference>]]
  private static boolean remote_server_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "remote_server_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_TYPE);
    r = r && server_type(b, l + 1);
    r = r && remote_server_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [VERSION <server version> [WRAPPER <wrapper reference>]]
  private static boolean remote_server_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "remote_server_1_0_2")) return false;
    // VERSION is optional, and WRAPPER can only follow a VERSION.
    remote_server_1_0_2_0(b, l + 1);
    return true;
  }

  // VERSION <server version> [WRAPPER <wrapper reference>]
  private static boolean remote_server_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "remote_server_1_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_VERSION);
    r = r && server_version(b, l + 1);
    r = r && remote_server_1_0_2_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [WRAPPER <wrapper reference>]
  private static boolean remote_server_1_0_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "remote_server_1_0_2_0_2")) return false;
    remote_server_1_0_2_0_2_0(b, l + 1);
    return true;
  }

  // WRAPPER <wrapper reference>
  private static boolean remote_server_1_0_2_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "remote_server_1_0_2_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_WRAPPER);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WRAPPER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // REPEAT <block statement list> <until clause> END REPEAT [<label reference>]
  public static boolean repeat_loop_statement(PsiBuilder b, int l) {
    // REPEAT statements UNTIL condition END REPEAT [label]. Pinned on REPEAT. It completes a
    // DB2_LOOP_STATEMENT node, the same element type used by loop_statement and
    // while_loop_statement.
    if (!recursion_guard_(b, l, "repeat_loop_statement")) return false;
    if (!nextTokenIs(b, DB2_REPEAT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_LOOP_STATEMENT, null);
    r = consumeToken(b, DB2_REPEAT);
    p = r;
    r = r && report_error_(b, block_statement_list(b, l + 1));
    // The UNTIL clause is required but is still attempted after a failed statement list; a missing
    // UNTIL is reported and END REPEAT is tried next.
    r = p && report_error_(b, until_clause(b, l + 1)) && r;
    r = p && report_error_(b, consumeTokens(b, -1, DB2_END, DB2_REPEAT)) && r;
    r = p && repeat_loop_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [<label reference>]
  private static boolean repeat_loop_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repeat_loop_statement_5")) return false;
    parseReference(b, l + 1, SqlCompositeElementTypes.SQL_LABEL_REFERENCE);
    return true;
  }

  /* ********************************************************** */
  // SQLSTATE (CHARACTER | CHAR) '(' '5' ')' [DEFAULT <string>] | SQLCODE (INTEGER | INT) [DEFAULT <number>]
  static boolean return_codes_declaration(PsiBuilder b, int l) {
    // Declares the SQLSTATE or SQLCODE variable: SQLSTATE CHAR(5) [DEFAULT string] or SQLCODE INT
    // [DEFAULT number]. The token check looks for either keyword before opening a marker.
    if (!recursion_guard_(b, l, "return_codes_declaration")) return false;
    if (!nextTokenIs(b, "", DB2_SQLCODE, DB2_SQLSTATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = return_codes_declaration_0(b, l + 1);
    if (!r) r = return_codes_declaration_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SQLSTATE (CHARACTER | CHAR) '(' '5' ')' [DEFAULT <string>]
  private static boolean return_codes_declaration_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_codes_declaration_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SQLSTATE);
    r = r && return_codes_declaration_0_1(b, l + 1);
    r = r && consumeToken(b, DB2_LEFT_PAREN);
    // The length is matched by token text, so only a token whose text is 5 is accepted; SQLSTATE
    // CHAR(6) fails and rolls back.
    r = r && consumeToken(b, "5");
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    r = r && return_codes_declaration_0_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CHARACTER | CHAR
  private static boolean return_codes_declaration_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_codes_declaration_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_CHARACTER);
    if (!r) r = consumeToken(b, DB2_CHAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // [DEFAULT <string>]
  private static boolean return_codes_declaration_0_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_codes_declaration_0_5")) return false;
    return_codes_declaration_0_5_0(b, l + 1);
    return true;
  }

  // DEFAULT <string>
  private static boolean return_codes_declaration_0_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_codes_declaration_0_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DEFAULT);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SQLCODE (INTEGER | INT) [DEFAULT <number>]
  private static boolean return_codes_declaration_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_codes_declaration_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SQLCODE must be followed by INTEGER or INT; the default, if present, must be a number rather
    // than a string.
    r = consumeToken(b, DB2_SQLCODE);
    r = r && return_codes_declaration_1_1(b, l + 1);
    r = r && return_codes_declaration_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INTEGER | INT
  private static boolean return_codes_declaration_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_codes_declaration_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_INTEGER);
    if (!r) r = consumeToken(b, DB2_INT);
    exit_section_(b, m, null, r);
    return r;
  }

  // [DEFAULT <number>]
  private static boolean return_codes_declaration_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_codes_declaration_1_2")) return false;
    return_codes_declaration_1_2_0(b, l + 1);
    return true;
  }

  // DEFAULT <number>
  private static boolean return_codes_declaration_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_codes_declaration_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DEFAULT);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // RETURN [<return value>]
  public static boolean return_statement(PsiBuilder b, int l) {
    // RETURN with an optional value, built as DB2_RETURN_STATEMENT. Pinned on RETURN, so
    // SQL_function_body commits to this branch once RETURN is seen.
    if (!recursion_guard_(b, l, "return_statement")) return false;
    if (!nextTokenIs(b, DB2_RETURN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_RETURN_STATEMENT, null);
    r = consumeToken(b, DB2_RETURN);
    p = r;
    r = r && return_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [<return value>]
  private static boolean return_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_statement_1")) return false;
    return_statement_1_0(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <return value> ::= !(WITH | SELECT | VALUES) <value expression> | <with query expression> | <query expression>
  private static boolean return_statement_1_0(PsiBuilder b, int l) {
    // A plain value expression is tried only when the next token is not WITH, SELECT or VALUES,
    // since those start query forms read by with_query_expression and query_expression. RETURN x +
    // 1 takes the first branch, RETURN WITH … the second, RETURN SELECT … the third.
    if (!recursion_guard_(b, l, "return_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = return_statement_1_0_0(b, l + 1);
    if (!r) r = Db2DmlParsing.with_query_expression(b, l + 1);
    if (!r) r = Db2DmlParsing.query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(WITH | SELECT | VALUES) <value expression>
  private static boolean return_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_statement_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = return_statement_1_0_0_0(b, l + 1);
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(WITH | SELECT | VALUES)
  private static boolean return_statement_1_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_statement_1_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // _NOT_ lookahead: the keyword is never consumed here, and r is true only when none of the
    // three is next.
    r = !return_statement_1_0_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // WITH | SELECT | VALUES
  private static boolean return_statement_1_0_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_statement_1_0_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_WITH);
    if (!r) r = consumeToken(b, DB2_SELECT);
    if (!r) r = consumeToken(b, DB2_VALUES);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // RETURNS (<table type element> | <data type> [CAST FROM <data type>] [AS LOCATOR])
  public static boolean returns_ex_clause(PsiBuilder b, int l) {
    // RETURNS followed by a ROW or TABLE column list, or by a data type with optional CAST FROM
    // type and AS LOCATOR, e.g. RETURNS TABLE (id INT, name VARCHAR(20)) or RETURNS INTEGER CAST
    // FROM SMALLINT. Built as DB2_RETURNS_CLAUSE and pinned on RETURNS.
    if (!recursion_guard_(b, l, "returns_ex_clause")) return false;
    if (!nextTokenIs(b, DB2_RETURNS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_RETURNS_CLAUSE, null);
    r = consumeToken(b, DB2_RETURNS);
    p = r;
    r = r && returns_ex_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <table type element> | <data type> [CAST FROM <data type>] [AS LOCATOR]
  private static boolean returns_ex_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_ex_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // table_type_element checks for ROW or TABLE before doing anything, so a scalar type falls
    // straight through to the second branch.
    r = table_type_element(b, l + 1);
    if (!r) r = returns_ex_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <data type> [CAST FROM <data type>] [AS LOCATOR]
  private static boolean returns_ex_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_ex_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2DdlParsing.type_element(b, l + 1);
    r = r && returns_ex_clause_1_1_1(b, l + 1);
    r = r && returns_ex_clause_1_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [CAST FROM <data type>]
  private static boolean returns_ex_clause_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_ex_clause_1_1_1")) return false;
    returns_ex_clause_1_1_1_0(b, l + 1);
    return true;
  }

  // CAST FROM <data type>
  private static boolean returns_ex_clause_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_ex_clause_1_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CAST FROM is a required pair before the source type; CAST alone rolls back the optional
    // group.
    r = consumeTokens(b, 0, DB2_CAST, DB2_FROM);
    r = r && Db2DdlParsing.type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [AS LOCATOR]
  private static boolean returns_ex_clause_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_ex_clause_1_1_2")) return false;
    parseTokens(b, 0, DB2_AS, DB2_LOCATOR);
    return true;
  }

  /* ********************************************************** */
  // <identifier> [/<identifier>]
  static boolean server_type(PsiBuilder b, int l) {
    // A server type as an identifier, optionally followed by a slash and a second identifier, e.g.
    // a/b. The slash is the DB2_DIVIDE token.
    if (!recursion_guard_(b, l, "server_type")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeIdentifier(b, l + 1);
    r = r && server_type_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [/<identifier>]
  private static boolean server_type_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "server_type_1")) return false;
    server_type_1_0(b, l + 1);
    return true;
  }

  // /<identifier>
  private static boolean server_type_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "server_type_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DIVIDE);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <string>|<dot ints token>|<float>|<number>
  static boolean server_version(PsiBuilder b, int l) {
    // The version value is tried in this order: a string, a DB2_DOT_INTS_TOKEN, a float, then a
    // plain number. The first that matches wins.
    if (!recursion_guard_(b, l, "server_version")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    if (!r) r = consumeToken(b, DB2_DOT_INTS_TOKEN);
    if (!r) r = parseFloat(b, l + 1);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <identifier>
  public static boolean simple_variable_definition(PsiBuilder b, int l) {
    // Just a variable name, built as DB2_VARIABLE_DEFINITION. The type that follows belongs to the
    // shared tail in declare_statement_1_6, so DECLARE a, b INT yields two such nodes before one
    // type.
    if (!recursion_guard_(b, l, "simple_variable_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_VARIABLE_DEFINITION, "<simple variable definition>");
    r = parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }


  // SOURCE procedure_reference [...] [UNIQUE ID string] FOR SERVER server_reference
  public static boolean source_procedure_clause(PsiBuilder b, int l) {
    // SOURCE proc [() | NUMBER OF PARAMETERS n] [UNIQUE ID string] FOR SERVER srv, built as
    // DB2_SOURCE_PROCEDURE_CLAUSE. Pinned on SOURCE: every later part is attempted and reported in
    // turn.
    if (!recursion_guard_(b, l, "source_procedure_clause")) return false;
    if (!nextTokenIs(b, DB2_SOURCE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_SOURCE_PROCEDURE_CLAUSE, null);
    r = consumeToken(b, DB2_SOURCE);
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE));
    r = p && report_error_(b, source_procedure_clause_2(b, l + 1)) && r;
    r = p && report_error_(b, source_procedure_clause_3(b, l + 1)) && r;
    // pin -1 reports the first missing keyword of FOR SERVER; the server reference is still
    // attempted afterwards.
    r = p && report_error_(b, consumeTokens(b, -1, DB2_FOR, DB2_SERVER)) && r;
    r = p && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [LEFT_PAREN RIGHT_PAREN | NUMBER OF PARAMETERS number]
  private static boolean source_procedure_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "source_procedure_clause_2")) return false;
    source_procedure_clause_2_0(b, l + 1);
    return true;
  }

  // LEFT_PAREN RIGHT_PAREN | NUMBER OF PARAMETERS number
  private static boolean source_procedure_clause_2_0(PsiBuilder b, int l) {
    // Empty parentheses or a parameter count; the group as a whole is optional.
    if (!recursion_guard_(b, l, "source_procedure_clause_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = source_procedure_clause_2_0_0(b, l + 1);
    if (!r) r = source_procedure_clause_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LEFT_PAREN RIGHT_PAREN
  private static boolean source_procedure_clause_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "source_procedure_clause_2_0_0")) return false;
    Marker m;
    boolean r;
    m = enter_section_(b);
    r = consumeToken(b, DB2_LEFT_PAREN);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // NUMBER OF PARAMETERS number
  private static boolean source_procedure_clause_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "source_procedure_clause_2_0_1")) return false;
    Marker m;
    boolean r;
    m = enter_section_(b);
    // NUMBER OF PARAMETERS must be followed by a number, e.g. NUMBER OF PARAMETERS 3.
    r = consumeTokens(b, 0, DB2_NUMBER, DB2_OF, DB2_PARAMETERS);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [UNIQUE ID STRING]
  private static boolean source_procedure_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "source_procedure_clause_3")) return false;
    source_procedure_clause_3_0(b, l + 1);
    return true;
  }

  // UNIQUE ID STRING
  private static boolean source_procedure_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "source_procedure_clause_3_0")) return false;
    Marker m;
    boolean r;
    m = enter_section_(b);
    // UNIQUE ID is a required pair before the string.
    r = consumeTokens(b, 0, DB2_UNIQUE, DB2_ID);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // specific_synonym_definition | WITH RETURN TO (CALLER ALL | CLIENT (ALL | LEFT_PAREN number (COMMA number)* RIGHT_PAREN)) | SQL | CONTAINS SQL | (MODIFIES | READS) SQL DATA | DETERMINISTIC | EXTERNAL ACTION | NO (SQL | EXTERNAL ACTION) | NOT DETERMINISTIC
  static boolean sourced_procedure_option(PsiBuilder b, int l) {
    // One option allowed after a SOURCE clause, tried in a fixed order. NOT DETERMINISTIC is
    // matched as a pair through parseTokens. NO is handled by sourced_procedure_option_7, so a
    // lone NO is rolled back.
    if (!recursion_guard_(b, l, "sourced_procedure_option")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = specific_synonym_definition(b, l + 1);
    if (!r) r = sourced_procedure_option_1(b, l + 1);
    if (!r) r = consumeToken(b, DB2_SQL);
    if (!r) r = parseTokens(b, 0, DB2_CONTAINS, DB2_SQL);
    if (!r) r = sourced_procedure_option_4(b, l + 1);
    if (!r) r = consumeToken(b, DB2_DETERMINISTIC);
    if (!r) r = parseTokens(b, 0, DB2_EXTERNAL, DB2_ACTION);
    if (!r) r = sourced_procedure_option_7(b, l + 1);
    if (!r) r = parseTokens(b, 0, DB2_NOT, DB2_DETERMINISTIC);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH RETURN TO (CALLER ALL | CLIENT (...))
  private static boolean sourced_procedure_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sourced_procedure_option_1")) return false;
    Marker m;
    boolean r;
    m = enter_section_(b);
    // WITH RETURN TO, then CALLER ALL or CLIENT with ALL or a parenthesised number list, e.g. WITH
    // RETURN TO CLIENT (1, 2).
    r = consumeTokens(b, 0, DB2_WITH, DB2_RETURN, DB2_TO);
    r = r && sourced_procedure_option_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CALLER ALL | CLIENT (...)
  private static boolean sourced_procedure_option_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sourced_procedure_option_1_3")) return false;
    Marker m;
    boolean r;
    m = enter_section_(b);
    r = parseTokens(b, 0, DB2_CALLER, DB2_ALL);
    if (!r) r = sourced_procedure_option_1_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CLIENT (ALL | LEFT_PAREN number (COMMA number)* RIGHT_PAREN)
  private static boolean sourced_procedure_option_1_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sourced_procedure_option_1_3_1")) return false;
    Marker m;
    boolean r;
    m = enter_section_(b);
    r = consumeToken(b, DB2_CLIENT);
    r = r && sourced_procedure_option_1_3_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL | LEFT_PAREN number (COMMA number)* RIGHT_PAREN
  private static boolean sourced_procedure_option_1_3_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sourced_procedure_option_1_3_1_1")) return false;
    Marker m;
    boolean r;
    m = enter_section_(b);
    r = consumeToken(b, DB2_ALL);
    if (!r) r = sourced_procedure_option_1_3_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LEFT_PAREN number (COMMA number)* RIGHT_PAREN
  private static boolean sourced_procedure_option_1_3_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sourced_procedure_option_1_3_1_1_1")) return false;
    Marker m;
    boolean r;
    m = enter_section_(b);
    // At least one number is required inside the parentheses; more may follow after commas.
    r = consumeToken(b, DB2_LEFT_PAREN);
    r = r && parseNumber(b, l + 1);
    r = r && sourced_procedure_option_1_3_1_1_1_2(b, l + 1);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA number)*
  private static boolean sourced_procedure_option_1_3_1_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sourced_procedure_option_1_3_1_1_1_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!sourced_procedure_option_1_3_1_1_1_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "sourced_procedure_option_1_3_1_1_1_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA number
  private static boolean sourced_procedure_option_1_3_1_1_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sourced_procedure_option_1_3_1_1_1_2_0")) return false;
    Marker m;
    boolean r;
    m = enter_section_(b);
    r = consumeToken(b, DB2_COMMA);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (MODIFIES | READS) SQL DATA
  private static boolean sourced_procedure_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sourced_procedure_option_4")) return false;
    Marker m;
    boolean r;
    m = enter_section_(b);
    r = sourced_procedure_option_4_0(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_SQL, DB2_DATA);
    exit_section_(b, m, null, r);
    return r;
  }

  // MODIFIES | READS
  private static boolean sourced_procedure_option_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sourced_procedure_option_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_MODIFIES);
    if (!r) r = consumeToken(b, DB2_READS);
    exit_section_(b, m, null, r);
    return r;
  }

  // NO SQL | NO EXTERNAL ACTION
  private static boolean sourced_procedure_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sourced_procedure_option_7")) return false;
    Marker m;
    boolean r;
    m = enter_section_(b);
    // NO SQL or NO EXTERNAL ACTION; a lone NO is rolled back.
    r = consumeToken(b, DB2_NO);
    r = r && sourced_procedure_option_7_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SQL | EXTERNAL ACTION
  private static boolean sourced_procedure_option_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sourced_procedure_option_7_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SQL);
    if (!r) r = parseTokens(b, 0, DB2_EXTERNAL, DB2_ACTION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // sqlstate_or_condition (COMMA sqlstate_or_condition)*
  static boolean specific_condition_compiled_value(PsiBuilder b, int l) {
    // Comma-separated SQLSTATE strings or condition names, e.g. SQLSTATE VALUE s1, cond1. A comma
    // not followed by either form is put back and ends the list.
    if (!recursion_guard_(b, l, "specific_condition_compiled_value")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = sqlstate_or_condition(b, l + 1);
    r = r && specific_condition_compiled_value_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA sqlstate_or_condition)*
  private static boolean specific_condition_compiled_value_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "specific_condition_compiled_value_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!specific_condition_compiled_value_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "specific_condition_compiled_value_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA sqlstate_or_condition
  private static boolean specific_condition_compiled_value_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "specific_condition_compiled_value_1_0")) return false;
    Marker m;
    boolean r;
    m = enter_section_(b);
    r = consumeToken(b, DB2_COMMA);
    r = r && sqlstate_or_condition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2 SPECIFIC synonym_reference
  public static boolean specific_synonym_definition(PsiBuilder b, int l) {
    // SPECIFIC followed by a name read as SQL_SYNONYM_REFERENCE; the simple exit form completes it
    // as DB2_SYNONYM_DEFINITION. It is shared by the function, method, procedure and
    // sourced-procedure option rules.
    if (!recursion_guard_(b, l, "specific_synonym_definition")) return false;
    if (!nextTokenIs(b, DB2_SPECIFIC)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SPECIFIC);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SYNONYM_REFERENCE);
    exit_section_(b, m, DB2_SYNONYM_DEFINITION, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_BEGIN DB2_COMPOUND (DB2_ATOMIC | DB2_NOT DB2_ATOMIC) DB2_STATIC [DB2_STOP DB2_AFTER DB2_FIRST variable_reference DB2_STATEMENTS] embedded_statement_list DB2_END DB2_COMPOUND
  public static boolean sql_embedded_statement(PsiBuilder b, int l) {
    // BEGIN COMPOUND [NOT] ATOMIC STATIC [STOP AFTER FIRST v STATEMENTS] statements END COMPOUND,
    // built as DB2_SQL_EMBEDDED_STATEMENT. The rule commits only when BEGIN COMPOUND both match,
    // so a plain BEGIN is left for block_statement. After that, each part is attempted and
    // reported in turn.
    if (!recursion_guard_(b, l, "sql_embedded_statement")) return false;
    if (!nextTokenIs(b, DB2_BEGIN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_SQL_EMBEDDED_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_BEGIN, DB2_COMPOUND);
    p = r; // pin = 2
    r = r && report_error_(b, sql_embedded_statement_2(b, l + 1));
    r = p && report_error_(b, consumeToken(b, DB2_STATIC)) && r;
    r = p && report_error_(b, sql_embedded_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, embedded_statement_list(b, l + 1)) && r;
    // pin -1 reports the first missing keyword of END COMPOUND.
    r = p && report_error_(b, consumeTokens(b, -1, DB2_END, DB2_COMPOUND)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DB2_ATOMIC | DB2_NOT DB2_ATOMIC
  private static boolean sql_embedded_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_embedded_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ATOMIC);
    // ATOMIC or NOT ATOMIC is required here, unlike the optional atomicity clause of
    // block_statement.
    if (!r) r = parseTokens(b, 0, DB2_NOT, DB2_ATOMIC);
    exit_section_(b, m, null, r);
    return r;
  }

  // [DB2_STOP DB2_AFTER DB2_FIRST variable_reference DB2_STATEMENTS]
  private static boolean sql_embedded_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_embedded_statement_4")) return false;
    sql_embedded_statement_4_0(b, l + 1);
    return true;
  }

  // DB2_STOP DB2_AFTER DB2_FIRST variable_reference DB2_STATEMENTS
  private static boolean sql_embedded_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_embedded_statement_4_0")) return false;
    Marker m;
    boolean r;
    m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_STOP, DB2_AFTER, DB2_FIRST);
    // The statement count comes from a variable reference, not a literal.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    r = r && consumeToken(b, DB2_STATEMENTS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // statement
  static boolean sql_statement_embedded(PsiBuilder b, int l) {
    // Delegates one statement to Db2GeneratedParser.statement at the next level; this rule has no
    // guard or marker of its own.
    return Db2GeneratedParser.statement(b, l + 1);
  }

  /* ********************************************************** */
  // DB2 SQLEXCEPTION | DB2 SQLWARNING | DB2 NOT FOUND
  static boolean sqlexception_or_warning(PsiBuilder b, int l) {
    // SQLEXCEPTION, SQLWARNING or the pair NOT FOUND; parseTokens rolls back a NOT that is not
    // followed by FOUND.
    if (!recursion_guard_(b, l, "sqlexception_or_warning")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SQLEXCEPTION);
    if (!r) r = consumeToken(b, DB2_SQLWARNING);
    if (!r) r = parseTokens(b, 0, DB2_NOT, DB2_FOUND);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_SQLSTATE ... string | condition_reference
  static boolean sqlstate_or_condition(PsiBuilder b, int l) {
    // SQLSTATE [VALUE] string is tried first; otherwise a condition name read as
    // DB2_CONDITION_REFERENCE.
    if (!recursion_guard_(b, l, "sqlstate_or_condition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = sqlstate_or_condition_0(b, l + 1);
    if (!r) r = parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_CONDITION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_SQLSTATE ... string
  private static boolean sqlstate_or_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sqlstate_or_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // consumeTokenFast matches without recording SQLSTATE as an expected token, so a failure here
    // adds nothing to the expected-token list in error messages.
    r = consumeTokenFast(b, DB2_SQLSTATE);
    r = r && sqlstate_or_condition_0_1(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }


  // (VALUE)?
  private static boolean sqlstate_or_condition_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sqlstate_or_condition_0_1")) return false;
    consumeTokenFast(b, DB2_VALUE);
    return true;
  }

  // One or more prepared statement names followed by the STATEMENT token, e.g. DECLARE s1, s2
  // STATEMENT. It is unpinned, so declare_statement_1 falls through to the variable form when the
  // word after the names is not STATEMENT.
  static boolean statement_declarations(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_declarations")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = statement_name_definition(b, l + 1);
    r = r && statement_declarations_1(b, l + 1);
    r = r && consumeToken(b, DB2_STATEMENT_TOKEN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA statement_name_definition)*
  private static boolean statement_declarations_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_declarations_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!statement_declarations_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "statement_declarations_1", c)) break;
    }
    return true;
  }

  // COMMA statement_name_definition
  private static boolean statement_declarations_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_declarations_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_COMMA);
    r = r && statement_name_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // A statement name read as DB2_STATEMENT_REFERENCE and wrapped in DB2_STATEMENT_NAME_DEFINITION.
  // This is the same reference type cursor_definition_tail uses for FOR s1.
  public static boolean statement_name_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_name_definition")) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_STATEMENT_NAME_DEFINITION, "<statement name definition>");
    boolean r = parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_STATEMENT_REFERENCE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (ROW | TABLE) LEFT_PAREN column_intype_definition (AS LOCATOR)?
  //   (COMMA column_intype_definition (AS LOCATOR)?)* RIGHT_PAREN
  public static boolean table_type_element(PsiBuilder b, int l) {
    // ROW|TABLE ( column type [AS LOCATOR] , … ), built as DB2_TYPE_ELEMENT; at least one column
    // is required. The token check names the element <table type element> for error messages.
    if (!recursion_guard_(b, l, "table_type_element")) return false;
    if (!nextTokenIs(b, "<table type element>", DB2_ROW, DB2_TABLE)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, DB2_TYPE_ELEMENT, "<table type element>");
    r = table_type_element_0(b, l + 1);
    r = r && consumeToken(b, DB2_LEFT_PAREN);
    r = r && column_intype_definition(b, l + 1);
    r = r && table_type_element_3(b, l + 1);
    r = r && table_type_element_4(b, l + 1);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ROW | TABLE
  private static boolean table_type_element_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_type_element_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ROW);
    if (!r) r = consumeToken(b, DB2_TABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (AS LOCATOR)?
  private static boolean table_type_element_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_type_element_3")) return false;
    // AS LOCATOR is optional after each column, including the first.
    parseTokens(b, 0, DB2_AS, DB2_LOCATOR);
    return true;
  }

  // (COMMA column_intype_definition (AS LOCATOR)?)*
  private static boolean table_type_element_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_type_element_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!table_type_element_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "table_type_element_4", c)) break;
    }
    return true;
  }

  // COMMA column_intype_definition (AS LOCATOR)?
  private static boolean table_type_element_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_type_element_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_COMMA);
    r = r && column_intype_definition(b, l + 1);
    r = r && table_type_element_4_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (AS LOCATOR)?
  private static boolean table_type_element_4_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_type_element_4_0_2")) return false;
    parseTokens(b, 0, DB2_AS, DB2_LOCATOR);
    return true;
  }

  // THEN plus a statement list, built as DB2_THEN_CLAUSE and pinned on THEN. It is shared by IF,
  // ELSEIF and CASE WHEN; an empty list is accepted.
  public static boolean then_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "then_clause")) return false;
    if (!nextTokenIs(b, DB2_THEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_THEN_CLAUSE, null);
    r = consumeToken(b, DB2_THEN);
    p = r; // pin = 1
    r = r && block_statement_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Chooses the body of CREATE TYPE: array (AS type ARRAY …), row (AS ROW …), cursor (AS …
  // CURSOR), distinct (AS type [WITH COMPARISONS]) or structured. The array form precedes the
  // distinct form because both start with AS and a type; the distinct form would succeed after the
  // type and leave ARRAY unread. The structured form has only optional parts and always succeeds,
  // so it is the fallback and this rule does not fail.
  static boolean type_definition_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = type_definition_tail_0(b, l + 1);
    if (!r) r = type_definition_tail_1(b, l + 1);
    if (!r) r = type_definition_tail_2(b, l + 1);
    if (!r) r = type_definition_tail_3(b, l + 1);
    if (!r) r = type_definition_tail_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS type_element ARRAY (type_element | NUMBERLIT)?
  private static boolean type_definition_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_AS);
    r = r && Db2DdlParsing.type_element(b, l + 1);
    r = r && consumeToken(b, DB2_ARRAY);
    // The optional part after ARRAY: a data type is tried first, then a number.
    r = r && type_definition_tail_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (type_element | NUMBERLIT)?
  private static boolean type_definition_tail_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_0_3")) return false;
    type_definition_tail_0_3_0(b, l + 1);
    return true;
  }

  // type_element | NUMBERLIT
  private static boolean type_definition_tail_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_0_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2DdlParsing.type_element(b, l + 1);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS ROW (LEFT_PAREN field_definition (COMMA field_definition)* RIGHT_PAREN | anchored_row_data_type)
  private static boolean type_definition_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // AS ROW followed by a parenthesised field list or an anchored row type, e.g. AS ROW (id INT,
    // name VARCHAR(10)) or AS ROW ANCHOR ROW OF emp.
    r = consumeTokens(b, 0, DB2_AS, DB2_ROW);
    r = r && type_definition_tail_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LEFT_PAREN field_definition (COMMA field_definition)* RIGHT_PAREN | anchored_row_data_type
  private static boolean type_definition_tail_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = type_definition_tail_1_2_0(b, l + 1);
    // The anchored form starts with ANCHOR, so it is reached only when the field list's
    // parenthesis is missing.
    if (!r) r = anchored_row_data_type(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LEFT_PAREN field_definition (COMMA field_definition)* RIGHT_PAREN
  private static boolean type_definition_tail_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_LEFT_PAREN);
    r = r && field_definition(b, l + 1);
    r = r && type_definition_tail_1_2_0_2(b, l + 1);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA field_definition)*
  private static boolean type_definition_tail_1_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_1_2_0_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!type_definition_tail_1_2_0_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "type_definition_tail_1_2_0_2", c)) break;
    }
    return true;
  }

  // COMMA field_definition
  private static boolean type_definition_tail_1_2_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_1_2_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_COMMA);
    r = r && field_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS (anchored_row_data_type | SQL_TYPE_REFERENCE)? CURSOR
  private static boolean type_definition_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // AS [anchored row | type name] CURSOR, e.g. AS CURSOR or AS r_type CURSOR; the middle part is
    // optional.
    r = consumeToken(b, DB2_AS);
    r = r && type_definition_tail_2_1(b, l + 1);
    r = r && consumeToken(b, DB2_CURSOR);
    exit_section_(b, m, null, r);
    return r;
  }

  // (anchored_row_data_type | SQL_TYPE_REFERENCE)?
  private static boolean type_definition_tail_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_2_1")) return false;
    type_definition_tail_2_1_0(b, l + 1);
    return true;
  }

  // anchored_row_data_type | SQL_TYPE_REFERENCE
  private static boolean type_definition_tail_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = anchored_row_data_type(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS type_element (WITH COMPARISONS)?
  private static boolean type_definition_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Distinct type: AS type with optional WITH COMPARISONS.
    r = consumeToken(b, DB2_AS);
    r = r && Db2DdlParsing.type_element(b, l + 1);
    r = r && type_definition_tail_3_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (WITH COMPARISONS)?
  private static boolean type_definition_tail_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_3_2")) return false;
    parseTokens(b, 0, DB2_WITH, DB2_COMPARISONS);
    return true;
  }

  // (UNDER SQL_TYPE_REFERENCE)?
  //   (AS LEFT_PAREN attribute_definition (COMMA attribute_definition)* RIGHT_PAREN)?
  //   type_structured_option*
  //   (method_definition (COMMA method_definition)*)?
  private static boolean type_definition_tail_4(PsiBuilder b, int l) {
    // Structured type: an optional UNDER supertype, an optional AS ( attributes ), any number of
    // structured options, and optional comma-separated method specifications. Every part is
    // optional, so this branch succeeds even when there is nothing to read.
    if (!recursion_guard_(b, l, "type_definition_tail_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = type_definition_tail_4_0(b, l + 1);
    r = r && type_definition_tail_4_1(b, l + 1);
    r = r && type_definition_tail_4_2(b, l + 1);
    r = r && type_definition_tail_4_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (UNDER SQL_TYPE_REFERENCE)?
  private static boolean type_definition_tail_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_4_0")) return false;
    type_definition_tail_4_0_0(b, l + 1);
    return true;
  }

  // UNDER SQL_TYPE_REFERENCE
  private static boolean type_definition_tail_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_4_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_UNDER);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (AS LEFT_PAREN attribute_definition (COMMA attribute_definition)* RIGHT_PAREN)?
  private static boolean type_definition_tail_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_4_1")) return false;
    type_definition_tail_4_1_0(b, l + 1);
    return true;
  }

  // AS LEFT_PAREN attribute_definition (COMMA attribute_definition)* RIGHT_PAREN
  private static boolean type_definition_tail_4_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_4_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_AS);
    r = r && consumeToken(b, DB2_LEFT_PAREN);
    // At least one attribute is required once AS ( has matched; otherwise the whole AS group rolls
    // back.
    r = r && attribute_definition(b, l + 1);
    r = r && type_definition_tail_4_1_0_3(b, l + 1);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA attribute_definition)*
  private static boolean type_definition_tail_4_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_4_1_0_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!type_definition_tail_4_1_0_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "type_definition_tail_4_1_0_3", c)) break;
    }
    return true;
  }

  // COMMA attribute_definition
  private static boolean type_definition_tail_4_1_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_4_1_0_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_COMMA);
    r = r && attribute_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // type_structured_option*
  private static boolean type_definition_tail_4_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_4_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!type_structured_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "type_definition_tail_4_2", c)) break;
    }
    return true;
  }

  // (method_definition (COMMA method_definition)*)?
  private static boolean type_definition_tail_4_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_4_3")) return false;
    type_definition_tail_4_3_0(b, l + 1);
    return true;
  }

  // method_definition (COMMA method_definition)*
  private static boolean type_definition_tail_4_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_4_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Method specifications follow the options, separated by commas; a comma with no method after
    // it is put back.
    r = method_definition(b, l + 1);
    r = r && type_definition_tail_4_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA method_definition)*
  private static boolean type_definition_tail_4_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_4_3_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!type_definition_tail_4_3_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "type_definition_tail_4_3_0_1", c)) break;
    }
    return true;
  }

  // COMMA method_definition
  private static boolean type_definition_tail_4_3_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_4_3_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_COMMA);
    r = r && method_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FROM|TO [LOCAL TYPE] local_type FROM|TO SERVER … [REMOTE] TYPE remote_type [FOR BIT DATA |
  // (p[, s]) [P op S]], shared by the named and unnamed CREATE TYPE MAPPING forms. Nothing is
  // pinned here; the callers pin before calling it. Calls from here on name SqlGeneratedParserUtil
  // explicitly; they resolve to the same helpers the rest of the file reaches through its static
  // import.
  static boolean type_mapping_definition_tail(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_mapping_definition_tail")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", DB2_FROM, DB2_TO)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = from_to(b, l + 1);
    r = r && type_mapping_definition_tail_1(b, l + 1);
    r = r && Db2DdlParsing.type_element(b, l + 1);
    r = r && from_to(b, l + 1);
    r = r && remote_server(b, l + 1);
    r = r && type_mapping_definition_tail_5(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_TYPE);
    // The remote type after TYPE must be a built-in type, read by
    // Db2DdlParsing.type_element_built_in.
    r = r && Db2DdlParsing.type_element_built_in(b, l + 1);
    r = r && type_mapping_definition_tail_8(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (LOCAL TYPE)?
  private static boolean type_mapping_definition_tail_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_mapping_definition_tail_1")) return false;
    // LOCAL TYPE is optional and matched only as a pair.
    SqlGeneratedParserUtil.parseTokens(b, 0, DB2_LOCAL, DB2_TYPE);
    return true;
  }

  // (REMOTE)?
  private static boolean type_mapping_definition_tail_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_mapping_definition_tail_5")) return false;
    // REMOTE is optional before the TYPE keyword.
    SqlGeneratedParserUtil.consumeToken(b, DB2_REMOTE);
    return true;
  }

  // (type_mapping_definition_tail_8_0)?
  private static boolean type_mapping_definition_tail_8(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_mapping_definition_tail_8")) return false;
    type_mapping_definition_tail_8_0(b, l + 1);
    return true;
  }

  // FOR BIT DATA | (LEFT_PAREN type_mapping_item type_mapping_definition_tail_8_0_1_2 RIGHT_PAREN type_mapping_definition_tail_8_0_1_4)
  private static boolean type_mapping_definition_tail_8_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_mapping_definition_tail_8_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // FOR BIT DATA is tried first; otherwise a parenthesised length with an optional scale, then
    // an optional P op S comparison, e.g. ([1..10], [0..2]) P >= S.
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
    // P and S are matched by token text rather than token type, so the next tokens must read P,
    // then one of the six operators, then S.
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

  // A length or scale given as a single number or as a bracketed range, e.g. 10 or [1..38]. The
  // range is read as [, number, two separate DOT tokens, number and ].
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
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_DOT);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_DOT);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_RIGHT_BRACKET);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static boolean type_structured_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_structured_option")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // One structured-type option, tried in fixed order: INSTANTIABLE, INLINE LENGTH n, WITHOUT
    // COMPARISONS, NOT FINAL or NOT INSTANTIABLE, MODE DB2SQL, WITH FUNCTION ACCESS, REF USING
    // type, or CAST (SOURCE AS REF | REF AS SOURCE) WITH function.
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_INSTANTIABLE);
    if (!r) r = type_structured_option_1(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, DB2_WITHOUT, DB2_COMPARISONS);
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
    // REF USING is a required pair before the representation type.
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
    // The function after WITH is read as SQL_FUNCTION_REFERENCE.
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
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, DB2_REF, DB2_AS, DB2_SOURCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // UNTIL condition, pinned on UNTIL. The frame has no type, so the condition sits directly in the
  // REPEAT loop node.
  static boolean until_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "until_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_UNTIL)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_UNTIL);
    p = r;
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DB2_WHENEVER (NOT FOUND | SQLERROR | SQLWARNING) (CONTINUE | (GOTO | GO TO ) COLON? sql_label_ref_name)
  public static boolean whenever_statement(PsiBuilder b, int l) {
    // WHENEVER NOT FOUND|SQLERROR|SQLWARNING CONTINUE|GOTO [:]label, e.g. WHENEVER SQLERROR GO TO
    // :err. The pin is taken after the condition: WHENEVER with an unknown condition rolls back,
    // while a bad action after a known condition is reported inside DB2_WHENEVER_STATEMENT.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "whenever_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_WHENEVER)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, DB2_WHENEVER_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_WHENEVER);
    r = r && whenever_statement_1(b, l + 1);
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
    // GOTO or GO TO, an optional colon, then the label read as SQL_LABEL_REFERENCE.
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
    // GO TO is matched as a pair, so a GO not followed by TO is rolled back.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, DB2_GO, DB2_TO);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // COLON?
  private static boolean whenever_statement_2_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "whenever_statement_2_1_1")) return false;
    SqlGeneratedParserUtil.consumeToken(b, DB2_COLON);
    return true;
  }

  // DO block_statement_list
  static boolean while_loop_body(PsiBuilder b, int l) {
    // DO plus the loop's statements, pinned on DO; the frame has no type of its own.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "while_loop_body")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_DO)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_DO);
    p = r;
    r = r && block_statement_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DB2_WHILE value_expression while_loop_body DB2_END DB2_WHILE sql_label_ref_name ?
  public static boolean while_loop_statement(PsiBuilder b, int l) {
    // WHILE condition DO statements END WHILE [label], pinned on WHILE and built as
    // DB2_LOOP_STATEMENT like the other loop forms. Each later part is attempted even after an
    // earlier failure.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "while_loop_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_WHILE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, DB2_LOOP_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_WHILE);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, Db2ExpressionParsing.value_expression(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, while_loop_body(b, l + 1)) && r;
    // pin -1 reports the first missing keyword of END WHILE.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeTokens(b, -1, DB2_END, DB2_WHILE)) && r;
    r = p && while_loop_statement_5(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // sql_label_ref_name ?
  private static boolean while_loop_statement_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "while_loop_statement_5")) return false;
    // The closing label is optional; the result is ignored.
    SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_LABEL_REFERENCE);
    return true;
  }
}
