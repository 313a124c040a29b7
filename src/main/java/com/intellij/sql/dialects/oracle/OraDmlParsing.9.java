package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

@SuppressWarnings({"UnusedDeclaration"})
public class OraDmlParsing {

  // Adapter so comma_list can call search_expression for each item; it adds one to the depth like
  // every other nested call.
  static final Parser search_expression_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return search_expression(b, l + 1);
    }
  };

  // ORA_SEARCH (ORA_DEPTH | ORA_BREADTH) ORA_FIRST ORA_BY search_expression (',' search_expression)* ORA_SET column_reference
  public static boolean search_clause(PsiBuilder b, int l) {
    // recursion_guard_ fails once the depth l passes the util's limit, so deeply nested input
    // stops here instead of overflowing the stack.
    if (!recursion_guard_(b, l, "search_clause")) return false;
    if (!nextTokenIs(b, ORA_SEARCH)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_SEARCH_CLAUSE, null);
    boolean r = consumeToken(b, ORA_SEARCH);
    // Pin: once SEARCH is consumed, the clause counts as matched even if later parts fail, and the
    // node is kept with errors.
    boolean p = r;
    // report_error_ records a missing DEPTH or BREADTH but lets parsing continue with FIRST BY.
    r = r && report_error_(b, search_clause_1(b, l + 1));
    // p comes first so each later part is still parsed after an earlier failure; putting r first
    // would skip the rest after the first error.
    r = p && report_error_(b, consumeTokens(b, -1, ORA_FIRST, ORA_BY)) && r;
    r = p && report_error_(b, OraGeneratedParser.comma_list(b, l + 1, search_expression_parser_)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_SET)) && r;
    r = p && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    // Returns true whenever SEARCH was consumed, so the caller never tries another alternative
    // after the keyword.
    return r || p;
  }

  // ORA_DEPTH|BREADTH
  private static boolean search_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "search_clause_1")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DEPTH);
    if (!r) r = consumeToken(b, ORA_BREADTH);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_reference (ORA_ASC | ORA_DESC)? (ORA_NULLS (ORA_FIRST | ORA_LAST))?
  static boolean search_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "search_expression")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    // A failure at any step leaves r false and exit_section_ rolls the builder back to where the
    // section started.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && search_expression_1(b, l + 1);
    r = r && search_expression_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_ASC | ORA_DESC)?
  private static boolean search_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "search_expression_1")) return false;
    // Optional part: the result is ignored and the method always succeeds, even when nothing is
    // consumed.
    search_expression_1_0(b, l + 1);
    return true;
  }

  // ORA_ASC | ORA_DESC
  private static boolean search_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "search_expression_1_0")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ASC);
    if (!r) r = consumeToken(b, ORA_DESC);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_NULLS (ORA_FIRST | ORA_LAST))?
  private static boolean search_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "search_expression_2")) return false;
    search_expression_2_0(b, l + 1);
    return true;
  }

  // ORA_NULLS (ORA_FIRST | ORA_LAST)
  private static boolean search_expression_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "search_expression_2_0")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NULLS);
    r = r && search_expression_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_FIRST | ORA_LAST
  private static boolean search_expression_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "search_expression_2_0_1")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FIRST);
    if (!r) r = consumeToken(b, ORA_LAST);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(reserved keyword | ORA_BULK | ORA_FOR | ORA_FROM | ... | ORA_WITH)
  static boolean select_alias_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_condition")) return false;
    // _NOT_ makes this a negative lookahead: tokens matched inside are rolled back on exit, so
    // nothing is consumed either way.
    Marker m = enter_section_(b, l, _NOT_);
    // True only when the next token is not a reserved word or one of the listed clause keywords,
    // so FROM, UNION and the like are never taken as an alias.
    boolean r = !select_alias_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // reserved keyword or a keyword that may follow a select item
  private static boolean select_alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_condition_0")) return false;
    Marker m = enter_section_(b);
    boolean r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, ORA_BULK);
    if (!r) r = consumeTokenFast(b, ORA_FOR);
    if (!r) r = consumeTokenFast(b, ORA_FROM);
    if (!r) r = consumeTokenFast(b, ORA_INTERSECT);
    if (!r) r = consumeTokenFast(b, ORA_INTO);
    if (!r) r = consumeTokenFast(b, ORA_LOG);
    if (!r) r = consumeTokenFast(b, ORA_MINUS);
    if (!r) r = consumeTokenFast(b, ORA_ON);
    if (!r) r = consumeTokenFast(b, ORA_ORDER);
    if (!r) r = consumeTokenFast(b, ORA_SAVE);
    if (!r) r = consumeTokenFast(b, ORA_UNION);
    if (!r) r = consumeTokenFast(b, ORA_USING);
    if (!r) r = consumeTokenFast(b, ORA_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_AS? select_alias_condition identifier
  public static boolean select_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition")) return false;
    // _LEFT_ starts the alias node at the preceding completed element, so the select item and its
    // alias end up under one node.
    Marker m = enter_section_(b, l, _LEFT_, ORA_SELECT_ALIAS_DEFINITION, "<select alias definition>");
    boolean r = select_alias_definition_0(b, l + 1);
    // Checked after the optional AS, so "AS FROM" also fails rather than turning FROM into an
    // alias.
    r = r && select_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ORA_AS?
  private static boolean select_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition_0")) return false;
    consumeToken(b, ORA_AS);
    return true;
  }

  // ORA_SELECT select_option? select_target_list
  public static boolean select_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause")) return false;
    if (!nextTokenIs(b, ORA_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ORA_SELECT_CLAUSE, null);
    r = consumeToken(b, ORA_SELECT);
    boolean p = r;
    r = r && report_error_(b, select_clause_1(b, l + 1));
    // Parsed even if select_option reported an error; its own failure is not sent through
    // report_error_.
    r = p && select_target_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // select_option?
  private static boolean select_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause_1")) return false;
    select_option(b, l + 1);
    return true;
  }

  // ORA_REFERENCE reference ORA_ON ORA_LEFT_PAREN query_expression ORA_RIGHT_PAREN model_column_clauses cell_reference_options?
  static boolean reference_model(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_model")) return false;
    if (!nextTokenIs(b, ORA_REFERENCE)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_REFERENCE);
    boolean p = r;
    r = r && report_error_(b, parseReference(b, l + 1, OracleElementTypes.Extra.ORA_JAVA_REFERENCE));
    r = p && report_error_(b, consumeToken(b, ORA_ON)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_LEFT_PAREN)) && r;
    r = p && report_error_(b, query_expression(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    r = p && report_error_(b, model_column_clauses(b, l + 1)) && r;
    // Optional part, so it always succeeds; the clause result depends only on the earlier parts.
    r = p && reference_model_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // cell_reference_options?
  private static boolean reference_model_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_model_7")) return false;
    cell_reference_options(b, l + 1);
    return true;
  }

  // ORA_RENAME generic_rename_clause
  public static boolean rename_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_statement")) return false;
    if (!nextTokenIs(b, ORA_RENAME)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // No pin here: if the rename clause fails, the whole statement fails and RENAME is rolled
    // back.
    r = consumeToken(b, ORA_RENAME);
    r = r && generic_rename_clause(b, l + 1);
    exit_section_(b, m, ORA_RENAME_STATEMENT, r);
    return r;
  }

  // ORA_RETURN (ORA_UPDATED ORA_ROWS | ORA_ALL ORA_ROWS)
  static boolean return_rows_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_rows_clause")) return false;
    if (!nextTokenIs(b, ORA_RETURN)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_RETURN);
    boolean p = r;
    // Pinned on RETURN without report_error_; after RETURN the rule still returns true if UPDATED
    // ROWS or ALL ROWS is missing.
    r = r && return_rows_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_UPDATED ORA_ROWS | ORA_ALL ORA_ROWS
  private static boolean return_rows_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_rows_clause_1")) return false;
    Marker m = enter_section_(b);
    // The first alternative is rolled back on failure, so the second starts again from the same
    // token.
    boolean r = parseTokens(b, 0, ORA_UPDATED, ORA_ROWS);
    if (!r) r = parseTokens(b, 0, ORA_ALL, ORA_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_RETURNING | ORA_RETURN) value_expression (',' value_expression)* ORA_INTO (ORA_LEFT_PAREN variable_ref_or_binding_list ORA_RIGHT_PAREN | variable_ref_or_binding_list)
  public static boolean returning_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returning_clause")) return false;
    // Either keyword may start the clause; the quoted name is the label used when neither is
    // present.
    if (!nextTokenIs(b, "<returning clause>", ORA_RETURN, ORA_RETURNING)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ORA_RETURNING_CLAUSE, "<returning clause>");
    // Both RETURNING and RETURN pin the clause.
    r = returning_clause_0(b, l + 1);
    boolean p = r;
    r = r && report_error_(b, OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.value_expression_parser_));
    r = p && report_error_(b, consumeToken(b, ORA_INTO)) && r;
    r = p && returning_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_RETURNING | ORA_RETURN
  private static boolean returning_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returning_clause_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_RETURNING);
    if (!r) r = consumeToken(b, ORA_RETURN);
    exit_section_(b, m, null, r);
    return r;
  }

  // returning_clause_3_0 | variable_ref_or_binding_list
  private static boolean returning_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returning_clause_3")) return false;
    Marker m = enter_section_(b);
    // The parenthesised form is tried first; on failure its section rolls back and the bare list
    // is tried from the same position.
    boolean r = returning_clause_3_0(b, l + 1);
    if (!r) r = variable_ref_or_binding_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_LEFT_PAREN variable_ref_or_binding_list ORA_RIGHT_PAREN
  private static boolean returning_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returning_clause_3_0")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && variable_ref_or_binding_list(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_ROLLUP|ORA_CUBE) '(' grouping_expression_list ')'
  static boolean rollup_cube_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollup_cube_clause")) return false;
    if (!nextTokenIs(b, "", ORA_CUBE, ORA_ROLLUP)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = rollup_cube_clause_0(b, l + 1);
    boolean p = r;
    r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    r = p && report_error_(b, grouping_expression_list(b, l + 1)) && r;
    // Last part goes straight into r, so a missing ')' makes r false but still returns true
    // through the pin.
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_ROLLUP|ORA_CUBE
  private static boolean rollup_cube_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollup_cube_clause_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_ROLLUP);
    if (!r) r = consumeToken(b, ORA_CUBE);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_paren_expression|value_expression
  static boolean row_constructor(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    // The parenthesised form is tried first; if it fails, the plain expression is parsed from the
    // same start.
    r = OraExpressionParsing.value_paren_expression(b, l + 1);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // offset_clause? fetch_n_clause?
  static boolean row_limiting_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_limiting_clause")) return false;
    Marker m = enter_section_(b);
    // Both parts are optional, so this always succeeds, including on empty input where it consumes
    // nothing.
    boolean r = row_limiting_clause_0(b, l + 1);
    r = r && row_limiting_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // offset_clause?
  private static boolean row_limiting_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_limiting_clause_0")) return false;
    offset_clause(b, l + 1);
    return true;
  }

  // fetch_n_clause?
  private static boolean row_limiting_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_limiting_clause_1")) return false;
    fetch_n_clause(b, l + 1);
    return true;
  }

  // ORA_SAMPLE ORA_BLOCK? length_definition (ORA_SEED length_definition)?
  public static boolean sample_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sample_clause")) return false;
    if (!nextTokenIs(b, ORA_SAMPLE)) return false;
    boolean r;
    // _LEFT_ makes the SAMPLE clause extend the preceding completed element into one table
    // referencing node.
    Marker m = enter_section_(b, l, _LEFT_, ORA_TABLE_REFERENCING_EXPRESSION, null);
    r = consumeToken(b, ORA_SAMPLE);
    boolean p = r;
    r = r && report_error_(b, sample_clause_1(b, l + 1));
    r = p && report_error_(b, OraDdlParsing.length_definition(b, l + 1)) && r;
    // The optional SEED part always succeeds; only a partly matched "SEED" without a length is
    // rolled back inside it.
    r = p && sample_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_BLOCK?
  private static boolean sample_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sample_clause_1")) return false;
    consumeToken(b, ORA_BLOCK);
    return true;
  }

  // (ORA_SEED length_definition)?
  private static boolean sample_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sample_clause_3")) return false;
    sample_clause_3_0(b, l + 1);
    return true;
  }

  // ORA_SEED length_definition
  private static boolean sample_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sample_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SEED);
    r = r && OraDdlParsing.length_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
