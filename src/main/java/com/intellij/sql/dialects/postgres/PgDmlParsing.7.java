package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;

@SuppressWarnings({"WeakerAccess"})
public class PgDmlParsing {

  // fetch_clause offset_clause?
  private static boolean table_op_tail_1_0_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_op_tail_1_0_2")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(builder_);
    // OFFSET is only accepted here after a FETCH clause. Without FETCH, this whole group fails and
    // rolls back.
    r = fetch_clause(builder_, level_ + 1);
    r = r && table_op_tail_1_0_2_1(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  private static boolean table_op_tail_1_0_2_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_op_tail_1_0_2_1")) return false;
    // OFFSET is optional after FETCH; its result is ignored.
    offset_clause(builder_, level_ + 1);
    return true;
  }

  // pl_into_if_available?
  private static boolean table_op_tail_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_op_tail_2")) return false;
    // The INTO part is optional and its result is ignored, so this step always succeeds.
    pl_into_if_available(builder_, level_ + 1);
    return true;
  }

  // !VALUES (parenthesized_table_expression | lateral_query_expression
  //          | table_procedure_call_expression | simple_table_expression)
  static boolean table_primary(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_primary")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(builder_);
    r = table_primary_0(builder_, level_ + 1);
    r = r && table_primary_1(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // !VALUES
  private static boolean table_primary_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_primary_0")) return false;
    // This section exists to negate the match and rewind, so table_primary refuses a VALUES list
    // before trying any table form.
    PsiBuilder.Marker mark_ = enter_section_(builder_, level_, 16);
    // VALUES is only looked ahead at and never kept: the section rolls back, so success means the
    // next token is not VALUES and nothing was consumed.
    boolean res_ = !consumeToken(builder_, PgTypes.PG_VALUES);
    exit_section_(builder_, level_, mark_, res_, false, null);
    return res_;
  }

  // parenthesized_table_expression
  //         | lateral_query_expression
  //         | table_procedure_call_expression
  //         | simple_table_expression
  private static boolean table_primary_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_primary_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(builder_);
    // The alternatives are tried in this order and the first match wins. Put a more specific form
    // before any form that could match its prefix.
    r = parenthesized_table_expression(builder_, level_ + 1);
    if (!r) r = lateral_query_expression(builder_, level_ + 1);
    if (!r) r = table_procedure_call_expression(builder_, level_ + 1);
    // simple_table_expression is the last fallback, after the parenthesized, lateral and
    // procedure-call forms.
    if (!r) r = simple_table_expression(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // the NO_ALIAS flag, when set, is cleared and stands in for the alias; otherwise from_alias_definition
  static boolean table_primary_alias(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_primary_alias")) return false;

    boolean r;
    PsiBuilder.Marker m = enter_section_(builder_);

    // If this returns true, from_alias_definition is not tried at all.
    r = clearIfOn(builder_, level_ + 1, "NO_ALIAS");

    // Only reached when the check above returns false.
    if (!r) r = from_alias_definition(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // table_primary table_primary_alias?
  static boolean table_primary_plain(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_primary_plain")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(builder_, level_, 0);
    // Pinned after table_primary: once a table is parsed, a failed alias cannot reject the whole
    // table_primary_plain.
    r = table_primary(builder_, level_ + 1);
    p = r;
    r = r && table_primary_plain_1(builder_, level_ + 1);
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  private static boolean table_primary_plain_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_primary_plain_1")) return false;
    // The alias is optional, so a table without one still succeeds.
    table_primary_alias(builder_, level_ + 1);
    return true;
  }

  // ROWS FROM LEFT_PAREN database_function RIGHT_PAREN proc_call_tail
  //     | LATERAL? database_function proc_call_tail
  static boolean table_procedure_call_expression(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_procedure_call_expression")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(builder_);
    // The ROWS FROM form goes first because it starts with fixed keywords. The LATERAL? form
    // accepts a bare function call and would otherwise be tried on the same input.
    r = table_procedure_call_expression_0(builder_, level_ + 1);
    if (!r) r = table_procedure_call_expression_1(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // ROWS FROM LEFT_PAREN database_function  RIGHT_PAREN proc_call_tail
  private static boolean table_procedure_call_expression_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_procedure_call_expression_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(builder_);
    // ROWS and FROM must appear together. If either is missing, this alternative fails and the
    // other form is tried.
    r = consumeTokens(builder_, 0, PgTypes.PG_ROWS, PgTypes.PG_FROM);
    r = r && consumeToken(builder_, PgTypes.PG_LEFT_PAREN);
    r = r && parseDatabaseFunction(builder_, level_ + 1, false);
    r = r && consumeToken(builder_, PgTypes.PG_RIGHT_PAREN);
    r = r && proc_call_tail(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // LATERAL? database_function proc_call_tail
  private static boolean table_procedure_call_expression_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_procedure_call_expression_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(builder_);
    r = table_procedure_call_expression_1_0(builder_, level_ + 1);
    r = r && parseDatabaseFunction(builder_, level_ + 1, false);
    r = r && proc_call_tail(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  private static boolean table_procedure_call_expression_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_procedure_call_expression_1_0")) return false;
    // LATERAL is optional, so this step never fails the sequence.
    consumeToken(builder_, PgTypes.PG_LATERAL);
    return true;
  }

  // a reference resolved as SQL_TABLE_REFERENCE
  public static boolean table_reference(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_reference")) return false;
    boolean r;
    // The section wraps the reference as PG_TABLE_REFERENCE, while parseReference is told to
    // resolve it as SQL_TABLE_REFERENCE.
    PsiBuilder.Marker mark_ = enter_section_(builder_, level_, 1, PgTypes.PG_TABLE_REFERENCE, "<table reference>");
    r = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(builder_, level_, mark_, r, false, null);
    return r;
  }

  // TRUNCATE TABLE? ONLY? table_ref_list ((RESTART | CONTINUE) IDENTITY)? cascade_restrict?
  public static boolean truncate_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_statement")) return false;
    // The statement can only start with TRUNCATE, so any other token fails here without opening a
    // section.
    if (!nextTokenIs(builder_, PgTypes.PG_TRUNCATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(builder_, level_, 0, PgTypes.PG_TRUNCATE_STATEMENT, null);
    r = consumeToken(builder_, PgTypes.PG_TRUNCATE);
    // TABLE is optional and always succeeds, so the statement is pinned right after TRUNCATE.
    // Later parts only add errors and never undo the statement.
    r = r && truncate_statement_1(builder_, level_ + 1);
    p = r;
    r = r && report_error_(builder_, truncate_statement_2(builder_, level_ + 1));
    r = p && report_error_(builder_, PgDdlParsing.table_ref_list(builder_, level_ + 1)) && r;
    r = p && report_error_(builder_, truncate_statement_4(builder_, level_ + 1)) && r;
    // cascade_restrict is optional, so this step cannot fail.
    r = p && truncate_statement_5(builder_, level_ + 1) && r;
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // TABLE?
  private static boolean truncate_statement_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_statement_1")) return false;
    consumeToken(builder_, PgTypes.PG_TABLE);
    return true;
  }

  // ONLY?
  private static boolean truncate_statement_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_statement_2")) return false;
    consumeToken(builder_, PgTypes.PG_ONLY);
    return true;
  }

  // ((RESTART | CONTINUE) IDENTITY)?
  private static boolean truncate_statement_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_statement_4")) return false;
    truncate_statement_4_0(builder_, level_ + 1);
    return true;
  }

  // (RESTART | CONTINUE) IDENTITY
  private static boolean truncate_statement_4_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_statement_4_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(builder_);
    r = truncate_statement_4_0_0(builder_, level_ + 1);
    // IDENTITY is required after RESTART or CONTINUE. Without it, the optional group rolls back
    // completely.
    r = r && consumeToken(builder_, PgTypes.PG_IDENTITY);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // RESTART
  //             | CONTINUE
  private static boolean truncate_statement_4_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_statement_4_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(builder_);
    r = consumeToken(builder_, PgTypes.PG_RESTART);
    if (!r) r = consumeToken(builder_, PgTypes.PG_CONTINUE);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // cascade_restrict?
  private static boolean truncate_statement_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_statement_5")) return false;
    // The result is ignored, so an absent CASCADE or RESTRICT still lets truncate_statement
    // finish.
    PgDdlParsing.cascade_restrict(builder_, level_ + 1);
    return true;
  }

  // union_op query_factor
  public static boolean union_expression(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "union_expression")) return false;
    if (!nextTokenIs(builder_, "<union expression>", PgTypes.PG_EXCEPT, PgTypes.PG_UNION)) return false;
    boolean r, p;
    // Pinned after union_op: once UNION or EXCEPT is read, a missing query_factor is reported as
    // an error instead of undoing the operator.
    PsiBuilder.Marker m = enter_section_(builder_, level_, 2, PgTypes.PG_UNION_EXPRESSION, "<union expression>");
    r = union_op(builder_, level_ + 1);
    p = r;
    r = r && query_factor(builder_, level_ + 1);
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // UNION ALL | UNION DISTINCT | UNION | EXCEPT (ALL|DISTINCT)?
  static boolean union_op(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "union_op")) return false;
    // This is a cheap first-token check. Only UNION or EXCEPT can start any alternative, so other
    // tokens are rejected before a marker is opened.
    if (!nextTokenIs(builder_, "", PgTypes.PG_EXCEPT, PgTypes.PG_UNION)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(builder_);
    // UNION ALL and UNION DISTINCT must be tried before bare UNION. Otherwise bare UNION would
    // match first and leave ALL or DISTINCT unconsumed for query_factor.
    r = parseTokens(builder_, 0, PgTypes.PG_UNION, PgTypes.PG_ALL);
    if (!r) r = parseTokens(builder_, 0, PgTypes.PG_UNION, PgTypes.PG_DISTINCT);
    if (!r) r = consumeToken(builder_, PgTypes.PG_UNION);
    if (!r) r = union_op_3(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // EXCEPT (ALL|DISTINCT)?
  private static boolean union_op_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "union_op_3")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(builder_);
    // Bare EXCEPT is accepted, and ALL or DISTINCT after it is optional.
    r = consumeToken(builder_, PgTypes.PG_EXCEPT);
    r = r && union_op_3_1(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  private static boolean union_op_3_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "union_op_3_1")) return false;
    union_op_3_1_0(builder_, level_ + 1);
    return true;
  }

  // ALL|DISTINCT
  private static boolean union_op_3_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "union_op_3_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(builder_);
    // ALL is tried before DISTINCT. Either word is accepted, and neither is required by the
    // caller.
    r = consumeToken(builder_, PgTypes.PG_ALL);
    if (!r) r = consumeToken(builder_, PgTypes.PG_DISTINCT);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // FOR ((UPDATE | SHARE) (OF table_ref_list)? NOWAIT?)*
  public static boolean updatability_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "updatability_clause")) return false;
    if (!nextTokenIs(builder_, PgTypes.PG_FOR)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(builder_, level_, 0, PgTypes.PG_UPDATABILITY_CLAUSE, null);
    // Pinned on FOR, so once FOR is read the clause is kept even if nothing valid follows.
    r = consumeToken(builder_, PgTypes.PG_FOR);
    p = r;
    r = r && updatability_clause_1(builder_, level_ + 1);
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  private static boolean updatability_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "updatability_clause_1")) return false;
    // Zero iterations still return true, so FOR with no UPDATE or SHARE after it is accepted here.
    while (true) {
      int c = current_position_(builder_);
      if ( !updatability_clause_1_0(builder_, level_ + 1)) break;
      // This stops the loop when an iteration consumed no tokens, so a zero-width match cannot
      // repeat forever.
      if (!empty_element_parsed_guard_(builder_, "updatability_clause_1", c)) break;
    }
    return true;
  }

  // (UPDATE | SHARE) (OF table_ref_list)? NOWAIT?
  private static boolean updatability_clause_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "updatability_clause_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(builder_);
    // UPDATE or SHARE is required for each entry; OF list and NOWAIT are optional.
    r = updatability_clause_1_0_0(builder_, level_ + 1);
    r = r && updatability_clause_1_0_1(builder_, level_ + 1);
    r = r && updatability_clause_1_0_2(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  private static boolean updatability_clause_1_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "updatability_clause_1_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(builder_);
    r = consumeToken(builder_, PgTypes.PG_UPDATE);
    if (!r) r = consumeToken(builder_, PgTypes.PG_SHARE);
    exit_section_(builder_, m, null, r);
    return r;
  }

  private static boolean updatability_clause_1_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "updatability_clause_1_0_1")) return false;
    updatability_clause_1_0_1_0(builder_, level_ + 1);
    return true;
  }

  // OF table_ref_list
  private static boolean updatability_clause_1_0_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "updatability_clause_1_0_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(builder_);
    // If OF is present, table_ref_list must follow, or the whole OF part rolls back and OF is left
    // unconsumed.
    r = consumeToken(builder_, PgTypes.PG_OF);
    r = r && PgDdlParsing.table_ref_list(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  private static boolean updatability_clause_1_0_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "updatability_clause_1_0_2")) return false;
    consumeToken(builder_, PgTypes.PG_NOWAIT);
    return true;
  }

  // ONLY? table reference, table_alias_definition? set_clause from_clause? dml_where_clause? returning_clause?
  public static boolean update_dml_instruction(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "update_dml_instruction")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(builder_, level_, 0, PgTypes.PG_DML_INSTRUCTION, "<update dml instruction>");
    // ONLY is optional and this call always returns true, so p is true from here on. Once entered,
    // the instruction always reports success and records errors for missing parts instead of
    // backing out.
    r = update_dml_instruction_0(builder_, level_ + 1);
    p = r;
    // A missing table reference is reported but does not stop the remaining clauses from being
    // tried. Each later step runs as long as p holds.
    r = r && report_error_(builder_, parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    r = p && report_error_(builder_, update_dml_instruction_2(builder_, level_ + 1)) && r;
    r = p && report_error_(builder_, set_clause(builder_, level_ + 1)) && r;
    r = p && report_error_(builder_, update_dml_instruction_4(builder_, level_ + 1)) && r;
    r = p && report_error_(builder_, update_dml_instruction_5(builder_, level_ + 1)) && r;
    r = p && update_dml_instruction_6(builder_, level_ + 1) && r;
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // ONLY?
  private static boolean update_dml_instruction_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "update_dml_instruction_0")) return false;
    consumeToken(builder_, PgTypes.PG_ONLY);
    return true;
  }

  // table_alias_definition?
  private static boolean update_dml_instruction_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "update_dml_instruction_2")) return false;
    table_alias_definition(builder_, level_ + 1);
    return true;
  }

  // from_clause?
  private static boolean update_dml_instruction_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "update_dml_instruction_4")) return false;
    from_clause(builder_, level_ + 1);
    return true;
  }

  // dml_where_clause?
  private static boolean update_dml_instruction_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "update_dml_instruction_5")) return false;
    dml_where_clause(builder_, level_ + 1);
    return true;
  }

  // returning_clause?
  private static boolean update_dml_instruction_6(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "update_dml_instruction_6")) return false;
    returning_clause(builder_, level_ + 1);
    return true;
  }

  // update_statement_inner, marked as PG_UPDATE_STATEMENT
  public static boolean update_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "update_statement")) return false;
    // Only an UPDATE token can start this statement, so anything else fails before a section is
    // opened.
    if (!nextTokenIs(builder_, PgTypes.PG_UPDATE)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(builder_);
    r = update_statement_inner(builder_, level_ + 1);
    // The node is typed PG_UPDATE_STATEMENT only when the inner parse succeeds; on failure the
    // section rolls back.
    exit_section_(builder_, m, PgTypes.PG_UPDATE_STATEMENT, r);
    return r;
  }
}
