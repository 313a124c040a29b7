package com.intellij.sql.dialects.hsqldb;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hsqldb.HsqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Parsing rules for HSQLDB DDL statements.
 */
public class HsqlDdlParsing {
  // create_trigger_statement
  //   : HSQL_CREATE HSQL_TRIGGER trigger_reference ( HSQL_BEFORE | HSQL_AFTER | HSQL_INSTEAD HSQL_OF ) ( HSQL_INSERT | HSQL_DELETE | HSQL_UPDATE (
  //   HSQL_OF column_list )? ) trigger_on_clause trigger_before_clause? trigger_referencing_clause? ( HSQL_FOR HSQL_EACH ( HSQL_ROW | HSQL_STATEMENT_TOKEN
  //   ) )? triggered_when_clause? trigger_body_statement
  //   ;
  public static boolean create_trigger_statement(PsiBuilder b, int l) {
    // Every rule first checks the nesting depth l, so deeply nested input makes the rule fail
    // instead of overflowing the stack.
    if (!recursion_guard_(b, l, "create_trigger_statement")) return false;
    // Checking the first token before opening a marker lets ddl_statement try its other
    // alternatives cheaply when CREATE is absent.
    if (!nextTokenIs(b, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_CREATE_TRIGGER_STATEMENT, null);
    r = consumeTokens(b, 0, HSQL_CREATE, HSQL_TRIGGER);
    r = r && parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
    // Once CREATE TRIGGER and the reference have matched, the rule is pinned. From here on every
    // later part is still attempted even if an earlier one failed, so errors are reported at each
    // point rather than abandoning the statement.
    p = r; // pin = 3
    // report_error_ passes the result through and records an error when it is false. Chaining "p
    // && ... && r" keeps parsing after a failure, while r remembers that the statement is
    // incomplete.
    r = r && report_error_(b, create_trigger_statement_3(b, l + 1));
    r = p && report_error_(b, create_trigger_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, trigger_on_clause(b, l + 1)) && r;
    r = p && report_error_(b, create_trigger_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, create_trigger_statement_7(b, l + 1)) && r;
    r = p && report_error_(b, create_trigger_statement_8(b, l + 1)) && r;
    r = p && report_error_(b, create_trigger_statement_9(b, l + 1)) && r;
    // The body is the last element, so it is called without report_error_. exit_section_ handles
    // the error for the whole section.
    r = p && trigger_body_statement(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned statement counts as consumed even if r is false. The caller then does not backtrack
    // into other CREATE alternatives.
    return r || p;
  }

  private static boolean create_trigger_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_BEFORE);
    if (!r) r = consumeToken(b, HSQL_AFTER);
    // INSTEAD OF is two tokens, so it must match as a pair. parseTokens with pin 0 gives no
    // partial credit for INSTEAD alone.
    if (!r) r = parseTokens(b, 0, HSQL_INSTEAD, HSQL_OF);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_trigger_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_INSERT);
    if (!r) r = consumeToken(b, HSQL_DELETE);
    // UPDATE is tried last and may carry an optional OF column_list. INSERT and DELETE are single
    // tokens.
    if (!r) r = create_trigger_statement_4_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_trigger_statement_4_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_4_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_UPDATE);
    r = r && create_trigger_statement_4_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_trigger_statement_4_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_4_2_1")) return false;
    // The optional part's result is ignored on purpose. Its inner section rolls back on failure,
    // so an UPDATE with no OF list still succeeds.
    create_trigger_statement_4_2_1_0(b, l + 1);
    return true;
  }

  // HSQL_OF column_list
  private static boolean create_trigger_statement_4_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_4_2_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_OF);
    r = r && HsqlGeneratedParser.column_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // trigger_before_clause?
  private static boolean create_trigger_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_6")) return false;
    // This and the other "?" wrappers always return true, so an absent clause never breaks the
    // pinned chain.
    trigger_before_clause(b, l + 1);
    return true;
  }

  // trigger_referencing_clause?
  private static boolean create_trigger_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_7")) return false;
    trigger_referencing_clause(b, l + 1);
    return true;
  }

  // ( HSQL_FOR HSQL_EACH ( HSQL_ROW | HSQL_STATEMENT_TOKEN ) )?
  private static boolean create_trigger_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_8")) return false;
    create_trigger_statement_8_0(b, l + 1);
    return true;
  }

  // HSQL_FOR HSQL_EACH ( HSQL_ROW | HSQL_STATEMENT_TOKEN )
  private static boolean create_trigger_statement_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_8_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, HSQL_FOR, HSQL_EACH);
    r = r && create_trigger_statement_8_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // HSQL_ROW | HSQL_STATEMENT_TOKEN
  private static boolean create_trigger_statement_8_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_8_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_ROW);
    if (!r) r = consumeToken(b, HSQL_STATEMENT_TOKEN);
    exit_section_(b, m, null, r);
    return r;
  }

  // triggered_when_clause?
  private static boolean create_trigger_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_9")) return false;
    triggered_when_clause(b, l + 1);
    return true;
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////
  // DDL statements

  // create_type_statement
  //   : HSQL_CREATE HSQL_TYPE type_reference HSQL_AS type_element
  //   ;
  public static boolean create_type_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_statement")) return false;
    if (!nextTokenIs(b, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_CREATE_TYPE_STATEMENT, null);
    r = consumeTokens(b, 0, HSQL_CREATE, HSQL_TYPE);
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    // The rule is pinned after the type name. A missing AS is reported but type_element is still
    // parsed.
    p = r; // pin = 3
    r = r && report_error_(b, consumeToken(b, HSQL_AS));
    r = p && type_element(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // create_user_statement
  //   : HSQL_CREATE HSQL_USER user_reference HSQL_PASSWORD string HSQL_ADMIN?
  //   ;
  public static boolean create_user_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement")) return false;
    if (!nextTokenIs(b, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_CREATE_USER_STATEMENT, null);
    r = consumeTokens(b, 0, HSQL_CREATE, HSQL_USER);
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    p = r; // pin = 3
    r = r && report_error_(b, consumeToken(b, HSQL_PASSWORD));
    // The password must be a string literal. Its absence is reported while the optional ADMIN is
    // still consumed.
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && create_user_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // HSQL_ADMIN?
  private static boolean create_user_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_user_statement_5")) return false;
    // The result is ignored because ADMIN is optional.
    consumeToken(b, HSQL_ADMIN);
    return true;
  }

  // create_view_statement
  //   : HSQL_CREATE HSQL_VIEW table_reference column_alias_list? HSQL_AS query_expression
  //   ;
  public static boolean create_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement")) return false;
    if (!nextTokenIs(b, HSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_CREATE_VIEW_STATEMENT, null);
    r = consumeTokens(b, 0, HSQL_CREATE, HSQL_VIEW);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r; // pin = 3
    // The optional alias list sits between the name and AS, so AS is looked for only after the
    // list has been tried.
    r = r && report_error_(b, create_view_statement_3(b, l + 1));
    r = p && report_error_(b, consumeToken(b, HSQL_AS)) && r;
    r = p && HsqlDmlParsing.query_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_alias_list?
  private static boolean create_view_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_3")) return false;
    column_alias_list(b, l + 1);
    return true;
  }

  public static boolean ddl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ddl_statement")) return false;
    boolean r;
    // _COLLAPSE_ lets the wrapper node be dropped in favour of its single child statement. The
    // name "<ddl statement>" is what error messages show when no alternative matches.
    Marker m = enter_section_(b, l, _COLLAPSE_, HSQL_DDL_STATEMENT, "<ddl statement>");
    // The first alternative that succeeds wins. Because pinned statements return true on partial
    // input, an earlier branch can claim text that a later one might have parsed.
    r = create_statement(b, l + 1);
    if (!r) r = drop_statement(b, l + 1);
    if (!r) r = alter_statement(b, l + 1);
    if (!r) r = grant_statement(b, l + 1);
    if (!r) r = revoke_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*--------------------------------------------------define---------------------------------------------------------*/

  // default_clause
  //   : HSQL_DEFAULT value_expression
  //   ;
  public static boolean default_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_clause")) return false;
    if (!nextTokenIs(b, HSQL_DEFAULT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_DEFAULT_CONSTRAINT_DEFINITION, null);
    r = consumeToken(b, HSQL_DEFAULT);
    // DEFAULT alone pins the clause, so a missing or broken expression after it is reported inside
    // this clause.
    p = r; // pin = 1
    r = r && HsqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // domain_constraint_definition
  //   : check_constraint_definition
  //   ;
  static boolean domain_constraint_definition(PsiBuilder b, int l) {
    return check_constraint_definition(b, l + 1);
  }

  /*--------------------------------------------------drop---------------------------------------------------------*/

  // drop_assertion_statement
  //   : HSQL_DROP HSQL_COLLATION assertion_reference drop_behavior
  //   ;
  public static boolean drop_assertion_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_assertion_statement")) return false;
    if (!nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_DROP_ASSERTION_STATEMENT, null);
    // Unlike the CREATE rules, the DROP rules pass pin 2 to consumeTokens, so a partial keyword
    // sequence is handled with the pinned error behaviour rather than plain failure.
    r = consumeTokens(b, 2, HSQL_DROP, HSQL_COLLATION);
    // Pinned after the leading keywords, so the reference and drop_behavior are still parsed for
    // error reporting.
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_ASSERTION_REFERENCE));
    // drop_behavior always succeeds, so the result here depends only on the earlier steps.
    r = p && drop_behavior(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // drop_behavior
  //   : ( HSQL_RESTRICT | HSQL_CASCADE )?
  //   ;
  static boolean drop_behavior(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_behavior")) return false;
    // RESTRICT and CASCADE are optional, and omitting both is accepted.
    drop_behavior_0(b, l + 1);
    return true;
  }

  // HSQL_RESTRICT | HSQL_CASCADE
  private static boolean drop_behavior_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_behavior_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_RESTRICT);
    if (!r) r = consumeToken(b, HSQL_CASCADE);
    exit_section_(b, m, null, r);
    return r;
  }

  // drop_cast_statement
  //   : HSQL_DROP HSQL_CAST HSQL_LEFT_PAREN type_element HSQL_AS type_element HSQL_RIGHT_PAREN drop_behavior
  //   ;
  public static boolean drop_cast_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_cast_statement")) return false;
    if (!nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_DROP_CAST_STATEMENT, null);
    r = consumeTokens(b, 2, HSQL_DROP, HSQL_CAST);
    p = r; // pin = 2
    // Each part of the parenthesised cast signature is reported separately, so one missing paren
    // does not hide later errors.
    r = r && report_error_(b, consumeToken(b, HSQL_LEFT_PAREN));
    r = p && report_error_(b, type_element(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, HSQL_AS)) && r;
    r = p && report_error_(b, type_element(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, HSQL_RIGHT_PAREN)) && r;
    r = p && drop_behavior(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // drop_character_set_statement
  //   : HSQL_DROP HSQL_CHARACTER HSQL_SET character_set_reference
  //   ;
  public static boolean drop_character_set_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_character_set_statement")) return false;
    if (!nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_DROP_CHARACTER_SET_STATEMENT, null);
    // Three keywords form the prefix here. There is no drop_behavior step, and the reference is
    // the final element.
    r = consumeTokens(b, 2, HSQL_DROP, HSQL_CHARACTER, HSQL_SET);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, SQL_CHARSET_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // drop_collation_statement
  //   : HSQL_DROP HSQL_COLLATION collation_reference drop_behavior
  //   ;
  public static boolean drop_collation_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_collation_statement")) return false;
    if (!nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_DROP_COLLATION_STATEMENT, null);
    r = consumeTokens(b, 2, HSQL_DROP, HSQL_COLLATION);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_COLLATION_REFERENCE));
    r = p && drop_behavior(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // drop_domain_statement
  //   : HSQL_DROP HSQL_DOMAIN domain_reference drop_behavior
  //   ;
  public static boolean drop_domain_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_domain_statement")) return false;
    if (!nextTokenIs(b, HSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, HSQL_DROP_DOMAIN_STATEMENT, null);
    r = consumeTokens(b, 2, HSQL_DROP, HSQL_DOMAIN);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_DOMAIN_REFERENCE));
    r = p && drop_behavior(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
