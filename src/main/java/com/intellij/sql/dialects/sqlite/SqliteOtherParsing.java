package com.intellij.sql.dialects.sqlite;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sqlite.SqliteTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Holds no instance state: every member is static and works only on the builder it is given, so
 * one builder can pass through any of these rules in any order.
 */
public class SqliteOtherParsing {
  /*
analyze_statement
  : 'ANALYZE' (schema_dot_name)?
  ;
   */
  public static boolean analyze_statement(PsiBuilder b, int l) {
    // recursion_guard_ returns false once l passes the library's nesting limit, so a runaway rule
    // fails instead of overflowing the stack; every method below opens with the same check under
    // its own name.
    if (!recursion_guard_(b, l, "analyze_statement")) return false;
    // A quick look at the current token without consuming it; failing here costs nothing and lets
    // other_statement move on to its next alternative with the builder untouched.
    if (!nextTokenIs(b, SQLITE_ANALYZE)) return false;
    boolean r;
    // A plain section: exit_section_ below closes it as an SQLITE_ANALYZE_STATEMENT node when r is
    // true, and rolls the builder back to this point when r is false, so a failed attempt consumes
    // no tokens.
    Marker m = enter_section_(b);
    r = consumeToken(b, SQLITE_ANALYZE);
    // The optional name always yields true, so a bare ANALYZE is a complete statement; r can only
    // be false here if the keyword itself was not consumed.
    r = r && analyze_statement_1(b, l + 1);
    exit_section_(b, m, SQLITE_ANALYZE_STATEMENT, r);
    return r;
  }

