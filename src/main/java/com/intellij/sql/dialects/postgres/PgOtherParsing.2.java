package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

@SuppressWarnings({"SimplifiableIfStatement"})
public class PgOtherParsing {
  // Passed as the `_f` argument of copy_with_options for the FROM form of COPY. It adds 1 to the
  // depth because copy_options_prev calls `_f.parse` with its own level `l`, so the recursion
  // guard still sees the nesting.
  static final GeneratedParserUtilBase.Parser force_part_from_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return PgOtherParsing.force_part_from(b, l + 1);
    }
  };
  // Counterpart of force_part_from_parser_ for the TO form. It also adds 1 to the depth for the
  // same reason.
  static final GeneratedParserUtilBase.Parser force_part_to_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return PgOtherParsing.force_part_to(b, l + 1);
    }
  };

  // QUOTE string
  private static boolean copy_option_6(PsiBuilder b, int l) {
    // Every rule first checks nesting depth `l` against the library's limit and fails without
    // consuming anything once it is exceeded. Each nested call therefore passes `l + 1`.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_option_6")) return false;
    // A `_NONE_` section builds no tree node of its own. The marker only decides whether consumed
    // tokens are kept or rolled back on exit.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    // The rule is pinned on its first token. Once QUOTE is consumed, a missing string no longer
    // rolls back the keyword; exit_section_ keeps it and records an error instead.
    p = r = PgGeneratedParserUtil.consumeToken(b, PG_QUOTE);
    r = r && PgGeneratedParserUtil.parseString(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returns true whenever the keyword was consumed, even if the string failed. The caller's
    // alternative chain therefore stops here rather than trying other options.
    return r || p;
  }

  // ESCAPE string
  private static boolean copy_option_7(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_option_7")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    p = r = PgGeneratedParserUtil.consumeToken(b, PG_ESCAPE);
    r = r && PgGeneratedParserUtil.parseString(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FORCE_QUOTE ( column_list_as_ref_list | * )
  private static boolean copy_option_8(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_option_8")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    p = r = PgGeneratedParserUtil.consumeToken(b, PG_FORCE_QUOTE);
    r = r && copy_option_8_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_list_as_ref_list | PG_OP_MUL
  private static boolean copy_option_8_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_option_8_1")) return false;
    boolean r;
    // An unpinned section: if neither branch matches, everything is rolled back and false is
    // returned.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The column list is tried before `*`. Whichever matches first wins.
    r = PgGeneratedParser.column_list_as_ref_list(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_OP_MUL);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FORCE_NOT_NULL column_list_as_ref_list
  private static boolean copy_option_9(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_option_9")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    p = r = PgGeneratedParserUtil.consumeToken(b, PG_FORCE_NOT_NULL);
    r = r && PgGeneratedParser.column_list_as_ref_list(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 	ENCODING string
  private static boolean copy_option_10(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_option_10")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    p = r = PgGeneratedParserUtil.consumeToken(b, PG_ENCODING);
    r = r && PgGeneratedParserUtil.parseString(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // BINARY
  // 	| OIDS
  // 	| FREEZE
  // 	| DELIMITER [ AS ] string [ HEADER ]
  // 	| NULL [ AS ] string
  // 	| CSV [ HEADER ]
  // 	| QUOTE [ AS ] string
  // 	| ESCAPE [ AS ] string
  // 	| ENCODING string
  // 	| <force part>
  static boolean copy_options_prev(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _f) {
    // Alternatives are tried in order and the first success wins. The variant-specific force part
    // supplied through `_f` is tried only after every fixed keyword has failed.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_options_prev")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PG_BINARY);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_OIDS);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_FREEZE);
    if (!r) r = copy_options_prev_3(b, l + 1);
    if (!r) r = copy_options_prev_4(b, l + 1);
    if (!r) r = copy_options_prev_5(b, l + 1);
    if (!r) r = copy_options_prev_6(b, l + 1);
    if (!r) r = copy_options_prev_7(b, l + 1);
    if (!r) r = copy_options_prev_8(b, l + 1);
    // Called with `l`, not `l + 1`, because the wrapper objects add the extra level themselves.
    if (!r) r = _f.parse(b, l);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DELIMITER [ AS ] string [ HEADER ]
  private static boolean copy_options_prev_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_options_prev_3")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    p = r = PgGeneratedParserUtil.consumeToken(b, PG_DELIMITER);
    // report_error_ returns its argument unchanged but records an error at this position when it
    // is false. Parsing then carries on with the next piece.
    r = r && PgGeneratedParserUtil.report_error_(b, copy_options_prev_3_1(b, l + 1));
    // From here on, steps are gated on `p` rather than `r`, and the sub-parse is placed before `&&
    // r`. As a result, each remaining piece is still attempted after an earlier one failed.
    // Reordering to `r && ...` would skip them and lose recovery.
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseString(b, l + 1)) && r;
    // The last piece has no report_error_ because exit_section_ reports a pinned failure itself.
    r = p && copy_options_prev_3_3(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [AS]
  private static boolean copy_options_prev_3_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_options_prev_3_1")) return false;
    // The token is optional, so the consume result is ignored and the rule always succeeds.
    PgGeneratedParserUtil.consumeToken(b, PG_AS);
    return true;
  }

  // [HEADER]
  private static boolean copy_options_prev_3_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_options_prev_3_3")) return false;
    PgGeneratedParserUtil.consumeToken(b, PG_HEADER);
    return true;
  }

  // NULL [ AS ] string
  private static boolean copy_options_prev_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_options_prev_4")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    p = r = PgGeneratedParserUtil.consumeToken(b, PG_NULL);
    r = r && PgGeneratedParserUtil.report_error_(b, copy_options_prev_4_1(b, l + 1));
    r = p && PgGeneratedParserUtil.parseString(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [AS]
  private static boolean copy_options_prev_4_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_options_prev_4_1")) return false;
    PgGeneratedParserUtil.consumeToken(b, PG_AS);
    return true;
  }

  // CSV [HEADER]
  private static boolean copy_options_prev_5(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_options_prev_5")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    p = r = PgGeneratedParserUtil.consumeToken(b, PG_CSV);
    r = r && copy_options_prev_5_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [HEADER]
  private static boolean copy_options_prev_5_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_options_prev_5_1")) return false;
    PgGeneratedParserUtil.consumeToken(b, PG_HEADER);
    return true;
  }

  // QUOTE [ AS ] string
  private static boolean copy_options_prev_6(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_options_prev_6")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    p = r = PgGeneratedParserUtil.consumeToken(b, PG_QUOTE);
    r = r && PgGeneratedParserUtil.report_error_(b, copy_options_prev_6_1(b, l + 1));
    r = p && PgGeneratedParserUtil.parseString(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [AS]
  private static boolean copy_options_prev_6_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_options_prev_6_1")) return false;
    PgGeneratedParserUtil.consumeToken(b, PG_AS);
    return true;
  }

  // ESCAPE [ AS ] string
  private static boolean copy_options_prev_7(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_options_prev_7")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    p = r = PgGeneratedParserUtil.consumeToken(b, PG_ESCAPE);
    r = r && PgGeneratedParserUtil.report_error_(b, copy_options_prev_7_1(b, l + 1));
    r = p && PgGeneratedParserUtil.parseString(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [AS]
  private static boolean copy_options_prev_7_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_options_prev_7_1")) return false;
    PgGeneratedParserUtil.consumeToken(b, PG_AS);
    return true;
  }

  // ENCODING string
  private static boolean copy_options_prev_8(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_options_prev_8")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    p = r = PgGeneratedParserUtil.consumeToken(b, PG_ENCODING);
    r = r && PgGeneratedParserUtil.parseString(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COPY ( copy_statement_1_0 | copy_statement_1_1 )
  public static boolean copy_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_statement")) return false;
    // This cheap lookahead rejects non-COPY input before any marker is created.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_COPY)) return false;
    boolean r;
    boolean p;
    // Only this section produces a node, typed PG_COPY_STATEMENT. The inner sections are `_NONE_`
    // and leave no node.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_COPY_STATEMENT, null);
    p = r = PgGeneratedParserUtil.consumeToken(b, PG_COPY);
    r = r && copy_statement_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Once COPY is consumed, the statement counts as parsed even if the rest failed. Errors stay
    // inside the node instead of the whole statement being rolled back.
    return r || p;
  }

  // copy_statement_1_0 | copy_statement_1_1
  private static boolean copy_statement_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The table form is tried first. Because copy_statement_1_0 returns true as soon as
    // table_copy_target matches, the parenthesised query form is tried only when no table target
    // is found.
    r = copy_statement_1_0(b, l + 1);
    if (!r) r = copy_statement_1_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // table_copy_target (copy_statement_1_0_1_0 | copy_statement_1_0_1_1)
  private static boolean copy_statement_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    // Pinned on the target itself, so a target followed by neither FROM nor TO is kept with an
    // error.
    p = r = table_copy_target(b, l + 1);
    r = r && copy_statement_1_0_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // copy_statement_1_0_1_0 | copy_statement_1_0_1_1
  private static boolean copy_statement_1_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // FROM and TO are both keyword-pinned. A missing FROM returns false without consuming, which
    // lets TO be tried.
    r = copy_statement_1_0_1_0(b, l + 1);
    if (!r) r = copy_statement_1_0_1_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 	FROM { STDIN | [PROGRAM] string } [copy_with_options]
  private static boolean copy_statement_1_0_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_0_1_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    p = r = PgGeneratedParserUtil.consumeToken(b, PG_FROM);
    r = r && PgGeneratedParserUtil.report_error_(b, copy_statement_1_0_1_0_1(b, l + 1));
    r = p && copy_statement_1_0_1_0_2(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_STDIN | [PROGRAM] string
  private static boolean copy_statement_1_0_1_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_0_1_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PG_STDIN);
    if (!r) r = copy_statement_1_0_1_0_1_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [PROGRAM] string
  private static boolean copy_statement_1_0_1_0_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_0_1_0_1_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    // The optional PROGRAM step always returns true, so this section is always pinned and always
    // returns true. A missing string becomes an error here rather than a failure the caller could
    // fall back from.
    p = r = copy_statement_1_0_1_0_1_1_0(b, l + 1);
    r = r && PgGeneratedParserUtil.parseString(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [PROGRAM]
  private static boolean copy_statement_1_0_1_0_1_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_0_1_0_1_1_0")) return false;
    PgGeneratedParserUtil.consumeToken(b, PG_PROGRAM);
    return true;
  }

  // [copy_with_options]
  private static boolean copy_statement_1_0_1_0_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_0_1_0_2")) return false;
    // Options after FROM use the FROM-specific force part. The result is ignored because the whole
    // clause is optional.
    copy_with_options(b, l + 1, force_part_from_parser_);
    return true;
  }

  // 	TO { STDOUT | [PROGRAM] string } [copy_with_options]
  private static boolean copy_statement_1_0_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_0_1_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    p = r = PgGeneratedParserUtil.consumeToken(b, PG_TO);
    r = r && PgGeneratedParserUtil.report_error_(b, copy_statement_1_0_1_1_1(b, l + 1));
    r = p && copy_statement_1_0_1_1_2(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_STDOUT | [PROGRAM] string
  private static boolean copy_statement_1_0_1_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_0_1_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PG_STDOUT);
    if (!r) r = copy_statement_1_0_1_1_1_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [PROGRAM] string
  private static boolean copy_statement_1_0_1_1_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_0_1_1_1_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    p = r = copy_statement_1_0_1_1_1_1_0(b, l + 1);
    r = r && PgGeneratedParserUtil.parseString(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [PROGRAM]
  private static boolean copy_statement_1_0_1_1_1_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_0_1_1_1_1_0")) return false;
    PgGeneratedParserUtil.consumeToken(b, PG_PROGRAM);
    return true;
  }

  // [copy_with_options]
  private static boolean copy_statement_1_0_1_1_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_0_1_1_2")) return false;
    // Options after TO use the TO-specific force part instead.
    copy_with_options(b, l + 1, force_part_to_parser_);
    return true;
  }

  // 	'(' ( query_expression | values_expression ) ')'
  // 	  TO copy_statement_1_1_4 copy_statement_1_1_5
  private static boolean copy_statement_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    // The opening parenthesis pins the query form. After it, the closing parenthesis, TO and the
    // following parts are each attempted, and any that fail are reported independently.
    p = r = PgGeneratedParserUtil.consumeToken(b, PG_LEFT_PAREN);
    r = r && PgGeneratedParserUtil.report_error_(b, copy_statement_1_1_1(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_RIGHT_PAREN)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_TO)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, copy_statement_1_1_4(b, l + 1)) && r;
    // The final part relies on exit_section_ for its error report.
    r = p && copy_statement_1_1_5(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // query_expression | values_expression
  private static boolean copy_statement_1_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // A query expression is tried before a VALUES expression. The first one that matches is kept.
    r = PgDmlParsing.query_expression(b, l + 1);
    if (!r) r = PgDmlParsing.values_expression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
