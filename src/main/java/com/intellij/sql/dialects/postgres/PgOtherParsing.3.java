package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class PgOtherParsing {

  final static GeneratedParserUtilBase.Parser copy_option_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      // Adapter so copy_option can be passed to p_list; depth is increased here like a direct
      // call.
      return copy_option(b, l + 1);
    }
  };

  private static boolean copy_statement_1_1_4(PsiBuilder b, int l) {
    // Every rule checks nesting depth first; each call passes l + 1, so deeply nested input fails
    // here instead of overflowing the stack.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_1_4")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The target is either the STDOUT keyword or a string literal, tried in that order.
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_STDOUT);
    if (!r) r = PgGeneratedParserUtil.parseString(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean copy_statement_1_1_5(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_1_5")) return false;
    // The result is ignored: the options are optional here. force_part_to_parser_ supplies the
    // FORCE clause accepted by this COPY form.
    copy_with_options(b, l + 1, force_part_to_parser_);
    return true;
  }

  static final GeneratedParserUtilBase.Parser force_part_to_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return force_part_to(b, l + 1);
    }
  };

  // old-style options | [ WITH ] option list
  static boolean copy_with_options(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _force_part) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_with_options")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // Old-style syntax is tried first; the WITH/option-list branch is the fallback.
    r = copy_with_options_0(b, l + 1);
    // Branch 1 always succeeds: both the leading WITH and the prev-style loop are optional.
    // copy_with_options can therefore return true with nothing consumed.
    if (!r) r = copy_with_options_1(b, l + 1, _force_part);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean copy_with_options_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_with_options_0")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = copy_with_options_0_0(b, l + 1);
    r = r && copy_with_options_0_1(b, l + 1);
    r = r && copy_with_options_0_2(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // "OLD" marker or a following USING / DELIMITERS
  private static boolean copy_with_options_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_with_options_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.clearIfOn(b, l + 1, "OLD");
    // This guard is what makes the old-style branch selectable. Its delimiter and null parts are
    // both optional, so without it branch 0 would match empty input and the option-list branch
    // would never be tried.
    if (!r) r = copy_with_options_0_0_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // lookahead only: checks for USING or DELIMITERS without consuming it
  private static boolean copy_with_options_0_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_with_options_0_0_1")) return false;
    boolean r;
    // _AND_ makes this a pure lookahead. USING or DELIMITERS is checked but left for
    // copy_with_options_0_1_0 to consume.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._AND_);
    r = copy_with_options_0_0_1_0(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean copy_with_options_0_0_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_with_options_0_0_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_USING);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_DELIMITERS);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // delimiters
  private static boolean copy_with_options_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_with_options_0_1")) return false;
    copy_with_options_0_1_0(b, l + 1);
    return true;
  }

  private static boolean copy_with_options_0_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_with_options_0_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // USING is optional, so both "USING DELIMITERS 'x'" and "DELIMITERS 'x'" match.
    r = copy_with_options_0_1_0_0(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_DELIMITERS);
    r = r && PgGeneratedParserUtil.parseString(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean copy_with_options_0_1_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_with_options_0_1_0_0")) return false;
    PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_USING);
    return true;
  }

  // null
  private static boolean copy_with_options_0_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_with_options_0_2")) return false;
    copy_with_options_0_2_0(b, l + 1);
    return true;
  }

  private static boolean copy_with_options_0_2_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_with_options_0_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // Pin 0 means all of WITH NULL AS must be present in that order; a partial match rolls back
    // and the optional wrapper returns true.
    r = PgGeneratedParserUtil.consumeTokens(b, 0, PgTypes.PG_WITH, PgTypes.PG_NULL, PgTypes.PG_AS);
    r = r && PgGeneratedParserUtil.parseString(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean copy_with_options_1(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _force_part) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_with_options_1")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = copy_with_options_1_0(b, l + 1);
    r = r && copy_with_options_1_1(b, l + 1, _force_part);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean copy_with_options_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_with_options_1_0")) return false;
    PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_WITH);
    return true;
  }

  private static boolean copy_with_options_1_1(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _force_part) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_with_options_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // A parenthesised option list is preferred; the unbracketed prev-style options are tried only
    // when it fails.
    r = PgGeneratedParser.p_list(b, l + 1, copy_option_parser_);
    if (!r) r = copy_with_options_1_1_1(b, l + 1, _force_part);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean copy_with_options_1_1_1(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _force_part) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_with_options_1_1_1")) return false;
    // Zero iterations is valid, so this rule never fails.
    while (true) {
      int p = PgGeneratedParserUtil.current_position_(b);
      if (!copy_options_prev(b, l + 1, _force_part)) break;
      // Stops the loop when an iteration succeeded without advancing, which would otherwise spin
      // forever on an always-true sub-rule.
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(b, "copy_with_options_1_1_1", p)) break;
    }
    return true;
  }

  // prepare id [ '(' type list ')' ] as statement
  //noinspection UnusedDeclaration
  public static boolean create_prepared_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_prepared_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_PREPARE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, PgTypes.PG_CREATE_PREPARED_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_PREPARE);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_STATEMENT_REFERENCE);
    // The pin is the statement name: a bare PREPARE with no name fails outright and leaves no
    // node.
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, create_prepared_statement_2(b, l + 1));
    // Once p is set, each remaining step still runs even after an earlier one failed, because r is
    // tested last. report_error_ records the gap and parsing carries on, so "PREPARE x SELECT 1"
    // still reaches the statement part.
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_AS)) && r;
    r = p && prepare_end_statement(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // A pinned statement reports success even when later parts failed, so callers keep the partial
    // node and its errors instead of trying another rule.
    return r || p;
  }

  // [ '(' type list ')' ]
  private static boolean create_prepared_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_prepared_statement_2")) return false;
    // The parenthesised type list is optional; the result is ignored.
    PgDdlParsing.paren_type_element_list(b, l + 1);
    return true;
  }

  //noinspection UnusedDeclaration
  public static boolean create_savepoint_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_savepoint_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_SAVEPOINT)) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_SAVEPOINT);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE);
    // No pin here: if the name is missing the whole section fails and no savepoint node is
    // produced.
    PgGeneratedParserUtil.exit_section_(b, m, PgTypes.PG_CREATE_SAVEPOINT_STATEMENT, r);
    return r;
  }

  // next | prior | first | last | absolute n | relative n | all | forward [ all | n ] | backward [ all | n ] | n
  static boolean cursor_direction(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "cursor_direction")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // Each alternative begins with a different token, so the first match wins. A bare number comes
    // last, after the keyword forms.
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_NEXT);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_PRIOR);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_FIRST);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_LAST);
    if (!r) r = cursor_direction_4(b, l + 1);
    if (!r) r = cursor_direction_5(b, l + 1);
    // A bare ALL is distinct from FORWARD ALL / BACKWARD ALL, which are handled by their own
    // branches.
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_ALL);
    if (!r) r = cursor_direction_7(b, l + 1);
    if (!r) r = cursor_direction_8(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.parseNumber(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // absolute n
  private static boolean cursor_direction_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "cursor_direction_4")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_ABSOLUTE);
    r = r && PgGeneratedParserUtil.parseNumber(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // relative n
  private static boolean cursor_direction_5(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "cursor_direction_5")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_RELATIVE);
    r = r && PgGeneratedParserUtil.parseNumber(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // forward [ all | n ]
  private static boolean cursor_direction_7(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "cursor_direction_7")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_FORWARD);
    r = r && cursor_direction_7_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean cursor_direction_7_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "cursor_direction_7_1")) return false;
    // The count is optional: plain FORWARD is accepted on its own.
    cursor_direction_7_1_0(b, l + 1);
    return true;
  }

  private static boolean cursor_direction_7_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "cursor_direction_7_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_ALL);
    if (!r) r = PgGeneratedParserUtil.parseNumber(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // backward [ all | n ]
  private static boolean cursor_direction_8(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "cursor_direction_8")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_BACKWARD);
    r = r && cursor_direction_8_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean cursor_direction_8_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "cursor_direction_8_1")) return false;
    // The count is optional: plain BACKWARD is accepted on its own.
    cursor_direction_8_1_0(b, l + 1);
    return true;
  }

  private static boolean cursor_direction_8_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "cursor_direction_8_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_ALL);
    if (!r) r = PgGeneratedParserUtil.parseNumber(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  public static boolean deallocate_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "deallocate_statement")) return false;
    // Cheap first-token check before any marker is created; every public entry point here starts
    // this way.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_DEALLOCATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, PgTypes.PG_DEALLOCATE_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_DEALLOCATE);
    // deallocate_statement_1 always returns true, so the pin effectively falls right after
    // DEALLOCATE.
    r = r && deallocate_statement_1(b, l + 1);
    p = r;
    r = r && deallocate_statement_2(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // "DEALLOCATE" with no target still yields a DEALLOCATE_STATEMENT node, with the missing name
    // reported as an error.
    return r || p;
  }

  // [ prepare ]
  private static boolean deallocate_statement_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "deallocate_statement_1")) return false;
    PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_PREPARE);
    return true;
  }

  // all | id
  private static boolean deallocate_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "deallocate_statement_2")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // ALL is tested before the name so the keyword is not read as a statement reference.
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_ALL);
    if (!r) r = PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_STATEMENT_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // declare id [ binary ] [ insensitive ] [ no scroll ] cursor ... for ...
  //noinspection UnusedDeclaration
  public static boolean declare_cursor_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "declare_cursor_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_DECLARE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, PgTypes.PG_DECLARE_CURSOR_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_DECLARE);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    // Pinned on the cursor name; the optional flags, CURSOR, the hold part and FOR are each
    // reported separately if missing.
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, declare_cursor_statement_2(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, declare_cursor_statement_3(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, declare_cursor_statement_4(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_CURSOR)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, declare_cursor_statement_6(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_FOR)) && r;
    // The final part is not wrapped in report_error_, so its own failure handling applies.
    r = p && declare_cursor_statement_8(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ binary ]
  private static boolean declare_cursor_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "declare_cursor_statement_2")) return false;
    PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_BINARY);
    return true;
  }

  // [ insensitive ]
  private static boolean declare_cursor_statement_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "declare_cursor_statement_3")) return false;
    PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_INSENSITIVE);
    return true;
  }

  // [ no scroll ]
  private static boolean declare_cursor_statement_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "declare_cursor_statement_4")) return false;
    PgPlParsing.no_scroll(b, l + 1);
    return true;
  }

}
