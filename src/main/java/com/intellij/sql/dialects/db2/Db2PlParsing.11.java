package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

public class Db2PlParsing {

  // (VALUE)?
  private static boolean sqlstate_or_condition_0_1(PsiBuilder b, int l) {
    // The consume result is ignored, so VALUE is optional and this always returns true past the
    // guard.
    if (!recursion_guard_(b, l, "sqlstate_or_condition_0_1")) return false;
    consumeTokenFast(b, DB2_VALUE);
    return true;
  }

  /**
   * Matches a comma-separated list of statement names followed by the STATEMENT keyword, e.g. "s1,
   * s2 STATEMENT". There is no leading-token check, so failure is only found after trying the
   * first name reference.
   */
  static boolean statement_declarations(PsiBuilder b, int l) {
    // recursion_guard_ rejects the call once the nesting level l is too deep. Every rule passes l
    // + 1 to its children so the depth keeps growing.
    if (!recursion_guard_(b, l, "statement_declarations")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = statement_name_definition(b, l + 1);
    r = r && statement_declarations_1(b, l + 1);
    r = r && consumeToken(b, DB2_STATEMENT_TOKEN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA statement_name_definition)*
  private static boolean statement_declarations_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_declarations_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!statement_declarations_1_0(b, l + 1)) break;
      // Stops the loop when an iteration succeeds without consuming tokens, which would otherwise
      // repeat forever. The other repetition loops below use the same guard.
      if (!empty_element_parsed_guard_(b, "statement_declarations_1", c)) break;
    }
    // Zero repetitions is valid, so a single name with no commas still succeeds.
    return true;
  }

  // COMMA statement_name_definition
  private static boolean statement_declarations_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_declarations_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_COMMA);
    r = r && statement_name_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean statement_name_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_name_definition")) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_STATEMENT_NAME_DEFINITION, "<statement name definition>");
    boolean r = parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_STATEMENT_REFERENCE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (ROW | TABLE) LEFT_PAREN column_intype_definition (AS LOCATOR)?
  //   (COMMA column_intype_definition (AS LOCATOR)?)* RIGHT_PAREN
  public static boolean table_type_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_type_element")) return false;
    // The frame name lets an error report the table type element as expected when neither ROW nor
    // TABLE is next.
    if (!nextTokenIs(b, "<table type element>", DB2_ROW, DB2_TABLE)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, DB2_TYPE_ELEMENT, "<table type element>");
    r = table_type_element_0(b, l + 1);
    r = r && consumeToken(b, DB2_LEFT_PAREN);
    r = r && column_intype_definition(b, l + 1);
    r = r && table_type_element_3(b, l + 1);
    r = r && table_type_element_4(b, l + 1);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ROW | TABLE
  private static boolean table_type_element_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_type_element_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ROW);
    if (!r) r = consumeToken(b, DB2_TABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (AS LOCATOR)?
  private static boolean table_type_element_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_type_element_3")) return false;
    // The parseTokens result is ignored, which makes AS LOCATOR optional after the first column.
    parseTokens(b, 0, DB2_AS, DB2_LOCATOR);
    return true;
  }

  // (COMMA column_intype_definition (AS LOCATOR)?)*
  private static boolean table_type_element_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_type_element_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!table_type_element_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "table_type_element_4", c)) break;
    }
    return true;
  }

  // COMMA column_intype_definition (AS LOCATOR)?
  private static boolean table_type_element_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_type_element_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_COMMA);
    r = r && column_intype_definition(b, l + 1);
    r = r && table_type_element_4_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (AS LOCATOR)?
  private static boolean table_type_element_4_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_type_element_4_0_2")) return false;
    // Same optional AS LOCATOR, here after each further comma-separated column.
    parseTokens(b, 0, DB2_AS, DB2_LOCATOR);
    return true;
  }

  public static boolean then_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "then_clause")) return false;
    // Cheap lookahead: without a THEN token no marker is created and the rule fails at once.
    if (!nextTokenIs(b, DB2_THEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_THEN_CLAUSE, null);
    r = consumeToken(b, DB2_THEN);
    // pin = 1: once THEN is consumed the clause counts as matched. A missing or broken statement
    // list then yields an error inside the THEN_CLAUSE node instead of failing the whole rule.
    p = r; // pin = 1
    r = r && block_statement_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returning r || p lets the caller see success after THEN even when block_statement_list
    // failed.
    return r || p;
  }

  static boolean type_definition_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = type_definition_tail_0(b, l + 1);
    // Alternative order matters: tail_0 (AS type ARRAY) is tried before tail_3 (AS type with
    // optional WITH COMPARISONS), because tail_3 would also accept the leading AS type and then
    // stop before ARRAY.
    if (!r) r = type_definition_tail_1(b, l + 1);
    if (!r) r = type_definition_tail_2(b, l + 1);
    if (!r) r = type_definition_tail_3(b, l + 1);
    // Every part of tail_4 is optional, so it succeeds even when no tokens match. It must stay
    // last, and with it this rule only fails when the recursion guard trips.
    if (!r) r = type_definition_tail_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS type_element ARRAY (type_element | NUMBERLIT)?
  private static boolean type_definition_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_AS);
    r = r && Db2DdlParsing.type_element(b, l + 1);
    r = r && consumeToken(b, DB2_ARRAY);
    r = r && type_definition_tail_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (type_element | NUMBERLIT)?
  private static boolean type_definition_tail_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_0_3")) return false;
    type_definition_tail_0_3_0(b, l + 1);
    return true;
  }

  // type_element | NUMBERLIT
  private static boolean type_definition_tail_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_0_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2DdlParsing.type_element(b, l + 1);
    // A type_element is tried first; a bare number is accepted only when no type matches.
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS ROW (LEFT_PAREN field_definition (COMMA field_definition)* RIGHT_PAREN | anchored_row_data_type)
  private static boolean type_definition_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both AS and ROW must be present for this alternative to continue.
    r = consumeTokens(b, 0, DB2_AS, DB2_ROW);
    r = r && type_definition_tail_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LEFT_PAREN field_definition (COMMA field_definition)* RIGHT_PAREN | anchored_row_data_type
  private static boolean type_definition_tail_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = type_definition_tail_1_2_0(b, l + 1);
    // The parenthesised field list is tried first; anchored_row_data_type is the fallback when no
    // LEFT_PAREN list matches.
    if (!r) r = anchored_row_data_type(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LEFT_PAREN field_definition (COMMA field_definition)* RIGHT_PAREN
  private static boolean type_definition_tail_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_LEFT_PAREN);
    r = r && field_definition(b, l + 1);
    r = r && type_definition_tail_1_2_0_2(b, l + 1);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA field_definition)*
  private static boolean type_definition_tail_1_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_1_2_0_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!type_definition_tail_1_2_0_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "type_definition_tail_1_2_0_2", c)) break;
    }
    return true;
  }

  // COMMA field_definition
  private static boolean type_definition_tail_1_2_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_1_2_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_COMMA);
    r = r && field_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS (anchored_row_data_type | SQL_TYPE_REFERENCE)? CURSOR
  private static boolean type_definition_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_AS);
    // The type between AS and CURSOR is optional, so "AS CURSOR" alone matches.
    r = r && type_definition_tail_2_1(b, l + 1);
    r = r && consumeToken(b, DB2_CURSOR);
    exit_section_(b, m, null, r);
    return r;
  }

  // (anchored_row_data_type | SQL_TYPE_REFERENCE)?
  private static boolean type_definition_tail_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_2_1")) return false;
    type_definition_tail_2_1_0(b, l + 1);
    return true;
  }

  // anchored_row_data_type | SQL_TYPE_REFERENCE
  private static boolean type_definition_tail_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = anchored_row_data_type(b, l + 1);
    // The anchored row type is tried before a plain type reference.
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS type_element (WITH COMPARISONS)?
  private static boolean type_definition_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_AS);
    r = r && Db2DdlParsing.type_element(b, l + 1);
    r = r && type_definition_tail_3_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (WITH COMPARISONS)?
  private static boolean type_definition_tail_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_3_2")) return false;
    // The result is ignored, so WITH COMPARISONS is optional after the distinct type.
    parseTokens(b, 0, DB2_WITH, DB2_COMPARISONS);
    return true;
  }

  // (UNDER SQL_TYPE_REFERENCE)?
  //   (AS LEFT_PAREN attribute_definition (COMMA attribute_definition)* RIGHT_PAREN)?
  //   type_structured_option*
  //   (method_definition (COMMA method_definition)*)?
  private static boolean type_definition_tail_4(PsiBuilder b, int l) {
    // All four parts below are optional and each returns true past its guard, so the chain of &&
    // never stops early. Empty input therefore matches.
    if (!recursion_guard_(b, l, "type_definition_tail_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = type_definition_tail_4_0(b, l + 1);
    r = r && type_definition_tail_4_1(b, l + 1);
    r = r && type_definition_tail_4_2(b, l + 1);
    r = r && type_definition_tail_4_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (UNDER SQL_TYPE_REFERENCE)?
  private static boolean type_definition_tail_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_4_0")) return false;
    type_definition_tail_4_0_0(b, l + 1);
    return true;
  }

  // UNDER SQL_TYPE_REFERENCE
  private static boolean type_definition_tail_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_4_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_UNDER);
    // UNDER must be followed by a type reference, or the whole optional group is skipped.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (AS LEFT_PAREN attribute_definition (COMMA attribute_definition)* RIGHT_PAREN)?
  private static boolean type_definition_tail_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_4_1")) return false;
    type_definition_tail_4_1_0(b, l + 1);
    return true;
  }

  // AS LEFT_PAREN attribute_definition (COMMA attribute_definition)* RIGHT_PAREN
  private static boolean type_definition_tail_4_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_4_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_AS);
    r = r && consumeToken(b, DB2_LEFT_PAREN);
    // The parenthesised attribute list needs at least one attribute_definition.
    r = r && attribute_definition(b, l + 1);
    r = r && type_definition_tail_4_1_0_3(b, l + 1);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA attribute_definition)*
  private static boolean type_definition_tail_4_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_4_1_0_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!type_definition_tail_4_1_0_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "type_definition_tail_4_1_0_3", c)) break;
    }
    return true;
  }

  // COMMA attribute_definition
  private static boolean type_definition_tail_4_1_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_4_1_0_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_COMMA);
    r = r && attribute_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // type_structured_option*
  private static boolean type_definition_tail_4_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_4_2")) return false;
    while (true) {
      int c = current_position_(b);
      // Structured options may repeat any number of times, including none.
      if (!type_structured_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "type_definition_tail_4_2", c)) break;
    }
    return true;
  }

  // (method_definition (COMMA method_definition)*)?
  private static boolean type_definition_tail_4_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_4_3")) return false;
    type_definition_tail_4_3_0(b, l + 1);
    return true;
  }

  // method_definition (COMMA method_definition)*
  private static boolean type_definition_tail_4_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_4_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Inside the optional method group at least one method_definition is required; further ones
    // follow commas.
    r = method_definition(b, l + 1);
    r = r && type_definition_tail_4_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA method_definition)*
  private static boolean type_definition_tail_4_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_4_3_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!type_definition_tail_4_3_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "type_definition_tail_4_3_0_1", c)) break;
    }
    return true;
  }

  // COMMA method_definition
  private static boolean type_definition_tail_4_3_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_4_3_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_COMMA);
    r = r && method_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
}
