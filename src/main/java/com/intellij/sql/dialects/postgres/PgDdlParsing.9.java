package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Parsing rules for PostgreSQL DDL statements. Each rule passes level_ + 1 to the rules it calls
 * so the recursion guard can see the nesting depth. A rule returns true when it matched, or when
 * it committed to its syntax and recorded errors for the missing parts.
 */
public class PgDdlParsing {
  private static boolean alter_table_statement_7(PsiBuilder builder_, int level_) {
    // Refuses to parse once nesting is too deep, so a pathological input ends with a failed rule
    // instead of a stack overflow.
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_table_statement_7")) return false;
    int pos_ = PgGeneratedParserUtil.current_position_(builder_);
    // Zero or more repetitions. The method always returns true, so a statement with no further
    // instructions still matches.
    while (true) {
      if (!alter_table_statement_7_0(builder_, level_ + 1)) break;
      // Stops the loop if an iteration succeeded without moving the token position; otherwise an
      // empty match would repeat forever.
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(builder_, "alter_table_statement_7", pos_)) break;
      pos_ = PgGeneratedParserUtil.current_position_(builder_);
    }
    return true;
  }

  // comma alter_table_instruction
  private static boolean alter_table_statement_7_0(PsiBuilder builder_, int level_) {
    // This item is not pinned. If a comma is followed by something that is not an instruction, the
    // section rewinds to before the comma and the loop ends, leaving the comma for the caller.
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_table_statement_7_0")) return false;
    boolean result_ = false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    result_ = PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_COMMA);
    result_ = result_ && alter_table_instruction(builder_, level_ + 1);
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * Alternatives are tried in order and the first one returning true wins. The SET and RESET forms
   * commit on their first keyword, so once that keyword is seen the remaining alternatives are
   * never tried.
   */
  static boolean alter_tablespace_instruction(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_tablespace_instruction")) return false;
    boolean result_ = false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    result_ = rename_to_clause(builder_, level_ + 1);
    if (!result_) result_ = owner_to_clause(builder_, level_ + 1);
    if (!result_) result_ = alter_tablespace_instruction_2(builder_, level_ + 1);
    if (!result_) result_ = alter_tablespace_instruction_3(builder_, level_ + 1);
    // On failure, an unpinned section rewinds to where it began, so the next alternative and the
    // caller see the same tokens.
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // set left_paren tablespace_option equals value_expression (comma tablespace_option equals value_expression)* right_paren
  private static boolean alter_tablespace_instruction_2(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_tablespace_instruction_2")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_SET);
    // Once SET matches, the rule is committed. Missing later parts are reported as errors, but the
    // method still returns true.
    pinned_ = result_;
    result_ = result_ && PgGeneratedParserUtil.report_error_(builder_, PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_LEFT_PAREN));
    // The operand order is pinned_ first and result_ last. This makes the sub-rule run even after
    // an earlier part failed, so parsing keeps aligning with the input. For example, in "SET opt =
    // 1)" the missing left paren is reported and the option, "=" and value are still consumed.
    result_ = pinned_ && PgGeneratedParserUtil.report_error_(builder_, tablespace_option(builder_, level_ + 1)) && result_;
    result_ = pinned_ && PgGeneratedParserUtil.report_error_(builder_, PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_OP_EQ)) && result_;
    result_ = pinned_ && PgGeneratedParserUtil.report_error_(builder_, PgExpressionParsing.value_expression(builder_, level_ + 1)) && result_;
    result_ = pinned_ && PgGeneratedParserUtil.report_error_(builder_, alter_tablespace_instruction_2_5(builder_, level_ + 1)) && result_;
    // The closing paren is not wrapped in report_error_. Its error comes from exit_section_, which
    // receives result_ false with pinned_ true.
    result_ = pinned_ && PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_RIGHT_PAREN) && result_;
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Returns false only when SET was absent. In that case nothing was consumed and the next
    // alternative is tried.
    return result_ || pinned_;
  }

  // (comma tablespace_option equals value_expression)*
  private static boolean alter_tablespace_instruction_2_5(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_tablespace_instruction_2_5")) return false;
    int pos_ = PgGeneratedParserUtil.current_position_(builder_);
    while (true) {
      if (!alter_tablespace_instruction_2_5_0(builder_, level_ + 1)) break;
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(builder_, "alter_tablespace_instruction_2_5", pos_)) break;
      pos_ = PgGeneratedParserUtil.current_position_(builder_);
    }
    return true;
  }

  // comma tablespace_option equals value_expression
  private static boolean alter_tablespace_instruction_2_5_0(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_tablespace_instruction_2_5_0")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_COMMA);
    // Pinned on the comma. In "SET (a = 1, )" the missing option after the comma is reported and
    // the loop goes on; the next iteration finds no comma and stops. This differs from the
    // unpinned comma item used for ALTER TABLE.
    pinned_ = result_;
    result_ = result_ && PgGeneratedParserUtil.report_error_(builder_, tablespace_option(builder_, level_ + 1));
    result_ = pinned_ && PgGeneratedParserUtil.report_error_(builder_, PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_OP_EQ)) && result_;
    result_ = pinned_ && PgExpressionParsing.value_expression(builder_, level_ + 1) && result_;
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // reset left_paren tablespace_option (comma tablespace_option)* right_paren
  private static boolean alter_tablespace_instruction_3(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_tablespace_instruction_3")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_RESET);
    // Same commit rule as the SET form: after RESET, missing parts are errors, never a
    // fall-through.
    pinned_ = result_;
    result_ = result_ && PgGeneratedParserUtil.report_error_(builder_, PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_LEFT_PAREN));
    result_ = pinned_ && PgGeneratedParserUtil.report_error_(builder_, tablespace_option(builder_, level_ + 1)) && result_;
    result_ = pinned_ && PgGeneratedParserUtil.report_error_(builder_, alter_tablespace_instruction_3_3(builder_, level_ + 1)) && result_;
    result_ = pinned_ && PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_RIGHT_PAREN) && result_;
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (comma tablespace_option)*
  private static boolean alter_tablespace_instruction_3_3(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_tablespace_instruction_3_3")) return false;
    int pos_ = PgGeneratedParserUtil.current_position_(builder_);
    while (true) {
      if (!alter_tablespace_instruction_3_3_0(builder_, level_ + 1)) break;
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(builder_, "alter_tablespace_instruction_3_3", pos_)) break;
      pos_ = PgGeneratedParserUtil.current_position_(builder_);
    }
    return true;
  }

  // comma tablespace_option
  private static boolean alter_tablespace_instruction_3_3_0(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_tablespace_instruction_3_3_0")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_COMMA);
    pinned_ = result_;
    // The first operand is result_ rather than pinned_, but right after the pin the two are equal.
    result_ = result_ && tablespace_option(builder_, level_ + 1);
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  public static boolean alter_tablespace_statement(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_tablespace_statement")) return false;
    // Cheap rejection before any marker is opened, for input that cannot start this statement.
    if (!PgGeneratedParserUtil.nextTokenIs(builder_, PgTypes.PG_ALTER)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    // The marker carries the statement node type, so committed but incomplete input still becomes
    // one statement node holding the errors.
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 0, PgTypes.PG_ALTER_TABLESPACE_STATEMENT, null);
    // The pin count equals the number of tokens, so both ALTER and TABLESPACE must match before
    // the rule commits. Input such as "ALTER TABLE" fails without an error and rewinds, which lets
    // other ALTER rules try it.
    result_ = PgGeneratedParserUtil.consumeTokens(builder_, 2, new IElementType[]{PgTypes.PG_ALTER, PgTypes.PG_TABLESPACE});
    pinned_ = result_;
    // A missing tablespace name is reported, and the instruction is still parsed after it.
    result_ = result_ && PgGeneratedParserUtil.report_error_(builder_, PgGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE));
    // The instruction alternatives report no error of their own when none matches. Any error for
    // that case comes from exit_section_ with pinned_ true.
    result_ = pinned_ && alter_tablespace_instruction(builder_, level_ + 1) && result_;
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // add mapping for type_element_list with text_search_dictionary_reference (comma text_search_dictionary_reference)* |
  //   alter mapping (for type_element_list (replace text_search_dictionary_reference with text_search_dictionary_reference |
  //   with text_search_dictionary_reference (comma text_search_dictionary_reference)*) |
  //   replace text_search_dictionary_reference with text_search_dictionary_reference) |
  //   drop mapping if_exists_clause? for type_element_list |
  //   rename_to_clause |
  //   owner_to_clause |
  //   set_schema_clause
  static boolean alter_text_search_configuration_instruction(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_text_search_configuration_instruction")) return false;
    boolean result_ = false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    // ADD, ALTER and DROP mapping forms come first and each commits on its opening keyword. The
    // generic clauses are reached only when none of those keywords is present.
    result_ = alter_text_search_configuration_instruction_0(builder_, level_ + 1);
    if (!result_) result_ = alter_text_search_configuration_instruction_1(builder_, level_ + 1);
    if (!result_) result_ = alter_text_search_configuration_instruction_2(builder_, level_ + 1);
    if (!result_) result_ = rename_to_clause(builder_, level_ + 1);
    if (!result_) result_ = owner_to_clause(builder_, level_ + 1);
    if (!result_) result_ = set_schema_clause(builder_, level_ + 1);
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // add mapping for type_element_list with text_search_dictionary_reference (comma text_search_dictionary_reference)*
  private static boolean alter_text_search_configuration_instruction_0(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_text_search_configuration_instruction_0")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 0);
    // Pin 1 of 3: once ADD matches, a missing MAPPING or FOR is reported instead of abandoning the
    // alternative.
    result_ = PgGeneratedParserUtil.consumeTokens(builder_, 1, new IElementType[]{PgTypes.PG_ADD, PgTypes.PG_MAPPING, PgTypes.PG_FOR});
    pinned_ = result_;
    result_ = result_ && PgGeneratedParserUtil.report_error_(builder_, type_element_list(builder_, level_ + 1));
    result_ = pinned_ && PgGeneratedParserUtil.report_error_(builder_, PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_WITH)) && result_;
    // The first dictionary is required. Further ones come only through the comma loop below.
    result_ = pinned_ && PgGeneratedParserUtil.report_error_(builder_, PgGeneratedParserUtil.parseReference(builder_, level_ + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE)) && result_;
    result_ = pinned_ && alter_text_search_configuration_instruction_0_6(builder_, level_ + 1) && result_;
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (comma text_search_dictionary_reference)*
  private static boolean alter_text_search_configuration_instruction_0_6(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_text_search_configuration_instruction_0_6")) return false;
    int pos_ = PgGeneratedParserUtil.current_position_(builder_);
    while (true) {
      if (!alter_text_search_configuration_instruction_0_6_0(builder_, level_ + 1)) break;
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(builder_, "alter_text_search_configuration_instruction_0_6", pos_)) break;
      pos_ = PgGeneratedParserUtil.current_position_(builder_);
    }
    return true;
  }

  // comma text_search_dictionary_reference
  private static boolean alter_text_search_configuration_instruction_0_6_0(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_text_search_configuration_instruction_0_6_0")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_COMMA);
    // Pinned on the comma, so a trailing comma with no dictionary is an error inside the list
    // rather than a rewind.
    pinned_ = result_;
    result_ = result_ && PgGeneratedParserUtil.parseReference(builder_, level_ + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE);
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // alter mapping (for type_element_list (...) | replace text_search_dictionary_reference with text_search_dictionary_reference)
  private static boolean alter_text_search_configuration_instruction_1(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_text_search_configuration_instruction_1")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 0);
    // This ALTER is the one after the configuration name, not the statement's leading ALTER. Once
    // it matches, the ALTER MAPPING form is committed.
    result_ = PgGeneratedParserUtil.consumeTokens(builder_, 1, new IElementType[]{PgTypes.PG_ALTER, PgTypes.PG_MAPPING});
    pinned_ = result_;
    // The alternatives below report no error of their own when neither starts. The committed
    // section then returns true with the error left to exit_section_.
    result_ = result_ && alter_text_search_configuration_instruction_1_2(builder_, level_ + 1);
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // for type_element_list (...) |
  //     replace text_search_dictionary_reference with text_search_dictionary_reference
  private static boolean alter_text_search_configuration_instruction_1_2(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_text_search_configuration_instruction_1_2")) return false;
    boolean result_ = false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    // The FOR form is tried first. Input starting directly with REPLACE fails it without consuming
    // anything and falls to the second alternative.
    result_ = alter_text_search_configuration_instruction_1_2_0(builder_, level_ + 1);
    if (!result_) result_ = alter_text_search_configuration_instruction_1_2_1(builder_, level_ + 1);
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // for type_element_list (replace text_search_dictionary_reference with text_search_dictionary_reference |
  //     with text_search_dictionary_reference (comma text_search_dictionary_reference)*)
  private static boolean alter_text_search_configuration_instruction_1_2_0(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_text_search_configuration_instruction_1_2_0")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_FOR);
    pinned_ = result_;
    result_ = result_ && PgGeneratedParserUtil.report_error_(builder_, type_element_list(builder_, level_ + 1));
    // After FOR and the type list, exactly one of REPLACE or WITH must follow.
    result_ = pinned_ && alter_text_search_configuration_instruction_1_2_0_2(builder_, level_ + 1) && result_;
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // replace text_search_dictionary_reference with text_search_dictionary_reference |
  //     with text_search_dictionary_reference (comma text_search_dictionary_reference)*
  private static boolean alter_text_search_configuration_instruction_1_2_0_2(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_text_search_configuration_instruction_1_2_0_2")) return false;
    boolean result_ = false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    // REPLACE is tried before WITH. Both commit on their keyword, so a malformed REPLACE never
    // falls back to the WITH form.
    result_ = alter_text_search_configuration_instruction_1_2_0_2_0(builder_, level_ + 1);
    if (!result_) result_ = alter_text_search_configuration_instruction_1_2_0_2_1(builder_, level_ + 1);
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // replace text_search_dictionary_reference with text_search_dictionary_reference
  private static boolean alter_text_search_configuration_instruction_1_2_0_2_0(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_text_search_configuration_instruction_1_2_0_2_0")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_REPLACE);
    pinned_ = result_;
    result_ = result_ && PgGeneratedParserUtil.report_error_(builder_, PgGeneratedParserUtil.parseReference(builder_, level_ + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE));
    result_ = pinned_ && PgGeneratedParserUtil.report_error_(builder_, PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_WITH)) && result_;
    // Both the dictionary being replaced and its replacement are parsed as dictionary references.
    result_ = pinned_ && PgGeneratedParserUtil.parseReference(builder_, level_ + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE) && result_;
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // with text_search_dictionary_reference (comma text_search_dictionary_reference)*
  private static boolean alter_text_search_configuration_instruction_1_2_0_2_1(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_text_search_configuration_instruction_1_2_0_2_1")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_WITH);
    pinned_ = result_;
    result_ = result_ && PgGeneratedParserUtil.report_error_(builder_, PgGeneratedParserUtil.parseReference(builder_, level_ + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE));
    // One dictionary after WITH, then any number of comma-separated ones.
    result_ = pinned_ && alter_text_search_configuration_instruction_1_2_0_2_1_2(builder_, level_ + 1) && result_;
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (comma text_search_dictionary_reference)*
  private static boolean alter_text_search_configuration_instruction_1_2_0_2_1_2(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_text_search_configuration_instruction_1_2_0_2_1_2")) return false;
    int pos_ = PgGeneratedParserUtil.current_position_(builder_);
    while (true) {
      if (!alter_text_search_configuration_instruction_1_2_0_2_1_2_0(builder_, level_ + 1)) break;
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(builder_, "alter_text_search_configuration_instruction_1_2_0_2_1_2", pos_)) break;
      pos_ = PgGeneratedParserUtil.current_position_(builder_);
    }
    return true;
  }

  // comma text_search_dictionary_reference
  private static boolean alter_text_search_configuration_instruction_1_2_0_2_1_2_0(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_text_search_configuration_instruction_1_2_0_2_1_2_0")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_COMMA);
    pinned_ = result_;
    result_ = result_ && PgGeneratedParserUtil.parseReference(builder_, level_ + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE);
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // replace text_search_dictionary_reference with text_search_dictionary_reference
  private static boolean alter_text_search_configuration_instruction_1_2_1(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_text_search_configuration_instruction_1_2_1")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_REPLACE);
    pinned_ = result_;
    result_ = result_ && PgGeneratedParserUtil.report_error_(builder_, PgGeneratedParserUtil.parseReference(builder_, level_ + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE));
    result_ = pinned_ && PgGeneratedParserUtil.report_error_(builder_, PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_WITH)) && result_;
    result_ = pinned_ && PgGeneratedParserUtil.parseReference(builder_, level_ + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE) && result_;
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // drop mapping if_exists_clause? for type_element_list
  private static boolean alter_text_search_configuration_instruction_2(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_text_search_configuration_instruction_2")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 0);
    // Pin 1 of 2: after DROP, a missing MAPPING is reported and the rest is still parsed.
    result_ = PgGeneratedParserUtil.consumeTokens(builder_, 1, new IElementType[]{PgTypes.PG_DROP, PgTypes.PG_MAPPING});
    pinned_ = result_;
    result_ = result_ && PgGeneratedParserUtil.report_error_(builder_, alter_text_search_configuration_instruction_2_2(builder_, level_ + 1));
    result_ = pinned_ && PgGeneratedParserUtil.report_error_(builder_, PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_FOR)) && result_;
    result_ = pinned_ && type_element_list(builder_, level_ + 1) && result_;
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // if_exists_clause?
  private static boolean alter_text_search_configuration_instruction_2_2(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_text_search_configuration_instruction_2_2")) return false;
    // The result is ignored on purpose: IF EXISTS is optional, and this helper succeeds whether or
    // not it is present.
    if_exists_clause(builder_, level_ + 1);
    return true;
  }

  public static boolean alter_text_search_configuration_statement(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_text_search_configuration_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(builder_, PgTypes.PG_ALTER)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 0, PgTypes.PG_ALTER_TEXT_SEARCH_CONFIGURATION_STATEMENT, null);
    // The pin count equals the number of tokens, so all four keywords must match before the rule
    // commits. "ALTER TEXT SEARCH DICTIONARY" fails here without an error and rewinds for another
    // rule.
    result_ = PgGeneratedParserUtil.consumeTokens(builder_, 4, new IElementType[]{PgTypes.PG_ALTER, PgTypes.PG_TEXT, PgTypes.PG_SEARCH, PgTypes.PG_CONFIGURATION});
    pinned_ = result_;
    // A missing configuration name is reported, but parsing continues into the instruction.
    result_ = result_ && PgGeneratedParserUtil.report_error_(builder_, PgGeneratedParserUtil.parseReference(builder_, level_ + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_CONFIGURATION_REFERENCE));
    result_ = pinned_ && alter_text_search_configuration_instruction(builder_, level_ + 1) && result_;
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // alter_text_search_dictionary_instruction_0 |
  //   rename_to_clause |
  //   owner_to_clause |
  //   set_schema_clause
  static boolean alter_text_search_dictionary_instruction(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_text_search_dictionary_instruction")) return false;
    boolean result_ = false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    // The dictionary-specific form is tried before the generic clauses. Its own rule decides how
    // far it commits.
    result_ = alter_text_search_dictionary_instruction_0(builder_, level_ + 1);
    if (!result_) result_ = rename_to_clause(builder_, level_ + 1);
    if (!result_) result_ = owner_to_clause(builder_, level_ + 1);
    if (!result_) result_ = set_schema_clause(builder_, level_ + 1);
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

}
