package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_LANGUAGE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;

// This file is an excerpt of the PgDdlParsing class. It holds grammar rules for PostgreSQL DDL
// fragments such as LIKE clauses, MATCH types and object member references.
// Members used here but declared elsewhere in the class:
//   static boolean argmode(PsiBuilder b, int l)
//   static boolean identifier_token_list(PsiBuilder b, int l)
//   static boolean index_method(PsiBuilder b, int l)
//   private static boolean member_object_16(PsiBuilder b, int l)
//   private static boolean member_object_17(PsiBuilder b, int l)
//   private static boolean member_object_18(PsiBuilder b, int l)
//   private static boolean member_object_19(PsiBuilder b, int l)
//   private static boolean member_object_20(PsiBuilder b, int l)
//   private static boolean member_object_21(PsiBuilder b, int l)
public class PgDdlParsing {

  // language_ref (COMMA language_ref)*
  /*package*/ static boolean language_ref_list(PsiBuilder b, int l) {
    // Every nested call passes l + 1, so this guard bounds the nesting depth of the rule.
    if (!recursion_guard_(b, l, "language_ref_list")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r, p;
    r = parseReference(b, l + 1, PG_LANGUAGE_REFERENCE);
    // Once the first reference is parsed, the list counts as matched even if a later item has
    // errors. If the first reference fails, both flags are false and the rule reports no match.
    p = r; // pin = 1
    r = r && language_ref_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA language_ref)*
  private static boolean language_ref_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "language_ref_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!language_ref_list_1_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without moving the position, so a repetition that
      // matches nothing cannot spin forever.
      if (!empty_element_parsed_guard_(b, "language_ref_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA language_ref
  private static boolean language_ref_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "language_ref_list_1_0")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r, p;
    r = consumeToken(b, PG_COMMA);
    // Pinning on the comma means a trailing comma with no reference after it still counts as a
    // parsed item. The comma stays consumed and the missing reference is reported, rather than the
    // comma being rolled back.
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, PG_LANGUAGE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('(' number ')')?
  /*package*/ static boolean length_definition_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "length_definition_opt")) return false;
    // The result is ignored on purpose, so the length is optional. A lone '(' is still consumed
    // because the inner rule pins on it.
    length_definition_opt_0(b, l + 1);
    return true;
  }

  // '(' number ')'
  private static boolean length_definition_opt_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "length_definition_opt_0")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r, p;
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, parseNumber(b, l + 1));
    // The closing parenthesis is tried whenever '(' was consumed, even if the number failed, and
    // only then is combined with the number's result. So "()" still consumes both parentheses,
    // with an error reported at the missing number, and does not leave a stray ')' behind.
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (INCLUDING | EXCLUDING) (DEFAULTS | CONSTRAINTS | INDEXES | STORAGE | COMMENTS | ALL)
  /*package*/ static boolean like_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_option")) return false;
    // Cheap lookahead on the two leading keywords, so no section is opened when neither is next.
    if (!nextTokenIs(b, "", PG_EXCLUDING, PG_INCLUDING)) return false;
    Marker m = enter_section_(b);
    boolean p;
    p = like_option_0(b, l + 1);
    p = p && like_option_1(b, l + 1);
    // There is no pin here: "INCLUDING" without one of the option words fails as a whole. That
    // failure ends the like_option* loop in like_table_clause_2.
    exit_section_(b, m, null, p);
    return p;
  }

  // INCLUDING | EXCLUDING
  private static boolean like_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_option_0")) return false;
    Marker m = enter_section_(b);
    boolean p;
    p = consumeToken(b, PG_INCLUDING);
    if (!p) p = consumeToken(b, PG_EXCLUDING);
    exit_section_(b, m, null, p);
    return p;
  }

  // DEFAULTS | CONSTRAINTS | INDEXES | STORAGE | COMMENTS | ALL
  private static boolean like_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_option_1")) return false;
    Marker m = enter_section_(b);
    boolean p;
    p = consumeToken(b, PG_DEFAULTS);
    if (!p) p = consumeToken(b, PG_CONSTRAINTS);
    if (!p) p = consumeToken(b, PG_INDEXES);
    if (!p) p = consumeToken(b, PG_STORAGE);
    if (!p) p = consumeToken(b, PG_COMMENTS);
    if (!p) p = consumeToken(b, PG_ALL);
    exit_section_(b, m, null, p);
    return p;
  }

  /* ********************************************************** */
  // LIKE table_ref like_option*
  public static boolean like_table_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_table_clause")) return false;
    if (!nextTokenIs(b, PG_LIKE)) return false;
    boolean r, p;
    // The node is opened at this depth and typed as PG_LIKE_TABLE_CLAUSE. It is kept whenever LIKE
    // was consumed, because of the pin below.
    Marker m = enter_section_(b, l, 0, PG_LIKE_TABLE_CLAUSE, null);
    r = consumeToken(b, PG_LIKE);
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // The like options are parsed even when the table reference failed, because the clause is
    // pinned on LIKE. A missing reference is reported as an error while the INCLUDING/EXCLUDING
    // options after it are still recognised.
    r = p && like_table_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // like_option*
  private static boolean like_table_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_table_clause_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!like_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "like_table_clause_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // MATCH (FULL | PARTIAL | SIMPLE)
  static boolean match_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "match_type")) return false;
    if (!nextTokenIs(b, PG_MATCH)) return false;
    boolean p;
    Marker m = enter_section_(b);
    // Each alternative starts again at MATCH. The three are tried in turn, and the first one whose
    // second keyword follows wins.
    p = parseTokens(b, 0, PG_MATCH, PG_FULL);
    if (!p) p = parseTokens(b, 0, PG_MATCH, PG_PARTIAL);
    if (!p) p = parseTokens(b, 0, PG_MATCH, PG_SIMPLE);
    // MATCH without FULL, PARTIAL or SIMPLE fails the whole rule, even though MATCH itself was
    // seen by the lookahead.
    exit_section_(b, m, null, p);
    return p;
  }

  /* ********************************************************** */
  // One of the member object forms, tried in order:
  // AGGREGATE identifier '(' identifier_token_list ')'
  // | CAST '(' identifier AS identifier ')'
  // | COLLATION identifier
  // | CONVERSION identifier
  // | DOMAIN identifier
  // | FOREIGN DATA WRAPPER identifier
  // | FOREIGN TABLE identifier
  // | FUNCTION identifier '(' (argmode? identifier_token_list)? ')'
  // | OPERATOR identifier '(' identifier ',' identifier ')'
  // | OPERATOR CLASS identifier USING index_method
  // | OPERATOR FAMILY identifier USING index_method
  // | PROCEDURAL? LANGUAGE identifier
  // | SCHEMA identifier
  // | SEQUENCE identifier
  // | SERVER identifier
  // | TABLE identifier
  // | further forms
  static boolean member_object(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object")) return false;
    boolean p;
    // The alternatives are tried in the order listed, and the first one that matches completely
    // wins. None of them pins, so a partial match is discarded and the next form is tried from the
    // same position. For example, with "OPERATOR CLASS c USING m", form 8 fails at the missing '('
    // and form 9 then matches.
    Marker m = enter_section_(b);
    p = member_object_0(b, l + 1);
    if (!p) p = member_object_1(b, l + 1);
    if (!p) p = member_object_2(b, l + 1);
    if (!p) p = member_object_3(b, l + 1);
    if (!p) p = member_object_4(b, l + 1);
    if (!p) p = member_object_5(b, l + 1);
    if (!p) p = member_object_6(b, l + 1);
    if (!p) p = member_object_7(b, l + 1);
    if (!p) p = member_object_8(b, l + 1);
    if (!p) p = member_object_9(b, l + 1);
    if (!p) p = member_object_10(b, l + 1);
    if (!p) p = member_object_11(b, l + 1);
    if (!p) p = member_object_12(b, l + 1);
    if (!p) p = member_object_13(b, l + 1);
    if (!p) p = member_object_14(b, l + 1);
    if (!p) p = member_object_15(b, l + 1);
    if (!p) p = member_object_16(b, l + 1);
    if (!p) p = member_object_17(b, l + 1);
    if (!p) p = member_object_18(b, l + 1);
    if (!p) p = member_object_19(b, l + 1);
    if (!p) p = member_object_20(b, l + 1);
    // If every form fails, the rule returns false. In that case, nothing is consumed and no error
    // is added here.
    if (!p) p = member_object_21(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  // AGGREGATE identifier '(' identifier_token_list ')'
  private static boolean member_object_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object_0")) return false;
    Marker m = enter_section_(b);
    boolean p;
    p = consumeToken(b, PG_AGGREGATE);
    // Every token after AGGREGATE is required; any missing piece fails this form as a whole.
    p = p && consumeIdentifier(b, l + 1);
    p = p && consumeToken(b, PG_LEFT_PAREN);
    p = p && identifier_token_list(b, l + 1);
    p = p && consumeToken(b, PG_RIGHT_PAREN);
    exit_section_(b, m, null, p);
    return p;
  }

  // CAST '(' identifier AS identifier ')'
  private static boolean member_object_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object_1")) return false;
    Marker m = enter_section_(b);
    boolean p;
    p = consumeToken(b, PG_CAST);
    p = p && consumeToken(b, PG_LEFT_PAREN);
    p = p && consumeIdentifier(b, l + 1);
    p = p && consumeToken(b, PG_AS);
    p = p && consumeIdentifier(b, l + 1);
    p = p && consumeToken(b, PG_RIGHT_PAREN);
    exit_section_(b, m, null, p);
    return p;
  }

  // COLLATION identifier
  private static boolean member_object_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object_2")) return false;
    boolean p;
    Marker m = enter_section_(b);
    p = consumeToken(b, PG_COLLATION);
    p = p && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  // CONVERSION identifier
  private static boolean member_object_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object_3")) return false;
    boolean p;
    Marker m = enter_section_(b);
    p = consumeToken(b, PG_CONVERSION);
    p = p && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  // DOMAIN identifier
  private static boolean member_object_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object_4")) return false;
    boolean p;
    Marker m = enter_section_(b);
    p = consumeToken(b, PG_DOMAIN);
    p = p && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  // FOREIGN DATA WRAPPER identifier
  private static boolean member_object_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object_5")) return false;
    boolean p;
    Marker m = enter_section_(b);
    // Only the FOREIGN DATA WRAPPER sequence is accepted here; "FOREIGN TABLE" fails at DATA and
    // is left for member_object_6.
    p = consumeTokens(b, 0, PG_FOREIGN, PG_DATA, PG_WRAPPER);
    p = p && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  // FOREIGN TABLE identifier
  private static boolean member_object_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object_6")) return false;
    boolean p;
    Marker m = enter_section_(b);
    p = consumeTokens(b, 0, PG_FOREIGN, PG_TABLE);
    p = p && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  // FUNCTION identifier '(' (argmode? identifier_token_list)? ')'
  private static boolean member_object_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object_7")) return false;
    Marker m = enter_section_(b);
    boolean p;
    p = consumeToken(b, PG_FUNCTION);
    p = p && consumeIdentifier(b, l + 1);
    p = p && consumeToken(b, PG_LEFT_PAREN);
    // The argument part may be empty, so "FUNCTION f()" matches.
    p = p && member_object_7_3(b, l + 1);
    p = p && consumeToken(b, PG_RIGHT_PAREN);
    exit_section_(b, m, null, p);
    return p;
  }

  // (argmode? identifier_token_list)?
  private static boolean member_object_7_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object_7_3")) return false;
    // The result is ignored, so an empty argument list is accepted.
    member_object_7_3_0(b, l + 1);
    return true;
  }

  // argmode? identifier_token_list
  private static boolean member_object_7_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object_7_3_0")) return false;
    Marker m = enter_section_(b);
    boolean p;
    p = member_object_7_3_0_0(b, l + 1);
    // If argmode consumed a token but no identifier list follows, this section fails. The
    // empty-list branch above is used instead.
    p = p && identifier_token_list(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  // argmode?
  private static boolean member_object_7_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object_7_3_0_0")) return false;
    // Optional: a missing argument mode does not stop the identifier list from being parsed.
    argmode(b, l + 1);
    return true;
  }

  // OPERATOR identifier '(' identifier ',' identifier ')'
  private static boolean member_object_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object_8")) return false;
    Marker m = enter_section_(b);
    boolean p;
    p = consumeToken(b, PG_OPERATOR);
    p = p && consumeIdentifier(b, l + 1);
    p = p && consumeToken(b, PG_LEFT_PAREN);
    // Exactly two operand identifiers separated by one comma are accepted; any other count fails
    // this form.
    p = p && consumeIdentifier(b, l + 1);
    p = p && consumeToken(b, PG_COMMA);
    p = p && consumeIdentifier(b, l + 1);
    p = p && consumeToken(b, PG_RIGHT_PAREN);
    exit_section_(b, m, null, p);
    return p;
  }

  // OPERATOR CLASS identifier USING index_method
  private static boolean member_object_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object_9")) return false;
    Marker m = enter_section_(b);
    boolean p;
    p = consumeTokens(b, 0, PG_OPERATOR, PG_CLASS);
    p = p && consumeIdentifier(b, l + 1);
    p = p && consumeToken(b, PG_USING);
    // The index method is required after USING; "OPERATOR CLASS c" alone does not match.
    p = p && index_method(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  // OPERATOR FAMILY identifier USING index_method
  private static boolean member_object_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object_10")) return false;
    Marker m = enter_section_(b);
    boolean p;
    p = consumeTokens(b, 0, PG_OPERATOR, PG_FAMILY);
    p = p && consumeIdentifier(b, l + 1);
    p = p && consumeToken(b, PG_USING);
    p = p && index_method(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  // PROCEDURAL? LANGUAGE identifier
  private static boolean member_object_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object_11")) return false;
    Marker m = enter_section_(b);
    boolean p;
    p = member_object_11_0(b, l + 1);
    p = p && consumeToken(b, PG_LANGUAGE);
    p = p && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  // PROCEDURAL?
  private static boolean member_object_11_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object_11_0")) return false;
    // The result is ignored, so both "LANGUAGE x" and "PROCEDURAL LANGUAGE x" match.
    consumeToken(b, PG_PROCEDURAL);
    return true;
  }

  // SCHEMA identifier
  private static boolean member_object_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object_12")) return false;
    boolean p;
    Marker m = enter_section_(b);
    p = consumeToken(b, PG_SCHEMA);
    p = p && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  // SEQUENCE identifier
  private static boolean member_object_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object_13")) return false;
    boolean p;
    Marker m = enter_section_(b);
    p = consumeToken(b, PG_SEQUENCE);
    p = p && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  // SERVER identifier
  private static boolean member_object_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object_14")) return false;
    boolean p;
    Marker m = enter_section_(b);
    p = consumeToken(b, PG_SERVER);
    p = p && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  // TABLE identifier
  private static boolean member_object_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "member_object_15")) return false;
    boolean p;
    Marker m = enter_section_(b);
    p = consumeToken(b, PG_TABLE);
    p = p && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

}
