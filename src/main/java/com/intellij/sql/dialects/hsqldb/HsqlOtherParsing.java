/*
 * Parses HSQLDB statements that are not DDL, DML or routines: other_statement tries each
 * alternative in turn. Each alternative checks its own leading keyword before opening a marker,
 * and those keywords all differ. So at most one alternative can start at a given token, and the
 * others return false without consuming anything. Most rules pin once their leading keywords are
 * consumed: from then on they return true and keep any later error inside their own node.
 * Free-form settings are read token by token by settings_tail, up to the statement's semicolon.
 */
package com.intellij.sql.dialects.hsqldb;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;

import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hsqldb.HsqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_USER_REFERENCE;

/**
 * Rules of the HSQLDB statements that are neither DDL, DML nor procedural: transactions, session
 * and database settings, CHECKPOINT, SHUTDOWN, BACKUP, SCRIPT, EXPLAIN PLAN, COMMENT, CONNECT and
 * TRUNCATE.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class HsqlOtherParsing {

  /* ********************************************************** */
  public static boolean other_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, HSQL_OTHER_STATEMENT, "<other statement>");
    boolean r;
    r = commit_statement(b, l + 1);
    if (!r) r = rollback_statement(b, l + 1);
    if (!r) r = savepoint_statement(b, l + 1);
    if (!r) r = set_statement(b, l + 1);
    if (!r) r = keyword_statement(b, l + 1, HSQL_CHECKPOINT, HSQL_CHECKPOINT_STATEMENT);
    if (!r) r = keyword_statement(b, l + 1, HSQL_SHUTDOWN, HSQL_SHUTDOWN_STATEMENT);
    if (!r) r = keyword_statement(b, l + 1, HSQL_BACKUP, HSQL_BACKUP_DATABASE_STATEMENT);
    if (!r) r = keyword_statement(b, l + 1, HSQL_SCRIPT, HSQL_SCRIPT_STATEMENT);
    if (!r) r = explain_plan_statement(b, l + 1);
    if (!r) r = comment_statement(b, l + 1);
    if (!r) r = connect_statement(b, l + 1);
    if (!r) r = keyword_statement(b, l + 1, HSQL_DISCONNECT, HSQL_DISCONNECT_STATEMENT);
    if (!r) r = truncate_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // COMMIT [WORK] [AND [NO] CHAIN]
  private static boolean commit_statement(PsiBuilder b, int l) {
    if (!nextTokenIsFast(b, HSQL_COMMIT)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_COMMIT_STATEMENT, null);
    boolean r = consumeToken(b, HSQL_COMMIT);
    consumeToken(b, HSQL_WORK);
    if (consumeToken(b, HSQL_AND)) {
      consumeToken(b, HSQL_NO);
      // After AND, CHAIN is required; a missing CHAIN is reported, but the statement's result
      // still depends on COMMIT alone.
      report_error_(b, consumeToken(b, HSQL_CHAIN));
    }
    exit_section_(b, l, m, r, true, null);
    return r;
  }

  // ROLLBACK [WORK] [TO SAVEPOINT name]
  private static boolean rollback_statement(PsiBuilder b, int l) {
    if (!nextTokenIsFast(b, HSQL_ROLLBACK)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_ROLLBACK_STATEMENT, null);
    boolean r = consumeToken(b, HSQL_ROLLBACK);
    consumeToken(b, HSQL_WORK);
    // r records whether TO SAVEPOINT name parsed. The node is closed as pinned and the rule
    // returns true either way, since ROLLBACK was consumed.
    if (consumeToken(b, HSQL_TO)) r = consumeToken(b, HSQL_SAVEPOINT) && parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE);
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  // [RELEASE] SAVEPOINT name
  private static boolean savepoint_statement(PsiBuilder b, int l) {
    if (!nextTokenIsFast(b, HSQL_SAVEPOINT) && !nextTokenIsFast(b, HSQL_RELEASE)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_SAVEPOINT_STATEMENT, null);
    boolean r, p;
    // RELEASE is optional and does not pin; only SAVEPOINT does, so "RELEASE x" without SAVEPOINT
    // makes the rule fail.
    consumeToken(b, HSQL_RELEASE);
    r = consumeToken(b, HSQL_SAVEPOINT);
    p = r;
    r = r && parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SET (SCHEMA schema | name ...): the settings of the session and the database
  private static boolean set_statement(PsiBuilder b, int l) {
    if (!nextTokenIsFast(b, HSQL_SET)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_SET_STATEMENT, null);
    boolean r = consumeToken(b, HSQL_SET);
    // SET SCHEMA takes a schema reference; any other SET hands the rest of the statement to
    // settings_tail, and the rule returns true either way.
    if (consumeToken(b, HSQL_SCHEMA)) {
      r = parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    }
    else {
      r = settings_tail(b, l + 1);
    }
    exit_section_(b, l, m, r, true, null);
    return true;
  }

  // (name | literal | any other token)* up to the end of the statement
  private static boolean settings_tail(PsiBuilder b, int l) {
    // Each pass turns an identifier into a plain reference, parses a literal, or skips one other
    // token, until the end of input or a semicolon. The result is true only if the position moved,
    // so an empty tail, as in "SET ;", gives false.
    int c = current_position_(b);
    while (!b.eof() && !nextTokenIsFast(b, HSQL_SEMICOLON)) {
      IElementType t = b.getTokenType();
      if (t == HSQL_IDENT || t == HSQL_IDENT_DELIMITED) parseReference(b, l + 1, SQL_REFERENCE);
      else if (!getParser(b).parseLiteral(b, l + 1, true)) b.advanceLexer();
    }
    return current_position_(b) > c;
  }

  // KEYWORD settings_tail?
  private static boolean keyword_statement(PsiBuilder b, int l, IElementType keyword, IElementType type) {
    if (!nextTokenIsFast(b, keyword)) return false;
    Marker m = enter_section_(b, l, _NONE_, type, null);
    boolean r = consumeToken(b, keyword);
    // The tail is optional here and its result is ignored, so the keyword alone is a complete
    // statement.
    settings_tail(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // EXPLAIN PLAN FOR statement
  private static boolean explain_plan_statement(PsiBuilder b, int l) {
    if (!nextTokenIsFast(b, HSQL_EXPLAIN)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_EXPLAIN_PLAN_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 1, HSQL_EXPLAIN, HSQL_PLAN, HSQL_FOR);
    p = r;
    // After EXPLAIN PLAN FOR, exactly one DML statement from HsqlDmlParsing must follow.
    r = r && HsqlDmlParsing.dml_statement(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COMMENT ON (TABLE | COLUMN | ...) reference IS string
  private static boolean comment_statement(PsiBuilder b, int l) {
    if (!nextTokenIsFast(b, HSQL_COMMENT)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_COMMENT_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 1, HSQL_COMMENT, HSQL_ON);
    p = r;
    // The object kind after COMMENT ON is read as any identifier, not from a fixed list.
    r = r && report_error_(b, consumeIdentifier(b, l + 1));
    // Each later step runs whenever the prefix was pinned, even after an earlier step failed, so
    // the rest of the statement is still parsed; r ends false if any step failed.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_REFERENCE)) && r;
    r = p && report_error_(b, consumeToken(b, HSQL_IS)) && r;
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CONNECT USER user [PASSWORD string]
  private static boolean connect_statement(PsiBuilder b, int l) {
    if (!nextTokenIsFast(b, HSQL_CONNECT)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_CONNECT_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 1, HSQL_CONNECT, HSQL_USER);
    p = r;
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    // PASSWORD is optional, but when present it must be followed by a string.
    if (r && consumeToken(b, HSQL_PASSWORD)) r = parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TRUNCATE TABLE table [RESTART IDENTITY] [AND COMMIT] | TRUNCATE SCHEMA schema [RESTART IDENTITY] [AND COMMIT]
  private static boolean truncate_statement(PsiBuilder b, int l) {
    if (!nextTokenIsFast(b, HSQL_TRUNCATE)) return false;
    // The node type must be known before the marker opens, so it is chosen by raw lookahead.
    // rawLookup counts whitespace tokens, so offset 2 is the word after TRUNCATE when a single
    // whitespace token separates them. Anything other than SCHEMA there is treated as TRUNCATE
    // TABLE.
    boolean schema = b.rawLookup(2) == HSQL_SCHEMA;
    Marker m = enter_section_(b, l, _NONE_, schema ? HSQL_TRUNCATE_SCHEMA_STATEMENT : HSQL_TRUNCATE_TABLE_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, HSQL_TRUNCATE);
    p = r;
    r = r && (schema ? consumeToken(b, HSQL_SCHEMA) : consumeToken(b, HSQL_TABLE));
    r = r && parseReference(b, l + 1, schema ? SQL_SCHEMA_REFERENCE : SQL_TABLE_REFERENCE);
    // At most one of RESTART IDENTITY or CONTINUE IDENTITY is taken.
    if (r && !consumeTokens(b, 1, HSQL_RESTART, HSQL_IDENTITY)) consumeTokens(b, 1, HSQL_CONTINUE, HSQL_IDENTITY);
    // AND is consumed when present, followed by COMMIT if it comes next.
    if (r && consumeToken(b, HSQL_AND)) consumeToken(b, HSQL_COMMIT);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
