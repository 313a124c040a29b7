package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil._NONE_;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.consumeToken;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.consumeTokens;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.current_position_;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.empty_element_parsed_guard_;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.enter_section_;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.exit_section_;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.nextTokenIs;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.parseNumber;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.parseReference;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.parseString;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.parseTokens;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.recursion_guard_;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.report_error_;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_AS;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_CONNECTION;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_CREATE;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_CREATE_TYPE_STATEMENT;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_CREATE_USER_MAPPING_STATEMENT;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_CREATE_USER_STATEMENT;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_CREATE_VIEW_STATEMENT;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_DEFERRED;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_EACH;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_ENCODING;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_FOR;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_IMMEDIATE;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_INITIALLY;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_LC_COLLATE;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_LC_CTYPE;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_LIMIT;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_MAPPING;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_OP_EQ;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_OWNER;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_RECURSIVE;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_ROW;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_SERVER;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_STATEMENT_TOKEN;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_TABLESPACE;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_TEMP;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_TEMPLATE;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_TEMPORARY;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_TYPE;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_USER;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_VIEW;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_WITH;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_SERVER_REFERENCE;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_TEXT_SEARCH_TEMPLATE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_CATALOG_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TYPE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_USER_REFERENCE;

/**
 * Pieces of the PostgreSQL DDL grammar. Every rule takes the builder and the current nesting
 * level, passes level_ + 1 to the rules it calls, and returns whether it matched. A false result
 * from a sectioned rule is meant to leave the builder where it was, so the caller can try the next
 * alternative at the same token.
 */
public class PgDdlParsing {

  // INITIALLY IMMEDIATE | INITIALLY DEFERRED
  private static boolean create_trigger_statement_9_0_1_1(PsiBuilder psiBuilder_, int level_) {
    // Depth check on each entry, so deeply nested input ends the parse with false rather than a
    // stack overflow.
    if (!recursion_guard_(psiBuilder_, level_, "create_trigger_statement_9_0_1_1")) {
      return false;
    }
    boolean result_;
    Marker marker_ = enter_section_(psiBuilder_);
    // Both alternatives begin with INITIALLY, so the second attempt only works if a failed first
    // attempt gives that token back.
    result_ = parseTokens(psiBuilder_, 0, PG_INITIALLY, PG_IMMEDIATE);
    if (!result_) {
      result_ = parseTokens(psiBuilder_, 0, PG_INITIALLY, PG_DEFERRED);
    }
    exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // (FOR [EACH] (ROW | STATEMENT))?
  private static boolean create_trigger_statement_10(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_trigger_statement_10")) {
      return false;
    }
    // The result is ignored: the clause is optional, so this rule always succeeds, and tokens stay
    // consumed only when the whole FOR ... clause matched.
    create_trigger_statement_10_0(psiBuilder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // FOR [EACH] (ROW | STATEMENT)
  private static boolean create_trigger_statement_10_0(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_trigger_statement_10_0")) {
      return false;
    }
    boolean result_;
    Marker marker_ = enter_section_(psiBuilder_);
    result_ = consumeToken(psiBuilder_, PG_FOR);
    // EACH is optional and never fails the chain; ROW or STATEMENT is required. "FOR EACH" alone
    // fails the whole section.
    result_ = result_ && create_trigger_statement_10_0_1(psiBuilder_, level_ + 1);
    result_ = result_ && create_trigger_statement_10_0_2(psiBuilder_, level_ + 1);
    exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // [EACH]
  private static boolean create_trigger_statement_10_0_1(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_trigger_statement_10_0_1")) {
      return false;
    }
    consumeToken(psiBuilder_, PG_EACH);
    return true;
  }

  /* ********************************************************** */
  // ROW | STATEMENT
  private static boolean create_trigger_statement_10_0_2(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_trigger_statement_10_0_2")) {
      return false;
    }
    boolean result_;
    Marker marker_ = enter_section_(psiBuilder_);
    result_ = consumeToken(psiBuilder_, PG_ROW);
    if (!result_) {
      result_ = consumeToken(psiBuilder_, PG_STATEMENT_TOKEN);
    }
    exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // trigger_when_clause?
  private static boolean create_trigger_statement_11(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_trigger_statement_11")) {
      return false;
    }
    trigger_when_clause(psiBuilder_, level_ + 1);
    return true;
  }