  // (schema_dot_name)?
  private static boolean analyze_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analyze_statement_1")) return false;
    // The result of parseReference is ignored, which is what makes the name optional: the method
    // reports success whether or not a reference follows.
    parseReference(b, l + 1, SQL_REFERENCE);
    return true;
  }

  /*
begin_transaction_statement
  : 'BEGIN' (('DEFERRED' | 'IMMEDIATE' | 'EXCLUSIVE'))? 'TRANSACTION'?
  ;
   */
  public static boolean begin_transaction_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "begin_transaction_statement")) return false;
    if (!nextTokenIs(b, SQLITE_BEGIN)) return false;
    boolean r, p;
    // Unlike the plain sections, this one gets its element type when it is entered and supports
    // pinning, so a partly written statement can still become an
    // SQLITE_BEGIN_TRANSACTION_STATEMENT node.
    Marker m = enter_section_(b, l, _NONE_, SQLITE_BEGIN_TRANSACTION_STATEMENT, null);
    r = consumeToken(b, SQLITE_BEGIN);
    r = r && begin_transaction_statement_1(b, l + 1);
    // The pin is taken after the optional mode, and that step always succeeds, so in effect the
    // rule is pinned as soon as BEGIN is consumed.
    p = r;
    r = r && begin_transaction_statement_2(b, l + 1);
    // With p true, exit_section_ keeps the node even when r is false and reports the error in
    // place, instead of rolling the tokens back.
    exit_section_(b, l, m, r, p, null);
    // Returning r || p tells callers the statement was claimed once pinned, so other_statement
    // stops trying other alternatives after BEGIN.
    return r || p;
  }

  // (('DEFERRED' | 'IMMEDIATE' | 'EXCLUSIVE'))?
  private static boolean begin_transaction_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "begin_transaction_statement_1")) return false;
    // The alternative's result is dropped; when none of the three mode keywords is present, the
    // builder simply stays where it was.
    begin_transaction_statement_1_0(b, l + 1);
    return true;
  }

  // 'DEFERRED' | 'IMMEDIATE' | 'EXCLUSIVE'
  private static boolean begin_transaction_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "begin_transaction_statement_1_0")) return false;
    boolean r;
    // The section has no element type (null at exit), so the mode keyword becomes a plain token of
    // the enclosing statement rather than a node of its own.
    Marker m = enter_section_(b);
    r = consumeToken(b, SQLITE_DEFERRED);
    // Each consumeToken call leaves the builder unchanged on a mismatch, so the fallbacks try the
    // same token again.
    if (!r) r = consumeToken(b, SQLITE_IMMEDIATE);
    if (!r) r = consumeToken(b, SQLITE_EXCLUSIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'TRANSACTION'?
  private static boolean begin_transaction_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "begin_transaction_statement_2")) return false;
    // TRANSACTION is accepted but never required; a mismatch consumes nothing and the method still
    // returns true.
    consumeToken(b, SQLITE_TRANSACTION);
    return true;
  }

  /*
commit_transaction_statement
  : ('COMMIT' | 'END') 'TRANSACTION'?
  ;
   */
  public static boolean commit_transaction_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_transaction_statement")) return false;
    // This overload accepts either of the two listed token types, and the frame name is what an
    // "expected" error message shows if the check fails.
    if (!nextTokenIs(b, "<commit transaction statement>", SQLITE_COMMIT, SQLITE_END)) return false;
    boolean r;
    // The frame name is repeated here so errors raised inside the section are labelled with it;
    // the section is never pinned, so any failure rolls back the whole statement.
    Marker m = enter_section_(b, l, _NONE_, SQLITE_COMMIT_TRANSACTION_STATEMENT, "<commit transaction statement>");
    r = commit_transaction_statement_0(b, l + 1);
    // After COMMIT or END, the trailing part is optional and always succeeds, so r here reflects
    // only whether the leading keyword was found.
    r = r && commit_transaction_statement_1(b, l + 1);
    // The pin argument is false, so exit_section_ drops the marker and rewinds on failure; this
    // only happens when neither COMMIT nor END was consumed.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // 'COMMIT' | 'END'
  private static boolean commit_transaction_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_transaction_statement_0")) return false;
    boolean r;
    // Groups the two leading alternatives without creating a node; on failure nothing has been
    // consumed, so the rollback is a no-op.
    Marker m = enter_section_(b);
    r = consumeToken(b, SQLITE_COMMIT);
    if (!r) r = consumeToken(b, SQLITE_END);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'TRANSACTION'?
  private static boolean commit_transaction_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_transaction_statement_1")) return false;
    // Same optional trailing keyword as in BEGIN; its absence is not an error.
    consumeToken(b, SQLITE_TRANSACTION);
    return true;
  }

  /*
create_savepoint_statement
  : 'SAVEPOINT' sqlite_savepoint_name
  ;
   */
  public static boolean create_savepoint_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_savepoint_statement")) return false;
    if (!nextTokenIs(b, SQLITE_SAVEPOINT)) return false;
    boolean r;
    // The section is not pinned: SAVEPOINT followed by something other than a name fails and is
    // rewound, and other_statement then reports that no alternative matched.
    Marker m = enter_section_(b);
    r = consumeToken(b, SQLITE_SAVEPOINT);
    // The savepoint name is stored as an SQL_SAVEPOINT_REFERENCE, the same element type that
    // RELEASE and ROLLBACK TO use for their names.
    r = r && parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE);
    exit_section_(b, m, SQLITE_CREATE_SAVEPOINT_STATEMENT, r);
    return r;
  }

  /*
create_schema_statement
  : 'ATTACH' 'DATABASE'? value_expression 'AS' sqlite_schema_name
  ;
   */
  public static boolean create_schema_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement")) return false;
    if (!nextTokenIs(b, SQLITE_ATTACH)) return false;
    boolean r;
    // There is no pin in this rule, so each of the five steps must succeed; for example, ATTACH
    // 'a.db' without AS is rolled back in full and the method returns false.
    Marker m = enter_section_(b);
    r = consumeToken(b, SQLITE_ATTACH);
    // The optional DATABASE keyword always succeeds, so the chain continues straight to the
    // expression.
    r = r && create_schema_statement_1(b, l + 1);
    // The file argument is any value expression handled by SqliteExpressionParsing, not just a
    // string token, so concatenations and parameters parse too.
    r = r && SqliteExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, SQLITE_AS);
    // The alias after AS is recorded as a schema reference, the same element type DETACH uses for
    // its operand.
    r = r && parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    exit_section_(b, m, SQLITE_CREATE_SCHEMA_STATEMENT, r);
    return r;
  }

  // 'DATABASE'?
  private static boolean create_schema_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_1")) return false;
    // The result is ignored, so the keyword is optional.
    consumeToken(b, SQLITE_DATABASE);
    return true;
  }

  /*
detach_database_statement
  : 'DETACH' 'DATABASE'? schema_dot_name
  ;
   */
  public static boolean detach_database_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "detach_database_statement")) return false;
    if (!nextTokenIs(b, SQLITE_DETACH)) return false;
    boolean r, p;
    // Pinned section, created with its statement type up front, like BEGIN.
    Marker m = enter_section_(b, l, _NONE_, SQLITE_DETACH_DATABASE_STATEMENT, null);
    r = consumeToken(b, SQLITE_DETACH);
    r = r && detach_database_statement_1(b, l + 1);
    // Pinned after DETACH and the optional DATABASE, so DETACH with no schema name still forms an
    // SQLITE_DETACH_DATABASE_STATEMENT node, with an error reported at the missing name.
    p = r;
    r = r && parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    // The method returns true once DETACH is consumed, even when the schema reference failed.
    return r || p;
  }

  // 'DATABASE'?
  private static boolean detach_database_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "detach_database_statement_1")) return false;
    // Optional keyword; the method returns true on a mismatch.
    consumeToken(b, SQLITE_DATABASE);
    return true;
  }

  /*
explain_statement
  : 'EXPLAIN' ('QUERY' 'PLAN')? statement
  ;
   */
  public static boolean explain_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement")) return false;
    if (!nextTokenIs(b, SQLITE_EXPLAIN)) return false;
    boolean r, p;
    // Pinned section: EXPLAIN claims the statement, and any error in the wrapped statement is
    // reported inside this node.
    Marker m = enter_section_(b, l, _NONE_, SQLITE_EXPLAIN_STATEMENT, null);
    r = consumeToken(b, SQLITE_EXPLAIN);
    // The pin is taken after the optional QUERY PLAN pair, which always reports success, so in
    // effect the rule is pinned on EXPLAIN alone.
    r = r && explain_statement_1(b, l + 1);
    p = r;
    // This recurses into the general statement rule, so any statement, including another EXPLAIN,
    // can follow. The l + 1 passed down lets the recursion guard bound chains of nested EXPLAINs.
    r = r && SqliteGeneratedParser.statement(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('QUERY' 'PLAN')?
  private static boolean explain_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_1")) return false;
    // The result is ignored, so QUERY PLAN is optional.
    explain_statement_1_0(b, l + 1);
    return true;
  }

  // 'QUERY' 'PLAN'
  private static boolean explain_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_1_0")) return false;
    boolean r;
    // This section exists so that a lone QUERY can be undone. In EXPLAIN QUERY SELECT, QUERY is
    // consumed, PLAN fails, and the rollback leaves QUERY for the statement parser.
    Marker m = enter_section_(b);
    // The pin value 0 means the token sequence is all-or-nothing as far as the result goes; the
    // surrounding section undoes any tokens already consumed.
    r = consumeTokens(b, 0, SQLITE_QUERY, SQLITE_PLAN);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
