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

/**
 * Parser rules for DB2 procedural SQL.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class Db2PlParsing
{

  // return_statement | block_statement
  static boolean SQL_function_body(PsiBuilder b, int l) {
    // Fails once nesting depth l passes the library's recursion limit, so deeply nested input
    // fails here instead of overflowing the stack; every rule passes l + 1 down.
    if (!recursion_guard_(b, l, "SQL_function_body")) return false;
    // Quick reject unless the next token is BEGIN or RETURN. The two branches start with different
    // tokens, so their order does not change the result.
    if (!nextTokenIs(b, "", DB2_BEGIN, DB2_RETURN)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = return_statement(b, l + 1);
    if (!r) r = block_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_ANCHOR (DB2_DATA DB2_TYPE)? DB2_TO? (DB2_ROW DB2_OF? table_reference | variable_reference)
  static boolean anchored_row_data_type(PsiBuilder b, int l) {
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
    // The DATA TYPE pair is optional, and its result is ignored on purpose.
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
    r = anchored_row_data_type_3_0(b, l + 1);
    // The ROW branch is tried first and rolls back on its own if it fails partway. Only then is a
    // plain variable reference tried.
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
    if (!recursion_guard_(b, l, "argument")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If an identifier is not followed by '=' and '>', argument_0_0 rolls back and the identifier
    // is parsed again as the start of the value expression. Only "name => expr" becomes a named
    // argument.
    r = argument_0(b, l + 1);
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (sql_identifier DB2_OP_EQ DB2_OP_GT)?
  private static boolean argument_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "argument_0")) return false;
    argument_0_0(b, l + 1);
    return true;
  }

  // sql_identifier DB2_OP_EQ DB2_OP_GT
  private static boolean argument_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "argument_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseIdentifier(b, l + 1);
    r = r && consumeToken(b, DB2_OP_EQ);
    r = r && consumeToken(b, DB2_OP_GT);
    exit_section_(b, m, null, r);
    return r;
  }

  // sql_identifier type_element lob_option*
  public static boolean attribute_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attribute_definition")) return false;
    boolean r;
    // The attribute and column rules both produce DB2_COLUMN_DEFINITION. The quoted name is used
    // in the "expected" message when the rule fails.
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
    int c = current_position_(b);
    while (true) {
      if (!Db2DdlParsing.lob_option(b, l + 1)) break;
      // Stops the loop if lob_option succeeded without moving forward; otherwise a rule that
      // matches empty input would loop forever.
      if (!empty_element_parsed_guard_(b, "attribute_definition_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // DB2_BEGIN DB2_DECLARE DB2_SECTION
  public static boolean begin_declare_section_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "begin_declare_section_statement")) return false;
    if (!nextTokenIs(b, DB2_BEGIN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_BEGIN, DB2_DECLARE, DB2_SECTION);
    // The DB2_BEGIN_DECLARE_SECTION_STATEMENT node is created only if all three tokens match;
    // otherwise the section rolls back.
    exit_section_(b, m, DB2_BEGIN_DECLARE_SECTION_STATEMENT, r);
    return r;
  }

  // DB2_BEGIN (DB2_NOT? DB2_ATOMIC)? block_statement_list DB2_END label_reference?
  public static boolean block_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement")) return false;
    if (!nextTokenIs(b, DB2_BEGIN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_BLOCK_STATEMENT, null);
    r = consumeToken(b, DB2_BEGIN);
    p = r; // pin = 1
    r = r && report_error_(b, block_statement_1(b, l + 1));
    // Pin 1: once BEGIN is consumed, p stays true, so each later part is still tried even after an
    // earlier one failed. report_error_ records the failure and passes the result through, so one
    // missing piece does not hide errors after it.
    r = p && report_error_(b, block_statement_list(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_END)) && r;
    r = p && block_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returns true whenever BEGIN was consumed, even with END missing, so callers treat a broken
    // block as matched and do not try other alternatives.
    return r || p;
  }

  // (DB2_NOT? DB2_ATOMIC)?
  private static boolean block_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_1")) return false;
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
    // An optional label after END; its absence is not an error.
    parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    return true;
  }

  // label_definition? statement
  static boolean block_statement_item(PsiBuilder b, int l) {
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
    label_definition(b, l + 1);
    return true;
  }

  // pl_statement_with_separator*
  static boolean block_statement_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_list")) return false;
    // Always returns true, so an empty BEGIN ... END body is accepted.
    parseBlockContent(b, l + 1, pl_statement_with_separator_parser_);
    return true;
  }

  // DB2_CALL procedure_reference procedure_args_list?
  public static boolean call_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_statement")) return false;
    if (!nextTokenIs(b, DB2_CALL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CALL_STATEMENT, null);
    r = consumeToken(b, DB2_CALL);
    r = r && parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE);
    // Pin 2: CALL needs a procedure reference before it commits. A bare CALL rolls back and
    // returns false, so other statement rules can still try it.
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
    if (!recursion_guard_(b, l, "case_statement")) return false;
    if (!nextTokenIs(b, DB2_CASE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CASE_STATEMENT, null);
    r = consumeToken(b, DB2_CASE);
    p = r; // pin = 1
    r = r && report_error_(b, case_statement_1(b, l + 1));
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
    // Negative lookahead: the _NOT_ section rolls back whatever it consumed, so WHEN is left for
    // case_when_then_clause. This keeps a searched CASE from reading its first WHEN as the operand
    // of a simple CASE.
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
    // The first WHEN clause is required for "+", and the loop runs only if it matched. CASE with
    // no WHEN fails this section and is reported by the pinned caller.
    r = case_when_then_clause(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!case_when_then_clause(b, l + 1)) break;
      // Same guard against a clause that succeeds without consuming tokens.
      if (!empty_element_parsed_guard_(b, "case_statement_1_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // else_clause?
  private static boolean case_statement_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_1_2")) return false;
    else_clause(b, l + 1);
    return true;
  }

  //case_when_clause::= DB2_WHEN value_expression
  public static boolean case_when_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_when_clause")) return false;
    if (!nextTokenIs(b, DB2_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CASE_WHEN_CLAUSE, null);
    r = consumeToken(b, DB2_WHEN);
    // Pin 1: a WHEN with no valid expression still yields a DB2_CASE_WHEN_CLAUSE node, with the
    // error inside it.
    p = r; // pin = 1
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  //case_when_then_clause::= case_when_clause then_clause
  public static boolean case_when_then_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_when_then_clause")) return false;
    if (!nextTokenIs(b, DB2_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CASE_WHEN_THEN_CLAUSE, null);
    r = case_when_clause(b, l + 1);
    // Pin 1 on the WHEN clause: a missing THEN part becomes an error inside this node instead of
    // making the clause fail.
    p = r; // pin = 1
    r = r && then_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // sql_identifier type_element
  public static boolean column_intype_definition(PsiBuilder b, int l) {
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
    if (!recursion_guard_(b, l, "condition_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CONDITION_DEFINITION, "<condition definition>");
    r = parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_CONDITION_REFERENCE);
    r = r && consumeTokens(b, 1, DB2_CONDITION, DB2_FOR);
    // Pin 2: the condition reference and "CONDITION FOR" must all match before the rule commits.
    // After that, a missing SQLSTATE part or string is reported rather than failing the rule.
    p = r; // pin = 2
    r = r && report_error_(b, condition_definition_3(b, l + 1));
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (DB2_SQLSTATE DB2_VALUE?)?
  private static boolean condition_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "condition_definition_3")) return false;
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

  // A single shared parser instance, handed to parseBlockContent, that adds one nesting level per
  // call.
  static final Parser pl_statement_with_separator_parser_ = (b, l) -> pl_statement_with_separator(b, l + 1);
}
