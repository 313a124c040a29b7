package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgGeneratedParser.analyze_keyword;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.table_opt_column_list;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

// Grammar rules for miscellaneous PostgreSQL statements (abort, analyze, begin, checkpoint,
// cluster, comment, commit, copy options and similar).
public class PgOtherParsing {

  /*
  abort_statement: PG_ABORT work_or_tx?
   */
  public static boolean abort_statement(PsiBuilder b, int l) {
    // Every rule first checks the nesting depth l. Each nested call passes l + 1, so deep input
    // fails here instead of overflowing the stack.
    if (!recursion_guard_(b, l, "abort_statement")) return false;
    // Returning before enter_section_ leaves the builder untouched when the first token cannot
    // match.
    if (!nextTokenIs(b, PG_ABORT)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_ABORT);
    r = r && abort_statement_1(b, l + 1);
    // On failure the section is rolled back, so no partial ABORT node is left behind.
    exit_section_(b, m, PG_ABORT_STATEMENT, r);
    return r;
  }

  // work_or_tx?
  private static boolean abort_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "abort_statement_1")) return false;
    // The optional part's result is ignored: ABORT alone is complete.
    work_or_tx(b, l + 1);
    return true;
  }

  /*
  analyze_statement: analyze_keyword PG_VERBOSE? table_opt_column_list?
  {
  	pin = 1;
  }
   */
  public static boolean analyze_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analyze_statement")) return false;
    // Both spellings of the keyword are accepted. The quoted name is what an error message shows
    // when neither is next.
    if (!nextTokenIs(b, "<analyze statement>", PG_ANALYSE, PG_ANALYZE)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_ANALYZE_STATEMENT, "<analyze statement>");
    boolean r = analyze_keyword(b, l + 1);
    boolean p = r;
    // report_error_ records a missing VERBOSE without failing the pinned rule. The next step still
    // runs after an earlier error because p is tested first and r last.
    r = r && report_error_(b, analyze_statement_1(b, l + 1));
    r = p && analyze_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Once the ANALYZE or ANALYSE keyword is consumed the statement is pinned. It reports success
    // even with errors, so callers do not backtrack and try another statement.
    return r || p;
  }

  // PG_VERBOSE?
  private static boolean analyze_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analyze_statement_1")) return false;
    consumeToken(b, PG_VERBOSE);
    return true;
  }

  // table_opt_column_list?
  private static boolean analyze_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analyze_statement_2")) return false;
    table_opt_column_list(b, l + 1);
    return true;
  }

  /* **** SOME MISC STATEMENTS **** */

  /*
  begin_statement: PG_BEGIN work_or_tx? tx_mode_list?
  {
  	pin = 2;
  }
   */
  public static boolean begin_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "begin_statement")) return false;
    if (!nextTokenIs(b, PG_BEGIN)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_BEGIN_STATEMENT, null);
    boolean r = consumeToken(b, PG_BEGIN);
    r = r && begin_statement_1(b, l + 1);
    // work_or_tx? always succeeds, so p is true as soon as BEGIN is consumed. An error in the
    // transaction modes then stays inside this statement.
    boolean p = r;
    r = r && begin_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // work_or_tx?
  private static boolean begin_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "begin_statement_1")) return false;
    work_or_tx(b, l + 1);
    return true;
  }

  // tx_mode_list?
  private static boolean begin_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "begin_statement_2")) return false;
    tx_mode_list(b, l + 1);
    return true;
  }

  /*
  boolean_literal
  	: PG_ON
  	| PG_OFF
  	| PG_TRUE
  	| PG_FALSE
  ;
   */
  public static boolean boolean_literal(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "boolean_literal")) return false;
    // This rule is not pinned. A non-boolean token rolls back, and "<boolean literal>" names what
    // was expected.
    Marker m = enter_section_(b, l, _NONE_, PG_BOOLEAN_LITERAL, "<boolean literal>");
    boolean r = consumeToken(b, PG_ON);
    if (!r) r = consumeToken(b, PG_OFF);
    if (!r) r = consumeToken(b, PG_TRUE);
    if (!r) r = consumeToken(b, PG_FALSE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // boolean_literal | number
  static boolean boolean_literal_ext(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "boolean_literal_ext")) return false;
    Marker m = enter_section_(b);
    // Boolean keywords are tried before a number, so ON, OFF, TRUE and FALSE are never read as
    // anything else.
    boolean r = boolean_literal(b, l + 1);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  checkpoint_statement: PG_CHECKPOINT
   */
  public static boolean checkpoint_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "checkpoint_statement")) return false;
    if (!nextTokenIs(b, PG_CHECKPOINT)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_CHECKPOINT);
    exit_section_(b, m, PG_CHECKPOINT_STATEMENT, r);
    return r;
  }

  /*
  close_statement: PG_CLOSE (cursor | PG_ALL)
   */
  public static boolean close_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "close_statement")) return false;
    if (!nextTokenIs(b, PG_CLOSE)) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_CLOSE);
    r = r && close_statement_1(b, l + 1);
    exit_section_(b, m, PG_CLOSE_STATEMENT, r);
    return r;
  }

  // cursor | PG_ALL
  private static boolean close_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "close_statement_1")) return false;
    Marker m = enter_section_(b);
    // A cursor name is tried first; ALL is consumed only if no cursor reference parses.
    boolean r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    if (!r) r = consumeToken(b, PG_ALL);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  cluster_statement: PG_CLUSTER PG_VERBOSE? (index_ref PG_ON table_ref | table_ref (PG_USING index_ref)?)?
  {
  	pin = 1;
  }
   */
  public static boolean cluster_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_statement")) return false;
    if (!nextTokenIs(b, PG_CLUSTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_CLUSTER_STATEMENT, null);
    boolean r = consumeToken(b, PG_CLUSTER);
    boolean p = r;
    r = r && report_error_(b, cluster_statement_1(b, l + 1));
    // p is tested before the call so the target is still parsed after a VERBOSE error; r stays
    // false if either step failed.
    r = p && cluster_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_VERBOSE?
  private static boolean cluster_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_statement_1")) return false;
    consumeToken(b, PG_VERBOSE);
    return true;
  }

  // (index_ref PG_ON table_ref | table_ref (PG_USING index_ref)?)?
  private static boolean cluster_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_statement_2")) return false;
    // The whole target is optional, so a bare CLUSTER [VERBOSE] is accepted.
    cluster_statement_2_0(b, l + 1);
    return true;
  }

  // index_ref PG_ON table_ref | table_ref (PG_USING index_ref)?
  private static boolean cluster_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_statement_2_0")) return false;
    Marker m = enter_section_(b);
    // Both branches begin with a reference. For "CLUSTER t" the first branch reads t as an index,
    // finds no ON, and rolls back. The same tokens are then parsed as a table reference.
    boolean r = cluster_statement_2_0_0(b, l + 1);
    if (!r) r = cluster_statement_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_ref PG_ON table_ref
  private static boolean cluster_statement_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_statement_2_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    r = r && consumeToken(b, PG_ON);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_ref (PG_USING index_ref)?
  private static boolean cluster_statement_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_statement_2_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && cluster_statement_2_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (PG_USING index_ref)?
  private static boolean cluster_statement_2_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_statement_2_0_1_1")) return false;
    cluster_statement_2_0_1_1_0(b, l + 1);
    return true;
  }

  // PG_USING index_ref
  private static boolean cluster_statement_2_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_statement_2_0_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_USING);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  comment_statement: PG_COMMENT PG_ON object_ref PG_IS string
  {
  	pin = 2;
  }
   */
  public static boolean comment_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_statement")) return false;
    if (!nextTokenIs(b, PG_COMMENT)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_COMMENT_STATEMENT, null);
    // The rule is pinned only after both COMMENT and ON have been consumed. COMMENT followed by
    // anything else still fails and rolls back.
    boolean r = consumeTokens(b, 2, PG_COMMENT, PG_ON);
    boolean p = r;
    r = r && report_error_(b, object_ref(b, l + 1));
    // The object reference, IS and the string are each still attempted after an earlier one fails.
    // The errors are reported where they occur instead of ending the statement early.
    r = p && report_error_(b, consumeToken(b, PG_IS)) && r;
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  commit_statement: PG_COMMIT (PG_PREPARED string_or_number | work_or_tx?)
  {
  	pin = 1;
  }
   */
  public static boolean commit_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement")) return false;
    if (!nextTokenIs(b, PG_COMMIT)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_COMMIT_STATEMENT, null);
    boolean r = consumeToken(b, PG_COMMIT);
    boolean p = r;
    r = r && commit_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_PREPARED string_or_number
  // | work_or_tx?
  private static boolean commit_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PREPARED is tried first. The second branch is optional and always succeeds, so this rule
    // returns true whenever the depth check passes.
    r = commit_statement_1_0(b, l + 1);
    if (!r) r = commit_statement_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_PREPARED string_or_number
  private static boolean commit_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_PREPARED);
    boolean p = r;
    r = r && string_or_number(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // After PREPARED is consumed this branch reports success even if the identifier is missing.
    // The work_or_tx branch is then never tried for that input.
    return r || p;
  }

  // work_or_tx?
  private static boolean commit_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_1_1")) return false;
    work_or_tx(b, l + 1);
    return true;
  }

  /*
  configuration_parameter
  	: system_var
  	| PG_ROLE
  ;
   */
  public static boolean configuration_parameter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "configuration_parameter")) return false;
    Marker m = enter_section_(b);
    // ROLE is not a system variable token. It is accepted separately but still wrapped in the same
    // PG_SYSTEM_REFERENCE node.
    boolean r = consumeSystemVar(b, l + 1);
    if (!r) r = consumeToken(b, PG_ROLE);
    exit_section_(b, m, PG_SYSTEM_REFERENCE, r);
    return r;
  }

  /*
  copy_option
  	: PG_FORMAT format_name
  	| PG_OIDS boolean_literal_ext?
  	| PG_FREEZE boolean_literal_ext?
  	| PG_DELIMITER string
  	| PG_NULL string
  	| PG_HEADER boolean_literal_ext?
  	| ...
  ;
   */
  public static boolean copy_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_option")) return false;
    // Every option starts with its own keyword, so at most one alternative can consume its first
    // token.
    Marker m = enter_section_(b, l, _NONE_, PG_COPY_OPTION, "<copy option>");
    boolean r = copy_option_0(b, l + 1);
    if (!r) r = copy_option_1(b, l + 1);
    if (!r) r = copy_option_2(b, l + 1);
    if (!r) r = copy_option_3(b, l + 1);
    if (!r) r = copy_option_4(b, l + 1);
    if (!r) r = copy_option_5(b, l + 1);
    if (!r) r = copy_option_6(b, l + 1);
    if (!r) r = copy_option_7(b, l + 1);
    if (!r) r = copy_option_8(b, l + 1);
    if (!r) r = copy_option_9(b, l + 1);
    if (!r) r = copy_option_10(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // PG_FORMAT format_name
  private static boolean copy_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_FORMAT);
    // Pinned on the keyword. FORMAT without a valid name produces an error inside this option
    // instead of falling through to the next alternative.
    boolean p = r;
    r = r && format_name(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_OIDS boolean_literal_ext?
  private static boolean copy_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_OIDS);
    boolean p = r;
    r = r && copy_option_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // boolean_literal_ext?
  private static boolean copy_option_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_option_1_1")) return false;
    // The value is optional, so a bare OIDS counts as a complete option.
    boolean_literal_ext(b, l + 1);
    return true;
  }

  // PG_FREEZE boolean_literal_ext?
  private static boolean copy_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_FREEZE);
    boolean p = r;
    r = r && copy_option_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // boolean_literal_ext?
  private static boolean copy_option_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_option_2_1")) return false;
    boolean_literal_ext(b, l + 1);
    return true;
  }

  // PG_DELIMITER string
  private static boolean copy_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_DELIMITER);
    boolean p = r;
    // Unlike the boolean options, DELIMITER needs a string value. Leaving it out is an error,
    // because the keyword has already pinned the option.
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_NULL string
  private static boolean copy_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_option_4")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_NULL);
    boolean p = r;
    // NULL needs a string here. The keyword alone leaves r false but the option stays pinned.
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_HEADER boolean_literal_ext?
  private static boolean copy_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_option_5")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_HEADER);
    boolean p = r;
    r = r && copy_option_5_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // boolean_literal_ext?
  private static boolean copy_option_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_option_5_1")) return false;
    boolean_literal_ext(b, l + 1);
    return true;
  }

}
