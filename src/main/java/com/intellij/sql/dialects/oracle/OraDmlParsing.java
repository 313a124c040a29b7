package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Oracle DML rules over a PsiBuilder. Each method returns whether its rule matched; l is the
 * nesting depth checked by recursion_guard_. An unpinned rule that fails rolls the builder back to
 * where it started.
 */
public class OraDmlParsing {
  public static boolean any_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "any_expression")) return false;
    // Cheap token check before any marker is opened. ANY becomes a special literal node, not a
    // keyword.
    if (!nextTokenIs(b, ORA_ANY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ANY);
    exit_section_(b, m, ORA_SPECIAL_LITERAL, r);
    return r;
  }

  /* ********************************************************** */
  // as? pivot_alias_condition identifier
  public static boolean as_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "as_alias_definition")) return false;
    boolean r;
    // _LEFT_ starts the alias node before the element already parsed to its left, so that element
    // ends up inside it.
    Marker m = enter_section_(b, l, _LEFT_, ORA_AS_ALIAS_DEFINITION, "<as alias definition>");
    // Always true, because AS is optional.
    r = as_alias_definition_0(b, l + 1);
    r = r && pivot_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // as?
  private static boolean as_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "as_alias_definition_0")) return false;
    consumeToken(b, ORA_AS);
    return true;
  }

  /* ********************************************************** */
  // (database function | column reference) cell_for_loop_list
  static boolean cell_assignment(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cell_assignment")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = cell_assignment_0(b, l + 1);
    r = r && cell_for_loop_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // database function | column reference
  private static boolean cell_assignment_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cell_assignment_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // A database function is tried before a plain column reference. The function parse gets the
    // first chance at a name followed by '('.
    r = parseDatabaseFunction(b, l + 1, true);
    if (!r) r = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // update_upsert? cell_assignment order_by_clause? '=' value_expression
  static boolean cell_assignment_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cell_assignment_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = cell_assignment_item_0(b, l + 1);
    r = r && cell_assignment(b, l + 1);
    r = r && cell_assignment_item_2(b, l + 1);
    r = r && consumeToken(b, ORA_OP_EQ);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // update_upsert?
  private static boolean cell_assignment_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cell_assignment_item_0")) return false;
    update_upsert(b, l + 1);
    return true;
  }

  // order_by_clause?
  private static boolean cell_assignment_item_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cell_assignment_item_2")) return false;
    order_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // '(' comma_list<cell_assignment_item> ')'
  static boolean cell_assignment_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cell_assignment_list")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    // The pin on '(' means that once it is consumed the rule reports success. A bad or missing
    // item list or ')' becomes an error inside the section, not a backtrack.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, OraGeneratedParser.comma_list(b, l + 1, cell_assignment_item_parser_));
    // ')' is still looked for after a failed list, so a closing paren is not left for an outer
    // rule.
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // '[' cell_for_loop_list_1 ']'
  static boolean cell_for_loop_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cell_for_loop_list")) return false;
    if (!nextTokenIs(b, ORA_LEFT_BRACKET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_LEFT_BRACKET);
    p = r; // pin = 1
    r = r && report_error_(b, cell_for_loop_list_1(b, l + 1));
    r = p && consumeToken(b, ORA_RIGHT_BRACKET) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // multi_column_for_loop | comma_list<for_loop_or_value_expression>
  private static boolean cell_for_loop_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cell_for_loop_list_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The multi-column loop form is tried before the plain comma list.
    r = multi_column_for_loop(b, l + 1);
    if (!r) r = OraGeneratedParser.comma_list(b, l + 1, for_loop_or_value_expression_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // cell_reference_options_0 cell_reference_options_1
  static boolean cell_reference_options(PsiBuilder b, int l) {
    // Both parts are optional, so this matches even when it consumes nothing. Callers cannot use
    // it to test for the presence of options.
    if (!recursion_guard_(b, l, "cell_reference_options")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = cell_reference_options_0(b, l + 1);
    r = r && cell_reference_options_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (IGNORE NAV | KEEP NAV)?
  private static boolean cell_reference_options_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cell_reference_options_0")) return false;
    cell_reference_options_0_0(b, l + 1);
    return true;
  }

  // IGNORE NAV | KEEP NAV
  private static boolean cell_reference_options_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cell_reference_options_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseTokens(b, 1, ORA_IGNORE, ORA_NAV);
    if (!r) r = parseTokens(b, 1, ORA_KEEP, ORA_NAV);
    exit_section_(b, m, null, r);
    return r;
  }

  // (UNIQUE DIMENSION | UNIQUE SINGLE REFERENCE)?
  private static boolean cell_reference_options_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cell_reference_options_1")) return false;
    cell_reference_options_1_0(b, l + 1);
    return true;
  }

  // UNIQUE DIMENSION | UNIQUE SINGLE REFERENCE
  private static boolean cell_reference_options_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cell_reference_options_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseTokens(b, 1, ORA_UNIQUE, ORA_DIMENSION);
    if (!r) r = parseTokens(b, 1, ORA_UNIQUE, ORA_SINGLE, ORA_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // query_expression |
  //             !completion type_reference '(' simple expression ')' |
  //             reference &')' |
  //             value_expression
  static boolean collection_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collection_expression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Order matters. A query comes first. The constructor form comes next and is skipped during
    // completion. Then a bare reference, but only when ')' follows it. Anything else falls through
    // to a general value expression.
    r = query_expression(b, l + 1);
    if (!r) r = collection_expression_1(b, l + 1);
    if (!r) r = collection_expression_2(b, l + 1);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !completion type_reference '(' simple expression ')'
  private static boolean collection_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collection_expression_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = collection_expression_1_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    // 4 is the priority passed to parseSimpleExpression for the constructor argument.
    r = r && parseSimpleExpression(b, l + 1, 4);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // !completion
  private static boolean collection_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collection_expression_1_0")) return false;
    boolean r;
    // _NOT_ makes this a lookahead that consumes nothing. It succeeds only outside completion, so
    // while completing, a type name plus '(' is not taken as a constructor.
    Marker m = enter_section_(b, l, _NOT_);
    r = !isInCompletion(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // reference &')'
  private static boolean collection_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collection_expression_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_REFERENCE);
    r = r && collection_expression_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &')'
  private static boolean collection_expression_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collection_expression_2_1")) return false;
    boolean r;
    // _AND_ is a positive lookahead. ')' must follow, but it is not consumed and stays for the
    // caller.
    Marker m = enter_section_(b, l, _AND_);
    r = consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // '(' comma_list<simple_column_alias_definition> ')'
  static boolean column_alias_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_list")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, OraGeneratedParser.comma_list(b, l + 1, simple_column_alias_definition_parser_));
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // from_table (',' from_table)*
  public static boolean comma_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_join_expression")) return false;
    boolean r, p;
    // _COLLAPSE_ drops the join node when it would only wrap a single from_table, so a lone table
    // does not get a JOIN_EXPRESSION wrapper.
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_JOIN_EXPRESSION, "<comma join expression>");
    r = from_table(b, l + 1);
    // The pin on the first table means a later failure after a comma is reported, not backtracked.
    p = r; // pin = 1
    r = r && comma_join_expression_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' from_table)*
  private static boolean comma_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_join_expression_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!comma_join_expression_1_0(b, l + 1)) break;
      // Stops the loop if an iteration consumed nothing, so an empty match cannot spin forever.
      if (!empty_element_parsed_guard_(b, "comma_join_expression_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' from_table
  private static boolean comma_join_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_join_expression_1_0")) return false;
    boolean r, p;
    // The pin on ',' means a comma followed by a bad table is kept as an error. The loop then ends
    // on the next non-comma token.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_COMMA);
    p = r; // pin = 1
    r = r && report_error_(b, clearVariants(b, l + 1));
    r = p && from_table(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CYCLE column_list SET column_reference TO value_expression DEFAULT value_expression
  public static boolean cycle_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cycle_clause")) return false;
    if (!nextTokenIs(b, ORA_CYCLE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_CYCLE_CLAUSE, null);
    r = consumeToken(b, ORA_CYCLE);
    p = r; // pin = 1
    r = r && report_error_(b, OraGeneratedParser.column_list(b, l + 1));
    // Each later element is parsed even when an earlier one failed. report_error_ records the
    // failure and lets parsing carry on, so one missing keyword yields one error, not a lost
    // clause.
    r = p && report_error_(b, consumeToken(b, ORA_SET)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_TO)) && r;
    r = p && report_error_(b, OraExpressionParsing.value_expression(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_DEFAULT)) && r;
    // The last element is not wrapped. Its failure goes into r and is reported when the section
    // exits.
    r = p && OraExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // dml_instruction_target dml_where_clause? returning_clause? error_logging_clause?
  public static boolean delete_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction")) return false;
    boolean r, p;
    // The pin on the target means a DELETE with a target stays a DML instruction even if the
    // trailing clauses are malformed.
    Marker m = enter_section_(b, l, _NONE_, ORA_DML_INSTRUCTION, "<delete dml instruction>");
    r = dml_instruction_target(b, l + 1);
    p = r; // pin = 1
    // The three trailing clauses are optional. Their wrappers always return true, so only
    // recursion depth can fail them here.
    r = r && report_error_(b, delete_dml_instruction_1(b, l + 1));
    r = p && report_error_(b, delete_dml_instruction_2(b, l + 1)) && r;
    r = p && delete_dml_instruction_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // dml_where_clause?
  private static boolean delete_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_1")) return false;
    dml_where_clause(b, l + 1);
    return true;
  }

  // returning_clause?
  private static boolean delete_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_2")) return false;
    returning_clause(b, l + 1);
    return true;
  }

  // error_logging_clause?
  private static boolean delete_dml_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_3")) return false;
    error_logging_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DELETE FROM? delete_dml_instruction
  public static boolean delete_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement")) return false;
    if (!nextTokenIs(b, ORA_DELETE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_DELETE_STATEMENT, null);
    r = consumeToken(b, ORA_DELETE);
    r = r && delete_statement_1(b, l + 1);
    // FROM? always succeeds, so pin 2 in effect pins on DELETE. After DELETE, a bad target is an
    // error, not a rollback.
    p = r; // pin = 2
    r = r && delete_dml_instruction(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FROM?
  private static boolean delete_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement_1")) return false;
    consumeToken(b, ORA_FROM);
    return true;
  }

  /* ********************************************************** */
  // (dml_table_expression_clause | ONLY '(' dml_table_expression_clause ')') index_from_alias_definition?
  static boolean dml_instruction_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_instruction_target")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = dml_instruction_target_0(b, l + 1);
    r = r && dml_instruction_target_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dml_table_expression_clause | ONLY '(' dml_table_expression_clause ')'
  private static boolean dml_instruction_target_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_instruction_target_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The unwrapped table clause is tried before ONLY '(' ... ')'.
    r = dml_table_expression_clause(b, l + 1);
    if (!r) r = dml_instruction_target_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ONLY '(' dml_table_expression_clause ')'
  private static boolean dml_instruction_target_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_instruction_target_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_ONLY);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && dml_table_expression_clause(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_from_alias_definition?
  private static boolean dml_instruction_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_instruction_target_1")) return false;
    OraDdlParsing.index_from_alias_definition(b, l + 1);
    return true;
  }

  /**
   * Adapters that let comma_list call these rules. Each adds one nesting level.
   */
  final static GeneratedParserUtilBase.Parser cell_assignment_item_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return cell_assignment_item(b, l + 1);
    }
  };
  final static GeneratedParserUtilBase.Parser for_loop_or_value_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return for_loop_or_value_expression(b, l + 1);
    }
  };
  final static GeneratedParserUtilBase.Parser simple_column_alias_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return simple_column_alias_definition(b, l + 1);
    }
  };
}
