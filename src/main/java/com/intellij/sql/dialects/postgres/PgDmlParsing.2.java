package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._LEFT_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

/**
 * PostgreSQL DML grammar rules for explicit tables, VALUES extras, FETCH and window frame clauses,
 * FROM clauses, and FROM-table aliases.
 */
public class PgDmlParsing {
  /* ********************************************************** */
  // PG_TABLE [PG_ONLY] table_reference [PG_OP_MUL]
  public static boolean explicit_table_expression(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explicit_table_expression")) return false;
    // Cheap first-token check before opening a section, so nothing is marked when TABLE is absent.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_TABLE)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_TABLE);
    r = r && explicit_table_expression_1(b, l + 1);
    // The table name is parsed as a reference of type SQL_TABLE_REFERENCE, so it resolves like any
    // other table name.
    r = r && PgGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && explicit_table_expression_3(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, PG_EXPLICIT_TABLE_EXPRESSION, r);
    return r;
  }

  // [PG_ONLY]
  private static boolean explicit_table_expression_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explicit_table_expression_1")) return false;
    // PG_ONLY is optional; its result is ignored and the rule always succeeds.
    PgGeneratedParserUtil.consumeToken(b, PG_ONLY);
    return true;
  }

  // [PG_OP_MUL]
  private static boolean explicit_table_expression_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explicit_table_expression_3")) return false;
    // A trailing "*" is optional and the rule succeeds whether or not it is there.
    PgGeneratedParserUtil.consumeToken(b, PG_OP_MUL);
    return true;
  }

  /* ********************************************************** */
  // ([PG_AS] select_alias_condition value_expression)+, marked as an error "value"
  static boolean extra_value_expressions(PsiBuilder b, int l) {
    // parseAndMarkError parses these trailing values and flags them as an error labelled "value",
    // so extra expressions are kept in the tree but reported.
    return PgGeneratedParserUtil.parseAndMarkError(b, l + 1, "value", extra_value_expressions_0_1_parser_);
  }

  static final GeneratedParserUtilBase.Parser extra_value_expressions_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return PgDmlParsing.extra_value_expressions_0_1(b, l + 1);
    }
  };

  // ([PG_AS] select_alias_condition value_expression)+
  private static boolean extra_value_expressions_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "extra_value_expressions_0_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = extra_value_expressions_0_1_0(b, l + 1);
    // One-or-more loop: the first match is required in r, then further matches are taken until one
    // fails.
    for (int c = PgGeneratedParserUtil.current_position_(b); r; c = PgGeneratedParserUtil.current_position_(b)) {
      if (!extra_value_expressions_0_1_0(b, l + 1)) break;
      // Guards against a match that consumed nothing, which would loop forever at position c.
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(b, "extra_value_expressions_0_1", c)) break;
    }
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [PG_AS] select_alias_condition value_expression
  private static boolean extra_value_expressions_0_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "extra_value_expressions_0_1_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = extra_value_expressions_0_1_0_0(b, l + 1);
    // select_alias_condition comes after the optional AS and before the expression, so a stop
    // keyword ends the list rather than being read as a value.
    r = r && select_alias_condition(b, l + 1);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [PG_AS]
  private static boolean extra_value_expressions_0_1_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "extra_value_expressions_0_1_0_0")) return false;
    PgGeneratedParserUtil.consumeToken(b, PG_AS);
    return true;
  }

  /* ********************************************************** */
  // PG_FETCH (PG_FIRST | PG_NEXT) [number] row_rows PG_ONLY
  public static boolean fetch_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "fetch_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_FETCH)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_FETCH_CLAUSE, null);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_FETCH);
    // Pin after PG_FETCH: once FETCH is consumed the clause is committed, so later missing parts
    // are reported as errors instead of rolling back, and the method returns true even when r is
    // false.
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.report_error_(b, fetch_clause_1(b, l + 1));
    // The recursive call runs before "&& r", so each remaining part is still attempted after an
    // earlier failure; swapping the operands would skip it and lose error recovery for the rest of
    // the clause.
    r = p && PgGeneratedParserUtil.report_error_(b, fetch_clause_2(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, row_rows(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.consumeToken(b, PG_ONLY) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning r || p tells the caller the clause matched whenever FETCH was consumed, so an
    // incomplete FETCH clause is kept as a PG_FETCH_CLAUSE node with errors rather than tried as
    // another rule.
    return r || p;
  }

  // PG_FIRST | PG_NEXT
  private static boolean fetch_clause_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "fetch_clause_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_FIRST);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_NEXT);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [number]
  private static boolean fetch_clause_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "fetch_clause_2")) return false;
    // The row count is optional, so "FETCH FIRST ROW ONLY" is accepted without a number.
    PgGeneratedParserUtil.parseNumber(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // [PG_RANGE | PG_ROWS] (frame_pos | PG_BETWEEN frame_pos PG_AND frame_pos)
  public static boolean frame_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "frame_clause")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_FRAME_CLAUSE, "<frame clause>");
    boolean r = frame_clause_0(b, l + 1);
    r = r && frame_clause_1(b, l + 1);
    // Not pinned: a partly parsed frame clause is rolled back and reported as a failure to the
    // caller.
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [PG_RANGE | PG_ROWS]
  private static boolean frame_clause_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "frame_clause_0")) return false;
    frame_clause_0_0(b, l + 1);
    return true;
  }

  // PG_RANGE | PG_ROWS
  private static boolean frame_clause_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "frame_clause_0_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_RANGE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_ROWS);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // frame_pos | PG_BETWEEN frame_pos PG_AND frame_pos
  private static boolean frame_clause_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "frame_clause_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = frame_pos(b, l + 1);
    // A single frame_pos is tried before the BETWEEN form; BETWEEN cannot start a frame_pos, so
    // the order does not shadow it.
    if (!r) r = frame_clause_1_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_BETWEEN frame_pos PG_AND frame_pos
  private static boolean frame_clause_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "frame_clause_1_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_BETWEEN);
    r = r && frame_pos(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeToken(b, PG_AND);
    r = r && frame_pos(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_CURRENT PG_ROW | (PG_UNBOUNDED | value_expression) (PG_PRECEDING | PG_FOLLOWING)
  static boolean frame_pos(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "frame_pos")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // CURRENT ROW is tried as a two-token sequence first; only if it fails is the UNBOUNDED or
    // expression form tried.
    boolean r = PgGeneratedParserUtil.parseTokens(b, 0, PG_CURRENT, PG_ROW);
    if (!r) r = frame_pos_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (PG_UNBOUNDED | value_expression) (PG_PRECEDING | PG_FOLLOWING)
  private static boolean frame_pos_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "frame_pos_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = frame_pos_1_0(b, l + 1);
    r = r && frame_pos_1_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_UNBOUNDED | value_expression
  private static boolean frame_pos_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "frame_pos_1_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_UNBOUNDED);
    // UNBOUNDED is tried as a token before value_expression so it is never parsed as a plain
    // identifier expression.
    if (!r) r = PgExpressionParsing.value_expression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_PRECEDING | PG_FOLLOWING
  private static boolean frame_pos_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "frame_pos_1_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_PRECEDING);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_FOLLOWING);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !(<reserved keyword>
  //     | PG_CROSS
  //     | PG_EXCEPT
  //     | PG_FETCH
  //     | PG_FOR
  //     | PG_FULL
  //     | PG_GROUP
  //     | PG_HAVING
  //     | PG_INNER
  //     | PG_INTERSECT
  //     | PG_JOIN
  //     | PG_LEFT
  //     | PG_LIMIT
  //     | PG_LOOP
  //     | PG_NATURAL
  //     | PG_OFFSET
  //     | PG_ON
  //     | PG_ORDER
  //     | PG_RETURNING
  //     | PG_RIGHT
  //     | PG_THEN
  //     | PG_UNION
  //     | PG_USING
  //     | PG_WHERE
  //     | PG_WINDOW
  //     | PG_WITH)
  static boolean from_alias_condition(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "from_alias_condition")) return false;
    // _NOT_ makes this a pure lookahead: whatever from_alias_condition_0 consumes is rolled back,
    // so the keyword stays in the stream for the clause that owns it.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NOT_);
    // Succeeds only when the next token is neither a reserved keyword nor one of the listed clause
    // keywords, so "FROM t WHERE ..." does not read WHERE as the alias of t.
    boolean r = !from_alias_condition_0(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <reserved keyword>
  //     | PG_CROSS
  //     | PG_EXCEPT
  //     | PG_FETCH
  //     | PG_FOR
  //     | PG_FULL
  //     | PG_GROUP
  //     | PG_HAVING
  //     | PG_INNER
  //     | PG_INTERSECT
  //     | PG_JOIN
  //     | PG_LEFT
  //     | PG_LIMIT
  //     | PG_LOOP
  //     | PG_NATURAL
  //     | PG_OFFSET
  //     | PG_ON
  //     | PG_ORDER
  //     | PG_RETURNING
  //     | PG_RIGHT
  //     | PG_THEN
  //     | PG_UNION
  //     | PG_USING
  //     | PG_WHERE
  //     | PG_WINDOW
  //     | PG_WITH
  private static boolean from_alias_condition_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "from_alias_condition_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // Reserved keywords are checked first through the helper; the explicit tokens after it are the
    // clause starters that must also stop an alias.
    boolean r = PgGeneratedParserUtil.reservedKeywordCondition(b, l + 1);
    // consumeTokenFast matches without recording expected-token errors, which keeps the "expected"
    // list of the surrounding rule free of these stop words.
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_CROSS);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_EXCEPT);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_FETCH);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_FOR);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_FULL);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_GROUP);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_HAVING);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_INNER);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_INTERSECT);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_JOIN);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_LEFT);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_LIMIT);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_LOOP);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_NATURAL);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_OFFSET);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_ON);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_ORDER);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_RETURNING);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_RIGHT);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_THEN);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_UNION);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_USING);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_WHERE);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_WINDOW);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_WITH);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [PG_AS] from_alias_condition identifier [column_alias_list]
  public static boolean from_alias_definition(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "from_alias_definition")) return false;
    // _LEFT_ makes the alias node wrap the element parsed just before it, so the table reference
    // and its alias end up under one PG_FROM_ALIAS_DEFINITION node.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _LEFT_, PG_FROM_ALIAS_DEFINITION, "<from alias definition>");
    boolean r = from_alias_definition_0(b, l + 1);
    // The keyword check runs after the optional AS, so "AS where" is refused the same way a bare
    // "where" alias is.
    r = r && from_alias_condition(b, l + 1);
    r = r && PgGeneratedParserUtil.parseIdentifier(b, l+1);
    r = r && from_alias_definition_3(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [PG_AS]
  private static boolean from_alias_definition_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "from_alias_definition_0")) return false;
    PgGeneratedParserUtil.consumeToken(b, PG_AS);
    return true;
  }

  // column_alias_list?
  private static boolean from_alias_definition_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "from_alias_definition_3")) return false;
    PgDdlParsing.column_alias_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // PG_FROM comma_join_expression
  public static boolean from_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "from_clause")) return false;
    // Quick check on the next token so the section and marker are not created when FROM is absent.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_FROM)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_,
      PG_FROM_CLAUSE, null);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_FROM);
    // Pin after PG_FROM: a FROM with a broken table list still yields a PG_FROM_CLAUSE node and
    // the method returns true.
    boolean p = r; // pin = 1
    r = r && comma_join_expression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // table_primary_plain (join_expression*)
  //     | oj_join_expression
  static boolean from_table(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "from_table")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = from_table_0(b, l + 1);
    // oj_join_expression is tried only after the plain table form fails entirely, so the plain
    // form wins when both could match.
    if (!r) r = oj_join_expression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // table_primary_plain (join_expression*)
  private static boolean from_table_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "from_table_0")) return false;
    boolean r, p;
    // _NONE_ here creates a section without a node, used only for the pin-based error recovery
    // below.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = table_primary_plain(b, l + 1);
    // Pin after the first table: once it parses, failures in the join list no longer undo the
    // table.
    p = r; // pin = 1
    r = r && from_table_0_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (join_expression*)
  private static boolean from_table_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "from_table_0_1")) return false;
    // Zero or more join_expression; the loop stops at the first one that does not match, and this
    // rule succeeds even with none.
    while (true) {
      int c = PgGeneratedParserUtil.current_position_(b);
      if (!join_expression(b, l + 1)) break;
      // Stops the loop if a join_expression reports success without advancing, which would
      // otherwise repeat forever at the same position.
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(b, "from_table_0_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // (PG_AS [identifier] | identifier) column_typed_alias_list <<setOn NO_ALIAS>>
  public static boolean from_typed_alias_definition(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "from_typed_alias_definition")) return false;
    // Also a _LEFT_ section, so the typed alias definition takes the preceding element as its
    // first child.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _LEFT_, PG_FROM_TYPED_ALIAS_DEFINITION, "<from typed alias definition>");
    boolean r = from_typed_alias_definition_0(b, l + 1);
    r = r && PgDdlParsing.column_typed_alias_list(b, l + 1);
    // setOn marks NO_ALIAS only after the typed column list parsed; if anything before it fails,
    // the flag is not set.
    r = r && PgGeneratedParserUtil.setOn(b, l + 1, "NO_ALIAS");
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // PG_AS [identifier] | identifier
  private static boolean from_typed_alias_definition_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "from_typed_alias_definition_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The AS form is tried first; if PG_AS is absent this fails without consuming and the bare
    // identifier is tried next.
    boolean r = from_typed_alias_definition_0_0(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.parseIdentifier(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_AS [identifier]
  private static boolean from_typed_alias_definition_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "from_typed_alias_definition_0_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_AS);
    // After AS the identifier is optional, so "AS (a int, b text)" without a name is accepted.
    r = r && from_typed_alias_definition_0_0_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [identifier]
  private static boolean from_typed_alias_definition_0_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "from_typed_alias_definition_0_0_1")) return false;
    PgGeneratedParserUtil.parseIdentifier(b, l + 1);
    return true;
  }

}
