package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgTypes.*;

/**
 * Each rule calls recursion_guard_ first and passes l + 1 to what it calls, so l is the nesting
 * depth. A rule returns false without consuming input when the guard refuses.
 */
public class PgDdlParsing {

  // PG_NULLS (PG_FIRST | PG_LAST)
  static boolean nulls_first_or_last(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "nulls_first_or_last")) {
      return false;
    }
    // Cheap lookahead: fails before any marker is opened when NULLS is not next, so an ORDER BY
    // item without it costs nothing.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_NULLS)) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_NULLS);
    // NULLS alone is not enough. Without FIRST or LAST the whole section fails and exit_section_
    // is told r is false.
    r = r && nulls_first_or_last_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_FIRST | PG_LAST
  private static boolean nulls_first_or_last_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "nulls_first_or_last_1")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_FIRST);
    if (!r) {
      r = PgGeneratedParserUtil.consumeToken(b, PG_LAST);
    }
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Number (PG_COMMA Number)*
  static boolean number_list(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "number_list")) {
      return false;
    }
    // This section is pinned at 0. Once the first Number parses, the list counts as matched even
    // if what follows is broken, because the method returns r || p.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = PgGeneratedParserUtil.parseNumber(b, l + 1);
    boolean p = r;
    r = r && number_list_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // An empty input gives p false and r false, so the caller can still try something else.
    return r || p;
  }

  // (PG_COMMA Number)*
  private static boolean number_list_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "number_list_1")) {
      return false;
    }
    while (true) {
      // The position is taken before each pass so the guard below can see whether that pass
      // consumed anything.
      int c = PgGeneratedParserUtil.current_position_(b);
      if (!number_list_1_0(b, l + 1)) {
        break;
      }
      // Stops the loop when an iteration succeeded without advancing. Without it, an element that
      // matches empty input would spin forever.
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(b, "number_list_1", c)) {
        break;
      }
    }
    // Zero repetitions are valid, so this never fails once past the recursion guard.
    return true;
  }

  // PG_COMMA Number
  private static boolean number_list_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "number_list_1_0")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_COMMA);
    // A comma pins the pair. A trailing comma with no Number after it still returns true and has
    // advanced, so the loop goes on and the missing Number is left as an error inside this
    // section.
    boolean p = r;
    r = r && PgGeneratedParserUtil.parseNumber(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  //operator_or_function | (PG_STORAGE type_element)
  static boolean operator_class_as_element(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_class_as_element")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The FUNCTION/OPERATOR form is tried before STORAGE. Because operator_or_function pins on its
    // keyword, a damaged OPERATOR or FUNCTION clause is not retried as a STORAGE clause.
    boolean r = operator_or_function(b, l + 1);
    if (!r) {
      r = operator_class_as_element_1(b, l + 1);
    }
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_STORAGE type_element
  private static boolean operator_class_as_element_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_class_as_element_1")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_STORAGE);
    r = r && type_element(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // operator_class_as_element (PG_COMMA operator_class_as_element)*
  static boolean operator_class_as_element_list(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_class_as_element_list")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = operator_class_as_element(b, l + 1);
    boolean p = r;
    r = r && operator_class_as_element_list_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (PG_COMMA operator_class_as_element)*
  private static boolean operator_class_as_element_list_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_class_as_element_list_1")) {
      return false;
    }
    while (true) {
      int c = PgGeneratedParserUtil.current_position_(b);
      if (!operator_class_as_element_list_1_0(b, l + 1)) {
        break;
      }
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(b, "operator_class_as_element_list_1", c)) {
        break;
      }
    }
    return true;
  }

  // PG_COMMA operator_class_as_element
  private static boolean operator_class_as_element_list_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_class_as_element_list_1_0")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_COMMA);
    boolean p = r;
    r = r && operator_class_as_element(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  //PG_PROCEDURE PG_OP_EQ function_reference | PG_LEFTARG PG_OP_EQ type_element | PG_RIGHTARG PG_OP_EQ type_element |
  //PG_COMMUTATOR PG_OP_EQ operator_ref | PG_NEGATOR PG_OP_EQ operator_ref | PG_RESTRICT PG_OP_EQ function_reference |
  //PG_JOIN PG_OP_EQ function_reference | PG_HASHES | PG_MERGES
  static boolean operator_option(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_option")) {
      return false;
    }
    // Every alternative starts with its own keyword, so at most one can consume input. A pinned
    // alternative that then fails still returns true and stops the chain here.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = operator_option_0(b, l + 1);
    if (!r) {
      r = operator_option_1(b, l + 1);
    }
    if (!r) {
      r = operator_option_2(b, l + 1);
    }
    if (!r) {
      r = operator_option_3(b, l + 1);
    }
    if (!r) {
      r = operator_option_4(b, l + 1);
    }
    if (!r) {
      r = operator_option_5(b, l + 1);
    }
    if (!r) {
      r = operator_option_6(b, l + 1);
    }
    if (!r) {
      r = PgGeneratedParserUtil.consumeToken(b, PG_HASHES);
    }
    if (!r) {
      r = PgGeneratedParserUtil.consumeToken(b, PG_MERGES);
    }
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_PROCEDURE PG_OP_EQ function_reference
  private static boolean operator_option_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_option_0")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_PROCEDURE);
    boolean p = r;
    // Once PROCEDURE is consumed, a missing '=' is reported but parsing goes on to the reference,
    // so one typo does not lose the rest of the option.
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ));
    // p is tested before r, so the reference is parsed even after '=' failed. Writing r && ...
    // instead would skip it and leave more of the text unparsed.
    r = p && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_LEFTARG PG_OP_EQ type_element
  private static boolean operator_option_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_option_1")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_LEFTARG);
    boolean p = r;
    // Same shape as the PROCEDURE option: the keyword pins, and '=' is reported but not required
    // for the type to be read.
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ));
    r = p && type_element(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_RIGHTARG PG_OP_EQ type_element
  private static boolean operator_option_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_option_2")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_RIGHTARG);
    boolean p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ));
    r = p && type_element(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_COMMUTATOR PG_OP_EQ operator_ref
  private static boolean operator_option_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_option_3")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_COMMUTATOR);
    boolean p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ));
    // The operator reference still gets parsed when '=' was missing, for the reason given at the
    // PROCEDURE option.
    r = p && PgGeneratedParser.operator_ref(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_NEGATOR PG_OP_EQ operator_ref
  private static boolean operator_option_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_option_4")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_NEGATOR);
    boolean p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ));
    r = p && PgGeneratedParser.operator_ref(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_RESTRICT PG_OP_EQ function_reference
  private static boolean operator_option_5(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_option_5")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_RESTRICT);
    boolean p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ));
    r = p && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_JOIN PG_OP_EQ function_reference
  private static boolean operator_option_6(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_option_6")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_JOIN);
    boolean p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ));
    r = p && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  //PG_OPERATOR Number operator_ref [PG_LEFT_PAREN type_element PG_COMMA type_element PG_RIGHT_PAREN]
  // [PG_FOR (PG_SEARCH | PG_ORDER PG_BY operator_family_reference)]
  // | PG_FUNCTION Number operator_or_function_1_2 function_reference paren_type_element_list
  static boolean operator_or_function(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_or_function")) {
      return false;
    }
    // Fails before opening a marker unless FUNCTION or OPERATOR is the next token, which keeps
    // operator_class_as_element cheap when it falls through to STORAGE.
    if (!PgGeneratedParserUtil.nextTokenIs(b, "", PG_FUNCTION, PG_OPERATOR)) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The OPERATOR form goes first. Both forms pin on distinct keywords, so the order only affects
    // speed.
    boolean r = operator_or_function_0(b, l + 1);
    if (!r) {
      r = operator_or_function_1(b, l + 1);
    }
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_OPERATOR Number operator_ref [PG_LEFT_PAREN type_element PG_COMMA type_element PG_RIGHT_PAREN]
  // [PG_FOR (PG_SEARCH | PG_ORDER PG_BY operator_family_reference)]
  private static boolean operator_or_function_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_or_function_0")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_OPERATOR);
    boolean p = r;
    // After OPERATOR, each later part is still attempted when an earlier one failed. For example,
    // "OPERATOR = (int, int)" reports the missing strategy number but still builds the operator
    // reference and the type pair.
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseNumber(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParser.operator_ref(b, l + 1)) && r;
    // The parenthesised pair is optional (0_3 always returns true), so report_error_ here never
    // fires for its absence. Errors inside it come from its own pinned section.
    r = p && PgGeneratedParserUtil.report_error_(b, operator_or_function_0_3(b, l + 1)) && r;
    // The last part is not wrapped in report_error_, so its result only reaches the pinned
    // exit_section_ through r.
    r = p && operator_or_function_0_4(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [PG_LEFT_PAREN type_element PG_COMMA type_element PG_RIGHT_PAREN]
  private static boolean operator_or_function_0_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_or_function_0_3")) {
      return false;
    }
    // The result is ignored on purpose. An absent type pair is fine, and a partial one has already
    // recorded its own errors.
    operator_or_function_0_3_0(b, l + 1);
    return true;
  }

  // PG_LEFT_PAREN type_element PG_COMMA type_element PG_RIGHT_PAREN
  private static boolean operator_or_function_0_3_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_or_function_0_3_0")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_LEFT_PAREN);
    boolean p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, type_element(b, l + 1));
    // Once '(' is seen, every later piece is still attempted. This keeps the ')' matched even when
    // the first type is malformed.
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_COMMA)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, type_element(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.consumeToken(b, PG_RIGHT_PAREN) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [PG_FOR (PG_SEARCH | PG_ORDER PG_BY operator_family_reference)]
  private static boolean operator_or_function_0_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_or_function_0_4")) {
      return false;
    }
    // Optional clause: the FOR part may be missing entirely and the enclosing rule still proceeds.
    operator_or_function_0_4_0(b, l + 1);
    return true;
  }

  // PG_FOR ( PG_SEARCH | PG_ORDER PG_BY operator_family_reference)
  private static boolean operator_or_function_0_4_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_or_function_0_4_0")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_FOR);
    boolean p = r;
    // FOR pins the clause. A FOR followed by neither SEARCH nor ORDER BY returns true with an
    // error, rather than letting the caller backtrack over FOR.
    r = r && operator_or_function_0_4_0_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_SEARCH | PG_ORDER PG_BY operator_family_reference
  private static boolean operator_or_function_0_4_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_or_function_0_4_0_1")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // SEARCH is a single token and is checked before the longer ORDER BY form.
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_SEARCH);
    if (!r) {
      r = operator_or_function_0_4_0_1_1(b, l + 1);
    }
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_ORDER PG_BY operator_family_reference
  private static boolean operator_or_function_0_4_0_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_or_function_0_4_0_1_1")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 1, PG_ORDER, PG_BY);
    boolean p = r;
    // The family reference is parsed only if ORDER BY itself was accepted. The pin means the
    // clause still returns true when the reference is missing.
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_OPERATOR_FAMILY_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_FUNCTION Number operator_or_function_1_2 function_reference paren_type_element_list
  private static boolean operator_or_function_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator_or_function_1")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_FUNCTION);
    boolean p = r;
    // Same recovery order as the OPERATOR form: the number, the function mode, the function
    // reference and the argument types are each attempted after FUNCTION, even if an earlier one
    // failed.
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseNumber(b, l + 1));
    // operator_or_function_1_2 sits between the number and the function reference; its result only
    // feeds r.
    r = p && PgGeneratedParserUtil.report_error_(b, operator_or_function_1_2(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE)) && r;
    r = p && paren_type_element_list(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_TEXT PG_SEARCH PG_CONFIGURATION identifier
  private static boolean member_object_16(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_16")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // Unpinned: all three keywords and the identifier must match. On any failure the section is
    // closed with r false, so the caller can try the next alternative.
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 0, PG_TEXT, PG_SEARCH, PG_CONFIGURATION);
    r = r && PgGeneratedParserUtil.consumeIdentifier(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_TEXT PG_SEARCH PG_DICTIONARY identifier
  private static boolean member_object_17(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_17")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 0, PG_TEXT, PG_SEARCH, PG_DICTIONARY);
    r = r && PgGeneratedParserUtil.consumeIdentifier(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_TEXT PG_SEARCH PG_PARSER identifier
  private static boolean member_object_18(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_18")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 0, PG_TEXT, PG_SEARCH, PG_PARSER);
    r = r && PgGeneratedParserUtil.consumeIdentifier(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_TEXT PG_SEARCH PG_TEMPLATE identifier
  private static boolean member_object_19(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_19")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 0, PG_TEXT, PG_SEARCH, PG_TEMPLATE);
    r = r && PgGeneratedParserUtil.consumeIdentifier(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_TYPE identifier
  private static boolean member_object_20(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_20")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // Unpinned, so TYPE without a following identifier fails the whole member rather than being
    // kept as a partial match.
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_TYPE);
    r = r && PgGeneratedParserUtil.consumeIdentifier(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_VIEW identifier
  private static boolean member_object_21(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_21")) {
      return false;
    }
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_VIEW);
    r = r && PgGeneratedParserUtil.consumeIdentifier(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
}