  // CREATE TYPE type_ref (AS (enum_statement | range_statement | attr_definition_list) | base_type_tail)?
  public static boolean create_type_statement(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_type_statement")) {
      return false;
    }
    // Fails fast, before any marker is opened, when the statement cannot start here.
    if (!nextTokenIs(psiBuilder_, PG_CREATE)) {
      return false;
    }
    boolean result_, pinned_;
    Marker marker_ = enter_section_(psiBuilder_, level_, _NONE_, PG_CREATE_TYPE_STATEMENT, null);
    // Pin 0 means CREATE TYPE must match in full with no error reported, so a mismatch here stays
    // a quiet false and the caller can try other statements.
    result_ = consumeTokens(psiBuilder_, 0, PG_CREATE, PG_TYPE);
    result_ = result_ && parseReference(psiBuilder_, level_ + 1, SQL_TYPE_REFERENCE);
    // From the type reference on, the statement is committed. Failures after this point still
    // yield a PG_CREATE_TYPE_STATEMENT node, with the error inside it.
    pinned_ = result_; // pin = 3
    result_ = result_ && create_type_statement_3(psiBuilder_, level_ + 1);
    exit_section_(psiBuilder_, level_, marker_, result_, pinned_, null);
    // Once pinned, the statement counts as matched even if its tail failed, so callers do not try
    // other alternatives on the same tokens.
    return result_ || pinned_;
  }

  // (AS (enum_statement | range_statement | attr_definition_list) | base_type_tail)?
  private static boolean create_type_statement_3(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_type_statement_3")) {
      return false;
    }
    create_type_statement_3_0(psiBuilder_, level_ + 1);
    return true;
  }

  // AS (enum_statement | range_statement | attr_definition_list) | base_type_tail
  private static boolean create_type_statement_3_0(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_type_statement_3_0")) {
      return false;
    }
    boolean result_;
    Marker marker_ = enter_section_(psiBuilder_);
    // The AS branch is tried first. If AS is not followed by an enum, range or attribute list,
    // that branch fails as a whole and base_type_tail is tried from the AS token.
    result_ = create_type_statement_3_0_0(psiBuilder_, level_ + 1);
    if (!result_) {
      result_ = base_type_tail(psiBuilder_, level_ + 1);
    }
    exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // AS (enum_statement | range_statement | attr_definition_list)
  private static boolean create_type_statement_3_0_0(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_type_statement_3_0_0")) {
      return false;
    }
    boolean result_;
    Marker marker_ = enter_section_(psiBuilder_);
    result_ = consumeToken(psiBuilder_, PG_AS);
    result_ = result_ && create_type_statement_3_0_0_1(psiBuilder_, level_ + 1);
    exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // enum_statement | range_statement | attr_definition_list
  private static boolean create_type_statement_3_0_0_1(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_type_statement_3_0_0_1")) {
      return false;
    }
    boolean result_;
    Marker marker_ = enter_section_(psiBuilder_);
    // Tried in this order; the first one that matches wins.
    result_ = enum_statement(psiBuilder_, level_ + 1);
    if (!result_) {
      result_ = range_statement(psiBuilder_, level_ + 1);
    }
    if (!result_) {
      result_ = attr_definition_list(psiBuilder_, level_ + 1);
    }
    exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // CREATE USER MAPPING FOR user_spec SERVER server_ref simple_options_clause?
  public static boolean create_user_mapping_statement(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_user_mapping_statement")) {
      return false;
    }
    if (!nextTokenIs(psiBuilder_, PG_CREATE)) {
      return false;
    }
    boolean result_, pinned_;
    Marker marker_ = enter_section_(psiBuilder_, level_, _NONE_, PG_CREATE_USER_MAPPING_STATEMENT, null);
    // Here pin 3 is passed down: once CREATE USER MAPPING has matched, a missing FOR is reported
    // as an error instead of failing the statement. Note that the builder's pin count is not the
    // same as the grammar's item count.
    result_ = consumeTokens(psiBuilder_, 3, PG_CREATE, PG_USER, PG_MAPPING, PG_FOR);
    // For example, "CREATE USER MAPPING" followed by something other than FOR is still parsed as a
    // user mapping statement, with an error at that spot.
    pinned_ = result_; // pin = 3
    result_ = result_ && report_error_(psiBuilder_, user_spec(psiBuilder_, level_ + 1));
    // result_ comes last in each chain so that SERVER and the server reference are still parsed
    // after an earlier failure. The only thing that stops the chain is pinned_.
    result_ = pinned_ && report_error_(psiBuilder_, consumeToken(psiBuilder_, PG_SERVER)) && result_;
    result_ = pinned_ && report_error_(psiBuilder_, parseReference(psiBuilder_, level_ + 1, PG_SERVER_REFERENCE)) && result_;
    // The options clause is optional and always returns true, so this line only passes result_ on.
    result_ = pinned_ && create_user_mapping_statement_7(psiBuilder_, level_ + 1) && result_;
    exit_section_(psiBuilder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // simple_options_clause?
  private static boolean create_user_mapping_statement_7(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_user_mapping_statement_7")) {
      return false;
    }
    simple_options_clause(psiBuilder_, level_ + 1);
    return true;
  }

  // CREATE USER user_ref ([WITH] user_option+)?
  public static boolean create_user_statement(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_user_statement")) {
      return false;
    }
    if (!nextTokenIs(psiBuilder_, PG_CREATE)) {
      return false;
    }
    boolean result_, pinned_;
    Marker marker_ = enter_section_(psiBuilder_, level_, _NONE_, PG_CREATE_USER_STATEMENT, null);
    // Both CREATE and USER are required here with no pin. "CREATE USER MAPPING" is not claimed by
    // this rule only through the order in which callers try the statements.
    result_ = consumeTokens(psiBuilder_, 0, PG_CREATE, PG_USER);
    result_ = result_ && parseReference(psiBuilder_, level_ + 1, SQL_USER_REFERENCE);
    // Pinned after the user reference, so "CREATE USER name" with no options is a complete
    // statement.
    pinned_ = result_; // pin = 3
    result_ = result_ && create_user_statement_3(psiBuilder_, level_ + 1);
    exit_section_(psiBuilder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // ([WITH] user_option+)?
  private static boolean create_user_statement_3(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_user_statement_3")) {
      return false;
    }
    // For input such as "CREATE USER bob WITH" with no option after WITH, the [WITH] user_option+
    // group fails and WITH is given back. This optional wrapper still returns true, so the
    // statement ends after the name.
    create_user_statement_3_0(psiBuilder_, level_ + 1);
    return true;
  }

  // [WITH] user_option+
  private static boolean create_user_statement_3_0(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_user_statement_3_0")) {
      return false;
    }
    boolean result_;
    Marker marker_ = enter_section_(psiBuilder_);
    result_ = create_user_statement_3_0_0(psiBuilder_, level_ + 1);
    result_ = result_ && create_user_statement_3_0_1(psiBuilder_, level_ + 1);
    exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // [WITH]
  private static boolean create_user_statement_3_0_0(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_user_statement_3_0_0")) {
      return false;
    }
    consumeToken(psiBuilder_, PG_WITH);
    return true;
  }

  // user_option+
  private static boolean create_user_statement_3_0_1(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_user_statement_3_0_1")) {
      return false;
    }
    boolean result_;
    Marker marker_ = enter_section_(psiBuilder_);
    // At least one option is required; the loop then takes as many more as match.
    result_ = user_option(psiBuilder_, level_ + 1);
    int pos_ = current_position_(psiBuilder_);
    while (result_) {
      if (!user_option(psiBuilder_, level_ + 1)) {
        break;
      }
      // Stops the loop if an iteration matched without moving forward, which would otherwise
      // repeat forever.
      if (!empty_element_parsed_guard_(psiBuilder_, "create_user_statement_3_0_1", pos_)) {
        break;
      }
      // pos_ must be refreshed after each iteration so the guard compares against the latest
      // progress, not the start.
      pos_ = current_position_(psiBuilder_);
    }
    exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // CREATE or_replace? (TEMPORARY | TEMP)? RECURSIVE? VIEW view_ref column_alias_list? with_view_options? AS full_with_query_expression
  public static boolean create_view_statement(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_view_statement")) {
      return false;
    }
    if (!nextTokenIs(psiBuilder_, PG_CREATE)) {
      return false;
    }
    boolean result_, pinned_;
    Marker marker_ = enter_section_(psiBuilder_, level_, _NONE_, PG_CREATE_VIEW_STATEMENT, null);
    result_ = consumeToken(psiBuilder_, PG_CREATE);
    // Steps 1 to 4 are all optional and return true. Up to VIEW, any mismatch rolls back the whole
    // attempt, so "CREATE OR REPLACE FUNCTION" is left for other statement rules.
    result_ = result_ && create_view_statement_1(psiBuilder_, level_ + 1);
    result_ = result_ && create_view_statement_2(psiBuilder_, level_ + 1);
    result_ = result_ && create_view_statement_3(psiBuilder_, level_ + 1);
    result_ = result_ && consumeToken(psiBuilder_, PG_VIEW);
    result_ = result_ && PgGeneratedParser.view_ref(psiBuilder_, level_ + 1);
    // Pin 6 is view_ref: after "CREATE ... VIEW name" the input is committed to being a view even
    // if the column list, options, AS or query are missing or wrong.
    pinned_ = result_; // pin = 6
    // Each later step still runs after an earlier one failed, because result_ is evaluated last in
    // each chain.
    result_ = result_ && report_error_(psiBuilder_, create_view_statement_6(psiBuilder_, level_ + 1));
    result_ = pinned_ && report_error_(psiBuilder_, create_view_statement_7(psiBuilder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(psiBuilder_, consumeToken(psiBuilder_, PG_AS)) && result_;
    result_ = pinned_ && full_with_query_expression(psiBuilder_, level_ + 1) && result_;
    exit_section_(psiBuilder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // create_view_statement_1 ::= or_replace?
  private static boolean create_view_statement_1(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_view_statement_1")) {
      return false;
    }
    // The result is ignored because or_replace is optional here.
    PgPlParsing.or_replace(psiBuilder_, level_ + 1);
    return true;
  }

  // create_view_statement_2 ::= create_view_statement_2_0?
  private static boolean create_view_statement_2(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_view_statement_2")) {
      return false;
    }
    create_view_statement_2_0(psiBuilder_, level_ + 1);
    return true;
  }

  // create_view_statement_2_0 ::= ((PG_TEMPORARY | PG_TEMP))
  private static boolean create_view_statement_2_0(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_view_statement_2_0")) {
      return false;
    }
    boolean result_;
    Marker marker_ = enter_section_(psiBuilder_);
    // TEMPORARY and TEMP are accepted as the same option; at most one of them is consumed.
    result_ = consumeToken(psiBuilder_, PG_TEMPORARY);
    if (!result_) {
      result_ = consumeToken(psiBuilder_, PG_TEMP);
    }
    exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // create_view_statement_3 ::= (PG_RECURSIVE)?
  private static boolean create_view_statement_3(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_view_statement_3")) {
      return false;
    }
    consumeToken(psiBuilder_, PG_RECURSIVE);
    return true;
  }

  // create_view_statement_6 ::= column_alias_list?
  private static boolean create_view_statement_6(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_view_statement_6")) {
      return false;
    }
    column_alias_list(psiBuilder_, level_ + 1);
    return true;
  }

  // create_view_statement_7 ::= with_view_options?
  private static boolean create_view_statement_7(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "create_view_statement_7")) {
      return false;
    }
    with_view_options(psiBuilder_, level_ + 1);
    return true;
  }

  // OWNER [=] user_ref
  //                         | TEMPLATE [=] text_search_template_ref
  //                         | ENCODING [=] encoding
  //                         | LC_COLLATE [=] string
  //                         | LC_CTYPE [=] string
  //                         | TABLESPACE [=] tablespace_ref
  //                         | CONNECTION LIMIT [=] number
  static boolean database_option(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "database_option")) {
      return false;
    }
    boolean result_;
    Marker marker_ = enter_section_(psiBuilder_);
    // Each alternative starts with its own keyword, so at most one of them can match a given
    // option. The first match wins and the rest are skipped.
    result_ = database_option_0(psiBuilder_, level_ + 1);
    if (!result_) {
      result_ = database_option_1(psiBuilder_, level_ + 1);
    }
    if (!result_) {
      result_ = database_option_2(psiBuilder_, level_ + 1);
    }
    if (!result_) {
      result_ = database_option_3(psiBuilder_, level_ + 1);
    }
    if (!result_) {
      result_ = database_option_4(psiBuilder_, level_ + 1);
    }
    if (!result_) {
      result_ = database_option_5(psiBuilder_, level_ + 1);
    }
    if (!result_) {
      result_ = database_option_6(psiBuilder_, level_ + 1);
    }
    exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // OWNER [=] user_ref
  private static boolean database_option_0(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "database_option_0")) {
      return false;
    }
    boolean result_;
    Marker marker_ = enter_section_(psiBuilder_);
    result_ = consumeToken(psiBuilder_, PG_OWNER);
    // The '=' between keyword and value is optional in every option below; its helper always
    // returns true.
    result_ = result_ && database_option_0_1(psiBuilder_, level_ + 1);
    // OWNER takes a user reference, resolved like the name in CREATE USER.
    result_ = result_ && parseReference(psiBuilder_, level_ + 1, SQL_USER_REFERENCE);
    exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // [=]
  private static boolean database_option_0_1(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "database_option_0_1")) {
      return false;
    }
    consumeToken(psiBuilder_, PG_OP_EQ);
    return true;
  }

  // TEMPLATE [=] text_search_template_ref
  private static boolean database_option_1(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "database_option_1")) {
      return false;
    }
    boolean result_;
    Marker marker_ = enter_section_(psiBuilder_);
    result_ = consumeToken(psiBuilder_, PG_TEMPLATE);
    result_ = result_ && database_option_1_1(psiBuilder_, level_ + 1);
    // TEMPLATE is parsed as a text search template reference.
    result_ = result_ && parseReference(psiBuilder_, level_ + 1, PG_TEXT_SEARCH_TEMPLATE_REFERENCE);
    exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // [=]
  private static boolean database_option_1_1(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "database_option_1_1")) {
      return false;
    }
    consumeToken(psiBuilder_, PG_OP_EQ);
    return true;
  }

  // ENCODING [=] encoding
  private static boolean database_option_2(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "database_option_2")) {
      return false;
    }
    boolean result_;
    Marker marker_ = enter_section_(psiBuilder_);
    result_ = consumeToken(psiBuilder_, PG_ENCODING);
    result_ = result_ && database_option_2_1(psiBuilder_, level_ + 1);
    result_ = result_ && encoding(psiBuilder_, level_ + 1);
    exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // [=]
  private static boolean database_option_2_1(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "database_option_2_1")) {
      return false;
    }
    consumeToken(psiBuilder_, PG_OP_EQ);
    return true;
  }

  // LC_COLLATE [=] string
  private static boolean database_option_3(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "database_option_3")) {
      return false;
    }
    boolean result_;
    Marker marker_ = enter_section_(psiBuilder_);
    result_ = consumeToken(psiBuilder_, PG_LC_COLLATE);
    result_ = result_ && database_option_3_1(psiBuilder_, level_ + 1);
    // LC_COLLATE and LC_CTYPE take a string literal, not a reference.
    result_ = result_ && parseString(psiBuilder_, level_ + 1);
    exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // [=]
  private static boolean database_option_3_1(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "database_option_3_1")) {
      return false;
    }
    consumeToken(psiBuilder_, PG_OP_EQ);
    return true;
  }

  // LC_CTYPE [=] string
  private static boolean database_option_4(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "database_option_4")) {
      return false;
    }
    boolean result_;
    Marker marker_ = enter_section_(psiBuilder_);
    result_ = consumeToken(psiBuilder_, PG_LC_CTYPE);
    result_ = result_ && database_option_4_1(psiBuilder_, level_ + 1);
    result_ = result_ && parseString(psiBuilder_, level_ + 1);
    exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // [=]
  private static boolean database_option_4_1(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "database_option_4_1")) {
      return false;
    }
    consumeToken(psiBuilder_, PG_OP_EQ);
    return true;
  }

  // TABLESPACE [=] tablespace_ref
  private static boolean database_option_5(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "database_option_5")) {
      return false;
    }
    boolean result_;
    Marker marker_ = enter_section_(psiBuilder_);
    result_ = consumeToken(psiBuilder_, PG_TABLESPACE);
    result_ = result_ && database_option_5_1(psiBuilder_, level_ + 1);
    result_ = result_ && parseReference(psiBuilder_, level_ + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // [=]
  private static boolean database_option_5_1(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "database_option_5_1")) {
      return false;
    }
    consumeToken(psiBuilder_, PG_OP_EQ);
    return true;
  }

  // CONNECTION LIMIT [=] number
  private static boolean database_option_6(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "database_option_6")) {
      return false;
    }
    boolean result_;
    Marker marker_ = enter_section_(psiBuilder_);
    // Both CONNECTION and LIMIT are required with no pin, so "CONNECTION" alone fails this option
    // quietly.
    result_ = consumeTokens(psiBuilder_, 0, PG_CONNECTION, PG_LIMIT);
    result_ = result_ && database_option_6_2(psiBuilder_, level_ + 1);
    // The limit must parse as a number; a bare CONNECTION LIMIT with no value fails the option.
    result_ = result_ && parseNumber(psiBuilder_, level_ + 1);
    exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // [=]
  private static boolean database_option_6_2(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "database_option_6_2")) {
      return false;
    }
    consumeToken(psiBuilder_, PG_OP_EQ);
    return true;
  }

  // catalog_ref database_ref_list_1
  static boolean database_ref_list(PsiBuilder psiBuilder_, int level_) {
    if (!recursion_guard_(psiBuilder_, level_, "database_ref_list")) {
      return false;
    }
    boolean result_, pinned_;
    // This section creates no node of its own; the catalog references and the rest of the list
    // attach to the caller's node.
    Marker marker_ = enter_section_(psiBuilder_, level_, _NONE_);
    result_ = parseReference(psiBuilder_, level_ + 1, SQL_CATALOG_REFERENCE);
    // Pin 1: after the first catalog reference the list is committed. A bad continuation is then
    // reported inside the list instead of failing it.
    pinned_ = result_; // pin = 1
    result_ = result_ && database_ref_list_1(psiBuilder_, level_ + 1);
    exit_section_(psiBuilder_, level_, marker_, result_, pinned_, null);
    // An empty list (no catalog reference at all) returns false with nothing consumed.
    return result_ || pinned_;
  }

}
