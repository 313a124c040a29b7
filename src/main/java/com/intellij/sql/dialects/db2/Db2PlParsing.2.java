package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

public class Db2PlParsing {
  /**
   * This is passed to with_options_clause as the parser for one option. It adds one nesting level,
   * like a direct call.
   */
  static final GeneratedParserUtilBase.Parser create_function_mapping_statement_6_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return create_function_mapping_statement_6_0_0(b, l + 1);
    }
  };

  /*
  create_function_mapping_statement:
  DB2_CREATE
  DB2_FUNCTION DB2_MAPPING (!DB2_FOR <<parseReference __DB2_FUNCTION_MAPPING_REFERENCE__>>)?
  DB2_FOR create_function_mapping_statement_4
  <<remote_server>>
  with_options_clause[__create_function_mapping_statement_6_0_0__]?
  (DB2_WITH DB2_INFIX)?
   */
  public static boolean create_function_mapping_statement(PsiBuilder b, int l) {
    // Each nested call passes l + 1, so the guard can stop parsing once nesting gets too deep.
    if (!recursion_guard_(b, l, "create_function_mapping_statement")) return false;
    // Checking the next token first lets the parser skip this rule without opening a marker.
    // Several statement rules begin with CREATE and are tried in turn.
    if (!nextTokenIs(b, DB2_CREATE)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_CREATE);
    r = r && create_function_mapping_statement_1(b, l + 1);
    r = r && create_function_mapping_statement_2(b, l + 1);
    r = r && consumeToken(b, DB2_FOR);
    r = r && create_function_mapping_statement_4(b, l + 1);
    r = r && remote_server(b, l + 1);
    r = r && create_function_mapping_statement_6(b, l + 1);
    r = r && create_function_mapping_statement_7(b, l + 1);
    // On failure the section rolls back to the marker, so the caller can try another CREATE rule
    // from the same place.
    exit_section_(b, m, DB2_CREATE_FUNCTION_MAPPING_STATEMENT, r);
    return r;
  }

  // DB2_FUNCTION DB2_MAPPING
  private static boolean create_function_mapping_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_mapping_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, DB2_FUNCTION, DB2_MAPPING);
    exit_section_(b, m, null, r);
    return r;
  }

  // (!DB2_FOR <<parseReference __DB2_FUNCTION_MAPPING_REFERENCE__>>)?
  private static boolean create_function_mapping_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_mapping_statement_2")) return false;
    // The optional part's result is ignored. If it fails, its own section has already rolled back.
    create_function_mapping_statement_2_0(b, l + 1);
    return true;
  }

  // !DB2_FOR <<parseReference __DB2_FUNCTION_MAPPING_REFERENCE__>>
  private static boolean create_function_mapping_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_mapping_statement_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = create_function_mapping_statement_2_0_0(b, l + 1);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_FUNCTION_MAPPING_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // !DB2_FOR
  private static boolean create_function_mapping_statement_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_mapping_statement_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // This section is a lookahead only: a token consumed here is rolled back. It stops the
    // optional mapping name from being read when the next token is FOR, which line 37 needs.
    r = !consumeToken(b, DB2_FOR);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // create_function_mapping_statement_4_0 | create_function_mapping_statement_4_1
  private static boolean create_function_mapping_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_mapping_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_function_mapping_statement_4_0(b, l + 1);
    // The SPECIFIC form is tried first. The bare reference form runs only after the first attempt
    // has been rolled back.
    if (!r) r = create_function_mapping_statement_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_SPECIFIC <<parseReference __SQL_FUNCTION_REFERENCE__>>
  private static boolean create_function_mapping_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_mapping_statement_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_SPECIFIC);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<parseReference __SQL_FUNCTION_REFERENCE__>> argument_type_list
  private static boolean create_function_mapping_statement_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_mapping_statement_4_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    r = r && Db2Ddl2Parsing.argument_type_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // with_options_clause[__create_function_mapping_statement_6_0_0__]?
  private static boolean create_function_mapping_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_mapping_statement_6")) return false;
    // The options clause is optional. Each option is parsed by the parser object declared at the
    // top of the class.
    Db2GeneratedParser.with_options_clause(b, l + 1, create_function_mapping_statement_6_0_0_parser_);
    return true;
  }

  // DB2_ADD? <<consumeIdentifier>> <<parseString>>
  private static boolean create_function_mapping_statement_6_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_mapping_statement_6_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // ADD is optional, so a single option is either an identifier followed by a string, or the
    // same with ADD in front.
    r = create_function_mapping_statement_6_0_0_0(b, l + 1);
    r = r && consumeIdentifier(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_ADD?
  private static boolean create_function_mapping_statement_6_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_mapping_statement_6_0_0_0")) return false;
    consumeToken(b, DB2_ADD);
    return true;
  }

  // (DB2_WITH DB2_INFIX)?
  private static boolean create_function_mapping_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_mapping_statement_7")) return false;
    parseTokens(b, 0, DB2_WITH, DB2_INFIX);
    return true;
  }

  /*
  create_function_statement:
  DB2_CREATE or_replace DB2_FUNCTION <<parseReference __SQL_FUNCTION_REFERENCE__>>^ function_definition_tail
   */
  public static boolean create_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement")) return false;
    if (!nextTokenIs(b, DB2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_FUNCTION_STATEMENT, null);
    r = consumeToken(b, DB2_CREATE);
    r = r && Db2DdlParsing.or_replace(b, l + 1);
    r = r && consumeToken(b, DB2_FUNCTION);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    // This is the pin point. Once CREATE [OR REPLACE] FUNCTION and the name have matched, the rule
    // reports success even if the tail fails. Errors are then shown inside this statement instead
    // of other CREATE rules being tried.
    p = r;
    r = r && function_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // This returns true whenever the pin was reached, so a failed tail does not send the caller to
    // another alternative.
    return r || p;
  }

  /*
  create_procedure_statement:
  DB2_CREATE or_replace DB2_PROCEDURE <<parseReference __SQL_PROCEDURE_REFERENCE__>>^ procedure_definition_tail
   */
  public static boolean create_procedure_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_statement")) return false;
    if (!nextTokenIs(b, DB2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_PROCEDURE_STATEMENT, null);
    r = consumeToken(b, DB2_CREATE);
    r = r && Db2DdlParsing.or_replace(b, l + 1);
    r = r && consumeToken(b, DB2_PROCEDURE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
    // This is the pin point after the procedure name. A broken procedure_definition_tail stays
    // inside this statement node.
    p = r;
    r = r && procedure_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  create_type_mapping_statement:
  DB2_CREATE DB2_TYPE DB2_MAPPING !from_to <<parseReference __DB2_TYPE_MAPPING_REFERENCE__>>^ type_mapping_definition_tail
   */
  public static boolean create_type_mapping_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_mapping_statement")) return false;
    if (!nextTokenIs(b, DB2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_TYPE_MAPPING_STATEMENT, null);
    r = consumeTokens(b, 0, DB2_CREATE, DB2_TYPE, DB2_MAPPING);
    // This is a negative lookahead: if from_to matches here, nothing is consumed and the rule
    // fails before the mapping name is parsed.
    r = r && create_type_mapping_statement_3(b, l + 1);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_TYPE_MAPPING_REFERENCE);
    // This is the pin point. Once the mapping name is parsed, a failing
    // type_mapping_definition_tail still yields a type mapping statement node.
    p = r;
    r = r && type_mapping_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // !from_to
  private static boolean create_type_mapping_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_mapping_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !from_to(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
  create_type_statement:
  DB2_CREATE or_replace DB2_TYPE <<parseReference __SQL_TYPE_REFERENCE__>>^ type_definition_tail   
   */
  public static boolean create_type_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_type_statement")) return false;
    if (!nextTokenIs(b, DB2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_CREATE_TYPE_STATEMENT, null);
    r = consumeToken(b, DB2_CREATE);
    r = r && Db2DdlParsing.or_replace(b, l + 1);
    r = r && consumeToken(b, DB2_TYPE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    // This is the pin point after the type name. It works the same way as the function and
    // procedure rules.
    p = r;
    r = r && type_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  current_timestamp_tail:
  (DB2_LEFT_PAREN <<parseNumber>> DB2_RIGHT_PAREN)? ((DB2_WITH | DB2_WITHOUT) DB2_TIME DB2_ZONE)?    
  */
  static boolean current_timestamp_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "current_timestamp_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both parts are optional, so this always succeeds, possibly without consuming anything. For
    // example, "(3) WITHOUT TIME ZONE" consumes five tokens, while an empty tail consumes none.
    r = current_timestamp_tail_0(b, l + 1);
    r = r && current_timestamp_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DB2_LEFT_PAREN <<parseNumber>> DB2_RIGHT_PAREN)?
  private static boolean current_timestamp_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "current_timestamp_tail_0")) return false;
    current_timestamp_tail_0_0(b, l + 1);
    return true;
  }

  // DB2_LEFT_PAREN <<parseNumber>> DB2_RIGHT_PAREN
  private static boolean current_timestamp_tail_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "current_timestamp_tail_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_LEFT_PAREN);
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ((DB2_WITH | DB2_WITHOUT) DB2_TIME DB2_ZONE)?
  private static boolean current_timestamp_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "current_timestamp_tail_1")) return false;
    current_timestamp_tail_1_0(b, l + 1);
    return true;
  }

  // (DB2_WITH | DB2_WITHOUT) DB2_TIME DB2_ZONE
  private static boolean current_timestamp_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "current_timestamp_tail_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = current_timestamp_tail_1_0_0(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_TIME, DB2_ZONE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_WITH | DB2_WITHOUT
  private static boolean current_timestamp_tail_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "current_timestamp_tail_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_WITH);
    if (!r) r = consumeToken(b, DB2_WITHOUT);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  cursor_definition:
  <<parseReference __SQL_CURSOR_REFERENCE__>> asensitive_insensitive? cursor_definition_tail
   */
  public static boolean cursor_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_definition")) return false;
    boolean r;
    // The frame name is used to describe this rule when it fails and an expected-element message
    // is built.
    Marker m = enter_section_(b, l, _NONE_, DB2_CURSOR_DEFINITION, "<cursor definition>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    r = r && cursor_definition_1(b, l + 1);
    r = r && cursor_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // asensitive_insensitive?
  private static boolean cursor_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_definition_1")) return false;
    Db2DdlParsing.asensitive_insensitive(b, l + 1);
    return true;
  }

  /*
  cursor_definition_tail:
  DB2_CURSOR cursor_option* DB2_FOR^ (query_expression | <<parseReference __DB2_STATEMENT_REFERENCE__>>)
   */
  static boolean cursor_definition_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_definition_tail")) return false;
    if (!nextTokenIs(b, DB2_CURSOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_CURSOR);
    r = r && cursor_definition_tail_1(b, l + 1);
    // The rule pins at FOR. After CURSOR ... FOR, a missing or bad query is reported inside this
    // node rather than causing backtracking.
    r = r && consumeToken(b, DB2_FOR);
    p = r;
    r = r && cursor_definition_tail_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // cursor_option*
  private static boolean cursor_definition_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_definition_tail_1")) return false;
    while (true) {
      int c = current_position_(b);
      // Options are read until one fails. A failed option rolls back its own tokens.
      if (!cursor_option(b, l + 1)) break;
      // This stops the loop if an iteration consumed no tokens. Without it, an option that
      // succeeds on empty input would loop forever.
      if (!empty_element_parsed_guard_(b, "cursor_definition_tail_1", c)) break;
    }
    return true;
  }

  // query_expression | <<parseReference __DB2_STATEMENT_REFERENCE__>>
  private static boolean cursor_definition_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_definition_tail_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A query expression is tried before a statement name, and the name is read only when no query
    // parses here.
    r = Db2DmlParsing.query_expression(b, l + 1);
    if (!r) r = parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_STATEMENT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  cursor_option:
  with_without (DB2_RETURN ((DB2_TO DB2_CALLER) | (DB2_TO DB2_CLIENT))? | DB2_HOLD)
   */
  static boolean cursor_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_option")) return false;
    // This is a quick rejection when the next token is neither WITH nor WITHOUT, the only tokens
    // with_without can start with.
    if (!nextTokenIs(b, "", DB2_WITH, DB2_WITHOUT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2DdlParsing.with_without(b, l + 1);
    r = r && cursor_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_RETURN ((DB2_TO DB2_CALLER) | (DB2_TO DB2_CLIENT))? | DB2_HOLD
  private static boolean cursor_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_option_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = cursor_option_1_0(b, l + 1);
    // HOLD is the fallback when the RETURN branch fails. Both branches follow the same WITH or
    // WITHOUT.
    if (!r) r = consumeToken(b, DB2_HOLD);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_RETURN ((DB2_TO DB2_CALLER) | (DB2_TO DB2_CLIENT))?
  private static boolean cursor_option_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_option_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_RETURN);
    r = r && cursor_option_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ((DB2_TO DB2_CALLER) | (DB2_TO DB2_CLIENT))?
  private static boolean cursor_option_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_option_1_0_1")) return false;
    // The TO CALLER or TO CLIENT target is optional, so a bare RETURN is a complete option.
    cursor_option_1_0_1_0(b, l + 1);
    return true;
  }

  // (DB2_TO DB2_CALLER) | (DB2_TO DB2_CLIENT)
  private static boolean cursor_option_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_option_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both alternatives begin with TO. If the first fails at CALLER, the section rolls back so the
    // second can re-read TO and try CLIENT.
    r = parseTokens(b, 0, DB2_TO, DB2_CALLER);
    if (!r) r = parseTokens(b, 0, DB2_TO, DB2_CLIENT);
    exit_section_(b, m, null, r);
    return r;
  }
}
