package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._LEFT_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

public class PgDmlParsing {
  /**
   * Each wrapper adds one to the depth, so recursion_guard_ still counts the nesting when a parser
   * is passed as an object to list or if_pl helpers.
   */
  static final Parser comma_or_paren_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return PgDmlParsing.comma_or_paren(b, l + 1);
    }
  };
  static final Parser pl_into_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return PgPlParsing.pl_into_clause(b, l + 1);
    }
  };
  static final Parser plain_into_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return PgDmlParsing.plain_into_clause(b, l + 1);
    }
  };
  static final Parser row_constructor_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return PgDmlParsing.row_constructor(b, l + 1);
    }
  };
  static final Parser select_clause_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return PgDmlParsing.select_clause_0_0(b, l + 1);
    }
  };
  static final Parser select_clause_0_1_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return PgGeneratedParserUtil.consumeToken(b, PG_SELECT);
    }
  };

  private static boolean pl_into_select_option_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "pl_into_select_option_0_1")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NOT_);
    boolean r;
    r = !pl_into_select_option_0_1_0(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean pl_into_select_option_0_1_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // INTO [temporary|temp] [table] reference
  public static boolean plain_into_clause(PsiBuilder b, int l) {
    // Parses INTO [TEMPORARY|TEMP] [TABLE] name. Once INTO is consumed the section is pinned, so
    // the method returns true even when the table reference is missing. The error is then reported
    // inside PG_SELECT_INTO_NEW_TABLE_CLAUSE.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "plain_into_clause")) return false;
    // A cheap check of the next token avoids opening a marker when there is no INTO.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_INTO)) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PgTypes.PG_SELECT_INTO_NEW_TABLE_CLAUSE, null);
    r = PgGeneratedParserUtil.consumeToken(b, PG_INTO);
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, plain_into_clause_1(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, plain_into_clause_2(b, l + 1)) && r;
    // The later steps run whenever INTO matched, even if an earlier optional step failed. Keeping
    // p first in the chain gives that behaviour.
    r = p && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [temporary|temp]
  private static boolean plain_into_clause_1(PsiBuilder b, int l) {
    // The temporary keyword is optional. The result is ignored, so a missing keyword never fails
    // the clause.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "plain_into_clause_1")) return false;
    PgDdlParsing.temporary_or_temp(b, l + 1);
    return true;
  }

  // [table]
  private static boolean plain_into_clause_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "plain_into_clause_2")) return false;
    PgGeneratedParserUtil.consumeToken(b, PG_TABLE);
    return true;
  }

  /* ********************************************************** */
  // [with_ordinality] [from_typed_alias_definition]
  static boolean proc_call_tail(PsiBuilder b, int l) {
    // Both parts are optional and always succeed, so this method returns true whenever the
    // recursion guard allows it.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "proc_call_tail")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = proc_call_tail_0(b, l + 1);
    r = r && proc_call_tail_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [with ORDINALITY]
  private static boolean proc_call_tail_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "proc_call_tail_0")) return false;
    proc_call_tail_0_0(b, l + 1);
    return true;
  }

  // with ORDINALITY
  private static boolean proc_call_tail_0_0(PsiBuilder b, int l) {
    // The pin is set once with_ordinality matches. The trailing step always succeeds, so this
    // returns exactly what with_ordinality returned.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "proc_call_tail_0_0")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = with_ordinality(b, l + 1);
    p = r;
    r = r && proc_call_tail_0_0_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean proc_call_tail_0_0_1(PsiBuilder b, int l) {
    return true;
  }

  // [from_typed_alias_definition]
  private static boolean proc_call_tail_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "proc_call_tail_1")) return false;
    from_typed_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // query_factor (union_expression)* inner_table_op_tail
  public static boolean query_expression(PsiBuilder b, int l) {
    // Set operators are layered by precedence: INTERSECT binds inside query_factor, and UNION is
    // applied over factors here. _COLLAPSE_ drops the PG_QUERY_EXPRESSION node when it would wrap
    // a single child.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "query_expression")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, PgTypes.PG_QUERY_EXPRESSION, "<query expression>");
    r = query_factor(b, l + 1);
    r = r && query_expression_1(b, l + 1);
    r = r && inner_table_op_tail(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (union_expression)*
  private static boolean query_expression_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "query_expression_1")) return false;
    // empty_element_parsed_guard_ stops the loop when an iteration succeeds without moving the
    // position. Without it, an element that matches empty input would loop forever.
    int c = PgGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!union_expression(b, l + 1)) break;
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(b, "query_expression_1", c)) break;
      c = PgGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // query_primary (intersect_expression)*
  static boolean query_factor(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "query_factor")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = query_primary(b, l + 1);
    r = r && query_factor_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (intersect_expression)*
  private static boolean query_factor_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "query_factor_1")) return false;
    // Same guard as the UNION loop. c must be refreshed after each successful iteration so that
    // the next one is compared against the new position.
    int c = PgGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!intersect_expression(b, l + 1)) break;
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(b, "query_factor_1", c)) break;
      c = PgGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // values_expression | simple_query_expression | parenthesized_query_expression | explicit_table_expression
  static boolean query_primary(PsiBuilder b, int l) {
    // The alternatives are tried in order, and the first success wins. The marker rolls back
    // partial input from a failed alternative before the next one is tried.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "query_primary")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = values_expression(b, l + 1);
    if (!r) r = simple_query_expression(b, l + 1);
    if (!r) r = parenthesized_query_expression(b, l + 1);
    if (!r) r = explicit_table_expression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ':' value_expression
  public static boolean range_expression(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "range_expression")) return false;
    boolean r;
    // _LEFT_ turns the value already parsed before ':' into the left operand of a
    // PG_BINARY_EXPRESSION. For "a:b", the node spans both a and b.
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _LEFT_, PgTypes.PG_BINARY_EXPRESSION, "<range expression>");
    r = PgGeneratedParserUtil.consumeToken(b, ":");
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // RETURNING select_target_list (pl_into_if_available)?
  public static boolean returning_clause(PsiBuilder b, int l) {
    // Once RETURNING is consumed the clause is pinned. A bad target list is reported, yet the
    // clause still returns true, so the caller does not backtrack over it.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "returning_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_RETURNING)) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PgTypes.PG_RETURNING_CLAUSE, null);
    r = PgGeneratedParserUtil.consumeToken(b, PG_RETURNING);
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, select_target_list(b, l + 1));
    // The optional INTO part always returns true, so it never changes r. It only adds nodes when
    // it matches.
    r = p && returning_clause_2(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (pl_into_if_available)?
  private static boolean returning_clause_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "returning_clause_2")) return false;
    pl_into_if_available(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // select_statement_inner | insert_statement_inner | update_statement_inner | delete_statement_inner
  public static boolean returning_expression(PsiBuilder b, int l) {
    // _COLLAPSE_ leaves no PG_RETURNING_EXPRESSION node when the wrapped statement is the only
    // child. SELECT is tried before the DML forms.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "returning_expression")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, PgTypes.PG_RETURNING_EXPRESSION, "<returning expression>");
    r = select_statement_inner(b, l + 1);
    if (!r) r = insert_statement_inner(b, l + 1);
    if (!r) r = update_statement_inner(b, l + 1);
    if (!r) r = delete_statement_inner(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // row_constructor_0 (value_paren_expression | value_expression)
  static boolean row_constructor(PsiBuilder b, int l) {
    // row_constructor_0 always succeeds, so the pin is always set. This method therefore returns
    // true even when no expression follows, and the failure shows up only as a reported error.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "row_constructor")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = row_constructor_0(b, l + 1);
    p = r;
    r = r && row_constructor_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean row_constructor_0(PsiBuilder b, int l) {
    return true;
  }

  // value_paren_expression | value_expression
  private static boolean row_constructor_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "row_constructor_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The parenthesized form is tried first. If plain value_expression came first, it could
    // consume "(a, b)" differently.
    r = PgExpressionParsing.value_paren_expression(b, l + 1);
    if (!r) r = PgExpressionParsing.value_expression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // row_constructor (comma_or_paren row_constructor)* table_op_tail
  static boolean row_constructor_list(PsiBuilder b, int l) {
    // The list is built as a tree of row constructors separated by comma_or_paren, followed by
    // table_op_tail. The always-true leading step pins the section, so table_op_tail is tried even
    // if the list reports an error.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "row_constructor_list")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = row_constructor_list_0(b, l + 1);
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseListAsTree(b, l + 1, row_constructor_parser_, comma_or_paren_parser_));
    r = p && table_op_tail(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean row_constructor_list_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // ROWS | ROW
  static boolean row_rows(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "row_rows")) return false;
    // Fails fast, without a marker, unless the next token is ROW or ROWS.
    if (!PgGeneratedParserUtil.nextTokenIs(b, "", PG_ROW, PG_ROWS)) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // ROWS is tried before ROW. Each consumes a distinct token, so the order only sets which check
    // runs first.
    r = PgGeneratedParserUtil.consumeToken(b, PG_ROWS);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_ROW);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !(reserved_keyword
  //     | ACTION
  //     | EXCEPT
  //     | FETCH
  //     | FOR
  //     | FROM
  //     | GROUP
  //     | HAVING
  //     | INTERSECT
  //     | LIMIT
  //     | LOOP
  //     | OFFSET
  //     | ORDER
  //     | RETURNING
  //     | THEN
  //     | UNION
  //     | WHERE
  //     | WINDOW
  //     | WITH)
  static boolean select_alias_condition(PsiBuilder b, int l) {
    // A negative lookahead: it consumes no tokens and succeeds only when the next token is not one
    // of the listed keywords. Without it, in "SELECT a FROM t" the FROM would be read as a bare
    // alias of a.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "select_alias_condition")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NOT_);
    r = !select_alias_condition_0(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // reserved_keyword
  //     | ACTION
  //     | EXCEPT
  //     | FETCH
  //     | FOR
  //     | FROM
  //     | GROUP
  //     | HAVING
  //     | INTERSECT
  //     | LIMIT
  //     | LOOP
  //     | OFFSET
  //     | ORDER
  //     | RETURNING
  //     | THEN
  //     | UNION
  //     | WHERE
  //     | WINDOW
  //     | WITH
  private static boolean select_alias_condition_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "select_alias_condition_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // Reserved keywords are checked before the listed non-reserved words. Any keyword that must
    // never be a bare alias has to be added here or to the reserved set.
    r = PgGeneratedParserUtil.reservedKeywordCondition(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_ACTION);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_EXCEPT);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_FETCH);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_FOR);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_FROM);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_GROUP);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_HAVING);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_INTERSECT);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_LIMIT);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_LOOP);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_OFFSET);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_ORDER);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_RETURNING);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_THEN);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_UNION);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_WHERE);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_WINDOW);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_WITH);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (AS | select_alias_condition) identifier
  public static boolean select_alias_definition(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "select_alias_definition")) return false;
    boolean r;
    // _LEFT_ makes the alias definition wrap the expression already parsed to its left. So "x AS
    // y" becomes one PG_SELECT_ALIAS_DEFINITION node with x inside.
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _LEFT_, PgTypes.PG_SELECT_ALIAS_DEFINITION, "<select alias definition>");
    r = select_alias_definition_0(b, l + 1);
    r = r && PgGeneratedParserUtil.parseIdentifier(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AS | select_alias_condition
  private static boolean select_alias_definition_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "select_alias_definition_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // An explicit AS allows any identifier after it. Only the bare form, with no AS, goes through
    // the keyword exclusion.
    r = PgGeneratedParserUtil.consumeToken(b, PG_AS);
    if (!r) r = select_alias_condition(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // if_pl(SELECT | PERFORM, SELECT) select_option? pl_into_select_option? select_target_list
  public static boolean select_clause(PsiBuilder b, int l) {
    // Parses a SELECT clause. Once the leading keyword matches, the section is pinned. From then
    // on a missing option or target list is reported as an error inside PG_SELECT_CLAUSE, and the
    // caller still sees success.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "select_clause")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PgTypes.PG_SELECT_CLAUSE, "<select clause>");
    // Inside PL code the clause may open with SELECT or PERFORM; outside it only SELECT is taken.
    // if_pl picks between the two parser objects.
    r = PgGeneratedParser.if_pl(b, l + 1, select_clause_0_0_parser_, select_clause_0_1_parser_);
    p = r;
    // report_error_ lets parsing go on after a failed optional part. That way the target list is
    // still attempted and the tree keeps its shape.
    r = r && PgGeneratedParserUtil.report_error_(b, select_clause_1(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, select_clause_2(b, l + 1)) && r;
    r = p && select_target_list(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SELECT | PERFORM
  private static boolean select_clause_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "select_clause_0_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PG_SELECT);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_PERFORM);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SELECT
  private static boolean select_clause_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "select_clause_0_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PG_SELECT);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // select_option?
  private static boolean select_clause_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "select_clause_1")) return false;
    select_option(b, l + 1);
    return true;
  }

  // pl_into_select_option?
  private static boolean select_clause_2(PsiBuilder b, int l) {
    // Always returns true. Whether a PL INTO matched is seen only in the tree, never in the
    // result.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "select_clause_2")) return false;
    pl_into_select_option(b, l + 1);
    return true;
  }

  // if_pl(pl/pgsql select into clause, plain select into clause)
  static boolean select_into_clause(PsiBuilder b, int l) {
    // Inside PL code the INTO target is a PL variable list. Otherwise it is a new table, built by
    // plain_into_clause.
    return PgGeneratedParser.if_pl(b, l + 1, pl_into_clause_parser_, plain_into_clause_parser_);
  }
}
