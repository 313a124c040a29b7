package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * PostgreSQL DDL parsing rules.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class PgDdlParsing {
  // Both keywords must match before the string is tried; if any part fails, exit_section_ rolls
  // the builder back so the caller can try its next alternative.
  private static boolean user_option_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_16")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, PG_VALID, PG_UNTIL);
    // SYSID takes a number, not a reference list like the options above it.
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean user_option_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_17")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, PG_IN, PG_ROLE);
    r = r && role_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean user_option_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_18")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, PG_IN, PG_GROUP);
    r = r && role_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean user_option_19(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_19")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ROLE);
    r = r && role_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean user_option_20(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_20")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ADMIN);
    r = r && role_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean user_option_21(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_21")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_USER);
    r = r && role_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean user_option_22(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_22")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_SYSID);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // sql_user_reference (',' sql_user_reference)*
  static boolean user_ref_list(PsiBuilder b, int l) {
    // recursion_guard_ fails the rule once nesting level l gets too deep; every call below passes
    // l + 1 so the depth keeps growing.
    if (!recursion_guard_(b, l, "user_ref_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = parseReference(b, l + 1, SQL_USER_REFERENCE);
    // Pinned on the first reference: once it parses, this rule returns true even if a later item
    // fails, and the error stays inside the list instead of backtracking.
    p = r; // pin = 1
    r = r && user_ref_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' sql_user_reference)*
  private static boolean user_ref_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_ref_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      // Zero or more repetitions, so the loop always ends by returning true, even when no comma
      // follows.
      if (!user_ref_list_1_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without moving the position, which would
      // otherwise spin forever.
      if (!empty_element_parsed_guard_(b, "user_ref_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' sql_user_reference
  private static boolean user_ref_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_ref_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_COMMA);
    // Pinned on the comma: a trailing comma with no reference still counts as parsed, with an
    // error reported at the missing reference.
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_USER | PG_CURRENT_USER | PG_PUBLIC | sql_user_reference
  static boolean user_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_spec")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Keywords are tried before the reference, so USER, CURRENT_USER and PUBLIC are never read as
    // user names.
    r = consumeToken(b, PG_USER);
    if (!r) r = consumeToken(b, PG_CURRENT_USER);
    if (!r) r = consumeToken(b, PG_PUBLIC);
    if (!r) r = parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // !reserved_keyword sql_type_reference
  public static boolean user_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_type")) return false;
    boolean r;
    // The node is typed PG_TYPE_ELEMENT, and "<user type>" is the name used when reporting what
    // was expected here.
    Marker m = enter_section_(b, l, _NONE_, PG_TYPE_ELEMENT, "<user type>");
    // Reserved keywords are rejected before any type reference is attempted.
    r = user_type_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !reserved_keyword
  private static boolean user_type_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_type_0")) return false;
    boolean r;
    // _NOT_ makes this a lookahead: the section consumes no tokens whatever the result.
    Marker m = enter_section_(b, l, _NOT_);
    r = !reservedKeywordCondition(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // PG_VALIDATOR sql_function_reference | PG_NO PG_VALIDATOR
  static boolean validator_no_validator(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validator_no_validator")) return false;
    // Quick check on the next token: anything but NO or VALIDATOR fails before a marker is opened.
    if (!nextTokenIs(b, "", PG_NO, PG_VALIDATOR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = validator_no_validator_0(b, l + 1);
    if (!r) r = parseTokens(b, 0, PG_NO, PG_VALIDATOR);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_VALIDATOR sql_function_reference
  private static boolean validator_no_validator_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validator_no_validator_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_VALIDATOR);
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // identifier | value_expression
  static boolean value_or_token(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_or_token")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Identifier is tried first, so a bare identifier never reaches value_expression.
    r = consumeIdentifier(b, l + 1);
    if (!r) r = PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean with_incomplete(PsiBuilder b, int l) {
    // Delegates with the PG_WITH parser below as the argument.
    return PgGeneratedParser.report_incomplete(b, l + 1, with_incomplete_0_0_parser_);
  }

  // PG_WITH
  private static boolean with_incomplete_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_incomplete_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, PG_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  // [with_without PG_TIME PG_ZONE]
  static boolean with_time_zone(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_time_zone")) return false;
    // Optional clause: the result is ignored and the rule always succeeds.
    with_time_zone_0(b, l + 1);
    return true;
  }

  // with_without PG_TIME PG_ZONE
  private static boolean with_time_zone_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_time_zone_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = PgOtherParsing.with_without(b, l + 1);
    // Pinned on WITH or WITHOUT: a missing TIME ZONE is reported as an error, but the clause stays
    // consumed.
    p = r; // pin = 1
    r = r && report_error_(b, consumeTokens(b, -1, PG_TIME, PG_ZONE));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_WITH simple_option list
  static boolean with_view_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_view_options")) return false;
    // Fails at once unless the next token is WITH, so nothing is entered or rolled back.
    if (!nextTokenIs(b, PG_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_WITH);
    // After WITH the option list is required; a bad list is an error rather than a reason to
    // backtrack.
    p = r; // pin = 1
    r = r && PgGeneratedParser.p_list(b, l + 1, simple_option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // These Parser objects wrap rule methods so they can be passed to list and recovery helpers such
  // as p_list; each adds 1 to the level.
  final static Parser attribute_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return attribute_definition(b, l + 1);
    }
  };
  final static Parser base_type_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return base_type_option(b, l + 1);
    }
  };
  final static Parser comma_paren_semicolon_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return PgGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
    }
  };
  final static Parser exclude_element_with_operator_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return exclude_element_with_operator(b, l + 1);
    }
  };
  final static Parser filter_value_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return filter_value(b, l + 1);
    }
  };
  final static Parser fk_column_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return fk_column_definition(b, l + 1);
    }
  };
  final static Parser identifier_token_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return consumeIdentifier(b, l + 1);
    }
  };
  final static Parser index_storage_param_assignment_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return index_storage_param_assignment(b, l + 1);
    }
  };
  final static Parser index_storage_parameter_assignment_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return index_storage_parameter_assignment(b, l + 1);
    }
  };
  final static Parser index_storage_parameter_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return index_storage_parameter(b, l + 1);
    }
  };
  final static Parser operator_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return operator_option(b, l + 1);
    }
  };
  final static Parser option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return option(b, l + 1);
    }
  };
  final static Parser rule_command_item_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return rule_command_item_recover(b, l + 1);
    }
  };
  final static Parser simple_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return simple_option(b, l + 1);
    }
  };
  final static Parser string_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseString(b, l + 1);
    }
  };
  final static Parser with_incomplete_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return with_incomplete_0_0(b, l + 1);
    }
  };
}
