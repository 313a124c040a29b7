package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

public class PgDdlParsing {
  static final GeneratedParserUtilBase.Parser exclude_element_with_operator_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Adapter so the list helper can call this rule with the depth raised by one, matching
      // direct calls.
      return exclude_element_with_operator(b, l + 1);
    }
  };

  /* ********************************************************** */
  // ddl_command_start | ddl_command_end | sql_drop
  static boolean event_trigger_event(PsiBuilder b, int l) {
    // Every rule first checks nesting depth l, and returns false once the guard refuses, so
    // runaway recursion cannot overflow the stack.
    if (!recursion_guard_(b, l, "event_trigger_event")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, "ddl_command_start");
    if (!r) r = consumeToken(b, "ddl_command_end");
    if (!r) r = consumeToken(b, "sql_drop");
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name
  //             EXCLUDE [ USING index_method ]
  //             ( exclude_element_with_operator (',' exclude_element_with_operator )* )
  //             index_parameter* [ WHERE ( value_expression ) ]
  public static boolean exclude_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exclude_constraint_definition")) return false;
    // Cheap first-token check. The rule can only start with CONSTRAINT or EXCLUDE, so anything
    // else fails before a marker is opened.
    if (!nextTokenIs(b, "<constraint>", PG_CONSTRAINT, PG_EXCLUDE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_EXCLUDE_CONSTRAINT_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && consumeToken(b, PG_EXCLUDE);
    // Pinned once EXCLUDE is consumed. Before that, failure returns false and the builder is
    // rolled back, so callers can try another constraint form that also starts with CONSTRAINT.
    p = r; // pin = 2
    r = r && report_error_(b, exclude_constraint_definition_2(b, l + 1));
    // The "p &&" prefix with "&& r" last keeps parsing each later part after an earlier one
    // failed, so errors are reported and recovery continues instead of the whole rule backing out.
    r = p && report_error_(b, PgGeneratedParser.p_list(b, l + 1, exclude_element_with_operator_parser_)) && r;
    r = p && report_error_(b, exclude_constraint_definition_4(b, l + 1)) && r;
    r = p && exclude_constraint_definition_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned rule reports success even when r is false. The partial node stays in the tree with
    // its errors attached.
    return r || p;
  }

  // [ USING index_method ]
  private static boolean exclude_constraint_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exclude_constraint_definition_2")) return false;
    // Optional part: the inner result is ignored and its section rolls back on failure, so this
    // always returns true.
    exclude_constraint_definition_2_0(b, l + 1);
    return true;
  }

  // USING index_method
  private static boolean exclude_constraint_definition_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exclude_constraint_definition_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_USING);
    r = r && index_method(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_parameter*
  private static boolean exclude_constraint_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exclude_constraint_definition_4")) return false;
    int c = current_position_(b);
    while (true) {
      if (!index_parameter(b, l + 1)) break;
      // Stops the loop when index_parameter succeeded without moving the builder, which would
      // otherwise repeat forever at the same position.
      if (!empty_element_parsed_guard_(b, "exclude_constraint_definition_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // [ WHERE ( value_expression ) ]
  private static boolean exclude_constraint_definition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exclude_constraint_definition_5")) return false;
    exclude_constraint_definition_5_0(b, l + 1);
    return true;
  }

  // WHERE ( value_expression )
  private static boolean exclude_constraint_definition_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exclude_constraint_definition_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_WHERE);
    r = r && consumeToken(b, PG_LEFT_PAREN);
    // The WHERE predicate must be wrapped in parentheses; a bare expression after WHERE fails this
    // optional part and leaves WHERE unconsumed.
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, PG_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // value_expression &(!WITH) operator_class_reference? asc_desc? nulls_first_or_last?
  static boolean exclude_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exclude_element")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = PgExpressionParsing.value_expression(b, l + 1);
    // Pinned on the expression, so a failure in the following parts is kept as an error on this
    // element rather than undoing the expression.
    p = r; // pin = 1
    r = r && exclude_element_1(b, l + 1);
    r = r && exclude_element_2(b, l + 1);
    r = r && exclude_element_3(b, l + 1);
    r = r && exclude_element_4(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &(!WITH)
  private static boolean exclude_element_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exclude_element_1")) return false;
    // Lookahead only. The _AND_ and _NOT_ sections roll the builder back, so WITH is never
    // consumed here and remains for the caller's "WITH operator_ref".
    Marker m = enter_section_(b, l, _AND_);
    boolean r = exclude_element_1_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !WITH
  private static boolean exclude_element_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exclude_element_1_0")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    // Inverted match: succeeds exactly when the next token is not WITH.
    boolean r = !consumeToken(b, PG_WITH);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // operator_class_reference?
  private static boolean exclude_element_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exclude_element_2")) return false;
    // The operator class is parsed as a reference of its own element type, so it can be resolved
    // separately from the expression.
    parseReference(b, l + 1, PostgresElementTypes.Extra.PG_OPERATOR_CLASS_REFERENCE);
    return true;
  }

  // asc_desc?
  private static boolean exclude_element_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exclude_element_3")) return false;
    asc_desc(b, l + 1);
    return true;
  }

  // nulls_first_or_last?
  private static boolean exclude_element_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exclude_element_4")) return false;
    nulls_first_or_last(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // exclude_element WITH operator_ref
  static boolean exclude_element_with_operator(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exclude_element_with_operator")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = exclude_element(b, l + 1);
    p = r; // pin = 1
    // After the element is pinned, a missing WITH is reported, but operator_ref is still attempted
    // on the line below.
    r = r && report_error_(b, consumeToken(b, PG_WITH));
    r = p && PgGeneratedParser.operator_ref(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // all_privileges | PG_EXECUTE
  static boolean execute_privileges(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_privileges")) return false;
    if (!nextTokenIs(b, "", PG_ALL, PG_EXECUTE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = all_privileges(b, l + 1);
    if (!r) r = consumeToken(b, PG_EXECUTE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // EXECUTE PROCEDURE database_function
  static boolean execute_procedure(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_procedure")) return false;
    if (!nextTokenIs(b, PG_EXECUTE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // EXECUTE and PROCEDURE must appear together. The rule is pinned after this pair, so a bad
    // function name is reported instead of rejecting the whole clause.
    r = consumeTokens(b, 1, PG_EXECUTE, PG_PROCEDURE);
    p = r; // pin = 1
    r = r && parseDatabaseFunction(b, l + 1, false);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // string
  static boolean filter_value(PsiBuilder b, int l) {
    return parseString(b, l + 1);
  }

  /* ********************************************************** */
  // PG_TAG
  static boolean filter_variable(PsiBuilder b, int l) {
    return consumeToken(b, PG_TAG);
  }

  /* ********************************************************** */
  // identifier type_element options_clause? (NOT? NULL)?
  public static boolean fk_column_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fk_column_definition")) return false;
    boolean r;
    // If the identifier or type fails, r is false and nothing is pinned, so the section rolls back
    // and the caller sees no column.
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_COLUMN_DEFINITION, "<fk column definition>");
    r = parseIdentifier(b, l + 1);
    r = r && type_element(b, l + 1);
    r = r && fk_column_definition_2(b, l + 1);
    r = r && fk_column_definition_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // options_clause?
  private static boolean fk_column_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fk_column_definition_2")) return false;
    options_clause(b, l + 1);
    return true;
  }

  // (NOT? NULL)?
  private static boolean fk_column_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fk_column_definition_3")) return false;
    fk_column_definition_3_0(b, l + 1);
    return true;
  }

  // NOT? NULL
  private static boolean fk_column_definition_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fk_column_definition_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = fk_column_definition_3_0_0(b, l + 1);
    // NOT alone is not accepted: it is kept only when NULL follows, otherwise the enclosing
    // section rolls it back.
    r = r && consumeToken(b, PG_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean fk_column_definition_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fk_column_definition_3_0_0")) return false;
    consumeToken(b, PG_NOT);
    return true;
  }

  /* ********************************************************** */
  // constraint_name
  //             PG_FOREIGN PG_KEY  column_list_as_ref_list
  //             foreign_key_references_clause
  //             constraint_attributes?
  public static boolean foreign_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_definition")) return false;
    // Same first-token filter as the exclude constraint. A CONSTRAINT name shared by both forms is
    // only decided at FOREIGN KEY.
    if (!nextTokenIs(b, "<constraint>", PG_CONSTRAINT, PG_FOREIGN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_FOREIGN_KEY_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && consumeTokens(b, 1, PG_FOREIGN, PG_KEY);
    // Commits once both FOREIGN and KEY are consumed. A later failure in the column list or
    // REFERENCES clause becomes an error inside this node.
    p = r; // pin = 2
    r = r && report_error_(b, PgGeneratedParser.column_list_as_ref_list(b, l + 1));
    r = p && report_error_(b, foreign_key_references_clause(b, l + 1)) && r;
    r = p && foreign_key_definition_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_attributes?
  private static boolean foreign_key_definition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_definition_5")) return false;
    constraint_attributes(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // PG_REFERENCES table_opt_column_list match_type?
  //     (triggered_action triggered_action?)?
  static boolean foreign_key_references_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_references_clause")) return false;
    if (!nextTokenIs(b, PG_REFERENCES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_REFERENCES);
    p = r; // pin = 1
    // Pinned on REFERENCES, so a missing or broken table name is reported and the optional parts
    // after it are still tried.
    r = r && report_error_(b, PgGeneratedParser.table_opt_column_list(b, l + 1));
    r = p && report_error_(b, foreign_key_references_clause_2(b, l + 1)) && r;
    r = p && foreign_key_references_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // match_type?
  private static boolean foreign_key_references_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_references_clause_2")) return false;
    match_type(b, l + 1);
    return true;
  }

  // (triggered_action triggered_action?)?
  private static boolean foreign_key_references_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_references_clause_3")) return false;
    foreign_key_references_clause_3_0(b, l + 1);
    return true;
  }

  // triggered_action triggered_action?
  private static boolean foreign_key_references_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_references_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = triggered_action(b, l + 1);
    // At most two actions are taken. A third is left for the caller.
    r = r && foreign_key_references_clause_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // triggered_action?
  private static boolean foreign_key_references_clause_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_references_clause_3_0_1")) return false;
    triggered_action(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // with_clause with_query_expression_left | query_expression
  public static boolean full_with_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_with_query_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_WITH_QUERY_EXPRESSION, "<full with query expression>");
    // The WITH branch is tried first and is pinned on with_clause. Once a WITH clause parses, the
    // rule never falls back to the plain query_expression alternative.
    r = full_with_query_expression_0(b, l + 1);
    if (!r) r = PgDmlParsing.query_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // with_clause with_query_expression_left
  private static boolean full_with_query_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "full_with_query_expression_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = PgDmlParsing.with_clause(b, l + 1);
    p = r; // pin = 1
    r = r && PgDmlParsing.with_query_expression_left(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CALLED ON NULL INPUT
  //   | RETURNS NULL ON NULL INPUT
  //   | PG_STRICT
  //   | PG_IMMUTABLE
  //   | PG_STABLE
  //   | PG_VOLATILE
  //   | (EXTERNAL?) PG_SECURITY (INVOKER | DEFINER)
  //   | PG_COST number
  //   | PG_ROWS number
  //   | PG_SET set_configuration_parameter_clause
  static boolean function_action(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_action")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 makes each keyword sequence all-or-nothing. A partial "CALLED ON" fails and lets the
    // next alternative try from the same position.
    r = parseTokens(b, 0, PG_CALLED, PG_ON, PG_NULL, PG_INPUT);
    if (!r) r = parseTokens(b, 0, PG_RETURNS, PG_NULL, PG_ON, PG_NULL, PG_INPUT);
    if (!r) r = consumeToken(b, PG_STRICT);
    if (!r) r = consumeToken(b, PG_IMMUTABLE);
    if (!r) r = consumeToken(b, PG_STABLE);
    if (!r) r = consumeToken(b, PG_VOLATILE);
    // Tried after the single-keyword forms. EXTERNAL is optional, so this branch may also start
    // directly at SECURITY.
    if (!r) r = function_action_6(b, l + 1);
    if (!r) r = function_action_7(b, l + 1);
    if (!r) r = function_action_8(b, l + 1);
    if (!r) r = function_action_9(b, l + 1);
    if (!r) r = function_action_10(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (EXTERNAL?) PG_SECURITY (INVOKER | DEFINER)
  private static boolean function_action_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_action_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Always true, since EXTERNAL is optional. Success here depends on SECURITY and INVOKER or
    // DEFINER.
    r = function_action_6_0(b, l + 1);
    r = r && consumeToken(b, PG_SECURITY);
    r = r && function_action_6_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXTERNAL?
  private static boolean function_action_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_action_6_0")) return false;
    consumeToken(b, PG_EXTERNAL);
    return true;
  }

  // INVOKER | DEFINER
  private static boolean function_action_6_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_action_6_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_INVOKER);
    if (!r) r = consumeToken(b, PG_DEFINER);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_COST number
  private static boolean function_action_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_action_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COST);
    // COST and ROWS accept only a numeric literal; any other operand fails the branch and rolls
    // back the keyword.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_ROWS number
  private static boolean function_action_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_action_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ROWS);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_SET set_configuration_parameter_clause
  private static boolean function_action_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_action_9")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_SET);
    r = r && set_configuration_parameter_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
