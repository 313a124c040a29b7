package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.postgres.PgExpressionParsing.value_expression;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.p_list;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_OPERATOR_CLASS_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE;

/**
 * Parsing rules of the PostgreSQL DDL grammar: index columns, index methods,
 * index parameters, storage parameters, WITH options, INHERITS clauses and
 * INTERVAL field specifications.
 */
@SuppressWarnings("StatementWithEmptyBody")
public class PgDdlParsing {
  // if not exists
  static boolean if_not_exists(PsiBuilder builder, int level) {
    // Each rule starts with the recursion guard, so a nesting deeper than the builder allows fails
    // the rule instead of overflowing the stack.
    if (!recursion_guard_(builder, level, "if_not_exists")) return false;
    // Checking IF first lets a statement without the clause fail here without opening a section.
    if (!nextTokenIs(builder, PG_IF)) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    // Pin 2 means that once IF and NOT have matched, a missing EXISTS is reported as an error but
    // the rule still succeeds, so the rest of the statement is parsed.
    boolean result_ = consumeTokens(builder, 2, PG_IF, PG_NOT, PG_EXISTS);
    boolean pinned_ = result_;
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // <index_column_ref> (',' <index_column_ref>)*
  static boolean index_column_list(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_column_list")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = index_column_ref(builder, level + 1);
    boolean pinned_ = result_;
    // After the first column the list is pinned, so a bad later entry is reported rather than
    // failing the whole list.
    result_ = result_ && index_column_list_1(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  //(',' <index_column_ref>)*
  private static boolean index_column_list_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_column_list_1")) return false;
    int position_ = current_position_(builder);
    // Zero or more repetitions; this always returns true, even when no comma follows.
    while (true) {
      if (!index_column_list_1_0(builder, level + 1)) break;
      // Stops the loop if an iteration succeeded without consuming input, which would otherwise
      // repeat forever.
      if (!empty_element_parsed_guard_(builder, "index_column_list_1", position_)) break;
      position_ = current_position_(builder);
    }
    return true;
  }

  // ',' <index_column_ref>
  private static boolean index_column_list_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_column_list_1_0")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = consumeToken(builder, PG_COMMA);
    boolean pinned_ = result_;
    // The comma pins the item, so "a," with nothing after it consumes the comma, reports the
    // missing column and keeps looping.
    result_ = result_ && index_column_ref(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // '(' <index_column_list> ')'
  public static boolean index_column_list_as_ref_list(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_column_list_as_ref_list")) return false;
    if (!nextTokenIs(builder, PG_LEFT_PAREN)) return false;
    // On success the parenthesised list becomes a PG_REFERENCE_LIST node.
    Marker marker_ = enter_section_(builder, level, _NONE_, PG_REFERENCE_LIST, null);
    boolean result_ = consumeToken(builder, PG_LEFT_PAREN);
    boolean pinned_ = result_;
    result_ = result_ && report_error_(builder, index_column_list(builder, level + 1));
    // The closing parenthesis is still tried when the list failed, as long as '(' matched, so
    // parsing resumes after ')'.
    result_ = pinned_ && consumeToken(builder, PG_RIGHT_PAREN) && result_;
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // <value_expression> [<postgres_opclass_reference>] [asc | desc] [nulls first | nulls last]
  static boolean index_column_ref(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_column_ref")) return false;
    // Unpinned section: if the expression or any suffix fails, all tokens taken by this rule are
    // rolled back.
    Marker marker_ = enter_section_(builder);
    boolean result_ = value_expression(builder, level + 1);
    result_ = result_ && index_column_ref_1(builder, level + 1);
    result_ = result_ && index_column_ref_2(builder, level + 1);
    result_ = result_ && index_column_ref_3(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // [<postgres_opclass_reference>]
  private static boolean index_column_ref_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_column_ref_1")) return false;
    // Optional part; its result is ignored and the rule always succeeds.
    index_column_ref_1_0(builder, level + 1);
    return true;
  }

  // <postgres_opclass_reference>
  private static boolean index_column_ref_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_column_ref_1_0")) return false;
    Marker marker_ = enter_section_(builder);
    // The negative check runs first so that in "col ASC" or "col NULLS FIRST" the keyword is not
    // taken as an operator class name.
    boolean result_ = index_column_ref_1_0_0(builder, level + 1);
    result_ = result_ && parseReference(builder, level + 1, PG_OPERATOR_CLASS_REFERENCE);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // !(asc_desc | nulls)
  private static boolean index_column_ref_1_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_column_ref_1_0_0")) return false;
    Marker marker_ = enter_section_(builder, level, 16);
    // Succeeds only when the next tokens do not start ASC/DESC or NULLS, and in either case
    // consumes nothing.
    boolean result_ = !index_column_ref_1_0_0_0(builder, level + 1);
    exit_section_(builder, level, marker_, result_, false, null);
    return result_;
  }

  /**
   * Only the leading keyword counts; NULLS alone blocks the operator class even without FIRST or
   * LAST.
   */
  private static boolean index_column_ref_1_0_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_column_ref_1_0_0_0")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = asc_desc(builder, level + 1);
    if (!result_) result_ = consumeToken(builder, PG_NULLS);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // <asc_desc>
  private static boolean index_column_ref_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_column_ref_2")) return false;
    // ASC/DESC is optional; an absent order leaves the rule successful.
    asc_desc(builder, level + 1);
    return true;
  }

  // <nulls_first_or_last>
  private static boolean index_column_ref_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_column_ref_3")) return false;
    nulls_first_or_last(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // btree | hash | gist | gin
  static boolean index_method(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_method")) return false;
    Marker marker_ = enter_section_(builder);
    // The methods each start with a different keyword, so the order of these tries does not change
    // the result.
    boolean result_ = consumeToken(builder, PG_BTREE);
    if (!result_) result_ = consumeToken(builder, PG_HASH);
    if (!result_) result_ = consumeToken(builder, PG_GIST);
    if (!result_) result_ = consumeToken(builder, PG_GIN);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // with '(' postgres_storage_parameter ['=' <opt_value>] (',' postgres_storage_parameter ['=' <opt_value>])*  ')' | using index tablespace <pg_tablespace_reference>
  static boolean index_parameter(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_parameter")) return false;
    // Quick check without an error message: anything other than USING or WITH fails at once.
    if (!nextTokenIs(builder, "", PG_USING, PG_WITH)) return false;
    Marker marker_ = enter_section_(builder);
    // The WITH form is tried first; if it fails, its section rolls back and the USING INDEX
    // TABLESPACE form is tried from the same position.
    boolean result_ = index_parameter_0(builder, level + 1);
    if (!result_) result_ = index_parameter_1(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // with '(' postgres_storage_parameter ['=' <opt_value>] (',' postgres_storage_parameter ['=' <opt_value>])*  ')'
  private static boolean index_parameter_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_parameter_0")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = consumeToken(builder, PG_WITH);
    result_ = result_ && consumeToken(builder, PG_LEFT_PAREN);
    result_ = result_ && index_storage_parameter(builder, level + 1);
    // This runs on every parameter with no check for '='.
    result_ = result_ && opt_value(builder, level + 1);
    result_ = result_ && index_parameter_0_4(builder, level + 1);
    result_ = result_ && consumeToken(builder, PG_RIGHT_PAREN);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // (',' postgres_storage_parameter ['=' <opt_value>])*
  private static boolean index_parameter_0_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_parameter_0_4")) return false;
    int position_ = current_position_(builder);
    while (true) {
      if (!index_parameter_0_4_0(builder, level + 1)) break;
      // Guards against an iteration that succeeds without consuming anything.
      if (!empty_element_parsed_guard_(builder, "index_parameter_0_4", position_)) break;
      position_ = current_position_(builder);
    }
    return true;
  }

  // ',' postgres_storage_parameter ['=' <opt_value>]
  private static boolean index_parameter_0_4_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_parameter_0_4_0")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = consumeToken(builder, PG_COMMA);
    result_ = result_ && index_storage_parameter(builder, level + 1);
    result_ = result_ && opt_value(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // using index tablespace <pg_tablespace_reference>
  private static boolean index_parameter_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_parameter_1")) return false;
    Marker marker_ = enter_section_(builder);
    // Pin 0: USING INDEX TABLESPACE has to match in full, otherwise the section rolls back and
    // nothing is consumed.
    boolean result_ = consumeTokens(builder, 0, PG_USING, PG_INDEX, PG_TABLESPACE);
    result_ = result_ && parseReference(builder, level + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // <index_storage_param_assignment> (',' <index_storage_param_assignment>)*
  static final GeneratedParserUtilBase.Parser index_storage_param_assignment_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      // Adapter that lets p_list call the assignment rule one level deeper.
      return index_storage_param_assignment(builder_, level_ + 1);
    }
  };

  /* ********************************************************** */
  // <index_storage_parameter> '=' <value_or_token>
  static boolean index_storage_param_assignment(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_storage_param_assignment")) return false;
    // Only FASTUPDATE and FILLFACTOR can start an assignment; any other token fails without
    // opening a section.
    if (!nextTokenIs(builder, "", PG_FASTUPDATE, PG_FILLFACTOR)) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = index_storage_parameter(builder, level + 1);
    boolean pinned_ = result_;
    // The parameter name pins the rule, so a missing '=' is reported and the rule still succeeds.
    result_ = result_ && report_error_(builder, consumeToken(builder, PG_OP_EQ));
    // The value is still parsed after a missing '=', so "fillfactor 70" reports one error and then
    // consumes 70.
    result_ = pinned_ && value_or_token(builder, level + 1) && result_;
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // fillfactor | fastupdate
  static boolean index_storage_parameter(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_storage_parameter")) return false;
    if (!nextTokenIs(builder, "", PG_FASTUPDATE, PG_FILLFACTOR)) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = consumeToken(builder, PG_FILLFACTOR);
    if (!result_) result_ = consumeToken(builder, PG_FASTUPDATE);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // <index_storage_parameter> '=' <value_expression>
  static boolean index_storage_parameter_assignment(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_storage_parameter_assignment")) return false;
    // Unlike the pinned assignment above, this form is all or nothing: any missing part rolls back
    // the name as well.
    if (!nextTokenIs(builder, "", PG_FASTUPDATE, PG_FILLFACTOR)) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = index_storage_parameter(builder, level + 1);
    result_ = result_ && consumeToken(builder, PG_OP_EQ);
    result_ = result_ && value_expression(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // with p_list(<index_storage_param_assignment>)
  static boolean index_with_options_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_with_options_clause")) return false;
    // Quick check so that non-WITH input fails without a section.
    if (!nextTokenIs(builder, PG_WITH)) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = consumeToken(builder, PG_WITH);
    boolean pinned_ = result_;
    // WITH pins the clause; a malformed or missing parenthesised list is reported, and the clause
    // still counts as present.
    result_ = result_ && p_list(builder, level + 1, index_storage_param_assignment_parser_);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // inherits <table_ref_list_as_ref_list>
  public static boolean inherits_table_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "inherits_table_clause")) return false;
    if (!nextTokenIs(builder, PG_INHERITS)) return false;
    // On success the clause is wrapped in a PG_INHERITS_TABLE_CLAUSE node.
    Marker marker_ = enter_section_(builder, level, _NONE_, PG_INHERITS_TABLE_CLAUSE, null);
    boolean result_ = consumeToken(builder, PG_INHERITS);
    boolean pinned_ = result_;
    // After INHERITS the clause is pinned, so a bad table list is reported rather than failing the
    // rule.
    result_ = result_ && table_ref_list_as_ref_list(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // year [to month] | month | day [to hour|minute|second] | hour [to minute|second] | minute [to second] | second
  static boolean interval_fields(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "interval_fields")) return false;
    Marker marker_ = enter_section_(builder);
    // Every alternative starts with a distinct unit keyword, so at most one of them can match.
    boolean result_ = interval_fields_0(builder, level + 1);
    if (!result_) result_ = consumeToken(builder, PG_MONTH);
    if (!result_) result_ = interval_fields_2(builder, level + 1);
    if (!result_) result_ = interval_fields_3(builder, level + 1);
    if (!result_) result_ = interval_fields_4(builder, level + 1);
    if (!result_) result_ = consumeToken(builder, PG_SECOND);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // year [to month]
  private static boolean interval_fields_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "interval_fields_0")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = consumeToken(builder, PG_YEAR);
    result_ = result_ && interval_fields_0_1(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // [to month]
  private static boolean interval_fields_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "interval_fields_0_1")) return false;
    // All or nothing: "YEAR TO" without MONTH rolls back TO, and YEAR alone still succeeds.
    parseTokens(builder, 0, PG_TO, PG_MONTH);
    return true;
  }

  // day [to hour|minute|second]
  private static boolean interval_fields_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "interval_fields_2")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = consumeToken(builder, PG_DAY);
    result_ = result_ && interval_fields_2_1(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // [to hour|minute|second]
  private static boolean interval_fields_2_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "interval_fields_2_1")) return false;
    // Optional range; the result is ignored, so DAY alone is accepted.
    interval_fields_2_1_0(builder, level + 1);
    return true;
  }

  // to hour|minute|second
  private static boolean interval_fields_2_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "interval_fields_2_1_0")) return false;
    Marker marker_ = enter_section_(builder);
    // If TO is followed by anything other than HOUR, MINUTE or SECOND, the section rolls back and
    // TO stays unconsumed.
    boolean result_ = consumeToken(builder, PG_TO);
    result_ = result_ && interval_fields_2_1_0_1(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // hour|minute|second
  private static boolean interval_fields_2_1_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "interval_fields_2_1_0_1")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = consumeToken(builder, PG_HOUR);
    if (!result_) result_ = consumeToken(builder, PG_MINUTE);
    if (!result_) result_ = consumeToken(builder, PG_SECOND);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // hour [to minute|second]
  private static boolean interval_fields_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "interval_fields_3")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = consumeToken(builder, PG_HOUR);
    result_ = result_ && interval_fields_3_1(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // [to minute|second]
  private static boolean interval_fields_3_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "interval_fields_3_1")) return false;
    interval_fields_3_1_0(builder, level + 1);
    return true;
  }

  // to minute|second
  private static boolean interval_fields_3_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "interval_fields_3_1_0")) return false;
    Marker marker_ = enter_section_(builder);
    // "HOUR TO DAY" rolls back here and leaves TO for the caller.
    boolean result_ = consumeToken(builder, PG_TO);
    result_ = result_ && interval_fields_3_1_0_1(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // minute|second
  private static boolean interval_fields_3_1_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "interval_fields_3_1_0_1")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = consumeToken(builder, PG_MINUTE);
    if (!result_) result_ = consumeToken(builder, PG_SECOND);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // minute [to second]
  private static boolean interval_fields_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "interval_fields_4")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = consumeToken(builder, PG_MINUTE);
    result_ = result_ && interval_fields_4_1(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // [to second]
  private static boolean interval_fields_4_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "interval_fields_4_1")) return false;
    // Same all-or-nothing rule as YEAR TO MONTH: a dangling TO is not consumed.
    parseTokens(builder, 0, PG_TO, PG_SECOND);
    return true;
  }

}