opt_eq_boolean
  : ('=' boolean_literal)?
  ;
   */
  static boolean opt_eq_boolean(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opt_eq_boolean")) return false;
    // The value part is optional, so this rule always reports success, whether or not an = clause
    // was found.
    opt_eq_boolean_0(b, l + 1);
    return true;
  }

  // '=' boolean_literal
  private static boolean opt_eq_boolean_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opt_eq_boolean_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQLITE_OP_EQ);
    r = r && SqliteGeneratedParser.boolean_literal(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
opt_eq_number
  : ('=' <<parse_number>>)?
  ;
   */
  static boolean opt_eq_number(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opt_eq_number")) return false;
    // The result is ignored, so the number clause is optional.
    opt_eq_number_0(b, l + 1);
    return true;
  }

  // '=' <<parse_number>>
  private static boolean opt_eq_number_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opt_eq_number_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQLITE_OP_EQ);
    // Numbers are read by the shared SqlGeneratedParserUtil helper rather than by a
    // SQLite-specific token check.
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
other_statement
  : analyze_statement
  | create_schema_statement
  | begin_transaction_statement
  | commit_transaction_statement
  | rollback_transaction_statement
  | detach_database_statement
  | explain_statement
  | pragma_statement
  | reindex_statement
  | create_savepoint_statement
  | release_savepoint_statement
  | vacuum_statement
  ;
   */
  public static boolean other_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement")) return false;
    // _COLLAPSE_ asks the library to fold this wrapper into the inner statement node when its
    // rules allow it, instead of always nesting the statement under SQLITE_OTHER_STATEMENT. The
    // frame name labels "expected" errors.
    Marker m = enter_section_(b, l, _COLLAPSE_, SQLITE_OTHER_STATEMENT, "<other statement>");
    // Each alternative first checks its own leading token with nextTokenIs, and these first tokens
    // all differ, so at most one alternative gets past its guard. The order of the chain therefore
    // does not change which statement is chosen.
    boolean r = analyze_statement(b, l + 1);
    if (!r) r = create_schema_statement(b, l + 1);
    if (!r) r = begin_transaction_statement(b, l + 1);
    if (!r) r = commit_transaction_statement(b, l + 1);
    if (!r) r = rollback_transaction_statement(b, l + 1);
    if (!r) r = detach_database_statement(b, l + 1);
    if (!r) r = explain_statement(b, l + 1);
    if (!r) r = pragma_statement(b, l + 1);
    if (!r) r = reindex_statement(b, l + 1);
    if (!r) r = create_savepoint_statement(b, l + 1);
    if (!r) r = release_savepoint_statement(b, l + 1);
    if (!r) r = vacuum_statement(b, l + 1);
    // Not pinned: when no alternative matches, nothing has been consumed, the marker is dropped,
    // and the caller can try other statement kinds.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
  pragma
    : 'auto_vacuum' ('=' ('0' | 'NONE' | '1' | 'FULL' | '2' | 'INCREMENTAL'))?
    | 'automatic_index' opt_eq_boolean
    | 'cache_size' opt_eq_number
    | 'checkpoint_fullfsync' opt_eq_boolean
    | 'compile_options'
    | 'count_changes' opt_eq_boolean
    | 'database_list'
    | 'default_cache_size' opt_eq_number
    | 'empty_result_callbacks' opt_eq_boolean
    | 'encoding' ('=' string)?
    | 'foreign_key_list' '(' <<parse_table_reference>> ')'
    | 'foreign_keys' opt_eq_boolean
    | 'freelist_count'
    | 'full_column_names' opt_eq_boolean
    | 'fullfsync' opt_eq_boolean
    | 'ignore_check_constraints' '=' boolean_literal
    | 'incremental_vacuum' '(' <<parse_number>> ')'
    | 'index_info' '(' <<parse_index_reference>> ')'
    | 'index_list' '(' <<parse_table_reference>> ')'
    | 'integrity_check' ('(' <<parse_number>> ')')?
    | 'journal_mode' ('=' ('DELETE' | 'TRUNCATE' | 'PERSIST' | 'MEMORY' | 'WAL' | 'OFF'))?
    | 'journal_size_limit' opt_eq_number
    | 'legacy_file_format' opt_eq_boolean
    | 'locking_mode' ('=' ('NORMAL' | 'EXCLUSIVE'))?
    | 'max_page_count' opt_eq_number
    | 'page_count' | 'page_size' opt_eq_number
    | 'parser_trace' '=' boolean_literal
    | 'quick_check' ('(' <<parse_number>> ')')?
    | 'read_uncommitted' opt_eq_boolean
    | 'recursive_triggers' opt_eq_boolean
    | 'reverse_unordered_selects' opt_eq_boolean
    | 'schema_version' opt_eq_number
    | 'user_version' opt_eq_number
    | 'secure_delete' opt_eq_boolean
    | 'short_column_names' opt_eq_boolean
    | 'synchronous' ('=' ('0' | 'off' | '1' | 'normal' | '2' | 'full'))?
    | 'table_info' '(' <<parse_table_reference>> ')'
    | 'temp_store' ('=' ('0' | 'DEFAULT' | '1' | 'FILE' | '2' | 'MEMORY'))?
    | 'temp_store_directory' ('=' 'directory-name')?
    | 'vdbe_listing' '=' boolean_literal
    | 'vdbe_trace' '=' boolean_literal
    | 'wal_autocheckpoint' '=' <<parse_number>>
    | 'wal_checkpoint' '(' ('PASSIVE' | 'FULL' | 'RESTART') ')'
    | 'writable_schema' '=' boolean_literal
    ;
  */

  static final Parser pragma_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return pragma(b, l + 1);
    }
  };

  static boolean pragma(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = pragma_0(b, l + 1);
    if (!r) r = pragma_1(b, l + 1);
    if (!r) r = pragma_2(b, l + 1);
    if (!r) r = pragma_3(b, l + 1);
    if (!r) r = consumeToken(b, "compile_options");
    if (!r) r = pragma_5(b, l + 1);
    if (!r) r = consumeToken(b, "database_list");
    if (!r) r = pragma_7(b, l + 1);
    if (!r) r = pragma_8(b, l + 1);
    if (!r) r = pragma_9(b, l + 1);
    if (!r) r = pragma_10(b, l + 1);
    if (!r) r = pragma_11(b, l + 1);
    if (!r) r = consumeToken(b, "freelist_count");
    if (!r) r = pragma_13(b, l + 1);
    if (!r) r = pragma_14(b, l + 1);
    if (!r) r = pragma_15(b, l + 1);
    if (!r) r = pragma_16(b, l + 1);
    if (!r) r = pragma_17(b, l + 1);
    if (!r) r = pragma_18(b, l + 1);
    if (!r) r = pragma_19(b, l + 1);
    if (!r) r = pragma_20(b, l + 1);
    if (!r) r = pragma_21(b, l + 1);
    if (!r) r = pragma_22(b, l + 1);
    if (!r) r = pragma_23(b, l + 1);
    if (!r) r = pragma_24(b, l + 1);
    // page_count takes no argument; page_size is the separate alternative that follows.
    if (!r) r = consumeToken(b, "page_count");
    if (!r) r = pragma_26(b, l + 1);
    if (!r) r = pragma_27(b, l + 1);
    if (!r) r = pragma_28(b, l + 1);
    if (!r) r = pragma_29(b, l + 1);
    if (!r) r = pragma_30(b, l + 1);
    if (!r) r = pragma_31(b, l + 1);
    if (!r) r = pragma_32(b, l + 1);
    if (!r) r = pragma_33(b, l + 1);
    if (!r) r = pragma_34(b, l + 1);
    if (!r) r = pragma_35(b, l + 1);
    if (!r) r = pragma_36(b, l + 1);
    if (!r) r = pragma_37(b, l + 1);
    if (!r) r = pragma_38(b, l + 1);
    if (!r) r = pragma_39(b, l + 1);
    if (!r) r = pragma_40(b, l + 1);
    if (!r) r = pragma_41(b, l + 1);
    if (!r) r = pragma_42(b, l + 1);
    if (!r) r = pragma_43(b, l + 1);
    if (!r) r = pragma_44(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'auto_vacuum' ('=' ('0' | 'NONE' | '1' | 'FULL' | '2' | 'INCREMENTAL'))?
  private static boolean pragma_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_0")) return false;
    boolean r, p;
    // A pinned section with no element type: it only controls error recovery, and the tokens stay
    // children of the enclosing statement.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, "auto_vacuum");
    p = r;
    r = r && pragma_0_1(b, l + 1);
    // Once the name is consumed, the pin keeps the consumed tokens and reports any problem in the
    // value part instead of rewinding.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('=' ('0' | 'NONE' | '1' | 'FULL' | '2' | 'INCREMENTAL'))?
  private static boolean pragma_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_0_1")) return false;
    boolean r, p;
    // The = clause has its own pin. auto_vacuum = with no valid value keeps the =, reports the
    // missing value, and still returns true.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, SQLITE_OP_EQ);
    p = r;
    r = r && pragma_0_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // The method returns true unconditionally. When no = is present, r and p are both false, the
    // exit consumes nothing, and the clause counts as omitted.
    return true;
  }

  // '0' | 'NONE' | '1' | 'FULL' | '2' | 'INCREMENTAL'
  private static boolean pragma_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The numeric codes are matched by token text, while the word forms use typed keyword tokens.
    // Either form is accepted, in the order 0, NONE, 1, FULL, 2, INCREMENTAL.
    r = consumeToken(b, "0");
    if (!r) r = consumeToken(b, SQLITE_NONE);
    if (!r) r = consumeToken(b, "1");
    if (!r) r = consumeToken(b, SQLITE_FULL);
    if (!r) r = consumeToken(b, "2");
    if (!r) r = consumeToken(b, SQLITE_INCREMENTAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'automatic_index' opt_eq_boolean
  private static boolean pragma_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on the name; opt_eq_boolean always succeeds, so r here only reflects the name.
    r = consumeToken(b, "automatic_index");
    p = r;
    r = r && opt_eq_boolean(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'cache_size' opt_eq_number
  private static boolean pragma_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // With cache_size = 2000, the name pins the rule and opt_eq_number consumes = and the number;
    // with cache_size alone, only the name is consumed.
    r = consumeToken(b, "cache_size");
    p = r;
    r = r && opt_eq_number(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'checkpoint_fullfsync' opt_eq_boolean
  private static boolean pragma_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Same boolean-valued shape as automatic_index: an optional = followed by a boolean literal.
    r = consumeToken(b, "checkpoint_fullfsync");
    p = r;
    r = r && opt_eq_boolean(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'count_changes' opt_eq_boolean
  private static boolean pragma_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Returns true whenever the name matches; an = with no boolean after it is rolled back inside
    // opt_eq_boolean.
    r = consumeToken(b, "count_changes");
    p = r;
    r = r && opt_eq_boolean(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'default_cache_size' opt_eq_number
  private static boolean pragma_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_7")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Numeric setting with an optional assignment, the same shape as cache_size.
    r = consumeToken(b, "default_cache_size");
    p = r;
    r = r && opt_eq_number(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'empty_result_callbacks' opt_eq_boolean
  private static boolean pragma_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_8")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Boolean setting with an optional assignment.
    r = consumeToken(b, "empty_result_callbacks");
    p = r;
    r = r && opt_eq_boolean(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'encoding' ('=' string)?
  private static boolean pragma_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_9")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on the name; the string assignment that follows is optional.
    r = consumeToken(b, "encoding");
    p = r;
    r = r && pragma_9_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('=' string)?
  private static boolean pragma_9_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_9_1")) return false;
    // The result is ignored, so the = string clause is optional.
    pragma_9_1_0(b, l + 1);
    return true;
  }

  // '=' string
  private static boolean pragma_9_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_9_1_0")) return false;
    boolean r, p;
    // Unlike opt_eq_boolean and opt_eq_number, this = clause is pinned. encoding = with no string
    // keeps the = and reports an error, rather than rewinding it.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, SQLITE_OP_EQ);
    p = r;
    // The string is read by the shared SqlGeneratedParserUtil helper.
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'foreign_key_list' '(' <<parse_table_reference>> ')'
  private static boolean pragma_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_10")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, "foreign_key_list");
    p = r;
    // report_error_ returns its argument and records an "expected" error when it is false. A
    // missing ( therefore clears r but raises a message.
    r = r && report_error_(b, consumeToken(b, SQLITE_LEFT_PAREN));
    // The chain starts from p rather than r, and r comes last, so the table reference is still
    // attempted after a missing (. For example, table_info t) still parses t as a reference and
    // the ).
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    // The closing parenthesis is not wrapped in report_error_; when it is missing, it only clears
    // r, and the pinned exit still keeps the node.
    r = p && consumeToken(b, SQLITE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'foreign_keys' opt_eq_boolean
  private static boolean pragma_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_11")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Boolean setting with an optional assignment; the method returns true as soon as the name
    // matches.
    r = consumeToken(b, "foreign_keys");
    p = r;
    r = r && opt_eq_boolean(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'full_column_names' opt_eq_boolean
  private static boolean pragma_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_13")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Boolean setting with an optional assignment.
    r = consumeToken(b, "full_column_names");
    p = r;
    r = r && opt_eq_boolean(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'fullfsync' opt_eq_boolean
  private static boolean pragma_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_14")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Boolean setting with an optional assignment.
    r = consumeToken(b, "fullfsync");
    p = r;
    r = r && opt_eq_boolean(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'ignore_check_constraints' '=' boolean_literal
  private static boolean pragma_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_15")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, "ignore_check_constraints");
    p = r;
    // A missing = is reported and clears r, but the boolean literal is still attempted on the next
    // line because that step chains on p.
    r = r && report_error_(b, consumeToken(b, SQLITE_OP_EQ));
    // r is placed last so the literal is parsed even when the = failed; the result stays false in
    // that case.
    r = p && SqliteGeneratedParser.boolean_literal(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'incremental_vacuum' '(' <<parse_number>> ')'
  private static boolean pragma_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_16")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The parenthesised number is required, using the same recovery chain as table_info.
    r = consumeToken(b, "incremental_vacuum");
    p = r;
    r = r && report_error_(b, consumeToken(b, SQLITE_LEFT_PAREN));
    // The number is still attempted after a missing (, and a missing number is reported.
    r = p && report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1)) && r;
    r = p && consumeToken(b, SQLITE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'index_info' '(' <<parse_index_reference>> ')'
  private static boolean pragma_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_17")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Same shape as table_info, but the operand is an index reference.
    r = consumeToken(b, "index_info");
    p = r;
    r = r && report_error_(b, consumeToken(b, SQLITE_LEFT_PAREN));
    // The operand is recorded as an SQL_INDEX_REFERENCE rather than a table reference.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_INDEX_REFERENCE)) && r;
    r = p && consumeToken(b, SQLITE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'index_list' '(' <<parse_table_reference>> ')'
  private static boolean pragma_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_18")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Takes a table reference in parentheses, with the same recovery chain as foreign_key_list.
    r = consumeToken(b, "index_list");
    p = r;
    r = r && report_error_(b, consumeToken(b, SQLITE_LEFT_PAREN));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && consumeToken(b, SQLITE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'integrity_check' ('(' <<parse_number>> ')')?
  private static boolean pragma_19(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_19")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on the name; the parenthesised limit is optional.
    r = consumeToken(b, "integrity_check");
    p = r;
    r = r && pragma_19_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('(' <<parse_number>> ')')?
  private static boolean pragma_19_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_19_1")) return false;
    // The result is ignored, so the parenthesised part is optional.
    pragma_19_1_0(b, l + 1);
    return true;
  }

  // '(' <<parse_number>> ')'
  private static boolean pragma_19_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_19_1_0")) return false;
    boolean r, p;
    // Pinned on (: integrity_check( with nothing after it keeps the ( and reports the missing
    // number, rather than rewinding.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, SQLITE_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1));
    // The ) is still tried after a missing number, because the chain continues from p.
    r = p && consumeToken(b, SQLITE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'journal_mode' ('=' ('DELETE' | 'TRUNCATE' | 'PERSIST' | 'MEMORY' | 'WAL' | 'OFF'))?
  private static boolean pragma_20(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_20")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on the name; the = mode clause is optional.
    r = consumeToken(b, "journal_mode");
    p = r;
    r = r && pragma_20_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('=' ('DELETE' | 'TRUNCATE' | 'PERSIST' | 'MEMORY' | 'WAL' | 'OFF'))?
  private static boolean pragma_20_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_20_1")) return false;
    // The result is ignored, so the clause is optional.
    pragma_20_1_0(b, l + 1);
    return true;
  }

  // '=' ('DELETE' | 'TRUNCATE' | 'PERSIST' | 'MEMORY' | 'WAL' | 'OFF')
  private static boolean pragma_20_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_20_1_0")) return false;
    boolean r, p;
    // Pinned on =, so journal_mode = with an unknown mode reports an error, keeps the =, and still
    // succeeds.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, SQLITE_OP_EQ);
    p = r;
    r = r && pragma_20_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'DELETE' | 'TRUNCATE' | 'PERSIST' | 'MEMORY' | 'WAL' | 'OFF'
  private static boolean pragma_20_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_20_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The modes are matched as typed SQLite keyword tokens, tried in this order. MEMORY and OFF
    // are the same token types accepted by temp_store and synchronous.
    r = consumeToken(b, SQLITE_DELETE);
    if (!r) r = consumeToken(b, SQLITE_TRUNCATE);
    if (!r) r = consumeToken(b, SQLITE_PERSIST);
    if (!r) r = consumeToken(b, SQLITE_MEMORY);
    if (!r) r = consumeToken(b, SQLITE_WAL);
    if (!r) r = consumeToken(b, SQLITE_OFF);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'journal_size_limit' opt_eq_number
  private static boolean pragma_21(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_21")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Numeric setting with an optional assignment.
    r = consumeToken(b, "journal_size_limit");
    p = r;
    r = r && opt_eq_number(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'legacy_file_format' opt_eq_boolean
  private static boolean pragma_22(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_22")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Boolean setting with an optional assignment.
    r = consumeToken(b, "legacy_file_format");
    p = r;
    r = r && opt_eq_boolean(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'locking_mode' ('=' ('NORMAL' | 'EXCLUSIVE'))?
  private static boolean pragma_23(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_23")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on the name; the = mode clause is optional.
    r = consumeToken(b, "locking_mode");
    p = r;
    r = r && pragma_23_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('=' ('NORMAL' | 'EXCLUSIVE'))?
  private static boolean pragma_23_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_23_1")) return false;
    // The result is ignored, so the clause is optional.
    pragma_23_1_0(b, l + 1);
    return true;
  }

  // '=' ('NORMAL' | 'EXCLUSIVE')
  private static boolean pragma_23_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_23_1_0")) return false;
    boolean r, p;
    // Pinned on =, so a missing or unrecognised mode is reported while the = is kept.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, SQLITE_OP_EQ);
    p = r;
    r = r && pragma_23_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'NORMAL' | 'EXCLUSIVE'
  private static boolean pragma_23_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_23_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQLITE_NORMAL);
    // EXCLUSIVE is the same token type that BEGIN accepts as a transaction mode.
    if (!r) r = consumeToken(b, SQLITE_EXCLUSIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'max_page_count' opt_eq_number
  private static boolean pragma_24(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_24")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Numeric setting with an optional assignment.
    r = consumeToken(b, "max_page_count");
    p = r;
    r = r && opt_eq_number(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'page_size' opt_eq_number
  private static boolean pragma_26(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_26")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // page_size may be assigned, unlike page_count, which takes no argument.
    r = consumeToken(b, "page_size");
    p = r;
    r = r && opt_eq_number(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'parser_trace' '=' boolean_literal
  private static boolean pragma_27(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_27")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The = and boolean literal are required, with the same recovery chain as
    // ignore_check_constraints.
    r = consumeToken(b, "parser_trace");
    p = r;
    r = r && report_error_(b, consumeToken(b, SQLITE_OP_EQ));
    r = p && SqliteGeneratedParser.boolean_literal(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'quick_check' ('(' <<parse_number>> ')')?
  private static boolean pragma_28(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_28")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on the name; the parenthesised limit is optional, as for integrity_check.
    r = consumeToken(b, "quick_check");
    p = r;
    r = r && pragma_28_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('(' <<parse_number>> ')')?
  private static boolean pragma_28_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_28_1")) return false;
    // The result is ignored, so the parenthesised part is optional.
    pragma_28_1_0(b, l + 1);
    return true;
  }

  // '(' <<parse_number>> ')'
  private static boolean pragma_28_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_28_1_0")) return false;
    boolean r, p;
    // Pinned on (, so an opened parenthesis commits to the limit clause and its errors are
    // reported in place.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, SQLITE_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1));
    r = p && consumeToken(b, SQLITE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'read_uncommitted' opt_eq_boolean
  private static boolean pragma_29(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_29")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Boolean setting with an optional assignment.
    r = consumeToken(b, "read_uncommitted");
    p = r;
    r = r && opt_eq_boolean(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'recursive_triggers' opt_eq_boolean
  private static boolean pragma_30(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_30")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Boolean setting with an optional assignment.
    r = consumeToken(b, "recursive_triggers");
    p = r;
    r = r && opt_eq_boolean(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'reverse_unordered_selects' opt_eq_boolean
  private static boolean pragma_31(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_31")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Boolean setting with an optional assignment.
    r = consumeToken(b, "reverse_unordered_selects");
    p = r;
    r = r && opt_eq_boolean(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'schema_version' opt_eq_number
  private static boolean pragma_32(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_32")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Numeric setting with an optional assignment.
    r = consumeToken(b, "schema_version");
    p = r;
    r = r && opt_eq_number(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'user_version' opt_eq_number
  private static boolean pragma_33(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_33")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Numeric setting with an optional assignment, the same shape as schema_version.
    r = consumeToken(b, "user_version");
    p = r;
    r = r && opt_eq_number(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'secure_delete' opt_eq_boolean
  private static boolean pragma_34(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_34")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Boolean setting with an optional assignment.
    r = consumeToken(b, "secure_delete");
    p = r;
    r = r && opt_eq_boolean(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'short_column_names' opt_eq_boolean
  private static boolean pragma_35(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_35")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Boolean setting with an optional assignment.
    r = consumeToken(b, "short_column_names");
    p = r;
    r = r && opt_eq_boolean(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'synchronous' ('=' ('0' | 'off' | '1' | 'normal' | '2' | 'full'))?
  private static boolean pragma_36(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_36")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on the name; the = level clause is optional.
    r = consumeToken(b, "synchronous");
    p = r;
    r = r && pragma_36_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('=' ('0' | 'off' | '1' | 'normal' | '2' | 'full'))?
  private static boolean pragma_36_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_36_1")) return false;
    // The result is ignored, so the clause is optional.
    pragma_36_1_0(b, l + 1);
    return true;
  }

  // '=' ('0' | 'off' | '1' | 'normal' | '2' | 'full')
  private static boolean pragma_36_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_36_1_0")) return false;
    boolean r, p;
    // Pinned on =, so synchronous = with an unrecognised level reports an error and keeps the =.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, SQLITE_OP_EQ);
    p = r;
    r = r && pragma_36_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // '0' | 'off' | '1' | 'normal' | '2' | 'full'
  private static boolean pragma_36_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_36_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // As in auto_vacuum, numeric codes are matched by text and the word forms by keyword type.
    // SQLITE_FULL here is the same token type that auto_vacuum and wal_checkpoint accept.
    r = consumeToken(b, "0");
    if (!r) r = consumeToken(b, SQLITE_OFF);
    if (!r) r = consumeToken(b, "1");
    if (!r) r = consumeToken(b, SQLITE_NORMAL);
    if (!r) r = consumeToken(b, "2");
    if (!r) r = consumeToken(b, SQLITE_FULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'table_info' '(' <<parse_table_reference>> ')'
  private static boolean pragma_37(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_37")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Takes a table reference in parentheses, with the recovery chain described at
    // foreign_key_list.
    r = consumeToken(b, "table_info");
    p = r;
    r = r && report_error_(b, consumeToken(b, SQLITE_LEFT_PAREN));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && consumeToken(b, SQLITE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'temp_store' ('=' ('0' | 'DEFAULT' | '1' | 'FILE' | '2' | 'MEMORY'))?
  private static boolean pragma_38(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_38")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on the name; the = storage clause is optional.
    r = consumeToken(b, "temp_store");
    p = r;
    r = r && pragma_38_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('=' ('0' | 'DEFAULT' | '1' | 'FILE' | '2' | 'MEMORY'))?
  private static boolean pragma_38_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_38_1")) return false;
    // The result is ignored, so the clause is optional.
    pragma_38_1_0(b, l + 1);
    return true;
  }

  // '=' ('0' | 'DEFAULT' | '1' | 'FILE' | '2' | 'MEMORY')
  private static boolean pragma_38_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_38_1_0")) return false;
    boolean r, p;
    // Pinned on =, so a missing storage value is reported while the = is kept.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, SQLITE_OP_EQ);
    p = r;
    r = r && pragma_38_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // '0' | 'DEFAULT' | '1' | 'FILE' | '2' | 'MEMORY'
  private static boolean pragma_38_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_38_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The numeric codes are matched by token text and the word forms by keyword type, tried in
    // this order: 0, DEFAULT, 1, FILE, 2, MEMORY.
    r = consumeToken(b, "0");
    if (!r) r = consumeToken(b, SQLITE_DEFAULT);
    if (!r) r = consumeToken(b, "1");
    if (!r) r = consumeToken(b, SQLITE_FILE);
    if (!r) r = consumeToken(b, "2");
    if (!r) r = consumeToken(b, SQLITE_MEMORY);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'temp_store_directory' ('=' 'directory-name')?
  private static boolean pragma_39(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_39")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on the name; the = clause is optional.
    r = consumeToken(b, "temp_store_directory");
    p = r;
    r = r && pragma_39_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('=' 'directory-name')?
  private static boolean pragma_39_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_39_1")) return false;
    // The result is ignored, so the clause is optional.
    pragma_39_1_0(b, l + 1);
    return true;
  }

  // '=' 'directory-name'
  private static boolean pragma_39_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_39_1_0")) return false;
    boolean r, p;
    // Pinned on =, so whatever fails after the = is reported, and the = stays consumed.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, SQLITE_OP_EQ);
    p = r;
    r = r && consumeToken(b, "directory-name");
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'vdbe_listing' '=' boolean_literal
  private static boolean pragma_40(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_40")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The = and boolean literal are required, with the same recovery chain as
    // ignore_check_constraints.
    r = consumeToken(b, "vdbe_listing");
    p = r;
    r = r && report_error_(b, consumeToken(b, SQLITE_OP_EQ));
    r = p && SqliteGeneratedParser.boolean_literal(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'vdbe_trace' '=' boolean_literal
  private static boolean pragma_41(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_41")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The = and boolean literal are required; the literal is still tried when the = is missing.
    r = consumeToken(b, "vdbe_trace");
    p = r;
    r = r && report_error_(b, consumeToken(b, SQLITE_OP_EQ));
    r = p && SqliteGeneratedParser.boolean_literal(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'wal_autocheckpoint' '=' <<parse_number>>
  private static boolean pragma_42(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_42")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Here = is required and is followed by a number rather than a boolean.
    r = consumeToken(b, "wal_autocheckpoint");
    p = r;
    r = r && report_error_(b, consumeToken(b, SQLITE_OP_EQ));
    // The number is parsed even after a missing =, because the chain continues from p; its failure
    // only clears r.
    r = p && SqlGeneratedParserUtil.parseNumber(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'wal_checkpoint' '(' ('PASSIVE' | 'FULL' | 'RESTART') ')'
  private static boolean pragma_43(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_43")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on the name; the parenthesised mode is required.
    r = consumeToken(b, "wal_checkpoint");
    p = r;
    r = r && report_error_(b, consumeToken(b, SQLITE_LEFT_PAREN));
    // The mode choice is wrapped in report_error_, so a missing mode raises an "expected" error
    // while parsing moves on to the ).
    r = p && report_error_(b, pragma_43_2(b, l + 1)) && r;
    r = p && consumeToken(b, SQLITE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'PASSIVE' | 'FULL' | 'RESTART'
  private static boolean pragma_43_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_43_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQLITE_PASSIVE);
    if (!r) r = consumeToken(b, SQLITE_FULL);
    if (!r) r = consumeToken(b, SQLITE_RESTART);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'writable_schema' '=' boolean_literal
  private static boolean pragma_44(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_44")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, "writable_schema");
    p = r;
    r = r && report_error_(b, consumeToken(b, SQLITE_OP_EQ));
    r = p && SqliteGeneratedParser.boolean_literal(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
pragma_statement
  : 'PRAGMA' (schema_name '.')? pragma
  ;
   */
  public static boolean pragma_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_statement")) return false;
    if (!nextTokenIs(b, SQLITE_PRAGMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQLITE_PRAGMA);
    r = r && parseOptReferenceDotTail(b, l + 1, SQL_SCHEMA_REFERENCE, pragma_parser_);
    exit_section_(b, m, SQLITE_PRAGMA_STATEMENT, r);
    return r;
  }

  /*
reindex_statement
  : 'REINDEX' schema_dot_name
  ;
   */
  public static boolean reindex_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reindex_statement")) return false;
    if (!nextTokenIs(b, SQLITE_REINDEX)) return false;
    boolean r;
    // Not pinned, and the name is required, so a bare REINDEX is rolled back and fails, whereas a
    // bare ANALYZE succeeds.
    Marker m = enter_section_(b);
    r = consumeToken(b, SQLITE_REINDEX);
    // The operand is a generic SQL_REFERENCE, the same element type ANALYZE uses for its optional
    // name.
    r = r && parseReference(b, l + 1, SQL_REFERENCE);
    exit_section_(b, m, SQLITE_REINDEX_STATEMENT, r);
    return r;
  }

  /*
release_savepoint_statement
  : 'RELEASE' 'SAVEPOINT'? sqlite_savepoint_name
  ;
   */
  public static boolean release_savepoint_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "release_savepoint_statement")) return false;
    if (!nextTokenIs(b, SQLITE_RELEASE)) return false;
    boolean r, p;
    // Pinned section, created with the release statement type up front.
    Marker m = enter_section_(b, l, _NONE_, SQLITE_RELEASE_SAVEPOINT_STATEMENT, null);
    r = consumeToken(b, SQLITE_RELEASE);
    r = r && release_savepoint_statement_1(b, l + 1);
    // The pin is taken after RELEASE and the optional SAVEPOINT, so RELEASE with no name still
    // forms a node and reports the missing savepoint reference.
    p = r;
    r = r && parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'SAVEPOINT'?
  private static boolean release_savepoint_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "release_savepoint_statement_1")) return false;
    // The result is ignored, so SAVEPOINT is optional here, whereas the create rule requires it as
    // its leading keyword.
    consumeToken(b, SQLITE_SAVEPOINT);
    return true;
  }

  /*
rollback_transaction_statement
  : 'ROLLBACK' 'TRANSACTION'? ('TO' 'SAVEPOINT'? sqlite_savepoint_name)?
  ;
   */
  public static boolean rollback_transaction_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_transaction_statement")) return false;
    if (!nextTokenIs(b, SQLITE_ROLLBACK)) return false;
    boolean r, p;
    // Pinned section, created with the rollback statement type up front.
    Marker m = enter_section_(b, l, _NONE_, SQLITE_ROLLBACK_TRANSACTION_STATEMENT, null);
    r = consumeToken(b, SQLITE_ROLLBACK);
    r = r && rollback_transaction_statement_1(b, l + 1);
    // The pin is taken after ROLLBACK and the optional TRANSACTION, and both always succeed once
    // ROLLBACK is consumed.
    p = r;
    // The TO clause is optional and always reports success, so r stays true whenever ROLLBACK was
    // found.
    r = r && rollback_transaction_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'TRANSACTION'?
  private static boolean rollback_transaction_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_transaction_statement_1")) return false;
    consumeToken(b, SQLITE_TRANSACTION);
    return true;
  }

  // ('TO' 'SAVEPOINT'? sqlite_savepoint_name)?
  private static boolean rollback_transaction_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_transaction_statement_2")) return false;
    // The result is ignored, so the TO clause can be omitted.
    rollback_transaction_statement_2_0(b, l + 1);
    return true;
  }

  // 'TO' 'SAVEPOINT'? sqlite_savepoint_name
  private static boolean rollback_transaction_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_transaction_statement_2_0")) return false;
    boolean r;
    // Not pinned: ROLLBACK TO with no savepoint name rolls back the TO (and any SAVEPOINT), and
    // the rollback statement still succeeds without them. The unconsumed tokens are left for the
    // caller.
    Marker m = enter_section_(b);
    r = consumeToken(b, SQLITE_TO);
    r = r && rollback_transaction_statement_2_0_1(b, l + 1);
    // The name uses the same SQL_SAVEPOINT_REFERENCE element type as SAVEPOINT and RELEASE, so all
    // three refer to savepoints the same way.
    r = r && parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'SAVEPOINT'?
  private static boolean rollback_transaction_statement_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_transaction_statement_2_0_1")) return false;
    // The result is ignored, so SAVEPOINT is optional after TO.
    consumeToken(b, SQLITE_SAVEPOINT);
    return true;
  }

  /*
vacuum_statement
  : 'VACUUM'
  ;
   */
  public static boolean vacuum_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "vacuum_statement")) return false;
    if (!nextTokenIs(b, SQLITE_VACUUM)) return false;
    boolean r;
    // A single keyword statement: the section exists only to wrap VACUUM in an
    // SQLITE_VACUUM_STATEMENT node, and nothing after the keyword is read here.
    Marker m = enter_section_(b);
    r = consumeToken(b, SQLITE_VACUUM);
    exit_section_(b, m, SQLITE_VACUUM_STATEMENT, r);
    return r;
  }
}
