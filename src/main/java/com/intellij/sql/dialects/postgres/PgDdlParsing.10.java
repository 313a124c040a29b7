package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

public class PgDdlParsing {
  // '(' IDENTIFIER opt_value (COMMA IDENTIFIER opt_value)* ')'
  private static boolean alter_text_search_dictionary_instruction_0(PsiBuilder b, int l) {
    // The opening parenthesis is the pin. Once it matches, the remaining parts are still attempted
    // after a failure, and the section reports success so the error stays inside this node.
    if (!recursion_guard_(b, l, "alter_text_search_dictionary_instruction_0")) return false;
    Marker m = enter_section_(b,l,_NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, consumeIdentifier(b, l + 1));
    // The accumulated r is placed last so that opt_value still runs after an earlier part failed.
    // Parsing continues past one bad token instead of stopping at it.
    r = p && report_error_(b, opt_value(b, l + 1)) && r;
    r = p && report_error_(b, alter_text_search_dictionary_instruction_0_3(b, l + 1)) && r;
    // Only the closing parenthesis is not wrapped in report_error_, so a missing ')' is what
    // finally decides r.
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  // (COMMA IDENTIFIER opt_value)*
  private static boolean alter_text_search_dictionary_instruction_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_text_search_dictionary_instruction_0_3")) return false;
    // This is zero or more repetitions, so the method returns true even when no comma follows.
    while (true) {
      int c = current_position_(b);
      if (!alter_text_search_dictionary_instruction_0_3_0(b, l + 1)) break;
      // Stops once an iteration ends at position c, taken before it, so an element that consumes
      // nothing cannot loop forever.
      if (!empty_element_parsed_guard_(b, "alter_text_search_dictionary_instruction_0_3", c)) break;
    }
    return true;
  }

