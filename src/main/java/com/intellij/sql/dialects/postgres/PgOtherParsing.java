/*
 * Recursive-descent parsing rules, in the Grammar-Kit style of the IntelliJ platform, for
 * miscellaneous PostgreSQL statements: transaction control, COPY, SET and RESET, EXPLAIN, cursors,
 * locks, comments, security labels and similar. other_statement sits at the top and tries each
 * statement rule in a fixed order. Each rule takes the PsiBuilder b and a nesting depth l, opens a
 * marker with enter_section_, consumes tokens or calls numbered helper rules for optional parts,
 * alternatives and repetitions, and closes the marker with exit_section_. Pinning (p = r after a
 * chosen element, then returning r || p) decides whether a partly matching statement backtracks or
 * is kept with reported errors. The COPY rules share state through a builder flag keyed "OLD", set
 * through setOn while reading the table target and tested through clearIfOn in copy_with_options,
 * and they pass direction-specific FORCE clauses as Parser objects held in static fields.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgGeneratedParser.analyze_keyword;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.table_opt_column_list;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

// Grammar rules for miscellaneous PostgreSQL statements (abort, analyze, begin, checkpoint,
// cluster, comment, commit, copy options and similar).
public class PgOtherParsing {

  /*
  abort_statement: PG_ABORT work_or_tx?
   */
  public static boolean abort_statement(PsiBuilder b, int l) {
    // recursion_guard_ opens every rule and makes it fail once the depth l, raised by one at each
    // nested call, grows too deep. nextTokenIs is a cheap first-token test, so an unrelated
    // statement is rejected before any marker is opened.
    if (!recursion_guard_(b, l, "abort_statement")) return false;
    if (!nextTokenIs(b, PG_ABORT)) return false;
    // A plain section with no pin: if any step fails, exit_section_ rolls the builder back to this
    // marker; on success it closes the marker as PG_ABORT_STATEMENT.
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_ABORT);
    // abort_statement_1 only returns false through its own recursion guard, so the statement
    // succeeds as soon as ABORT is consumed, whatever follows it.
    r = r && abort_statement_1(b, l + 1);
    exit_section_(b, m, PG_ABORT_STATEMENT, r);
    return r;
  }

  // work_or_tx?
  private static boolean abort_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "abort_statement_1")) return false;
    // The result of work_or_tx is dropped. WORK or TRANSACTION is consumed when present and
    // nothing happens otherwise, which is how every optional element in this class is written:
    // call the part, ignore its result, return true.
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
    // Both spellings, ANALYSE and ANALYZE, pass the first-token test. The "<analyze statement>"
    // text is the frame name used when expected tokens are listed in an error.
    if (!nextTokenIs(b, "<analyze statement>", PG_ANALYSE, PG_ANALYZE)) return false;
    // This form of enter_section_ takes the element type up front, so exit_section_ can still
    // produce a PG_ANALYZE_STATEMENT node when the rule is only partly parsed thanks to the pin.
    Marker m = enter_section_(b, l, _NONE_, PG_ANALYZE_STATEMENT, "<analyze statement>");
    boolean r = analyze_keyword(b, l + 1);
    // p records the pin. Once the analyze keyword is consumed the rule counts as matched, and any
    // later failure becomes a reported error instead of a backtrack.
    boolean p = r;
    // report_error_ returns the value it is given and records an error only when that value is
    // false. Here it wraps an optional part that always returns true, so it never fires; it keeps
    // the usual pinned-sequence shape.
    r = r && report_error_(b, analyze_statement_1(b, l + 1));
    // Written as p && next && r so that, once pinned, the next part is still attempted after an
    // earlier failure. The parser keeps consuming the statement and recovers instead of stopping
    // at the first problem.
    r = p && analyze_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p means a pinned but incomplete statement still reports success to
    // other_statement, which then stops trying further statement kinds for this input.
    return r || p;
  }

  // PG_VERBOSE?
  private static boolean analyze_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analyze_statement_1")) return false;
    // consumeToken leaves the builder where it was when the next token is not VERBOSE, so ignoring
    // its result is enough to make VERBOSE optional.
    consumeToken(b, PG_VERBOSE);
    return true;
  }

  // table_opt_column_list?
  private static boolean analyze_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analyze_statement_2")) return false;
    // table_opt_column_list comes from PgGeneratedParser. Its result is dropped, so a bare ANALYZE
    // or ANALYZE VERBOSE with no table is a complete statement.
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
    // The pin is taken after the optional WORK or TRANSACTION, matching the pin = 2 noted in the
    // grammar comment. Because that part always returns true, BEGIN alone already pins the
    // statement.
    Marker m = enter_section_(b, l, _NONE_, PG_BEGIN_STATEMENT, null);
    boolean r = consumeToken(b, PG_BEGIN);
    r = r && begin_statement_1(b, l + 1);
    boolean p = r;
    // begin_statement_2 always returns true, so r equals p from here on and BEGIN with no
    // transaction modes is complete. With modes, for example BEGIN ISOLATION LEVEL SERIALIZABLE,
    // tx_mode_list reads them.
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
    // Frame "<boolean literal>". exit_section_ is called with pinned false, so a failed attempt
    // rolls back quietly and boolean_literal_ext can go on to try a number.
    Marker m = enter_section_(b, l, _NONE_, PG_BOOLEAN_LITERAL, "<boolean literal>");
    // The four keywords are distinct tokens, so the order of attempts has no effect on the
    // outcome. The first that matches is consumed and wrapped as PG_BOOLEAN_LITERAL.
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
    // The section has a null type: it only groups the two attempts and rolls back on failure. A
    // boolean keeps its PG_BOOLEAN_LITERAL node, and a number gets no wrapper from this rule.
    Marker m = enter_section_(b);
    boolean r = boolean_literal(b, l + 1);
    // Reached only when none of ON, OFF, TRUE or FALSE matched. For example, the 1 in HEADER 1
    // inside a COPY option list comes through this branch.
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
    // CHECKPOINT takes no arguments, so the section succeeds or fails on one token and marks
    // PG_CHECKPOINT_STATEMENT only on success.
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
    // No pin: CLOSE without a cursor name or ALL fails the whole statement and rolls back to
    // before CLOSE, unlike the pinned statements in this class.
    r = r && close_statement_1(b, l + 1);
    exit_section_(b, m, PG_CLOSE_STATEMENT, r);
    return r;
  }

  // cursor | PG_ALL
  private static boolean close_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "close_statement_1")) return false;
    Marker m = enter_section_(b);
    // A cursor name is tried first as a SQL_CURSOR_REFERENCE; the bare ALL keyword is accepted
    // only when that reference fails.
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
    // Pinned on CLUSTER, as the grammar comment's pin = 1 states, so any input starting with
    // CLUSTER gives a PG_CLUSTER_STATEMENT node.
    Marker m = enter_section_(b, l, _NONE_, PG_CLUSTER_STATEMENT, null);
    boolean r = consumeToken(b, PG_CLUSTER);
    boolean p = r;
    // VERBOSE is optional, so this report_error_ never records an error; the pinned chain
    // continues to the target.
    r = r && report_error_(b, cluster_statement_1(b, l + 1));
    // The whole target is optional, so CLUSTER alone and CLUSTER VERBOSE alone are complete
    // statements.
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
    cluster_statement_2_0(b, l + 1);
    return true;
  }

  // index_ref PG_ON table_ref | table_ref (PG_USING index_ref)?
  private static boolean cluster_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_statement_2_0")) return false;
    Marker m = enter_section_(b);
    // The index-first form is tried first. For CLUSTER t USING i it reads t as an index reference,
    // fails on the missing ON, and its section rolls back so the table-first form can read t again
    // as a table.
    boolean r = cluster_statement_2_0_0(b, l + 1);
    if (!r) r = cluster_statement_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_ref PG_ON table_ref
  private static boolean cluster_statement_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cluster_statement_2_0_0")) return false;
    Marker m = enter_section_(b);
    // Each reference is parsed with its own element type, so the same name text becomes an index
    // reference here and a table reference in the other form.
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
    // Covers CLUSTER t and CLUSTER t USING i; the USING part is optional.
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
    // USING and the index must appear together. If the index is missing the section rolls back to
    // before USING, and the optional wrapper still returns true, leaving USING unconsumed.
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
    // Pinned at 2 as the grammar comment says: once COMMENT ON is consumed, missing later parts
    // are reported as errors and the PG_COMMENT_STATEMENT node is kept.
    Marker m = enter_section_(b, l, _NONE_, PG_COMMENT_STATEMENT, null);
    // consumeTokens receives the pin index 2 and the two tokens; its result becomes both r and the
    // pin p.
    boolean r = consumeTokens(b, 2, PG_COMMENT, PG_ON);
    boolean p = r;
    // object_ref tries each object kind in turn. If none fits, report_error_ records the error and
    // r becomes false, but because p is set the chain still goes on to read IS and the string.
    r = r && report_error_(b, object_ref(b, l + 1));
    // IS is required between the object and the comment text, for example COMMENT ON TABLE t IS
    // 'text'.
    r = p && report_error_(b, consumeToken(b, PG_IS)) && r;
    // The comment text is the last element, so it is not wrapped in report_error_; if it is
    // missing, exit_section_ reports it because the rule is pinned.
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
    // Pinned on COMMIT, so every input starting with COMMIT becomes a PG_COMMIT_STATEMENT node.
    Marker m = enter_section_(b, l, _NONE_, PG_COMMIT_STATEMENT, null);
    boolean r = consumeToken(b, PG_COMMIT);
    boolean p = r;
    // commit_statement_1 cannot fail once entered, since its second alternative is optional, so
    // COMMIT, COMMIT WORK and COMMIT PREPARED 'x' all succeed here.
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
    // PREPARED is tried first. Its branch pins on PREPARED, so COMMIT PREPARED with no transaction
    // id still returns true from there with an error reported, and the WORK/TRANSACTION branch is
    // not tried.
    r = commit_statement_1_0(b, l + 1);
    if (!r) r = commit_statement_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_PREPARED string_or_number
  private static boolean commit_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_1_0")) return false;
    boolean r;
    // A section with no element type, present only for the pin, so exit_section_ can report a
    // missing id after PREPARED without rolling PREPARED back.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_PREPARED);
    boolean p = r;
    // string_or_number tries a string literal before a number, so COMMIT PREPARED 'tx1' and COMMIT
    // PREPARED 42 both parse.
    r = r && string_or_number(b, l + 1);
    exit_section_(b, l, m, r, p, null);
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
    // Both branches end up inside a PG_SYSTEM_REFERENCE node when they succeed, so the ROLE
    // keyword and a system variable name produce the same node kind.
    Marker m = enter_section_(b);
    // consumeSystemVar is tried before the ROLE keyword; ROLE is accepted only when
    // consumeSystemVar fails.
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
    // The node is PG_COPY_OPTION with frame "<copy option>". Each of the eleven alternatives pins
    // on its own leading keyword, so once a keyword is consumed that alternative returns true even
    // with a bad argument, and later alternatives are never tried for it.
    Marker m = enter_section_(b, l, _NONE_, PG_COPY_OPTION, "<copy option>");
    // The order is FORMAT, OIDS, FREEZE, DELIMITER, NULL, HEADER, QUOTE, ESCAPE, FORCE_QUOTE,
    // FORCE_NOT_NULL, ENCODING. All leading keywords are different tokens, so at most one
    // alternative consumes anything and the order does not change the result.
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
    // pinned is false: this wrapper only types the node. Pinning happens inside each alternative,
    // and when none matches the section rolls back without an error.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // PG_FORMAT format_name
  private static boolean copy_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    // FORMAT pins its alternative, so a word after FORMAT that format_name rejects is reported as
    // an error instead of making copy_option fail.
    r = consumeToken(b, PG_FORMAT);
    boolean p = r;
    // format_name accepts TEXT, CSV or BINARY, for example FORMAT csv.
    r = r && format_name(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_OIDS boolean_literal_ext?
  private static boolean copy_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    // OIDS may stand alone or take a boolean or number, for example OIDS or OIDS true.
    r = consumeToken(b, PG_OIDS);
    boolean p = r;
    // The value is optional, so once OIDS is consumed r is always true; an unrecognised value is
    // left unconsumed for the surrounding list to deal with.
    r = r && copy_option_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // boolean_literal_ext?
  private static boolean copy_option_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_option_1_1")) return false;
    // boolean_literal_ext rolls back when neither a boolean nor a number follows, so nothing is
    // consumed in that case.
    boolean_literal_ext(b, l + 1);
    return true;
  }

  // PG_FREEZE boolean_literal_ext?
  private static boolean copy_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    // FREEZE follows the same pattern as OIDS: keyword pin, then an optional boolean or number
    // such as FREEZE false.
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
    // DELIMITER pins, and a string is then required, for example DELIMITER ','. Unlike the
    // old-style form in copy_options_prev, no AS may come between them.
    r = consumeToken(b, PG_DELIMITER);
    boolean p = r;
    // A missing string is reported by exit_section_ because of the pin, and the option still
    // counts as parsed.
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_NULL string
  private static boolean copy_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_option_4")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    // NULL here is the COPY option keyword for the null marker; a string must follow it, and its
    // absence is reported through the pin.
    r = consumeToken(b, PG_NULL);
    boolean p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_HEADER boolean_literal_ext?
  private static boolean copy_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_option_5")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    // HEADER, like OIDS and FREEZE, may carry an optional boolean or number, for example HEADER or
    // HEADER on.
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

  /**
   * Wraps force_part_from as a Parser so the FROM direction can hand it to copy_with_options. It
   * adds one to the depth itself, so callers pass their own l unchanged.
   */
  static final GeneratedParserUtilBase.Parser force_part_from_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return PgOtherParsing.force_part_from(b, l + 1);
    }
  };
  /**
   * Same wrapper for force_part_to, handed to copy_with_options by both TO directions.
   */
  static final GeneratedParserUtilBase.Parser force_part_to_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return PgOtherParsing.force_part_to(b, l + 1);
    }
  };

  // QUOTE string
  private static boolean copy_option_6(PsiBuilder b, int l) {
    // The calls qualified with PgGeneratedParserUtil resolve to the same helpers that the static
    // imports reach unqualified above; only the spelling differs.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_option_6")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    // p = r = sets the pin and the result together from the QUOTE token, the same pattern the
    // earlier options write in two steps.
    p = r = PgGeneratedParserUtil.consumeToken(b, PG_QUOTE);
    // QUOTE requires a string, for example QUOTE '"'; once QUOTE is consumed a missing string is
    // reported rather than rolled back.
    r = r && PgGeneratedParserUtil.parseString(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ESCAPE string
  private static boolean copy_option_7(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_option_7")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    p = r = PgGeneratedParserUtil.consumeToken(b, PG_ESCAPE);
    // ESCAPE follows the same pattern as QUOTE: the keyword pins and a string is required.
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
    // After FORCE_QUOTE either a column list or * is required. FORCE_QUOTE pins, so a missing list
    // is reported rather than rolled back.
    r = r && copy_option_8_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_list_as_ref_list | PG_OP_MUL
  private static boolean copy_option_8_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_option_8_1")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The column list is tried before the * token, PG_OP_MUL, so FORCE_QUOTE * reaches the second
    // branch only after column_list_as_ref_list fails.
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
    // FORCE_NOT_NULL takes only a column list; unlike FORCE_QUOTE there is no * branch.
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
    // ENCODING requires a string, for example ENCODING 'UTF8', with the keyword as the pin.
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
    // Parses one old-style COPY option; copy_with_options_1_1_1 calls it in a loop. The _f
    // argument supplies the direction-specific FORCE clause and is tried last.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_options_prev")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // BINARY, OIDS and FREEZE are bare keywords here, without the boolean value that the new-style
    // copy_option accepts.
    r = PgGeneratedParserUtil.consumeToken(b, PG_BINARY);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_OIDS);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_FREEZE);
    // DELIMITER, NULL, CSV, QUOTE, ESCAPE and ENCODING follow, each pinned on its keyword, so a
    // started option is never abandoned for a later alternative.
    if (!r) r = copy_options_prev_3(b, l + 1);
    if (!r) r = copy_options_prev_4(b, l + 1);
    if (!r) r = copy_options_prev_5(b, l + 1);
    if (!r) r = copy_options_prev_6(b, l + 1);
    if (!r) r = copy_options_prev_7(b, l + 1);
    if (!r) r = copy_options_prev_8(b, l + 1);
    // _f is called with l rather than l + 1 because the Parser wrappers add one to the depth
    // themselves.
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
    // AS is optional, so this report_error_ never records anything. The string after it is
    // required, and once DELIMITER pinned a missing string is reported.
    r = r && PgGeneratedParserUtil.report_error_(b, copy_options_prev_3_1(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseString(b, l + 1)) && r;
    // The trailing HEADER is optional, for example DELIMITER AS ',' HEADER; its failure is never
    // reported because the wrapper always returns true.
    r = p && copy_options_prev_3_3(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [AS]
  private static boolean copy_options_prev_3_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_options_prev_3_1")) return false;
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
    // NULL [AS] string: the same shape as DELIMITER without the trailing HEADER.
    r = r && PgGeneratedParserUtil.report_error_(b, copy_options_prev_4_1(b, l + 1));
    // The string is the last element, so its failure is not wrapped in report_error_;
    // exit_section_ reports it instead because the rule is pinned.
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
    // CSV pins and may be followed by HEADER, for example CSV HEADER; both keywords are consumed
    // here.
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
    // QUOTE [AS] string in the old-style syntax; AS may appear here though the new-style QUOTE
    // option does not accept it.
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
    // ESCAPE [AS] string, the same shape as QUOTE.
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
    // ENCODING takes no AS in either syntax; the string is required once ENCODING pins.
    r = r && PgGeneratedParserUtil.parseString(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COPY ( copy_statement_1_0 | copy_statement_1_1 )
  public static boolean copy_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_statement")) return false;
    // Only the COPY keyword is checked before a marker is opened; the rest decides between the
    // table form and the parenthesised query form.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_COPY)) return false;
    boolean r;
    boolean p;
    // Typed PG_COPY_STATEMENT and pinned on COPY, so any input starting with COPY yields this
    // node.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_COPY_STATEMENT, null);
    p = r = PgGeneratedParserUtil.consumeToken(b, PG_COPY);
    // copy_statement_1 fails only when neither form applies; since COPY pinned, that failure is
    // reported and the node is kept.
    r = r && copy_statement_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // copy_statement_1_0 | copy_statement_1_1
  private static boolean copy_statement_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The table form is tried first. It pins on table_copy_target, so once a table target parses,
    // the query form is never tried, even if FROM or TO is then missing.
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
    // table_copy_target succeeds exactly when table_opt_column_list does, since its other two
    // parts are optional.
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
    // FROM is tried before TO; each pins on its keyword, so only one direction is ever parsed.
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
    // After FROM comes STDIN, or an optional PROGRAM plus a string; a failure is reported through
    // report_error_ and the options clause is still tried.
    r = r && PgGeneratedParserUtil.report_error_(b, copy_statement_1_0_1_0_1(b, l + 1));
    // The options clause is optional, so this step only fails through its recursion guard.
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
    // The second branch cannot fail: its optional PROGRAM returns true, which sets its pin, so a
    // missing string is reported there and this alternative always succeeds.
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
    // p comes from an optional part and is true whenever the recursion guard passes, so the
    // section is pinned before anything is read.
    p = r = copy_statement_1_0_1_0_1_1_0(b, l + 1);
    // For example, FROM PROGRAM 'cmd' consumes PROGRAM and the string, while FROM 'file.csv' reads
    // only the string.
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
    // FROM statements pass force_part_from_parser_, so their old-style options accept FORCE NOT
    // NULL followed by columns.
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
    // After TO comes STDOUT or an optional PROGRAM plus a string, mirroring the FROM branch.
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
    // STDOUT is tried before the [PROGRAM] string branch, which, like its FROM counterpart, always
    // succeeds.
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
    // TO statements pass force_part_to_parser_, so their old-style options accept FORCE QUOTE
    // followed by columns or *.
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
    // Pinned on the opening parenthesis. Each later part is attempted even after an earlier
    // failure, and missing parts are reported one by one.
    p = r = PgGeneratedParserUtil.consumeToken(b, PG_LEFT_PAREN);
    // The query inside the parentheses is a query expression or a VALUES expression, for example
    // COPY (SELECT * FROM t) TO STDOUT.
    r = r && PgGeneratedParserUtil.report_error_(b, copy_statement_1_1_1(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_RIGHT_PAREN)) && r;
    // Only TO is accepted after a parenthesised query; this form has no FROM branch.
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_TO)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, copy_statement_1_1_4(b, l + 1)) && r;
    // The options clause ends the statement and cannot fail, so it is not wrapped in
    // report_error_.
    r = p && copy_statement_1_1_5(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // query_expression | values_expression
  private static boolean copy_statement_1_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // query_expression is tried before values_expression.
    r = PgDmlParsing.query_expression(b, l + 1);
    if (!r) r = PgDmlParsing.values_expression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }


  /**
   * Wraps copy_option as a Parser for p_list, which uses it for each entry of a new-style option
   * list; it adds one to the depth.
   */
  final static GeneratedParserUtilBase.Parser copy_option_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return copy_option(b, l + 1);
    }
  };

  /**
   * Destination of a query COPY: STDOUT or a string. Unlike the table TO branch, PROGRAM is not
   * accepted here.
   */
  private static boolean copy_statement_1_1_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_1_4")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_STDOUT);
    if (!r) r = PgGeneratedParserUtil.parseString(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean copy_statement_1_1_5(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_statement_1_1_5")) return false;
    // Uses the same force_part_to_parser_ as the table TO branch, since both write output.
    copy_with_options(b, l + 1, force_part_to_parser_);
    return true;
  }


  // old-style options | [ WITH ] option list
  static boolean copy_with_options(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _force_part) {
    // Tries the old-style clause first, then [WITH] followed by a new-style list or old-style
    // options. The second branch always succeeds, so this rule only fails through its recursion
    // guard.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_with_options")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = copy_with_options_0(b, l + 1);
    if (!r) r = copy_with_options_1(b, l + 1, _force_part);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Old-style form: a start condition, then optional [USING] DELIMITERS string, then optional WITH
   * NULL AS string. All three must return true, but the last two are optional, so the start
   * condition decides.
   */
  private static boolean copy_with_options_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_with_options_0")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // If the start condition fails, the section rolls back and copy_with_options moves on to the
    // new-style branch.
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
    // The start condition holds when clearIfOn with key "OLD" succeeds, which ties it to the setOn
    // calls in table_copy_target, or when the next token is USING or DELIMITERS.
    r = PgGeneratedParserUtil.clearIfOn(b, l + 1, "OLD");
    if (!r) r = copy_with_options_0_0_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // lookahead only: checks for USING or DELIMITERS without consuming it
  private static boolean copy_with_options_0_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_with_options_0_0_1")) return false;
    boolean r;
    // _AND_ makes this section a lookahead: exit_section_ restores the position, so the keyword
    // found here is read again by copy_with_options_0_1_0.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._AND_);
    r = copy_with_options_0_0_1_0(b, l + 1);
    // pinned is false, so a failed lookahead leaves nothing behind and copy_with_options_0_0
    // fails.
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean copy_with_options_0_0_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_with_options_0_0_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // USING is tried first; either USING or DELIMITERS is enough to select the old-style form.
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
    // USING is optional, DELIMITERS and a string are required, for example USING DELIMITERS '|'.
    // On failure the section rolls back and the optional wrapper still returns true.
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
    // WITH, NULL and AS must all follow in order, then a string. A partial match, such as WITH
    // NULL without AS, is undone by this section.
    r = PgGeneratedParserUtil.consumeTokens(b, 0, PgTypes.PG_WITH, PgTypes.PG_NULL, PgTypes.PG_AS);
    r = r && PgGeneratedParserUtil.parseString(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean copy_with_options_1(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _force_part) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_with_options_1")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // WITH is optional and is consumed before either list form is tried.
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
    // p_list reads a new-style list through copy_option_parser_. If it fails, zero or more
    // old-style options are read instead, for example WITH CSV HEADER.
    r = PgGeneratedParser.p_list(b, l + 1, copy_option_parser_);
    if (!r) r = copy_with_options_1_1_1(b, l + 1, _force_part);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean copy_with_options_1_1_1(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _force_part) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_with_options_1_1_1")) return false;
    while (true) {
      // The position p is taken before each attempt so that empty_element_parsed_guard_ can
      // compare it afterwards.
      int p = PgGeneratedParserUtil.current_position_(b);
      // copy_options_prev is repeated until it fails; the direction-specific FORCE parser is
      // passed on each time.
      if (!copy_options_prev(b, l + 1, _force_part)) break;
      // Stops the loop if an attempt succeeded without consuming input, which would otherwise
      // repeat forever at the same position.
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(b, "copy_with_options_1_1_1", p)) break;
    }
    // Always true: zero old-style options is a valid clause.
    return true;
  }

  // prepare id [ '(' type list ')' ] as statement
  //noinspection UnusedDeclaration
  public static boolean create_prepared_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_prepared_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_PREPARE)) return false;
    boolean r, p;
    // Typed PG_CREATE_PREPARED_STATEMENT. other_statement tries prepare_transaction_statement
    // first, since both statements start with PREPARE.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, PgTypes.PG_CREATE_PREPARED_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_PREPARE);
    // The name is read as a PG_STATEMENT_REFERENCE, the same type EXECUTE and DEALLOCATE use for
    // it.
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_STATEMENT_REFERENCE);
    // p is taken after PREPARE and the name, so PREPARE alone or with no valid name fails and
    // rolls back instead of being pinned.
    p = r;
    // The optional parameter type list; report_error_ never fires here because the wrapper returns
    // true.
    r = r && PgGeneratedParserUtil.report_error_(b, create_prepared_statement_2(b, l + 1));
    // AS is required; its absence is reported but parsing continues with the statement body.
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_AS)) && r;
    // prepare_end_statement accepts SELECT, INSERT, UPDATE, DELETE or VALUES, for example PREPARE
    // q(int) AS SELECT $1.
    r = p && prepare_end_statement(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ '(' type list ')' ]
  private static boolean create_prepared_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_prepared_statement_2")) return false;
    // paren_type_element_list from PgDdlParsing; its result is ignored, so the type list is
    // optional.
    PgDdlParsing.paren_type_element_list(b, l + 1);
    return true;
  }

  //noinspection UnusedDeclaration
  public static boolean create_savepoint_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "create_savepoint_statement")) return false;
    // No pin: SAVEPOINT without a name fails and rolls back, and the element is typed
    // PG_CREATE_SAVEPOINT_STATEMENT only on success.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_SAVEPOINT)) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_SAVEPOINT);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, PgTypes.PG_CREATE_SAVEPOINT_STATEMENT, r);
    return r;
  }

  // next | prior | first | last | absolute n | relative n | all | forward [ all | n ] | backward [ all | n ] | n
  static boolean cursor_direction(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "cursor_direction")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // Single keywords NEXT, PRIOR, FIRST and LAST come first, then ABSOLUTE n and RELATIVE n, bare
    // ALL, FORWARD and BACKWARD with an optional count, and last a bare number. The leading tokens
    // differ, so at most one branch consumes input.
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_NEXT);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_PRIOR);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_FIRST);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_LAST);
    if (!r) r = cursor_direction_4(b, l + 1);
    if (!r) r = cursor_direction_5(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_ALL);
    if (!r) r = cursor_direction_7(b, l + 1);
    if (!r) r = cursor_direction_8(b, l + 1);
    // A bare number is tried last, for example FETCH 5 FROM c.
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
    // ABSOLUTE needs a number. ABSOLUTE alone fails and rolls back, and no other branch starts
    // with ABSOLUTE, so cursor_direction as a whole fails.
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
    // RELATIVE behaves the same way; the count may be any number parseNumber accepts.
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
    // FORWARD with nothing after it is accepted, since the count or ALL is optional.
    r = r && cursor_direction_7_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean cursor_direction_7_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "cursor_direction_7_1")) return false;
    // The result is ignored, which is what makes ALL or a count after FORWARD optional.
    cursor_direction_7_1_0(b, l + 1);
    return true;
  }

  private static boolean cursor_direction_7_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "cursor_direction_7_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_ALL);
    // ALL is tried before a number, for example FORWARD ALL or FORWARD 10.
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
    // BACKWARD mirrors FORWARD, with an optional ALL or count.
    r = r && cursor_direction_8_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean cursor_direction_8_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "cursor_direction_8_1")) return false;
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

  /**
   * Parses DEALLOCATE [PREPARE] (ALL | name). The pin comes after the optional PREPARE, so once
   * DEALLOCATE is consumed the PG_DEALLOCATE_STATEMENT node is kept and a missing name is
   * reported.
   */
  public static boolean deallocate_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "deallocate_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_DEALLOCATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, PgTypes.PG_DEALLOCATE_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_DEALLOCATE);
    // deallocate_statement_1 always returns true, so p ends up equal to the result of consuming
    // DEALLOCATE.
    r = r && deallocate_statement_1(b, l + 1);
    p = r;
    r = r && deallocate_statement_2(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ prepare ]
  private static boolean deallocate_statement_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "deallocate_statement_1")) return false;
    // PREPARE is consumed when present; DEALLOCATE q and DEALLOCATE PREPARE q parse alike.
    PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_PREPARE);
    return true;
  }

  // all | id
  private static boolean deallocate_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "deallocate_statement_2")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // ALL is tried before a statement name, which is read as a PG_STATEMENT_REFERENCE.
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
    // Typed PG_DECLARE_CURSOR_STATEMENT with the pin set after the cursor name, so DECLARE without
    // a name fails and rolls back.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, PgTypes.PG_DECLARE_CURSOR_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_DECLARE);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    p = r;
    // BINARY, INSENSITIVE and NO SCROLL are each optional and checked in this fixed order, so
    // DECLARE c BINARY INSENSITIVE CURSOR parses, while INSENSITIVE BINARY leaves BINARY where
    // CURSOR is expected.
    r = r && PgGeneratedParserUtil.report_error_(b, declare_cursor_statement_2(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, declare_cursor_statement_3(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, declare_cursor_statement_4(b, l + 1)) && r;
    // CURSOR is required; its absence is reported, and the hold clause, FOR and the query are
    // still attempted.
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_CURSOR)) && r;
    // Optional WITH HOLD or WITHOUT HOLD.
    r = p && PgGeneratedParserUtil.report_error_(b, declare_cursor_statement_6(b, l + 1)) && r;
    // FOR is required before the query, for example DECLARE c CURSOR FOR SELECT 1.
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_FOR)) && r;
    // The query after FOR is a query expression or a VALUES expression.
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
    // no_scroll comes from PgPlParsing; its result is ignored, so the clause is optional.
    PgPlParsing.no_scroll(b, l + 1);
    return true;
  }


  // query_expression | values_expression
  private static boolean declare_cursor_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_cursor_statement_8")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // query_expression is tried before values_expression, the same order as in the parenthesised
    // COPY form.
    r = PgDmlParsing.query_expression(b, l + 1);
    if (!r) r = PgDmlParsing.values_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DISCARD (ALL | PLANS | TEMPORARY | TEMP)
  public static boolean discard_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "discard_statement")) return false;
    if (!nextTokenIs(b, PG_DISCARD)) return false;
    // No pin: DISCARD without one of its four keywords fails as a whole and rolls back.
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_DISCARD);
    r = r && discard_statement_1(b, l + 1);
    exit_section_(b, m, PG_DISCARD_STATEMENT, r);
    return r;
  }

  // ALL | PLANS | TEMPORARY | TEMP
  private static boolean discard_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "discard_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // TEMPORARY is tried before TEMP; they are separate tokens, so the order does not change the
    // result.
    r = consumeToken(b, PG_ALL);
    if (!r) r = consumeToken(b, PG_PLANS);
    if (!r) r = consumeToken(b, PG_TEMPORARY);
    if (!r) r = consumeToken(b, PG_TEMP);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Wraps do_statement_1_0 as a Parser so parseCodeBlockLazy decides when the DO body is parsed;
   * it adds one to the depth.
   */
  static final Parser do_statement_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return PgOtherParsing.do_statement_1_0(b, l + 1);
    }
  };
  /* ********************************************************** */
  // DO (code_block_lazy (language_spec | code_body)+)
  public static boolean do_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "do_statement")) return false;
    if (!nextTokenIs(b, PG_DO)) return false;
    // Typed PG_DO_STATEMENT and pinned on DO, so a DO whose body fails still keeps its node.
    Marker m = enter_section_(b, l, _NONE_, PG_DO_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, PG_DO);
    p = r; // pin = 1
    // parseCodeBlockLazy receives the body parser rather than calling it directly; its result
    // becomes r, and DO has already pinned.
    r = r && parseCodeBlockLazy(b, l + 1, do_statement_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (language_spec | code_body)+
  private static boolean do_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "do_statement_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // One-or-more loop: the first element must succeed, and more are read only while they keep
    // matching.
    r = do_statement_1_0_0(b, l + 1);
    // c is the position before the next attempt, so empty_element_parsed_guard_ can stop an
    // attempt that succeeded without consuming input.
    int c = current_position_(b);
    while (r) {
      if (!do_statement_1_0_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "do_statement_1_0", c)) break;
      // The position is taken again after each successful element so the guard always compares
      // against the latest point.
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // language_spec | code_body
  private static boolean do_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "do_statement_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // LANGUAGE is tried first; anything else is read as the code body. DO LANGUAGE plpgsql $$ ...
    // $$ and DO $$ ... $$ LANGUAGE plpgsql both give two elements in either order.
    r = language_spec(b, l + 1);
    if (!r) r = parseCodeBodyImmediately(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // END [WORK | TRANSACTION]
  public static boolean end_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "end_statement")) return false;
    if (!nextTokenIs(b, PG_END)) return false;
    // No pin: END with an optional WORK or TRANSACTION, typed PG_END_STATEMENT on success.
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_END);
    r = r && end_statement_1(b, l + 1);
    exit_section_(b, m, PG_END_STATEMENT, r);
    return r;
  }

  // [WORK | TRANSACTION]
  private static boolean end_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "end_statement_1")) return false;
    work_or_tx(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // EXECUTE prepared_statement_name ['(' value_expression (',' value_expression)* ')']
  public static boolean execute_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement")) return false;
    if (!nextTokenIs(b, PG_EXECUTE)) return false;
    boolean r;
    // Delegates to execute_statement_inner and only adds the PG_EXECUTE_STATEMENT type;
    // explain_target also calls this outer rule.
    Marker m = enter_section_(b);
    r = execute_statement_inner(b, l + 1);
    exit_section_(b, m, PG_EXECUTE_STATEMENT, r);
    return r;
  }

  // EXECUTE prepared_statement_name ['(' value_expression (',' value_expression)* ')']
  static boolean execute_statement_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_inner")) return false;
    // Repeats the first-token test made by execute_statement, so the inner rule also rejects other
    // input before opening a marker.
    if (!nextTokenIs(b, PG_EXECUTE)) return false;
    boolean r, p;
    // A section with no element type, present for the pin; the typed node comes from the caller's
    // section.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_EXECUTE);
    p = r; // pin = 1
    // The statement name is required; a missing one is reported, and the argument list is still
    // tried.
    r = r && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_STATEMENT_REFERENCE));
    // Arguments are optional, so EXECUTE q and EXECUTE q(1, 'a') both parse.
    r = p && execute_statement_inner_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ['(' value_expression (',' value_expression)* ')']
  private static boolean execute_statement_inner_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_inner_2")) return false;
    execute_statement_inner_2_0(b, l + 1);
    return true;
  }

  // '(' value_expression (',' value_expression)* ')'
  private static boolean execute_statement_inner_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_inner_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // An argument list needs at least one value. For EXECUTE q() this section fails, rolls back to
    // before the parenthesis, and the optional wrapper still succeeds with the parentheses left
    // unconsumed.
    r = consumeToken(b, PG_LEFT_PAREN);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    // Further values follow, each preceded by a comma; the closing parenthesis is then required.
    r = r && execute_statement_inner_2_0_2(b, l + 1);
    r = r && consumeToken(b, PG_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' value_expression)*
  private static boolean execute_statement_inner_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_inner_2_0_2")) return false;
    // Zero or more comma-and-value pairs; c tracks the position before each pair for the
    // no-progress guard.
    int c = current_position_(b);
    while (true) {
      // A comma without a value fails that pair, which rolls back, leaving the comma for the
      // closing-parenthesis check to reject.
      if (!execute_statement_inner_2_0_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "execute_statement_inner_2_0_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' value_expression
  private static boolean execute_statement_inner_2_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_inner_2_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // analyze_keyword boolean_literal_ext? |
  //   VERBOSE boolean_literal_ext? |
  //   COSTS boolean_literal_ext? |
  //   BUFFERS boolean_literal_ext? |
  //   TIMING boolean_literal_ext? |
  //   FORMAT (TEXT | XML | JSON | YAML)
  static boolean explain_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Six alternatives, one per leading keyword. The first five pin on their keyword and take an
    // optional boolean or number; FORMAT needs one of four names.
    r = explain_option_0(b, l + 1);
    if (!r) r = explain_option_1(b, l + 1);
    if (!r) r = explain_option_2(b, l + 1);
    if (!r) r = explain_option_3(b, l + 1);
    if (!r) r = explain_option_4(b, l + 1);
    if (!r) r = explain_option_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // analyze_keyword boolean_literal_ext?
  private static boolean explain_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_option_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The analyze keyword rule from PgGeneratedParser pins this option.
    r = PgGeneratedParser.analyze_keyword(b, l + 1);
    // The value is optional, so r stays true after the keyword; an unrecognised value is left for
    // the option list to reject.
    p = r; // pin = 1
    r = r && explain_option_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // boolean_literal_ext?
  private static boolean explain_option_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_option_0_1")) return false;
    boolean_literal_ext(b, l + 1);
    return true;
  }

  // VERBOSE boolean_literal_ext?
  private static boolean explain_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_option_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // VERBOSE, COSTS, BUFFERS and TIMING each follow the same pattern: keyword pin, then an
    // optional boolean or number, for example (VERBOSE off).
    r = consumeToken(b, PG_VERBOSE);
    p = r; // pin = 1
    r = r && explain_option_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // boolean_literal_ext?
  private static boolean explain_option_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_option_1_1")) return false;
    boolean_literal_ext(b, l + 1);
    return true;
  }

  // COSTS boolean_literal_ext?
  private static boolean explain_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_option_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // COSTS takes the same optional value as VERBOSE.
    r = consumeToken(b, PG_COSTS);
    p = r; // pin = 1
    r = r && explain_option_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // boolean_literal_ext?
  private static boolean explain_option_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_option_2_1")) return false;
    boolean_literal_ext(b, l + 1);
    return true;
  }

  // BUFFERS boolean_literal_ext?
  private static boolean explain_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_option_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // BUFFERS, same pattern.
    r = consumeToken(b, PG_BUFFERS);
    p = r; // pin = 1
    r = r && explain_option_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // boolean_literal_ext?
  private static boolean explain_option_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_option_3_1")) return false;
    boolean_literal_ext(b, l + 1);
    return true;
  }

  // TIMING boolean_literal_ext?
  private static boolean explain_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_option_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // TIMING, same pattern.
    r = consumeToken(b, PG_TIMING);
    p = r; // pin = 1
    r = r && explain_option_4_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // boolean_literal_ext?
  private static boolean explain_option_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_option_4_1")) return false;
    boolean_literal_ext(b, l + 1);
    return true;
  }

  // FORMAT (TEXT | XML | JSON | YAML)
  private static boolean explain_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_option_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_FORMAT);
    p = r; // pin = 1
    // FORMAT pins, so a name other than TEXT, XML, JSON or YAML after it is reported as an error
    // here rather than failing the option.
    r = r && explain_option_5_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TEXT | XML | JSON | YAML
  private static boolean explain_option_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_option_5_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The four output formats are distinct tokens; their order does not change the result.
    r = consumeToken(b, PG_TEXT);
    if (!r) r = consumeToken(b, PG_XML);
    if (!r) r = consumeToken(b, PG_JSON);
    if (!r) r = consumeToken(b, PG_YAML);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // analyze_keyword |
  //   VERBOSE
  static boolean explain_simple_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_simple_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Old-style EXPLAIN options written without parentheses: the analyze keyword or VERBOSE, both
    // without values.
    r = PgGeneratedParser.analyze_keyword(b, l + 1);
    if (!r) r = consumeToken(b, PG_VERBOSE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Wraps explain_option as a Parser for p_list, adding one to the depth.
   */
  static final Parser explain_option_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return PgOtherParsing.explain_option(b, l + 1);
    }
  };
  /* ********************************************************** */
  // EXPLAIN [p_list(explain_option) | explain_simple_option+] explain_target
  public static boolean explain_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement")) return false;
    if (!nextTokenIs(b, PG_EXPLAIN)) return false;
    boolean r, p;
    // Typed PG_EXPLAIN_STATEMENT and pinned on EXPLAIN, so a missing or unknown target is reported
    // and the node kept.
    Marker m = enter_section_(b, l, _NONE_, PG_EXPLAIN_STATEMENT, null);
    r = consumeToken(b, PG_EXPLAIN);
    p = r; // pin = 1
    // The options are optional, so this report_error_ never records an error.
    r = r && report_error_(b, explain_statement_1(b, l + 1));
    // explain_target is required; if none of its statement kinds parse, the error is reported at
    // this point and the EXPLAIN node is kept.
    r = p && explain_target(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [p_list(explain_option) | explain_simple_option+]
  private static boolean explain_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_1")) return false;
    explain_statement_1_0(b, l + 1);
    return true;
  }

  // p_list(explain_option) | explain_simple_option+
  private static boolean explain_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The parenthesised list is tried first, with p_list applying explain_option_parser_ to each
    // entry. If it fails, one or more bare options are read instead, for example EXPLAIN ANALYZE
    // VERBOSE SELECT 1.
    r = PgGeneratedParser.p_list(b, l + 1, explain_option_parser_);
    if (!r) r = explain_statement_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // explain_simple_option+
  private static boolean explain_statement_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first bare option must match; the loop then reads more while they match and consume
    // input.
    r = explain_simple_option(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!explain_simple_option(b, l + 1)) break;
      // Stops the loop if an option succeeded without consuming input.
      if (!empty_element_parsed_guard_(b, "explain_statement_1_0_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // with_dml_statement |
  //   select_statement |
  //   insert_statement |
  //   delete_statement |
  //   update_statement |
  //   values_expression |
  //   execute_statement |
  //   declare_cursor_statement
  static boolean explain_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_target")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // WITH-prefixed DML is tried first, then SELECT, INSERT, DELETE, UPDATE, VALUES, EXECUTE and
    // DECLARE CURSOR, in that order.
    r = PgDmlParsing.with_dml_statement(b, l + 1);
    if (!r) r = PgDmlParsing.select_statement(b, l + 1);
    if (!r) r = PgDmlParsing.insert_statement(b, l + 1);
    if (!r) r = PgDmlParsing.delete_statement(b, l + 1);
    if (!r) r = PgDmlParsing.update_statement(b, l + 1);
    if (!r) r = PgDmlParsing.values_expression(b, l + 1);
    // EXECUTE and DECLARE CURSOR are the statement rules of this class, so their nodes appear
    // inside the EXPLAIN node.
    if (!r) r = execute_statement(b, l + 1);
    if (!r) r = declare_cursor_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [with_without HOLD]
  private static boolean declare_cursor_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_cursor_statement_6")) return false;
    declare_cursor_statement_6_0(b, l + 1);
    return true;
  }

  // with_without HOLD
  private static boolean declare_cursor_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_cursor_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // WITH or WITHOUT must be followed by HOLD; otherwise the section rolls back and the optional
    // hold clause counts as absent.
    r = with_without(b, l + 1);
    r = r && consumeToken(b, PG_HOLD);
    exit_section_(b, m, null, r);
    return r;
  }


  /* ********************************************************** */
  // PG_FETCH fetch_statement_1 cursor_reference
  public static boolean fetch_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement")) return false;
    if (!nextTokenIs(b, PG_FETCH)) return false;
    boolean r, p;
    // Typed PG_FETCH_STATEMENT. The pin = 2 noted below comes after the optional direction part,
    // which always succeeds, so FETCH itself effectively pins the statement.
    Marker m = enter_section_(b, l, _NONE_, PG_FETCH_STATEMENT, null);
    r = consumeToken(b, PG_FETCH);
    // fetch_statement_1 returns true whenever its guard passes, so r equals the result of
    // consuming FETCH.
    r = r && fetch_statement_1(b, l + 1);
    p = r; // pin = 2
    // The cursor name is required; FETCH NEXT without a name keeps the node and reports the
    // missing reference.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (fetch_statement_1_0)?
  private static boolean fetch_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_1")) return false;
    fetch_statement_1_0(b, l + 1);
    return true;
  }

  // cursor_direction? (PG_FROM | PG_IN)?
  private static boolean fetch_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both parts are optional, so this section always succeeds: FETCH c, FETCH NEXT c and FETCH
    // NEXT FROM c all reach the cursor name.
    r = fetch_statement_1_0_0(b, l + 1);
    r = r && fetch_statement_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // cursor_direction?
  private static boolean fetch_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_1_0_0")) return false;
    cursor_direction(b, l + 1);
    return true;
  }

  // (PG_FROM | PG_IN)?
  private static boolean fetch_statement_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_1_0_1")) return false;
    fetch_statement_1_0_1_0(b, l + 1);
    return true;
  }

  // PG_FROM | PG_IN
  private static boolean fetch_statement_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_1_0_1_0")) return false;
    Marker m = enter_section_(b);
    // FROM and IN are treated identically; either one is consumed.
    boolean r = consumeToken(b, PG_FROM);
    if (!r) r = consumeToken(b, PG_IN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_FORCE PG_NOT PG_NULL column_list
  static boolean force_part_from(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "force_part_from")) return false;
    // FORCE NOT NULL followed by a column list; only force_part_from_parser_ refers to this rule,
    // for the FROM direction.
    if (!nextTokenIs(b, PG_FORCE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // All three tokens must follow in order; a partial match is undone when the section rolls
    // back.
    r = consumeTokens(b, 0, new IElementType[]{PG_FORCE, PG_NOT, PG_NULL});
    // column_list from PgGeneratedParser, not the ref-list form used by FORCE QUOTE.
    r = r && PgGeneratedParser.column_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_FORCE PG_QUOTE force_part_to_2
  static boolean force_part_to(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "force_part_to")) return false;
    if (!nextTokenIs(b, PG_FORCE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FORCE QUOTE, then a column list or *; only force_part_to_parser_ refers to this rule, for
    // the TO directions.
    r = consumeTokens(b, 0, new IElementType[]{PG_FORCE, PG_QUOTE});
    r = r && force_part_to_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_list_as_ref_list | PG_OP_MUL
  private static boolean force_part_to_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "force_part_to_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The column list is tried before *.
    r = PgGeneratedParser.column_list_as_ref_list(b, l + 1);
    if (!r) r = consumeToken(b, PG_OP_MUL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_TEXT | PG_CSV | PG_BINARY
  static boolean format_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "format_name")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // One of the three COPY format names, as used after FORMAT in copy_option.
    r = consumeToken(b, PG_TEXT);
    if (!r) r = consumeToken(b, PG_CSV);
    if (!r) r = consumeToken(b, PG_BINARY);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // set_constraints | set_transaction | set_session_characteristics
  static boolean global_set(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_set")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CONSTRAINTS, TRANSACTION and SESSION CHARACTERISTICS forms. The SESSION form shares its
    // first token with SESSION AUTHORIZATION, which set_statement_1 tries afterwards once this
    // rule has rolled back.
    r = global_set_0(b, l + 1);
    if (!r) r = global_set_1(b, l + 1);
    if (!r) r = global_set_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_CONSTRAINTS (PG_ALL | constraint_ref (PG_COMMA constraint_ref)*) (PG_DEFERRED | PG_IMMEDIATE)?
  private static boolean global_set_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_set_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_CONSTRAINTS);
    // For example SET CONSTRAINTS ALL DEFERRED or SET CONSTRAINTS c1, c2 IMMEDIATE.
    r = r && global_set_0_1(b, l + 1);
    // The trailing DEFERRED or IMMEDIATE is optional, so this call always returns true.
    r = r && global_set_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_ALL | constraint_ref (PG_COMMA constraint_ref)*
  private static boolean global_set_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_set_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALL is tried before a list of constraint names.
    r = consumeToken(b, PG_ALL);
    if (!r) r = global_set_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // constraint_ref (PG_COMMA constraint_ref)*
  private static boolean global_set_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_set_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first constraint name is required; more follow, each after a comma.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    r = r && global_set_0_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (PG_COMMA constraint_ref)*
  private static boolean global_set_0_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_set_0_1_1_1")) return false;
    // Zero or more comma-and-name pairs, with c tracking the position for the no-progress guard.
    int c = current_position_(b);
    while (true) {
      // A comma without a name fails the pair and rolls back, leaving the comma unconsumed.
      if (!global_set_0_1_1_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "global_set_0_1_1_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // PG_COMMA constraint_ref
  private static boolean global_set_0_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_set_0_1_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (PG_DEFERRED | PG_IMMEDIATE)?
  private static boolean global_set_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_set_0_2")) return false;
    global_set_0_2_0(b, l + 1);
    return true;
  }

  // PG_DEFERRED | PG_IMMEDIATE
  private static boolean global_set_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_set_0_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_DEFERRED);
    if (!r) r = consumeToken(b, PG_IMMEDIATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_TRANSACTION (PG_SNAPSHOT <<string>> | tx_mode_list)
  private static boolean global_set_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_set_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_TRANSACTION);
    // TRANSACTION is followed either by SNAPSHOT and a string or by transaction modes, for example
    // SET TRANSACTION READ ONLY.
    r = r && global_set_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_SNAPSHOT <<string>> | tx_mode_list
  private static boolean global_set_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_set_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SNAPSHOT is tried first; it rolls back if no string follows, and transaction modes are then
    // tried from the same position.
    r = global_set_1_1_0(b, l + 1);
    if (!r) r = tx_mode_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_SNAPSHOT <<string>>
  private static boolean global_set_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_set_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_SNAPSHOT);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_SESSION PG_CHARACTERISTICS PG_AS PG_TRANSACTION tx_mode_list
  private static boolean global_set_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_set_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // All four keywords are required in this order, then at least one transaction mode, for
    // example SET SESSION CHARACTERISTICS AS TRANSACTION READ WRITE.
    r = consumeTokens(b, 0, new IElementType[]{PG_SESSION, PG_CHARACTERISTICS, PG_AS, PG_TRANSACTION});
    r = r && tx_mode_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_LANGUAGE (PG_SQL | PG_C | string_or_token)
  static boolean language_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "language_spec")) return false;
    if (!nextTokenIs(b, PG_LANGUAGE)) return false;
    boolean r, p;
    // Pinned on LANGUAGE, so a missing language name is reported rather than making
    // do_statement_1_0_0 try the code body.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_LANGUAGE);
    p = r; // pin = 1
    r = r && language_spec_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_SQL | PG_C | string_or_token
  private static boolean language_spec_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "language_spec_1")) return false;
    Marker m = enter_section_(b);
    // SQL and C are dedicated tokens; any other name or quoted string goes to string_or_token, for
    // example LANGUAGE plpgsql.
    boolean r = consumeToken(b, PG_SQL);
    if (!r) r = consumeToken(b, PG_C);
    if (!r) r = PgDdlParsing.string_or_token(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_LISTEN <<identifier>>
  public static boolean listen_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "listen_statement")) return false;
    if (!nextTokenIs(b, PG_LISTEN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_LISTEN);
    // The channel name is read with consumeIdentifier; there is no pin, so LISTEN without a name
    // fails as a whole.
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, PG_LISTEN_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // PG_LOAD <<string>>
  public static boolean load_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_statement")) return false;
    if (!nextTokenIs(b, PG_LOAD)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_LOAD);
    // LOAD takes a string literal, for example LOAD 'mylib', typed PG_LOAD_STATEMENT on success.
    r = r && parseString(b, l + 1);
    exit_section_(b, m, PG_LOAD_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // PG_ACCESS (PG_SHARE | PG_EXCLUSIVE)
  //   | PG_ROW (PG_SHARE | PG_EXCLUSIVE)
  //   | PG_SHARE (PG_ROW PG_EXCLUSIVE | PG_UPDATE PG_EXCLUSIVE)?
  //   | PG_EXCLUSIVE
  static boolean lock_mode(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_mode")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ACCESS and ROW forms first, then SHARE with its optional suffix, then EXCLUSIVE. Each
    // leading token differs, so only one branch can consume anything.
    r = lock_mode_0(b, l + 1);
    if (!r) r = lock_mode_1(b, l + 1);
    if (!r) r = lock_mode_2(b, l + 1);
    if (!r) r = consumeToken(b, PG_EXCLUSIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_ACCESS (PG_SHARE | PG_EXCLUSIVE)
  private static boolean lock_mode_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_mode_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ACCESS SHARE or ACCESS EXCLUSIVE; ACCESS alone rolls back.
    r = consumeToken(b, PG_ACCESS);
    r = r && lock_mode_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_SHARE | PG_EXCLUSIVE
  private static boolean lock_mode_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_mode_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_SHARE);
    if (!r) r = consumeToken(b, PG_EXCLUSIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_ROW (PG_SHARE | PG_EXCLUSIVE)
  private static boolean lock_mode_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_mode_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ROW SHARE or ROW EXCLUSIVE; ROW alone rolls back.
    r = consumeToken(b, PG_ROW);
    r = r && lock_mode_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_SHARE | PG_EXCLUSIVE
  private static boolean lock_mode_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_mode_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_SHARE);
    if (!r) r = consumeToken(b, PG_EXCLUSIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_SHARE (PG_ROW PG_EXCLUSIVE | PG_UPDATE PG_EXCLUSIVE)?
  private static boolean lock_mode_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_mode_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SHARE alone, SHARE ROW EXCLUSIVE and SHARE UPDATE EXCLUSIVE all come through here.
    r = consumeToken(b, PG_SHARE);
    // The suffix is optional, so SHARE alone is a complete lock mode.
    r = r && lock_mode_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (PG_ROW PG_EXCLUSIVE | PG_UPDATE PG_EXCLUSIVE)?
  private static boolean lock_mode_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_mode_2_1")) return false;
    lock_mode_2_1_0(b, l + 1);
    return true;
  }

  // PG_ROW PG_EXCLUSIVE | PG_UPDATE PG_EXCLUSIVE
  private static boolean lock_mode_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_mode_2_1_0")) return false;
    Marker m = enter_section_(b);
    // Each suffix is a token pair read with parseTokens. Both end in EXCLUSIVE but start with
    // different tokens, so ROW or UPDATE decides which pair applies.
    boolean r = parseTokens(b, 0, new IElementType[]{PG_ROW, PG_EXCLUSIVE});
    if (!r) r = parseTokens(b, 0, new IElementType[]{PG_UPDATE, PG_EXCLUSIVE});
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_LOCK lock_statement_1 lock_statement_2 table_ref_list lock_statement_4 lock_statement_5
  public static boolean lock_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_statement")) return false;
    if (!nextTokenIs(b, PG_LOCK)) return false;
    boolean r, p;
    // Typed PG_LOCK_STATEMENT; the pin comes after the optional TABLE, so LOCK alone already pins
    // the statement.
    Marker m = enter_section_(b, l, _NONE_, PG_LOCK_STATEMENT, null);
    r = consumeToken(b, PG_LOCK);
    r = r && lock_statement_1(b, l + 1);
    p = r; // pin = 2
    // ONLY is optional, so this report_error_ never fires.
    r = r && report_error_(b, lock_statement_2(b, l + 1));
    // table_ref_list is required; its absence is reported, and the mode clause and NOWAIT are
    // still tried. For example LOCK TABLE t IN SHARE MODE NOWAIT.
    r = p && report_error_(b, PgDdlParsing.table_ref_list(b, l + 1)) && r;
    // The IN ... MODE clause is optional, so this report_error_ never fires either.
    r = p && report_error_(b, lock_statement_4(b, l + 1)) && r;
    r = p && lock_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }


  // ( TABLE )?
  private static boolean lock_statement_1(PsiBuilder builder, int level) {
    // These helpers name their parameters builder and level; they are the same builder and depth
    // as b and l in the rest of the class.
    if (!recursion_guard_(builder, level, "lock_statement_1")) return false;
    consumeToken(builder, PgTypes.PG_TABLE);
    return true;
  }

  // ( ONLY )?
  private static boolean lock_statement_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "lock_statement_2")) return false;
    consumeToken(builder, PgTypes.PG_ONLY);
    return true;
  }

  // ( IN lock_mode MODE )?
  private static boolean lock_statement_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "lock_statement_4")) return false;
    lock_statement_4_0(builder, level + 1);
    return true;
  }

  // IN lock_mode MODE
  private static boolean lock_statement_4_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "lock_statement_4_0")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    // IN, a lock mode and MODE must all be present; otherwise the section rolls back and the
    // clause counts as absent.
    result = consumeToken(builder, PgTypes.PG_IN);
    result = result && lock_mode(builder, level + 1);
    result = result && consumeToken(builder, PgTypes.PG_MODE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ( NOWAIT )?
  private static boolean lock_statement_5(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "lock_statement_5"))
      return false;
    // NOWAIT is consumed when present; the statement ends either way.
    consumeToken(builder, PgTypes.PG_NOWAIT);
    return true;
  }

  /* ********************************************************** */
  // MOVE ( cursor_direction ( FROM | IN )? )? PgCursorReference
  public static boolean move_statement(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "move_statement"))
      return false;
    if(!nextTokenIs(builder, PgTypes.PG_MOVE))
      return false;
    // Same shape as fetch_statement: typed PG_MOVE_STATEMENT, pinned after the optional direction,
    // then a required cursor name.
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, PgTypes.PG_MOVE_STATEMENT, null);
    boolean result = consumeToken(builder, PgTypes.PG_MOVE);
    // move_statement_1 always returns true, so pinned equals the result of consuming MOVE.
    result = result && move_statement_1(builder, level + 1);
    boolean pinned = result;
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // ( cursor_direction ( FROM | IN )? )?
  private static boolean move_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "move_statement_1")) return false;
    move_statement_1_0(builder, level + 1);
    return true;
  }

  // cursor_direction ( FROM | IN )?
  private static boolean move_statement_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "move_statement_1_0")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    // The direction must match before FROM or IN is considered; MOVE FROM c without a direction
    // leaves FROM for the cursor reference.
    result = cursor_direction(builder, level + 1);
    result = result && move_statement_1_0_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ( FROM | IN )?
  private static boolean move_statement_1_0_1(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "move_statement_1_0_1"))
      return false;
    move_statement_1_0_1_0(builder, level + 1);
    return true;
  }

  // FROM | IN
  private static boolean move_statement_1_0_1_0(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "move_statement_1_0_1_0"))
      return false;
    PsiBuilder.Marker marker = enter_section_(builder);
    // FROM and IN are treated identically.
    boolean result = consumeToken(builder, PgTypes.PG_FROM);
    if(!result)
      result = consumeToken(builder, PgTypes.PG_IN);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // NOTIFY Identifier ( ',' StringLiteral )?
  public static boolean notify_statement(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "notify_statement"))
      return false;
    if(!nextTokenIs(builder, PgTypes.PG_NOTIFY))
      return false;
    // Typed PG_NOTIFY_STATEMENT and pinned after the channel name, so NOTIFY without an identifier
    // fails and rolls back.
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, PgTypes.PG_NOTIFY_STATEMENT, null);
    boolean result = consumeToken(builder, PgTypes.PG_NOTIFY);
    result = result && consumeIdentifier(builder, level + 1);
    boolean pinned = result;
    // The optional payload always returns true, so once the name is read the statement succeeds; a
    // comma not followed by a string is left unconsumed.
    result = result && notify_statement_2(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // ( ',' StringLiteral )?
  private static boolean notify_statement_2(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "notify_statement_2"))
      return false;
    notify_statement_2_0(builder, level + 1);
    return true;
  }

  // ',' StringLiteral
  private static boolean notify_statement_2_0(PsiBuilder builder, int level) {
    if(!recursion_guard_(builder, level, "notify_statement_2_0"))
      return false;
    PsiBuilder.Marker marker = enter_section_(builder);
    // The payload is a comma followed by a string, for example NOTIFY ch, 'msg'.
    boolean result = consumeToken(builder, PgTypes.PG_COMMA);
    result = result && parseString(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // Alternatives object_ref_0 .. object_ref_31, the first one that matches wins
  static boolean object_ref(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_ref")) return false;
    // No alternative pins and each has its own section, so a failed kind rolls back completely
    // before the next is tried. Several kinds share a first keyword: OPERATOR, FOREIGN, TEXT
    // SEARCH.
    PsiBuilder.Marker marker = enter_section_(builder);
    boolean result = false;
    // result starts false, so the first call always runs; each following if skips its call once an
    // alternative has succeeded.
    if (!result) result = object_ref_0(builder, level + 1);
    if (!result) result = object_ref_1(builder, level + 1);
    if (!result) result = object_ref_2(builder, level + 1);
    if (!result) result = object_ref_3(builder, level + 1);
    if (!result) result = object_ref_4(builder, level + 1);
    if (!result) result = object_ref_5(builder, level + 1);
    if (!result) result = object_ref_6(builder, level + 1);
    if (!result) result = object_ref_7(builder, level + 1);
    if (!result) result = object_ref_8(builder, level + 1);
    if (!result) result = object_ref_9(builder, level + 1);
    if (!result) result = object_ref_10(builder, level + 1);
    if (!result) result = object_ref_11(builder, level + 1);
    if (!result) result = object_ref_12(builder, level + 1);
    if (!result) result = object_ref_13(builder, level + 1);
    if (!result) result = object_ref_14(builder, level + 1);
    if (!result) result = object_ref_15(builder, level + 1);
    if (!result) result = object_ref_16(builder, level + 1);
    if (!result) result = object_ref_17(builder, level + 1);
    if (!result) result = object_ref_18(builder, level + 1);
    if (!result) result = object_ref_19(builder, level + 1);
    if (!result) result = object_ref_20(builder, level + 1);
    if (!result) result = object_ref_21(builder, level + 1);
    if (!result) result = object_ref_22(builder, level + 1);
    if (!result) result = object_ref_23(builder, level + 1);
    if (!result) result = object_ref_24(builder, level + 1);
    if (!result) result = object_ref_25(builder, level + 1);
    if (!result) result = object_ref_26(builder, level + 1);
    if (!result) result = object_ref_27(builder, level + 1);
    if (!result) result = object_ref_28(builder, level + 1);
    if (!result) result = object_ref_29(builder, level + 1);
    if (!result) result = object_ref_30(builder, level + 1);
    if (!result) result = object_ref_31(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // TABLESPACE PgTablespaceReference
  private static boolean object_ref_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_ref_0")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    // TABLESPACE followed by its name as a SQL_TABLESPACE_REFERENCE.
    result = consumeToken(builder, PgTypes.PG_TABLESPACE);
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // COLUMN PgColumnReference
  private static boolean object_ref_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_ref_1")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    // COLUMN takes a column reference, which may carry a table qualifier depending on how
    // parseReference reads it.
    result = consumeToken(builder, PgTypes.PG_COLUMN);
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // AGGREGATE aggregate_ref paren_type_element_list
  private static boolean object_ref_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_ref_2")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, PgTypes.PG_AGGREGATE);
    // AGGREGATE needs both the name and a parenthesised type list; without the list this kind
    // fails and rolls back.
    result = result && PgGeneratedParser.aggregate_ref(builder, level + 1);
    result = result && PgDdlParsing.paren_type_element_list(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // CAST '(' type_element AS type_element ')'
  private static boolean object_ref_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_ref_3")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    // CAST needs the full form, for example CAST (int AS text); any missing token fails this kind
    // and object_ref moves on.
    result = consumeToken(builder, PgTypes.PG_CAST);
    result = result && consumeToken(builder, PgTypes.PG_LEFT_PAREN);
    result = result && PgDdlParsing.type_element(builder, level + 1);
    result = result && consumeToken(builder, PgTypes.PG_AS);
    result = result && PgDdlParsing.type_element(builder, level + 1);
    result = result && consumeToken(builder, PgTypes.PG_RIGHT_PAREN);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // COLLATION collation_ref
  private static boolean object_ref_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_ref_4")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, PgTypes.PG_COLLATION);
    result = result && PgGeneratedParser.collation_ref(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // CONSTRAINT PgConstraintReference ON PgTableReference
  private static boolean object_ref_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_ref_5")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    // CONSTRAINT needs both the constraint name and ON with its table, for example CONSTRAINT c ON
    // t.
    result = consumeToken(builder, PgTypes.PG_CONSTRAINT);
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    result = result && consumeToken(builder, PgTypes.PG_ON);
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // CONVERSION PgConversionReference
  private static boolean object_ref_6(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_ref_6")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, PgTypes.PG_CONVERSION);
    result = result && parseReference(builder, level + 1, PostgresElementTypes.Extra.PG_CONVERSATION_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // DATABASE PgCatalogReference
  private static boolean object_ref_7(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_ref_7")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, PgTypes.PG_DATABASE);
    // DATABASE names are parsed as catalog references.
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // DOMAIN PgDomainReference
  private static boolean object_ref_8(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_ref_8")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, PgTypes.PG_DOMAIN);
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // EXTENSION PgExtensionReference
  private static boolean object_ref_9(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_ref_9")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, PgTypes.PG_EXTENSION);
    result = result && parseReference(builder, level + 1, PostgresElementTypes.Extra.PG_EXTENSION_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // FOREIGN DATA WRAPPER PgForeignDataWrapperReference
  private static boolean object_ref_10(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_ref_10")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    // FOREIGN DATA WRAPPER is tried before FOREIGN TABLE; a FOREIGN TABLE input fails here at DATA
    // and rolls back.
    result = consumeTokens(builder, 0, PgTypes.PG_FOREIGN, PgTypes.PG_DATA, PgTypes.PG_WRAPPER);
    result = result && parseReference(builder, level + 1, PostgresElementTypes.Extra.PG_FOREIGN_DATA_WRAPPER_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // FOREIGN TABLE PgTableReference
  private static boolean object_ref_11(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_ref_11")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    // FOREIGN TABLE names are parsed as table references, the same type TABLE uses.
    result = consumeTokens(builder, 0, PgTypes.PG_FOREIGN, PgTypes.PG_TABLE);
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // FUNCTION PgFunctionReference parameter_list
  private static boolean object_ref_12(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_ref_12")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, PgTypes.PG_FUNCTION);
    // FUNCTION needs the name and a parameter list from PgPlParsing, for example FUNCTION
    // f(integer).
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    result = result && PgPlParsing.parameter_list(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // INDEX PgIndexReference
  private static boolean object_ref_13(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_ref_13")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, PgTypes.PG_INDEX);
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // LARGE OBJECT number
  private static boolean object_ref_14(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_ref_14")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    // LARGE OBJECT followed by a number, the object id.
    result = consumeTokens(builder, 0, PgTypes.PG_LARGE, PgTypes.PG_OBJECT);
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // OPERATOR operator_ref '(' type_element ',' type_element ')'
  private static boolean object_ref_15(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_ref_15")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    // Plain OPERATOR comes before OPERATOR CLASS and OPERATOR FAMILY. If this branch fails it
    // rolls back to before OPERATOR, so the CLASS and FAMILY forms can still be tried.
    result = consumeToken(builder, PgTypes.PG_OPERATOR);
    result = result && PgGeneratedParser.operator_ref(builder, level + 1);
    result = result && consumeToken(builder, PgTypes.PG_LEFT_PAREN);
    result = result && PgDdlParsing.type_element(builder, level + 1);
    result = result && consumeToken(builder, PgTypes.PG_COMMA);
    result = result && PgDdlParsing.type_element(builder, level + 1);
    // The operand list always has two type elements separated by a comma.
    result = result && consumeToken(builder, PgTypes.PG_RIGHT_PAREN);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // OPERATOR CLASS PgOperatorClassReference USING index_method
  private static boolean object_ref_16(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "object_ref_16")) return false;
    boolean result = false;
    PsiBuilder.Marker marker = enter_section_(builder);
    // OPERATOR CLASS name USING index method, for example OPERATOR CLASS c USING btree.
    result = consumeTokens(builder, 0, PgTypes.PG_OPERATOR, PgTypes.PG_CLASS);
    result = result && parseReference(builder, level + 1, PostgresElementTypes.Extra.PG_OPERATOR_CLASS_REFERENCE);
    result = result && consumeToken(builder, PgTypes.PG_USING);
    result = result && PgDdlParsing.index_method(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }


  // OPERATOR FAMILY name USING index_method
  private static boolean object_ref_17(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "object_ref_17")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 0, PgTypes.PG_OPERATOR, PgTypes.PG_FAMILY);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_OPERATOR_FAMILY_REFERENCE);
    r = r && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_USING);
    // index_method from PgDdlParsing ends the OPERATOR FAMILY form, as it does for OPERATOR CLASS.
    r = r && PgDdlParsing.index_method(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ PROCEDURAL ] LANGUAGE language_name
  private static boolean object_ref_18(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "object_ref_18")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // PROCEDURAL is optional, so both LANGUAGE x and PROCEDURAL LANGUAGE x parse.
    boolean r = object_ref_18_0(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_LANGUAGE);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_LANGUAGE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ PROCEDURAL ]
  private static boolean object_ref_18_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "object_ref_18_0")) return false;
    PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_PROCEDURAL);
    return true;
  }

  // ROLE role_name
  private static boolean object_ref_19(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "object_ref_19")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_ROLE);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RULE rule_name ON table_name
  private static boolean object_ref_20(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "object_ref_20")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_RULE);
    // RULE needs its name and ON with the table it belongs to.
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_RULE_REFERENCE);
    r = r && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_ON);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SCHEMA schema_name
  private static boolean object_ref_21(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "object_ref_21")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_SCHEMA);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SEQUENCE sequence_name
  private static boolean object_ref_22(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "object_ref_22")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_SEQUENCE);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SERVER server_name
  private static boolean object_ref_23(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "object_ref_23")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_SERVER);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_SERVER_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TABLE table_name
  private static boolean object_ref_24(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "object_ref_24")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_TABLE);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TEXT SEARCH CONFIGURATION name
  private static boolean object_ref_25(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "object_ref_25")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The three TEXT SEARCH kinds here and the next three share TEXT SEARCH; each fails on its
    // third keyword and rolls back so the next can be tried.
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 0, PgTypes.PG_TEXT, PgTypes.PG_SEARCH, PgTypes.PG_CONFIGURATION);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_CONFIGURATION_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TEXT SEARCH DICTIONARY name
  private static boolean object_ref_26(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "object_ref_26")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 0, PgTypes.PG_TEXT, PgTypes.PG_SEARCH, PgTypes.PG_DICTIONARY);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TEXT SEARCH PARSER object_name
  private static boolean object_ref_27(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "object_ref_27")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 0, PgTypes.PG_TEXT, PgTypes.PG_SEARCH, PgTypes.PG_PARSER);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_PARSER_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TEXT SEARCH TEMPLATE object_name
  private static boolean object_ref_28(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "object_ref_28")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 0, PgTypes.PG_TEXT, PgTypes.PG_SEARCH, PgTypes.PG_TEMPLATE);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_TEMPLATE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TRIGGER trigger_name ON table_name
  private static boolean object_ref_29(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "object_ref_29")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_TRIGGER);
    // TRIGGER needs its name and ON with the table, like RULE.
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    r = r && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_ON);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TYPE object_name
  private static boolean object_ref_30(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "object_ref_30")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_TYPE);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // VIEW view_ref
  private static boolean object_ref_31(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "object_ref_31")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_VIEW);
    // view_ref from PgGeneratedParser reads the view name.
    r = r && PgGeneratedParser.view_ref(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Tries each of the remaining PostgreSQL statements in turn
  public static boolean other_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "other_statement")) return false;
    boolean r;
    // _COLLAPSE_ lets exit_section_ drop the PG_OTHER_STATEMENT wrapper when it would only repeat
    // a single child spanning the same text. The "<other statement>" frame name is used in error
    // messages.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, PgTypes.PG_OTHER_STATEMENT, "<other statement>");
    // Order matters where statements share a first token. ROLLBACK TO SAVEPOINT comes before the
    // plain rollback, which would accept ROLLBACK alone and leave TO SAVEPOINT s unparsed;
    // rollback_to_savepoint_statement pins only after TO, so a plain ROLLBACK fails it and rolls
    // back.
    r = commit_statement(b, l + 1);
    if (!r) r = rollback_to_savepoint_statement(b, l + 1);
    // ROLLBACK PREPARED also precedes the plain rollback for the same reason: rollback_statement
    // would accept ROLLBACK and stop before PREPARED.
    if (!r) r = rollback_prepared_statement(b, l + 1);
    if (!r) r = rollback_statement(b, l + 1);
    if (!r) r = set_statement(b, l + 1);
    if (!r) r = reset_statement(b, l + 1);
    if (!r) r = comment_statement(b, l + 1);
    if (!r) r = abort_statement(b, l + 1);
    if (!r) r = analyze_statement(b, l + 1);
    if (!r) r = begin_statement(b, l + 1);
    if (!r) r = checkpoint_statement(b, l + 1);
    if (!r) r = close_statement(b, l + 1);
    if (!r) r = cluster_statement(b, l + 1);
    if (!r) r = copy_statement(b, l + 1);
    if (!r) r = deallocate_statement(b, l + 1);
    if (!r) r = declare_cursor_statement(b, l + 1);
    if (!r) r = discard_statement(b, l + 1);
    if (!r) r = do_statement(b, l + 1);
    if (!r) r = execute_statement(b, l + 1);
    if (!r) r = end_statement(b, l + 1);
    if (!r) r = explain_statement(b, l + 1);
    if (!r) r = fetch_statement(b, l + 1);
    // insert_statement from PgDmlParsing is also among the alternatives here.
    if (!r) r = PgDmlParsing.insert_statement(b, l + 1);
    if (!r) r = listen_statement(b, l + 1);
    if (!r) r = load_statement(b, l + 1);
    if (!r) r = lock_statement(b, l + 1);
    if (!r) r = move_statement(b, l + 1);
    if (!r) r = notify_statement(b, l + 1);
    // prepare_transaction_statement is tried before create_prepared_statement; both start with
    // PREPARE.
    if (!r) r = prepare_transaction_statement(b, l + 1);
    if (!r) r = create_prepared_statement(b, l + 1);
    if (!r) r = reassign_owned_statement(b, l + 1);
    if (!r) r = refresh_materialized_view_statement(b, l + 1);
    if (!r) r = reindex_statement(b, l + 1);
    if (!r) r = release_savepoint_statement(b, l + 1);
    if (!r) r = create_savepoint_statement(b, l + 1);
    if (!r) r = security_label_statement(b, l + 1);
    if (!r) r = show_statement(b, l + 1);
    if (!r) r = start_transaction_statement(b, l + 1);
    if (!r) r = unlisten_statement(b, l + 1);
    if (!r) r = vacuum_statement(b, l + 1);
    // pinned is false, so when no statement matches the section rolls back and the caller can try
    // other statement kinds.
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // select_statement | insert_statement | update_statement | delete_statement | values_expression
  static boolean prepare_end_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "prepare_end_statement")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // SELECT, INSERT, UPDATE, DELETE, then VALUES; EXPLAIN's target list adds WITH-prefixed DML,
    // EXECUTE and DECLARE CURSOR to these.
    r = PgDmlParsing.select_statement(b, l + 1);
    if (!r) r = PgDmlParsing.insert_statement(b, l + 1);
    if (!r) r = PgDmlParsing.update_statement(b, l + 1);
    if (!r) r = PgDmlParsing.delete_statement(b, l + 1);
    if (!r) r = PgDmlParsing.values_expression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
   PREPARE TRANSACTION string_or_number
   */
  public static boolean prepare_transaction_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "prepare_transaction_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_PREPARE)) return false;
    boolean r, p;
    // Typed PG_PREPARE_TRANSACTION_STATEMENT, with the pin taken from consuming PREPARE
    // TRANSACTION.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PgTypes.PG_PREPARE_TRANSACTION_STATEMENT, null);
    // PREPARE and TRANSACTION are consumed together with pin index 2; the transaction id then
    // comes from string_or_number.
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PgTypes.PG_PREPARE, PgTypes.PG_TRANSACTION);
    p = r;
    r = r && string_or_number(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
   PG_REASSIGN PG_OWNED PG_BY role_ref_list PG_TO role_name
   */
  public static boolean reassign_owned_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "reassign_owned_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_REASSIGN)) return false;
    boolean r, p;
    // Typed PG_REASSIGN_OWNED_STATEMENT.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PgTypes.PG_REASSIGN_OWNED_STATEMENT, null);
    // REASSIGN OWNED BY is consumed as one sequence with pin index 2, then a role list, TO and the
    // new owner, for example REASSIGN OWNED BY a, b TO c.
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PgTypes.PG_REASSIGN, PgTypes.PG_OWNED, PgTypes.PG_BY);
    p = r;
    // role_ref_list from PgDdlParsing; a missing list is reported and TO is still read.
    r = r && PgGeneratedParserUtil.report_error_(b, PgDdlParsing.role_ref_list(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_TO)) && r;
    r = p && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
   REFRESH MATERIALIZED VIEW view_ref
   [ WITH [ NO ] DATA ]
   */
  public static boolean refresh_materialized_view_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "refresh_materialized_view_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_REFRESH)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PgTypes.PG_REFRESH_MATERIALIZED_VIEW_STATEMENT, null);
    // REFRESH MATERIALIZED VIEW with pin index 1 passed to consumeTokens; the view name is
    // required and WITH [NO] DATA is optional.
    r = PgGeneratedParserUtil.consumeTokens(b, 1, PgTypes.PG_REFRESH, PgTypes.PG_MATERIALIZED, PgTypes.PG_VIEW);
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParser.view_ref(b, l + 1));
    // The trailing clause always returns true, so only the view name can fail after the pin.
    r = p && refresh_materialized_view_statement_4(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ WITH [ NO ] DATA ]
  private static boolean refresh_materialized_view_statement_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "refresh_materialized_view_statement_4")) return false;
    refresh_materialized_view_statement_4_0(b, l + 1);
    return true;
  }

  // WITH [ NO ] DATA
  private static boolean refresh_materialized_view_statement_4_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "refresh_materialized_view_statement_4_0")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_WITH);
    r = r && refresh_materialized_view_statement_4_0_1(b, l + 1);
    // WITH DATA or WITH NO DATA; WITH alone rolls back and the clause counts as absent.
    r = r && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_DATA);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ NO ]
  private static boolean refresh_materialized_view_statement_4_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "refresh_materialized_view_statement_4_0_1")) return false;
    PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_NO);
    return true;
  }

  /*
   PG_REINDEX followed by two parts; the statement is pinned once the first part has matched
   */
  public static boolean reindex_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "reindex_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_REINDEX)) return false;
    boolean r, p;
    // Typed PG_REINDEX_STATEMENT.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PgTypes.PG_REINDEX_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_REINDEX);
    r = r && reindex_statement_1(b, l + 1);
    // The target is read before the pin, so REINDEX with an unknown target fails and rolls back;
    // with a target, the optional FORCE completes it.
    p = r;
    r = r && reindex_statement_2(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_INDEX index_reference | PG_TABLE table_reference | PG_DATABASE catalog_reference | PG_SYSTEM catalog_reference
  private static boolean reindex_statement_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "reindex_statement_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // INDEX, TABLE, DATABASE and SYSTEM are distinct first tokens, so the order does not change
    // the result.
    r = reindex_statement_1_0(b, l + 1);
    if (!r) r = reindex_statement_1_1(b, l + 1);
    if (!r) r = reindex_statement_1_2(b, l + 1);
    if (!r) r = reindex_statement_1_3(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_INDEX index_reference
  private static boolean reindex_statement_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "reindex_statement_1_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_INDEX);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_TABLE table_reference
  private static boolean reindex_statement_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "reindex_statement_1_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_TABLE);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_DATABASE catalog_reference
  private static boolean reindex_statement_1_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "reindex_statement_1_2")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_DATABASE);
    // DATABASE and SYSTEM both take a catalog reference.
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_SYSTEM catalog_reference
  private static boolean reindex_statement_1_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "reindex_statement_1_3")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_SYSTEM);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_FORCE?
  private static boolean reindex_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "reindex_statement_2")) return false;
    PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_FORCE);
    return true;
  }

  /* ********************************************************** */
  // PG_RELEASE PG_SAVEPOINT? savepoint_reference
  public static boolean release_savepoint_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "release_savepoint_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_RELEASE)) return false;
    // Typed PG_RELEASE_SAVEPOINT_STATEMENT, pinned after the optional SAVEPOINT keyword.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PgTypes.PG_RELEASE_SAVEPOINT_STATEMENT, null);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_RELEASE);
    r = r && release_savepoint_statement_1(b, l + 1);
    p = r;
    // The savepoint name is required, for example RELEASE SAVEPOINT s or RELEASE s.
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_SAVEPOINT?
  private static boolean release_savepoint_statement_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "release_savepoint_statement_1")) return false;
    PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_SAVEPOINT);
    return true;
  }

  /* ********************************************************** */
  // PG_RESET reset_statement_1
  public static boolean reset_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "reset_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_RESET)) return false;
    // No pin: RESET with nothing that follows the three accepted forms fails and rolls back.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_RESET);
    r = r && reset_statement_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, PgTypes.PG_RESET_STATEMENT, r);
    return r;
  }

  // PG_SESSION PG_AUTHORIZATION | configuration_parameter | PG_ALL
  private static boolean reset_statement_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "reset_statement_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // SESSION AUTHORIZATION first, then a configuration parameter, then ALL. RESET ALL reaches the
    // last branch only if configuration_parameter rejects ALL.
    r = PgGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{PgTypes.PG_SESSION, PgTypes.PG_AUTHORIZATION});
    if (!r) r = configuration_parameter(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_ALL);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_ROLLBACK PG_PREPARED (NUMBER_LITERAL|STRING)
  public static boolean rollback_prepared_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "rollback_prepared_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_ROLLBACK)) return false;
    // Typed PG_ROLLBACK_PREPARED_STATEMENT.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PgTypes.PG_ROLLBACK_PREPARED_STATEMENT, null);
    boolean r, p;
    // ROLLBACK PREPARED with pin index 2; the transaction id after it is a number or a string.
    r = PgGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{PgTypes.PG_ROLLBACK, PgTypes.PG_PREPARED});
    p = r;
    r = r && rollback_prepared_statement_2(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NUMBER_LITERAL|STRING
  private static boolean rollback_prepared_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "rollback_prepared_statement_2")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Number before string, the reverse of string_or_number used by COMMIT PREPARED.
    r = PgGeneratedParserUtil.parseNumber(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.parseString(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_ROLLBACK rollback_statement_1
  public static boolean rollback_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "rollback_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_ROLLBACK)) return false;
    // No pin and an optional WORK or TRANSACTION, so this matches any input starting with
    // ROLLBACK; other_statement tries the more specific ROLLBACK forms first.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_ROLLBACK);
    r = r && rollback_statement_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, PgTypes.PG_ROLLBACK_STATEMENT, r);
    return r;
  }

  // work_or_tx?
  private static boolean rollback_statement_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "rollback_statement_1")) return false;
    work_or_tx(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // PG_ROLLBACK work_or_tx? PG_TO PG_SAVEPOINT? savepoint_reference
  public static boolean rollback_to_savepoint_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "rollback_to_savepoint_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_ROLLBACK)) return false;
    // Typed PG_ROLLBACK_TO_SAVEPOINT_STATEMENT.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PgTypes.PG_ROLLBACK_TO_SAVEPOINT_STATEMENT, null);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_ROLLBACK);
    r = r && rollback_to_savepoint_statement_1(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_TO);
    // p is set only after TO, so ROLLBACK or ROLLBACK WORK without TO fails here and rolls back.
    p = r;
    // SAVEPOINT is optional, so this report_error_ never fires; ROLLBACK TO s and ROLLBACK TO
    // SAVEPOINT s both parse.
    r = r && PgGeneratedParserUtil.report_error_(b, rollback_to_savepoint_statement_3(b, l + 1));
    // The savepoint name is required once TO is pinned.
    r = p && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // work_or_tx?
  private static boolean rollback_to_savepoint_statement_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "rollback_to_savepoint_statement_1")) return false;
    work_or_tx(b, l + 1);
    return true;
  }

  // PG_SAVEPOINT?
  private static boolean rollback_to_savepoint_statement_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "rollback_to_savepoint_statement_3")) return false;
    PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_SAVEPOINT);
    return true;
  }

  /* ********************************************************** */
  // PG_SECURITY PG_LABEL (PG_FOR identifier)? PG_ON security_label_target PG_IS STRING
  public static boolean security_label_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "security_label_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_SECURITY)) return false;
    // Typed PG_SECURITY_LABEL_STATEMENT.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PgTypes.PG_SECURITY_LABEL_STATEMENT, null);
    boolean r, p;
    // SECURITY LABEL with pin index 1; then an optional FOR provider, ON, the object, IS and the
    // label string.
    r = PgGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{PgTypes.PG_SECURITY, PgTypes.PG_LABEL});
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, security_label_statement_2(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_ON)) && r;
    // security_label_target picks the object kind; a failure is reported and IS is still read.
    r = p && PgGeneratedParserUtil.report_error_(b, security_label_target(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_IS)) && r;
    r = p && PgGeneratedParserUtil.parseString(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (PG_FOR identifier)?
  private static boolean security_label_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "security_label_statement_2")) return false;
    security_label_statement_2_0(b, l + 1);
    return true;
  }

  // PG_FOR identifier
  private static boolean security_label_statement_2_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "security_label_statement_2_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_FOR);
    // FOR pins, so FOR without a provider name is reported rather than rolled back.
    p = r;
    r = r && PgGeneratedParserUtil.consumeIdentifier(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // One of the labelable object kinds, tried in order
  static boolean security_label_target(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "security_label_target")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Sixteen object kinds, each pinned on its leading keyword, so the first kind whose keyword
    // matches decides and its later errors are reported there. TABLE comes before FOREIGN TABLE,
    // but their first tokens differ.
    r = security_label_target_0(b, l + 1);
    if (!r) r = security_label_target_1(b, l + 1);
    if (!r) r = security_label_target_2(b, l + 1);
    if (!r) r = security_label_target_3(b, l + 1);
    if (!r) r = security_label_target_4(b, l + 1);
    if (!r) r = security_label_target_5(b, l + 1);
    if (!r) r = security_label_target_6(b, l + 1);
    if (!r) r = security_label_target_7(b, l + 1);
    if (!r) r = security_label_target_8(b, l + 1);
    if (!r) r = security_label_target_9(b, l + 1);
    if (!r) r = security_label_target_10(b, l + 1);
    if (!r) r = security_label_target_11(b, l + 1);
    if (!r) r = security_label_target_12(b, l + 1);
    if (!r) r = security_label_target_13(b, l + 1);
    if (!r) r = security_label_target_14(b, l + 1);
    if (!r) r = security_label_target_15(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_TABLE table_reference
  private static boolean security_label_target_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "security_label_target_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_TABLE);
    p = r;
    // TABLE followed by a table reference; a missing name is reported because TABLE pinned.
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_COLUMN collation_ref
  private static boolean security_label_target_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "security_label_target_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_COLUMN);
    p = r;
    // COLUMN pins and collation_ref from PgGeneratedParser reads what follows.
    r = r && PgGeneratedParser.collation_ref(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_AGGREGATE identifier '(' identifier_token_list ')'
  private static boolean security_label_target_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "security_label_target_2")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_AGGREGATE);
    p = r;
    // AGGREGATE name ( argument list ): each part is reported separately if missing.
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeIdentifier(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_LEFT_PAREN)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgDdlParsing.identifier_token_list(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_RIGHT_PAREN) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_DATABASE catalog_reference
  private static boolean security_label_target_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "security_label_target_3")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_DATABASE);
    p = r;
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_DOMAIN domain_reference
  private static boolean security_label_target_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "security_label_target_4")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_DOMAIN);
    p = r;
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_FOREIGN PG_TABLE identifier
  private static boolean security_label_target_5(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "security_label_target_5")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    // FOREIGN TABLE with pin index 1 on the pair, then an identifier.
    r = PgGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{PgTypes.PG_FOREIGN, PgTypes.PG_TABLE});
    p = r;
    r = r && PgGeneratedParserUtil.consumeIdentifier(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_FUNCTION identifier '(' (security_label_target_6_3_0_0 identifier_token_list)? ')'
  private static boolean security_label_target_6(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "security_label_target_6")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_FUNCTION);
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeIdentifier(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_LEFT_PAREN)) && r;
    // The argument list inside the parentheses is optional at this level; the closing parenthesis
    // is the last, required element.
    r = p && PgGeneratedParserUtil.report_error_(b, security_label_target_6_3(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_RIGHT_PAREN) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (security_label_target_6_3_0_0 identifier_token_list)?
  private static boolean security_label_target_6_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "security_label_target_6_3")) return false;
    security_label_target_6_3_0(b, l + 1);
    return true;
  }

  // security_label_target_6_3_0_0 identifier_token_list
  private static boolean security_label_target_6_3_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "security_label_target_6_3_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = security_label_target_6_3_0_0(b, l + 1);
    // p comes from an optional part and is true whenever the guard passes, so the identifier list
    // is always required here.
    p = r;
    r = r && PgDdlParsing.identifier_token_list(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // argmode?
  private static boolean security_label_target_6_3_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "security_label_target_6_3_0_0")) return false;
    // argmode from PgDdlParsing; its result is ignored.
    PgDdlParsing.argmode(builder, level + 1);
    return true;
  }

  // PG_LARGE PG_OBJECT PG_IDENTIFIER
  private static boolean security_label_target_7(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "security_label_target_7")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // LARGE OBJECT with pin index 1 on the pair, then a required identifier.
    boolean result = consumeTokens(builder, 1, PG_LARGE, PG_OBJECT);
    boolean pinned = result; // pin = 1
    result = result && consumeIdentifier(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // PG_LANGUAGE PG_IDENTIFIER
  private static boolean security_label_target_8(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "security_label_target_8")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // LANGUAGE and PROCEDURAL LANGUAGE are separate kinds with different first tokens; both then
    // read an identifier.
    boolean result = consumeToken(builder, PG_LANGUAGE);
    boolean pinned = result; // pin = 1
    result = result && consumeIdentifier(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // PG_PROCEDURAL PG_LANGUAGE PG_IDENTIFIER
  private static boolean security_label_target_9(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "security_label_target_9")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeTokens(builder, 1, PG_PROCEDURAL, PG_LANGUAGE);
    boolean pinned = result; // pin = 1
    result = result && consumeIdentifier(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // PG_ROLE sql_role_reference
  private static boolean security_label_target_10(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "security_label_target_10")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, PG_ROLE);
    boolean pinned = result; // pin = 1
    // ROLE, SCHEMA, SEQUENCE, TABLESPACE and TYPE each pin on the keyword and read one reference
    // of the type shown.
    result = result && parseReference(builder, level + 1, SQL_ROLE_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // PG_SCHEMA sql_schema_reference
  private static boolean security_label_target_11(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "security_label_target_11")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, PG_SCHEMA);
    boolean pinned = result; // pin = 1
    result = result && parseReference(builder, level + 1, SQL_SCHEMA_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // PG_SEQUENCE sql_sequence_reference
  private static boolean security_label_target_12(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "security_label_target_12")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, PG_SEQUENCE);
    boolean pinned = result; // pin = 1
    result = result && parseReference(builder, level + 1, SQL_SEQUENCE_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // PG_TABLESPACE sql_table_reference
  private static boolean security_label_target_13(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "security_label_target_13")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, PG_TABLESPACE);
    boolean pinned = result; // pin = 1
    result = result && parseReference(builder, level + 1, SQL_TABLE_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // PG_TYPE sql_type_reference
  private static boolean security_label_target_14(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "security_label_target_14")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, PG_TYPE);
    boolean pinned = result; // pin = 1
    result = result && parseReference(builder, level + 1, SQL_TYPE_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // PG_VIEW view_ref
  private static boolean security_label_target_15(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "security_label_target_15")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, PG_VIEW);
    boolean pinned = result; // pin = 1
    // VIEW uses view_ref from PgGeneratedParser rather than parseReference.
    result = result && PgGeneratedParser.view_ref(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // PG_SESSION PG_AUTHORIZATION (PG_DEFAULT | sql_user_reference)
  static boolean session_authorization_instruction(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "session_authorization_instruction")) return false;
    if (!nextTokenIs(builder, PG_SESSION)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // SESSION AUTHORIZATION, then DEFAULT or a user name, for example SET SESSION AUTHORIZATION
    // DEFAULT.
    result = consumeTokens(builder, 0, PG_SESSION, PG_AUTHORIZATION);
    result = result && session_authorization_instruction_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // PG_DEFAULT | sql_user_reference
  private static boolean session_authorization_instruction_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "session_authorization_instruction_2")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, PG_DEFAULT);
    // DEFAULT is tried before a user reference.
    if (!result) result = parseReference(builder, level + 1, SQL_USER_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // PG_SESSION | PG_LOCAL
  static boolean session_or_local(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "session_or_local")) return false;
    // Quick check that the next token is LOCAL or SESSION before any marker is opened.
    if (!nextTokenIs(builder, "", PG_LOCAL, PG_SESSION)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // SESSION is tried before LOCAL; they are distinct tokens.
    result = consumeToken(builder, PG_SESSION);
    if (!result) result = consumeToken(builder, PG_LOCAL);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // <empty> <<to_or_eq>> (schema_path|<<parameter_value_list>>)
  public static boolean set_assignment_left(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_assignment_left")) return false;
    // _LEFT_ makes this section take in the element parsed just before it, so after
    // configuration_parameter the name and the assigned value end up inside one PG_SET_ASSIGNMENT
    // node.
    Marker marker = enter_section_(builder, level, _LEFT_, PG_SET_ASSIGNMENT, "<set assignment left>");
    // set_assignment_left_0 is an always-true empty step, so the rule pins before reading anything
    // and always returns true; a missing TO or = is reported instead of making it fail.
    boolean result = set_assignment_left_0(builder, level + 1);
    boolean pinned = result; // pin = 1
    // to_or_eq from PgDdlParsing reads the separator, for example SET search_path TO a or SET
    // search_path = a.
    result = result && report_error_(builder, PgDdlParsing.to_or_eq(builder, level + 1));
    result = pinned && set_assignment_left_2(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // always matches without consuming anything
  private static boolean set_assignment_left_0(PsiBuilder builder, int level) {
    // No recursion guard and no input: this step only provides the first element for the pin.
    return true;
  }

  // schema_path|<<parameter_value_list>>
  private static boolean set_assignment_left_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_assignment_left_2")) return false;
    Marker marker = enter_section_(builder);
    // parseSchemaPath is called with false here and with true after SET SCHEMA; a schema path is
    // tried before a parameter value list.
    boolean result = parseSchemaPath(builder, level + 1, false);
    if (!result) result = PgDdlParsing.parameter_value_list(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // configuration_parameter <<set_assignment_left>>
  //                               |PG_SCHEMA schema_path
  //                               |PG_TIME PG_ZONE (<<timezone>> | PG_LOCAL | PG_DEFAULT)
  //                               |PG_ROLE (PG_NONE|sql_role_reference)
  //                               |session_authorization_instruction
  static boolean set_instruction(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_instruction")) return false;
    Marker marker = enter_section_(builder);
    // set_instruction_0 to set_instruction_3 each pin on their first element, so whichever matches
    // first decides the branch; SESSION AUTHORIZATION is tried last.
    boolean result = set_instruction_0(builder, level + 1);
    if (!result) result = set_instruction_1(builder, level + 1);
    if (!result) result = set_instruction_2(builder, level + 1);
    if (!result) result = set_instruction_3(builder, level + 1);
    if (!result) result = session_authorization_instruction(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // configuration_parameter <<set_assignment_left>>
  private static boolean set_instruction_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_instruction_0")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // The parameter name pins; set_assignment_left then wraps it together with the value.
    boolean result = configuration_parameter(builder, level + 1);
    boolean pinned = result; // pin = 1
    result = result && set_assignment_left(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // PG_SCHEMA schema_path
  private static boolean set_instruction_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_instruction_1")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, PG_SCHEMA);
    boolean pinned = result; // pin = 1
    // A schema path is required after SCHEMA, for example SET SCHEMA 'public'.
    result = result && parseSchemaPath(builder, level + 1, true);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // PG_TIME PG_ZONE (<<timezone>> | PG_LOCAL | PG_DEFAULT)
  private static boolean set_instruction_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_instruction_2")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // TIME ZONE with pin index 1 on the pair, then a zone value, LOCAL or DEFAULT.
    boolean result = consumeTokens(builder, 1, PG_TIME, PG_ZONE);
    boolean pinned = result; // pin = 1
    result = result && set_instruction_2_2(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // <<timezone>> | PG_LOCAL | PG_DEFAULT
  private static boolean set_instruction_2_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_instruction_2_2")) return false;
    Marker marker = enter_section_(builder);
    // timezone is tried before the LOCAL and DEFAULT keywords.
    boolean result = timezone(builder, level + 1);
    if (!result) result = consumeToken(builder, PG_LOCAL);
    if (!result) result = consumeToken(builder, PG_DEFAULT);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // PG_ROLE (PG_NONE|sql_role_reference)
  private static boolean set_instruction_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_instruction_3")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // ROLE pins, then NONE or a role name is required.
    boolean result = consumeToken(builder, PG_ROLE);
    boolean pinned = result; // pin = 1
    result = result && set_instruction_3_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // PG_NONE|sql_role_reference
  private static boolean set_instruction_3_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_instruction_3_1")) return false;
    Marker marker = enter_section_(builder);
    // NONE is tried before a role reference.
    boolean result = consumeToken(builder, PG_NONE);
    if (!result) result = parseReference(builder, level + 1, SQL_ROLE_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // PG_SET (global_set|session_authorization_instruction|(session_or_local?<<set_instruction>>))
  public static boolean set_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_statement")) return false;
    if (!nextTokenIs(builder, PG_SET)) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, PG_SET_STATEMENT, null);
    // SET pins, so any input starting with SET yields a PG_SET_STATEMENT node and mismatches after
    // it are reported.
    result = consumeToken(builder, PG_SET);
    boolean pinned = result; // pin = 1
    result = result && set_statement_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // global_set|session_authorization_instruction|(session_or_local?<<set_instruction>>)
  private static boolean set_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_statement_1")) return false;
    Marker marker = enter_section_(builder);
    // global_set is tried first; its SESSION CHARACTERISTICS form fails and rolls back on SET
    // SESSION AUTHORIZATION, which the next branch then handles.
    boolean result = global_set(builder, level + 1);
    if (!result) result = set_statement_1_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // session_authorization_instruction|(session_or_local?<<set_instruction>>)
  private static boolean set_statement_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_statement_1_1")) return false;
    Marker marker = enter_section_(builder);
    // SESSION AUTHORIZATION is tried before the scoped form, whose optional session_or_local would
    // otherwise consume SESSION first.
    boolean result = session_authorization_instruction(builder, level + 1);
    if (!result) result = set_statement_1_1_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // session_or_local?<<set_instruction>>
  private static boolean set_statement_1_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_statement_1_1_1")) return false;
    Marker marker = enter_section_(builder);
    // The SESSION or LOCAL scope is optional, for example SET LOCAL search_path TO x.
    boolean result = set_statement_1_1_1_0(builder, level + 1);
    // set_instruction decides the rest; if it fails the section rolls back, including any scope
    // keyword already consumed.
    result = result && set_instruction(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // session_or_local?
  private static boolean set_statement_1_1_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "set_statement_1_1_1_0")) return false;
    session_or_local(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // configuration_parameter
  //             | PG_SERVER_VERSION
  //             | PG_SERVER_ENCODING
  //             | PG_LC_COLLATE
  //             | PG_LC_CTYPE
  //             | PG_IS_SUPERUSER
  static boolean show_parameter(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "show_parameter")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // configuration_parameter first, then five server settings that are dedicated tokens.
    result = configuration_parameter(builder, level + 1);
    if (!result) result = consumeToken(builder, PG_SERVER_VERSION);
    if (!result) result = consumeToken(builder, PG_SERVER_ENCODING);
    if (!result) result = consumeToken(builder, PG_LC_COLLATE);
    if (!result) result = consumeToken(builder, PG_LC_CTYPE);
    if (!result) result = consumeToken(builder, PG_IS_SUPERUSER);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // PG_SHOW (PG_ALL|show_parameter)
  public static boolean show_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "show_statement")) return false;
    if (!nextTokenIs(builder, PG_SHOW)) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, PG_SHOW_STATEMENT, null);
    // SHOW pins the PG_SHOW_STATEMENT node, so a missing parameter is reported rather than rolled
    // back.
    result = consumeToken(builder, PG_SHOW);
    boolean pinned = result; // pin = 1
    result = result && show_statement_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // PG_ALL|show_parameter
  private static boolean show_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "show_statement_1")) return false;
    Marker marker = enter_section_(builder);
    // ALL is tried before a parameter name.
    boolean result = consumeToken(builder, PG_ALL);
    if (!result) result = show_parameter(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // PG_START PG_TRANSACTION [<<tx_mode_list>>]
  public static boolean start_transaction_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "start_transaction_statement")) return false;
    if (!nextTokenIs(builder, PG_START)) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, PG_START_TRANSACTION_STATEMENT, null);
    // START TRANSACTION with pin index 2; the modes are optional, so START TRANSACTION alone is
    // complete.
    result = consumeTokens(builder, 2, PG_START, PG_TRANSACTION);
    boolean pinned = result; // pin = 2
    result = result && start_transaction_statement_2(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [<<tx_mode_list>>]
  private static boolean start_transaction_statement_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "start_transaction_statement_2")) return false;
    tx_mode_list(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // string | number
  static boolean string_or_number(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "string_or_number")) return false;
    Marker marker = enter_section_(builder);
    // String before number, so PREPARE TRANSACTION 'x' and COMMIT PREPARED 42 both parse.
    boolean result = parseString(builder, level + 1);
    if (!result) result = parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * Table side of COPY: an optional BINARY marker, the table with optional columns, then optional
   * WITH OIDS. Only the table part can fail, so this rule's result is that of
   * table_opt_column_list.
   */
  static boolean table_copy_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_copy_target")) return false;
    
    Marker m = enter_section_(b);
    
    boolean r;
    // The optional BINARY part runs first and always returns true.
    r = table_copy_target_0(b, l + 1);
    r = r && PgGeneratedParser.table_opt_column_list(b, l + 1);
    // The trailing WITH OIDS part also always returns true.
    r = r && table_copy_target_2(b, l + 1);
    
    exit_section_(b, m, null, r);
    return r;
  }
  /* ********************************************************** */
  // [BINARY OLD]
  private static boolean table_copy_target_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_copy_target_0")) return false;
    
    // The result is ignored, making the BINARY part optional.
    table_copy_target_0_0(b, l + 1);
    return true;
  }
  
  
  // BINARY OLD
  private static boolean table_copy_target_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_copy_target_0_0")) return false;
    
    Marker m = enter_section_(b);
    
    boolean r;
    r = consumeToken(b, PG_BINARY);
    // BINARY must be followed by a successful setOn call with key "OLD", the flag
    // copy_with_options_0_0 later checks through clearIfOn; if setOn returns false the section
    // rolls back and BINARY is left unconsumed.
    r = r && setOn(b, l + 1, "OLD");
    
    exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // [WITH OIDS [OLD]]
  private static boolean table_copy_target_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_copy_target_2")) return false;
    
    // The result is ignored, making WITH OIDS optional.
    table_copy_target_2_0(b, l + 1);
    return true;
  }
  
  
  // WITH OIDS [OLD]
  private static boolean table_copy_target_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_copy_target_2_0")) return false;
    
    Marker m = enter_section_(b);
    
    boolean r;
    // WITH OIDS must appear as a pair; WITH alone rolls back and the clause counts as absent.
    r = consumeTokens(b, 0, PG_WITH, PG_OIDS);
    r = r && table_copy_target_2_0_2(b, l + 1);
    
    exit_section_(b, m, null, r);
    return r;
  }
  
  // [OLD]
  private static boolean table_copy_target_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_copy_target_2_0_2")) return false;
    
    Marker m = enter_section_(b);
    
    boolean r;
    // Reads no token: succeeds if isOn reports the "OLD" flag, otherwise tries setOn with it, so
    // after WITH OIDS the flag checked by copy_with_options_0_0 is in place whenever either call
    // succeeds.
    r = isOn(b, l + 1, "OLD");
    if (!r) r = setOn(b, l + 1, "OLD");
    
    exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // timezone_0 | value_or_token
  static boolean timezone(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timezone")) return false;
    
    Marker m = enter_section_(b);
    
    boolean r;
    // The INTERVAL form is tried first; anything else goes to value_or_token, for example SET TIME
    // ZONE 'UTC'.
    r = timezone_0(b, l + 1);
    if (!r) r = PgDdlParsing.value_or_token(b, l + 1);
    
    exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // INTERVAL Sconst [HOUR [TO MINUTE]]
  private static boolean timezone_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timezone_0")) return false;
    
    Marker m = enter_section_(b, l, _NONE_);
    
    boolean r, p;
    r = consumeToken(b, PG_INTERVAL);
    p = r;
    // INTERVAL pins, then a string and an optional HOUR [TO MINUTE], for example INTERVAL '-08:00'
    // HOUR TO MINUTE.
    r = r && report_error_(b, parseString(b, l + 1));
    // The trailing HOUR part always returns true, so only the string can fail after INTERVAL.
    r = p && timezone_0_2(b, l + 1) && r;
    
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // [HOUR [TO MINUTE]]
  private static boolean timezone_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timezone_0_2")) return false;
    
    timezone_0_2_0(b, l + 1);
    return true;
  }
  
  
  // HOUR [TO MINUTE]
  private static boolean timezone_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timezone_0_2_0")) return false;
    
    Marker m = enter_section_(b, l, _NONE_);
    
    boolean r, p;
    // HOUR pins, and TO MINUTE after it is optional.
    r = consumeToken(b, PG_HOUR);
    p = r;
    r = r && timezone_0_2_0_1(b, l + 1);
    
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // [TO MINUTE]
  private static boolean timezone_0_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timezone_0_2_0_1")) return false;
    
    // TO MINUTE as a pair through parseTokens with pin index 1; the result is ignored because the
    // pair is optional.
    parseTokens(b, 1, PG_TO, PG_MINUTE);
    return true;
  }
  
  /* ********************************************************** */
  // transaction_mode_0 | READ WRITE |
  // READ ONLY | transaction_mode_3
  static boolean transaction_mode(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transaction_mode")) return false;
    
    Marker m = enter_section_(b);
    
    boolean r;
    // ISOLATION LEVEL first, then READ WRITE, READ ONLY and [NOT] DEFERRABLE.
    r = transaction_mode_0(b, l + 1);
    // Both READ pairs start with READ, so a failed READ WRITE must leave READ unconsumed for READ
    // ONLY to be tried; the pairs are read with parseTokens.
    if (!r) r = parseTokens(b, 0, PG_READ, PG_WRITE);
    if (!r) r = parseTokens(b, 0, PG_READ, PG_ONLY);
    if (!r) r = transaction_mode_3(b, l + 1);
    
    exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // ISOLATION LEVEL transaction_mode_0_2
  private static boolean transaction_mode_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transaction_mode_0")) return false;
    
    Marker m = enter_section_(b);
    
    boolean r;
    // ISOLATION and LEVEL must both be present before a level name is read.
    r = consumeTokens(b, 0, PG_ISOLATION, PG_LEVEL);
    r = r && transaction_mode_0_2(b, l + 1);
    
    exit_section_(b, m, null, r);
    return r;
  }
  
  
  // SERIALIZABLE | REPEATABLE READ | READ COMMITTED | READ UNCOMMITTED
  private static boolean transaction_mode_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transaction_mode_0_2")) return false;
    
    Marker m = enter_section_(b);
    
    boolean r;
    r = consumeToken(b, PG_SERIALIZABLE);
    // REPEATABLE READ, READ COMMITTED and READ UNCOMMITTED are token pairs; the last two share
    // READ and are told apart by their second token.
    if (!r) r = parseTokens(b, 0, PG_REPEATABLE, PG_READ);
    if (!r) r = parseTokens(b, 0, PG_READ, PG_COMMITTED);
    if (!r) r = parseTokens(b, 0, PG_READ, PG_UNCOMMITTED);
    
    exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // transaction_mode_3_0 DEFERRABLE
  private static boolean transaction_mode_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transaction_mode_3")) return false;
    
    Marker m = enter_section_(b);
    
    boolean r;
    // NOT is optional and DEFERRABLE required, giving DEFERRABLE or NOT DEFERRABLE; NOT without
    // DEFERRABLE rolls back here.
    r = transaction_mode_3_0(b, l + 1);
    r = r && consumeToken(b, PG_DEFERRABLE);
    
    exit_section_(b, m, null, r);
    return r;
  }
  
  
  // [NOT]
  private static boolean transaction_mode_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transaction_mode_3_0")) return false;
    
    consumeToken(b, PG_NOT);
    return true;
  }
  
  /* ********************************************************** */
  // transaction_mode ((','  transaction_mode) | transaction_mode)*
  static boolean tx_mode_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tx_mode_list")) return false;
    
    Marker m = enter_section_(b, l, _NONE_);
    
    boolean r, p;
    // Pinned on the first mode. Further modes may be separated by commas or just by whitespace,
    // for example ISOLATION LEVEL SERIALIZABLE, READ ONLY DEFERRABLE.
    r = transaction_mode(b, l + 1);
    p = r;
    r = r && tx_mode_list_1(b, l + 1);
    
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // ((','  transaction_mode) | transaction_mode)*
  private static boolean tx_mode_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tx_mode_list_1")) return false;
    
    while (true) {
      // c is taken before each attempt, so empty_element_parsed_guard_ can stop an attempt that
      // consumed nothing.
      int c = current_position_(b);
      if (!tx_mode_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "tx_mode_list_1", c)) break;
    }
    return true;
  }
  
  // (','  transaction_mode) | transaction_mode
  private static boolean tx_mode_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tx_mode_list_1_0")) return false;
    
    Marker m = enter_section_(b);
    
    boolean r;
    // The comma form is tried first. It pins on the comma, so a trailing comma with no mode is
    // reported as an error and still counts as an element.
    r = tx_mode_list_1_0_0(b, l + 1);
    if (!r) r = transaction_mode(b, l + 1);
    
    exit_section_(b, m, null, r);
    return r;
  }
  
  
  private static boolean tx_mode_list_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tx_mode_list_1_0_0")) return false;
    
    Marker m = enter_section_(b, l, _NONE_);
    
    boolean r, p;
    r = consumeToken(b, PG_COMMA);
    p = r;
    // After the comma, a transaction mode is required.
    r = r && transaction_mode(b, l + 1);
    
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  /* ********************************************************** */
  // UNLISTEN unlisten_statement_1
  public static boolean unlisten_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unlisten_statement")) return false;
    
    if (!nextTokenIs(b, PG_UNLISTEN)) return false;
    
    // Typed PG_UNLISTEN_STATEMENT and pinned on UNLISTEN, so a missing channel is reported.
    Marker m = enter_section_(b, l, _NONE_, PG_UNLISTEN_STATEMENT, null);
    
    boolean r, p;
    r = consumeToken(b, PG_UNLISTEN);
    p = r;
    r = r && unlisten_statement_1(b, l + 1);
    
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  
  private static boolean unlisten_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unlisten_statement_1")) return false;
    
    Marker m = enter_section_(b);
    
    boolean r;
    // A channel identifier is tried first, then *.
    r = parseIdentifier(b, l + 1);
    if (!r) r = consumeToken(b, PG_OP_MUL);
    
    exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // FULL | FREEZE | VERBOSE | analyze_keyword
  static boolean vacuum_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "vacuum_option")) return false;
    
    Marker m = enter_section_(b);
    
    boolean r;
    // FULL, FREEZE and VERBOSE are distinct tokens; the analyze keyword is tried last.
    r = consumeToken(b, PG_FULL);
    if (!r) r = consumeToken(b, PG_FREEZE);
    if (!r) r = consumeToken(b, PG_VERBOSE);
    if (!r) r = PgGeneratedParser.analyze_keyword(b, l + 1);
    
    exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // vacuum_option (','  vacuum_option)*
  static boolean vacuum_option_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "vacuum_option_list")) return false;
    
    Marker m = enter_section_(b, l, _NONE_);
    
    boolean r, p;
    // Pinned on the first option, then comma-separated options, each pinned on its comma.
    r = vacuum_option(b, l + 1);
    p = r;
    r = r && vacuum_option_list_1(b, l + 1);
    
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // (','  vacuum_option)*
  private static boolean vacuum_option_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "vacuum_option_list_1")) return false;
    
    while (true) {
      // c is taken before each attempt for the no-progress guard.
      int c = current_position_(b);
      if (!vacuum_option_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "vacuum_option_list_1", c)) break;
    }
    return true;
  }
  
  // ','  vacuum_option
  private static boolean vacuum_option_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "vacuum_option_list_1_0")) return false;
    
    Marker m = enter_section_(b, l, _NONE_);
    
    boolean r, p;
    // A comma pins the pair, so a comma with no option after it is reported rather than rolled
    // back.
    r = consumeToken(b, PG_COMMA);
    p = r;
    r = r && vacuum_option(b, l + 1);
    
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  /* ********************************************************** */
  // VACUUM vacuum_statement_1 vacuum_statement_2
  public static boolean vacuum_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "vacuum_statement")) return false;
    
    if (!nextTokenIs(b, PG_VACUUM)) return false;
    
    Marker m = enter_section_(b, l, _NONE_, PG_VACUUM_STATEMENT, null);
    
    boolean r, p;
    // Typed PG_VACUUM_STATEMENT and pinned on VACUUM; options and the table list are both
    // optional, so VACUUM alone parses.
    r = consumeToken(b, PG_VACUUM);
    p = r;
    // The options part always returns true, so this report_error_ never fires.
    r = r && report_error_(b, vacuum_statement_1(b, l + 1));
    r = p && vacuum_statement_2(b, l + 1) && r;
    
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  
  private static boolean vacuum_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "vacuum_statement_1")) return false;
    
    // The result is ignored, making the whole options part optional.
    vacuum_statement_1_0(b, l + 1);
    return true;
  }
  
  
  private static boolean vacuum_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "vacuum_statement_1_0")) return false;
    
    Marker m = enter_section_(b);
    
    boolean r;
    // The parenthesised list is tried first, for example VACUUM (FULL, ANALYZE) t; otherwise bare
    // options, for example VACUUM FULL VERBOSE t.
    r = vacuum_statement_1_0_0(b, l + 1);
    if (!r) r = vacuum_statement_1_0_1(b, l + 1);
    
    exit_section_(b, m, null, r);
    return r;
  }
  
  // '(' vacuum_option_list ')'
  private static boolean vacuum_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "vacuum_statement_1_0_0")) return false;
    
    Marker m = enter_section_(b);
    
    boolean r;
    r = consumeToken(b, PG_LEFT_PAREN);
    r = r && vacuum_option_list(b, l + 1);
    // A missing closing parenthesis fails this section, and it rolls back to before the opening
    // parenthesis.
    r = r && consumeToken(b, PG_RIGHT_PAREN);
    
    exit_section_(b, m, null, r);
    return r;
  }
  
  // vacuum_option+
  private static boolean vacuum_statement_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "vacuum_statement_1_0_1")) return false;
    
    Marker m = enter_section_(b);
    
    boolean r;
    // The first bare option must match; more are read while they match and consume input.
    r = vacuum_option(b, l + 1);
    while (r) {
      // c is taken before each further attempt for the no-progress guard.
      int c = current_position_(b);
      if (!vacuum_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "vacuum_statement_1_0_1", c)) break;
    }
    
    exit_section_(b, m, null, r);
    return r;
  }
  
  
  private static boolean vacuum_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "vacuum_statement_2")) return false;
    
    // table_opt_column_list from PgGeneratedParser; its result is ignored, so the table part is
    // optional.
    PgGeneratedParser.table_opt_column_list(b, l + 1);
    return true;
  }
  
  /* ********************************************************** */
  // WITH | WITHOUT
  static boolean with_without(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_without")) return false;
    
    // Quick check that the next token is WITH or WITHOUT before any marker is opened.
    if (!nextTokenIs(b, "", PG_WITH, PG_WITHOUT)) return false;
    
    Marker m = enter_section_(b);
    
    boolean r;
    // WITHOUT is tried before WITH; they are distinct tokens, so the order does not change the
    // result.
    r = consumeToken(b, PG_WITHOUT);
    if (!r) r = consumeToken(b, PG_WITH);
    
    exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // WORK | TRANSACTION
  static boolean work_or_tx(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "work_or_tx")) return false;
    
    // Quick check for WORK or TRANSACTION, so the many optional callers of this rule return at
    // once when neither follows.
    if (!nextTokenIs(b, "", PG_TRANSACTION, PG_WORK)) return false;
    
    Marker m = enter_section_(b);
    
    boolean r;
    // WORK is tried before TRANSACTION; either one is consumed and the rule adds no node of its
    // own.
    r = consumeToken(b, PG_WORK);
    if (!r) r = consumeToken(b, PG_TRANSACTION);
    
    exit_section_(b, m, null, r);
    return r;
  }
  
  
  
  
  
  
}
