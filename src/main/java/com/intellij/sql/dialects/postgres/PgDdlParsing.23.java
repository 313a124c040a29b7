package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Grammar rules for DROP statements (text search objects, triggers, types, user mappings, users, views)
 * and a few small enable/encoding/enum rules.
 */
public class PgDdlParsing {

  public static boolean drop_text_search_configuration_statement(PsiBuilder b, int l) {
    // Returns false when the nesting depth is too large, which bounds recursion on pathological
    // input.
    if (!recursion_guard_(b, l, "drop_text_search_configuration_statement")) return false;
    // A cheap first-token check that returns before any marker is created on input that cannot
    // match.
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_TEXT_SEARCH_CONFIGURATION_STATEMENT, null);
    r = consumeTokens(b, 4, PG_DROP, PG_TEXT, PG_SEARCH, PG_CONFIGURATION);
    // Pin: once DROP TEXT SEARCH CONFIGURATION has been consumed, p stays true and the statement
    // is committed, so later mismatches are reported as errors instead of backtracking to another
    // DROP rule.
    p = r; // pin = 4
    // The first step after the pin uses r &&, while the later steps use p && ... && r. Every
    // remaining part is still attempted after an earlier one fails, so the rest of the statement
    // gets a tree, and r records whether everything matched.
    r = r && report_error_(b, drop_text_search_configuration_statement_4(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, Extra.PG_TEXT_SEARCH_CONFIGURATION_REFERENCE)) && r;
    r = p && drop_text_search_configuration_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned statement returns true even when incomplete, so the caller keeps the partial node
    // and its errors.
    return r || p;
  }

  // [IF EXISTS]
  private static boolean drop_text_search_configuration_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_text_search_configuration_statement_4")) return false;
    // The result is ignored because the clause is optional; the method always returns true, so a
    // missing IF EXISTS never fails the statement.
    if_exists_clause(b, l + 1);
    return true;
  }

  // [CASCADE | RESTRICT]
  private static boolean drop_text_search_configuration_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_text_search_configuration_statement_6")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  public static boolean drop_text_search_dictionary_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_text_search_dictionary_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_TEXT_SEARCH_DICTIONARY_STATEMENT, null);
    r = consumeTokens(b, 4, PG_DROP, PG_TEXT, PG_SEARCH, PG_DICTIONARY);
    p = r; // pin = 4
    r = r && report_error_(b, drop_text_search_dictionary_statement_4(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE)) && r;
    r = p && drop_text_search_dictionary_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [IF EXISTS]
  private static boolean drop_text_search_dictionary_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_text_search_dictionary_statement_4")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // [CASCADE | RESTRICT]
  private static boolean drop_text_search_dictionary_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_text_search_dictionary_statement_6")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  public static boolean drop_text_search_parser_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_text_search_parser_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_TEXT_SEARCH_PARSER_STATEMENT, null);
    r = consumeTokens(b, 4, PG_DROP, PG_TEXT, PG_SEARCH, PG_PARSER);
    p = r; // pin = 4
    r = r && report_error_(b, drop_text_search_parser_statement_4(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, Extra.PG_TEXT_SEARCH_PARSER_REFERENCE)) && r;
    r = p && drop_text_search_parser_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [IF EXISTS]
  private static boolean drop_text_search_parser_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_text_search_parser_statement_4")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // [CASCADE | RESTRICT]
  private static boolean drop_text_search_parser_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_text_search_parser_statement_6")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  public static boolean drop_text_search_template_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_text_search_template_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_TEXT_SEARCH_TEMPLATE_STATEMENT, null);
    r = consumeTokens(b, 4, PG_DROP, PG_TEXT, PG_SEARCH, PG_TEMPLATE);
    p = r; // pin = 4
    r = r && report_error_(b, drop_text_search_template_statement_4(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, Extra.PG_TEXT_SEARCH_TEMPLATE_REFERENCE)) && r;
    r = p && drop_text_search_template_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [IF EXISTS]
  private static boolean drop_text_search_template_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_text_search_template_statement_4")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // [CASCADE | RESTRICT]
  private static boolean drop_text_search_template_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_text_search_template_statement_6")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  public static boolean drop_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_trigger_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_TRIGGER_STATEMENT, null);
    r = consumeTokens(b, 2, PG_DROP, PG_TRIGGER);
    p = r; // pin = 2
    r = r && report_error_(b, drop_trigger_statement_2(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TRIGGER_REFERENCE)) && r;
    // A missing ON is reported, but the table reference is still tried so the rest of the
    // statement is parsed.
    r = p && report_error_(b, consumeToken(b, PG_ON)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && drop_trigger_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [IF EXISTS]
  private static boolean drop_trigger_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_trigger_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // [CASCADE | RESTRICT]
  private static boolean drop_trigger_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_trigger_statement_6")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  public static boolean drop_type_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_type_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_TYPE_STATEMENT, null);
    r = consumeTokens(b, 2, PG_DROP, PG_TYPE);
    p = r; // pin = 2
    r = r && report_error_(b, drop_type_statement_2(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TYPE_REFERENCE)) && r;
    r = p && report_error_(b, drop_type_statement_4(b, l + 1)) && r;
    r = p && drop_type_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [IF EXISTS]
  private static boolean drop_type_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_type_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // (',' type_reference)*
  private static boolean drop_type_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_type_statement_4")) return false;
    int c = current_position_(b);
    while (true) {
      if (!drop_type_statement_4_0(b, l + 1)) break;
      // Stops the loop when an iteration consumed no tokens, which would otherwise repeat forever.
      // c is reset after each pass so every iteration is checked against its own start.
      if (!empty_element_parsed_guard_(b, "drop_type_statement_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' type_reference
  private static boolean drop_type_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_type_statement_4_0")) return false;
    boolean r;
    // Plain section: if the comma is not followed by a type reference, the failed result rolls
    // back the comma and leaves it for the caller.
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [CASCADE | RESTRICT]
  private static boolean drop_type_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_type_statement_5")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  public static boolean drop_user_mapping_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_user_mapping_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_USER_MAPPING_STATEMENT, null);
    // All three keywords must match before pinning, so plain DROP USER input does not commit to
    // this rule.
    r = consumeTokens(b, 3, PG_DROP, PG_USER, PG_MAPPING);
    p = r; // pin = 3
    r = r && report_error_(b, drop_user_mapping_statement_3(b, l + 1));
    r = p && report_error_(b, consumeToken(b, PG_FOR)) && r;
    r = p && report_error_(b, user_spec(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_SERVER)) && r;
    // The last required element is not wrapped in report_error_; its failure only clears r, which
    // exit_section_ receives together with p.
    r = p && parseReference(b, l + 1, Extra.PG_SERVER_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [IF EXISTS]
  private static boolean drop_user_mapping_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_user_mapping_statement_3")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  public static boolean drop_user_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_user_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r;
    // No pin here: a failure anywhere rolls the whole statement back and returns false. This
    // leaves DROP USER input free for other rules that share that prefix, such as DROP USER
    // MAPPING.
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, PG_DROP, PG_USER);
    r = r && drop_user_statement_2(b, l + 1);
    r = r && user_ref_list(b, l + 1);
    // The DROP USER node is created only when r is true; otherwise the marker is discarded.
    exit_section_(b, m, PG_DROP_USER_STATEMENT, r);
    return r;
  }

  // [IF EXISTS]
  private static boolean drop_user_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_user_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  public static boolean drop_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_VIEW_STATEMENT, null);
    r = consumeToken(b, PG_DROP);
    r = r && drop_view_statement_1(b, l + 1);
    r = r && consumeToken(b, PG_VIEW);
    // The pin covers three sequence elements: DROP, the optional MATERIALIZED and VIEW. It is
    // reached only after VIEW has been consumed.
    p = r; // pin = 3
    r = r && report_error_(b, drop_view_statement_3(b, l + 1));
    r = p && report_error_(b, PgGeneratedParser.view_ref(b, l + 1)) && r;
    // The comma list always succeeds, so report_error_ here never adds an error of its own.
    r = p && report_error_(b, drop_view_statement_5(b, l + 1)) && r;
    r = p && drop_view_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [MATERIALIZED]
  private static boolean drop_view_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement_1")) return false;
    consumeToken(b, PG_MATERIALIZED);
    return true;
  }

  // [IF EXISTS]
  private static boolean drop_view_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement_3")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // (',' view_ref)*
  private static boolean drop_view_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement_5")) return false;
    int c = current_position_(b);
    while (true) {
      if (!drop_view_statement_5_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "drop_view_statement_5", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' view_ref
  private static boolean drop_view_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && PgGeneratedParser.view_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [CASCADE | RESTRICT]
  private static boolean drop_view_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement_6")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  // ENABLE ALWAYS
  static boolean enable_always(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_always")) return false;
    if (!nextTokenIs(b, PG_ENABLE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, PG_ENABLE, PG_ALWAYS);
    exit_section_(b, m, null, r);
    return r;
  }

  // ENABLE | DISABLE
  static boolean enable_disable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable")) return false;
    if (!nextTokenIs(b, "", PG_DISABLE, PG_ENABLE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ENABLE);
    if (!r) r = consumeToken(b, PG_DISABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT | string_or_number
  static boolean encoding(PsiBuilder b, int l) {
    // There is no first-token check because string_or_number can start with more than one kind of
    // token.
    if (!recursion_guard_(b, l, "encoding")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_DEFAULT);
    if (!r) r = PgOtherParsing.string_or_number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean enum_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enum_statement")) return false;
    if (!nextTokenIs(b, PG_ENUM)) return false;
    boolean r, p;
    // The section has no element type, so no node of its own is produced. Once ENUM is consumed
    // the rule is pinned, and a bad value list is reported rather than rolled back.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_ENUM);
    p = r; // pin = 1
    // The string element parser is passed as an object so the shared list rule can parse each
    // value.
    r = r && PgGeneratedParser.p_opt_list(b, l + 1, string_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // string
  static boolean enum_value(PsiBuilder b, int l) {
    return parseString(b, l + 1);
  }

  /**
   * Wraps parseString as a Parser instance so it can be handed to list rules. It increases the
   * depth by one, like a direct call.
   */
  static final Parser string_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseString(b, l + 1);
    }
  };

}