  // COMMA IDENTIFIER opt_value
  private static boolean alter_text_search_dictionary_instruction_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_text_search_dictionary_instruction_0_3_0")) return false;
    Marker m = enter_section_(b,l,_NONE_);
    boolean r;
    boolean p;
    // A leading comma pins this repetition. A comma followed by junk is kept as an error rather
    // than ending the list.
    r = consumeToken(b, PG_COMMA);
    p = r;
    r = r && report_error_(b, consumeIdentifier(b, l + 1));
    r = p && opt_value(b, l + 1) && r;
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  /* ********************************************************** */
  // ALTER TEXT SEARCH DICTIONARY text_search_dictionary_reference alter_text_search_dictionary_instruction
  public static boolean alter_text_search_dictionary_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_text_search_dictionary_statement")) return false;
    // Cheap rejection before any marker is opened. Every statement in this file starts with ALTER.
    if (!nextTokenIs(b, PG_ALTER)) return false;
    // The node gets this statement type whenever the section is kept, including when it is kept
    // after an error past the pin.
    Marker m = enter_section_(b,l,_NONE_,PG_ALTER_TEXT_SEARCH_DICTIONARY_STATEMENT, null);
    boolean r;
    boolean p;
    r = consumeTokens(b, 4, PG_ALTER, PG_TEXT, PG_SEARCH, PG_DICTIONARY);
    p = r;
    // Once the four keywords match, a bad or missing reference is reported, and the instruction is
    // still parsed after it.
    r = r && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE));
    r = p && alter_text_search_dictionary_instruction(b, l + 1) && r;
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  // rename_to_clause | set_schema_clause
  static boolean alter_text_search_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_text_search_instruction")) return false;
    // Only RENAME or SET can start this rule. A new alternative beginning with another token must
    // be added here, or it is rejected before it is tried.
    if (!nextTokenIs(b, "", PG_RENAME, PG_SET)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = rename_to_clause(b, l + 1);
    if (!r) r = set_schema_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER TEXT SEARCH PARSER text_search_parser_reference alter_text_search_instruction
  public static boolean alter_text_search_parser_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_text_search_parser_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    Marker m = enter_section_(b,l,_NONE_,PG_ALTER_TEXT_SEARCH_PARSER_STATEMENT, null);
    boolean r;
    boolean p;
    r = consumeTokens(b, 4, PG_ALTER, PG_TEXT, PG_SEARCH, PG_PARSER);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_PARSER_REFERENCE));
    r = p && alter_text_search_instruction(b, l + 1) && r;
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  /* ********************************************************** */
  // ALTER TEXT SEARCH TEMPLATE text_search_template_reference alter_text_search_instruction
  public static boolean alter_text_search_template_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_text_search_template_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    Marker m = enter_section_(b,l,_NONE_,PG_ALTER_TEXT_SEARCH_TEMPLATE_STATEMENT, null);
    boolean r;
    boolean p;
    r = consumeTokens(b, 4, PG_ALTER, PG_TEXT, PG_SEARCH, PG_TEMPLATE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_TEMPLATE_REFERENCE));
    r = p && alter_text_search_instruction(b, l + 1) && r;
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  /* ********************************************************** */
  // ALTER TRIGGER trigger_reference ON table_reference rename_to_clause
  public static boolean alter_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trigger_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    Marker m = enter_section_(b,l,_NONE_,PG_ALTER_TRIGGER_STATEMENT, null);
    boolean r;
    boolean p;
    // Only ALTER TRIGGER is needed to commit. The ON keyword and the table reference are then
    // reported if missing, not retried as another statement.
    r = consumeTokens(b, 2, PG_ALTER, PG_TRIGGER);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE));
    r = p && report_error_(b, consumeToken(b, PG_ON)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) && r;
    r = p && rename_to_clause(b, l + 1) && r;
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  /* ********************************************************** */
  // rename_to_clause|owner_to_clause|set_schema_clause|add_attribute_clause|drop_attribute_clause|alter_attribute_clause|rename_attribute_clause|add_value_clause
  static boolean alter_type_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_instruction")) return false;
    boolean r;
    // This is an ordered choice, and the first alternative that succeeds wins. Reordering can
    // change which clause claims an input that several of them accept.
    Marker m = enter_section_(b);
    r = rename_to_clause(b, l + 1);
    if (!r) r = owner_to_clause(b, l + 1);
    if (!r) r = set_schema_clause(b, l + 1);
    if (!r) r = add_attribute_clause(b, l + 1);
    if (!r) r = drop_attribute_clause(b, l + 1);
    if (!r) r = alter_attribute_clause(b, l + 1);
    if (!r) r = rename_attribute_clause(b, l + 1);
    if (!r) r = add_value_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER TYPE type_reference alter_type_instruction
  public static boolean alter_type_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    Marker m = enter_section_(b,l,_NONE_,PG_ALTER_TYPE_STATEMENT, null);
    boolean r;
    boolean p;
    r = consumeTokens(b, 2, PG_ALTER, PG_TYPE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE));
    r = p && alter_type_instruction(b, l + 1) && r;
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  /* ********************************************************** */
  // rename_to_clause | SET set_configuration_parameter_clause | RESET (ALL | configuration_parameter) | WITH? alter_user_option+
  static boolean alter_user_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction")) return false;
    boolean r;
    // alter_user_instruction_3 must stay last. WITH? always succeeds, so that alternative pins at
    // once and never returns false, and any alternative after it would be unreachable.
    Marker m = enter_section_(b);
    r = rename_to_clause(b, l + 1);
    if (!r) r = alter_user_instruction_1(b, l + 1);
    if (!r) r = alter_user_instruction_2(b, l + 1);
    if (!r) r = alter_user_instruction_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET set_configuration_parameter_clause
  private static boolean alter_user_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_1")) return false;
    Marker m = enter_section_(b,l,_NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, PG_SET);
    p = r;
    r = r && set_configuration_parameter_clause(b, l + 1);
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  // RESET (ALL | configuration_parameter)
  private static boolean alter_user_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_2")) return false;
    Marker m = enter_section_(b,l,_NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, PG_RESET);
    p = r;
    r = r && alter_user_instruction_2_1(b, l + 1);
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  // ALL | configuration_parameter
  private static boolean alter_user_instruction_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ALL);
    // ALL is tried first so that the keyword is not taken as a parameter name.
    if (!r) r = PgOtherParsing.configuration_parameter(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH? alter_user_option+
  private static boolean alter_user_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_3")) return false;
    Marker m = enter_section_(b,l,_NONE_);
    boolean r;
    boolean p;
    // This always returns true, so p is true from the start, even when neither WITH nor an option
    // follows.
    r = alter_user_instruction_3_0(b, l + 1);
    p = r;
    r = r && alter_user_instruction_3_1(b, l + 1);
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  // WITH?
  private static boolean alter_user_instruction_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_3_0")) return false;
    // The result is ignored on purpose, because WITH is optional.
    consumeToken(b, PG_WITH);
    return true;
  }

  // alter_user_option+
  private static boolean alter_user_instruction_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_instruction_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // One or more: the first option is required, and the loop collects the rest.
    r = alter_user_option(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!alter_user_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_user_instruction_3_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER USER MAPPING
  //     FOR user_spec
  //     SERVER server_reference
  //     options_clause
  public static boolean alter_user_mapping_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_mapping_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    Marker m = enter_section_(b,l,_NONE_,PG_ALTER_USER_MAPPING_STATEMENT, null);
    boolean r;
    boolean p;
    // Pin index 3 commits after ALTER USER MAPPING. A missing FOR is reported inside this
    // statement, not left to another ALTER USER rule.
    r = consumeTokens(b, 3, PG_ALTER, PG_USER, PG_MAPPING, PG_FOR);
    p = r;
    r = r && report_error_(b, user_spec(b, l + 1));
    r = p && report_error_(b, consumeToken(b, PG_SERVER)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_SERVER_REFERENCE)) && r;
    r = p && options_clause(b, l + 1) && r;
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

  /* ********************************************************** */
  // SUPERUSER
  //     | NOSUPERUSER
  //     | CREATEDB
  //     | NOCREATEDB
  //     | CREATEROLE
  //     | NOCREATEROLE
  //     | CREATEUSER
  //     | NOCREATEUSER
  //     | INHERIT
  //     | NOINHERIT
  //     | LOGIN
  //     | NOLOGIN
  //     | REPLICATION
  //     | NOREPLICATION
  //     | CONNECTION LIMIT literal_numeric
  //     | ((ENCRYPTED | UNENCRYPTED)?) PASSWORD literal_string
  //     | VALID UNTIL literal_string
  static boolean alter_user_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_SUPERUSER);
    if (!r) r = consumeToken(b, PG_NOSUPERUSER);
    if (!r) r = consumeToken(b, PG_CREATEDB);
    if (!r) r = consumeToken(b, PG_NOCREATEDB);
    if (!r) r = consumeToken(b, PG_CREATEROLE);
    if (!r) r = consumeToken(b, PG_NOCREATEROLE);
    if (!r) r = consumeToken(b, PG_CREATEUSER);
    if (!r) r = consumeToken(b, PG_NOCREATEUSER);
    if (!r) r = consumeToken(b, PG_INHERIT);
    if (!r) r = consumeToken(b, PG_NOINHERIT);
    if (!r) r = consumeToken(b, PG_LOGIN);
    if (!r) r = consumeToken(b, PG_NOLOGIN);
    if (!r) r = consumeToken(b, PG_REPLICATION);
    if (!r) r = consumeToken(b, PG_NOREPLICATION);
    if (!r) r = alter_user_option_14(b, l + 1);
    if (!r) r = alter_user_option_15(b, l + 1);
    if (!r) r = alter_user_option_16(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CONNECTION LIMIT literal_numeric
  private static boolean alter_user_option_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_option_14")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 gives no partial commit. CONNECTION without LIMIT and a number rolls back, and the
    // option fails as a whole.
    r = consumeTokens(b, 0, PG_CONNECTION, PG_LIMIT);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ((ENCRYPTED | UNENCRYPTED)?) PASSWORD literal_string
  private static boolean alter_user_option_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_option_15")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The optional prefix always succeeds, so whether this alternative matches depends on
    // PASSWORD. For example, "ENCRYPTED 'x'" without PASSWORD fails and rolls back.
    r = alter_user_option_15_0(b, l + 1);
    r = r && consumeToken(b, PG_PASSWORD);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ENCRYPTED | UNENCRYPTED)?
  private static boolean alter_user_option_15_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_option_15_0")) return false;
    // The result is dropped because the group is optional. It consumes at most one of the two
    // keywords.
    alter_user_option_15_0_0(b, l + 1);
    return true;
  }

  // ENCRYPTED | UNENCRYPTED
  private static boolean alter_user_option_15_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_option_15_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ENCRYPTED);
    if (!r) r = consumeToken(b, PG_UNENCRYPTED);
    exit_section_(b, m, null, r);
    return r;
  }

  // VALID UNTIL literal_string
  private static boolean alter_user_option_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_option_16")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, PG_VALID, PG_UNTIL);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER USER user_reference alter_user_instruction
  public static boolean alter_user_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    Marker m = enter_section_(b,l,_NONE_,PG_ALTER_USER_STATEMENT, null);
    boolean r;
    boolean p;
    // No pin on the keywords. p is set only after the user reference, so a failure before that
    // point rolls back completely and leaves the input for other ALTER statements.
    r = consumeTokens(b, 0, PG_ALTER, PG_USER);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    p = r;
    // After the reference, a missing or invalid instruction still keeps the node as an erroneous
    // ALTER USER statement.
    r = r && alter_user_instruction(b, l + 1);
    exit_section_(b,l,m,r,p,null);
    return r || p;
  }

}
