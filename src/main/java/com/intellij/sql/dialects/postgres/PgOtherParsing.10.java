package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

public class PgOtherParsing {
  /**
   * Matches [BINARY OLD] table_opt_column_list [WITH OIDS [OLD]]. This is an unpinned section, so
   * if the column list fails, the whole rule rolls back to where it started, including any BINARY
   * already consumed.
   */
  static boolean table_copy_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_copy_target")) return false;
    
    Marker m = enter_section_(b);
    
    boolean r;
    r = table_copy_target_0(b, l + 1);
    r = r && PgGeneratedParser.table_opt_column_list(b, l + 1);
    r = r && table_copy_target_2(b, l + 1);
    
    exit_section_(b, m, null, r);
    return r;
  }
  /* ********************************************************** */
  // [BINARY OLD]
  private static boolean table_copy_target_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_copy_target_0")) return false;
    
    // The optional part is tried and its result is ignored, so this step always succeeds.
    table_copy_target_0_0(b, l + 1);
    return true;
  }
  
  
  // BINARY OLD
  private static boolean table_copy_target_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_copy_target_0_0")) return false;
    
    Marker m = enter_section_(b);
    
    boolean r;
    r = consumeToken(b, PG_BINARY);
    // BINARY counts only when setOn also succeeds; otherwise this section rolls back and BINARY is
    // left unconsumed.
    r = r && setOn(b, l + 1, "OLD");
    
    exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // [WITH OIDS [OLD]]
  private static boolean table_copy_target_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_copy_target_2")) return false;
    
    table_copy_target_2_0(b, l + 1);
    return true;
  }
  
  
  // WITH OIDS [OLD]
  private static boolean table_copy_target_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_copy_target_2_0")) return false;
    
    Marker m = enter_section_(b);
    
    boolean r;
    r = consumeTokens(b, 0, PG_WITH, PG_OIDS);
    r = r && table_copy_target_2_0_2(b, l + 1);
    
    exit_section_(b, m, null, r);
    return r;
  }
  
  // [OLD]
  private static boolean table_copy_target_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_copy_target_2_0_2")) return false;
    
    Marker m = enter_section_(b);
    
    boolean r;
    // The check with isOn is tried first, and setOn is tried only if it fails. The section
    // succeeds if either call returns true.
    r = isOn(b, l + 1, "OLD");
    if (!r) r = setOn(b, l + 1, "OLD");
    
    exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // timezone_0 | value_or_token
  static boolean timezone(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timezone")) return false;
    
    Marker m = enter_section_(b);
    
    boolean r;
    r = timezone_0(b, l + 1);
    // The fallback is reached only when INTERVAL is absent. Because timezone_0 pins on INTERVAL, a
    // broken INTERVAL clause is reported as an error there instead of being reparsed as a value.
    if (!r) r = PgDdlParsing.value_or_token(b, l + 1);
    
    exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // INTERVAL Sconst [HOUR [TO MINUTE]]
  private static boolean timezone_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timezone_0")) return false;
    
    // Pin on the first element: once INTERVAL is consumed, the rule returns true even if the
    // string or suffix is malformed.
    Marker m = enter_section_(b, l, 0);
    
    boolean r, p;
    r = consumeToken(b, PG_INTERVAL);
    p = r;
    // report_error_ records a missing string without stopping, so the HOUR suffix below is still
    // attempted.
    r = r && report_error_(b, parseString(b, l + 1));
    // The suffix is parsed before "&& r" is evaluated, so it is consumed even when the string
    // failed.
    r = p && timezone_0_2(b, l + 1) && r;
    
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // [HOUR [TO MINUTE]]
  private static boolean timezone_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timezone_0_2")) return false;
    
    timezone_0_2_0(b, l + 1);
    return true;
  }
  
  
  // HOUR [TO MINUTE]
  private static boolean timezone_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timezone_0_2_0")) return false;
    
    // Pinned on HOUR, so HOUR alone is accepted and the optional TO MINUTE is handled below.
    Marker m = enter_section_(b, l, 0);
    
    boolean r, p;
    r = consumeToken(b, PG_HOUR);
    p = r;
    r = r && timezone_0_2_0_1(b, l + 1);
    
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // [TO MINUTE]
  private static boolean timezone_0_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timezone_0_2_0_1")) return false;
    
    // With pin 1, once TO is consumed a missing MINUTE is reported as an error instead of rolling
    // back TO.
    parseTokens(b, 1, PG_TO, PG_MINUTE);
    return true;
  }
  
  /* ********************************************************** */
  // transaction_mode_0 | READ WRITE |
  // READ ONLY | transaction_mode_3
  static boolean transaction_mode(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transaction_mode")) return false;
    
    Marker m = enter_section_(b);
    
    boolean r;
    // ISOLATION LEVEL is tried first. Each READ pair uses pin 0, so a mismatch consumes nothing
    // and the next alternative starts from READ again.
    r = transaction_mode_0(b, l + 1);
    if (!r) r = parseTokens(b, 0, PG_READ, PG_WRITE);
    if (!r) r = parseTokens(b, 0, PG_READ, PG_ONLY);
    if (!r) r = transaction_mode_3(b, l + 1);
    
    exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // ISOLATION LEVEL transaction_mode_0_2
  private static boolean transaction_mode_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transaction_mode_0")) return false;
    
    Marker m = enter_section_(b);
    
    boolean r;
    // Both keywords must be present; otherwise the section rolls back and the next alternative is
    // tried.
    r = consumeTokens(b, 0, PG_ISOLATION, PG_LEVEL);
    r = r && transaction_mode_0_2(b, l + 1);
    
    exit_section_(b, m, null, r);
    return r;
  }
  
  
  // SERIALIZABLE | REPEATABLE READ | READ COMMITTED | READ UNCOMMITTED
  private static boolean transaction_mode_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transaction_mode_0_2")) return false;
    
    Marker m = enter_section_(b);
    
    boolean r;
    r = consumeToken(b, PG_SERIALIZABLE);
    if (!r) r = parseTokens(b, 0, PG_REPEATABLE, PG_READ);
    if (!r) r = parseTokens(b, 0, PG_READ, PG_COMMITTED);
    if (!r) r = parseTokens(b, 0, PG_READ, PG_UNCOMMITTED);
    
    exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // transaction_mode_3_0 DEFERRABLE
  private static boolean transaction_mode_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transaction_mode_3")) return false;
    
    Marker m = enter_section_(b);
    
    boolean r;
    // NOT is optional, but if DEFERRABLE does not follow, the section rolls back and NOT is
    // unconsumed.
    r = transaction_mode_3_0(b, l + 1);
    r = r && consumeToken(b, PG_DEFERRABLE);
    
    exit_section_(b, m, null, r);
    return r;
  }
  
  
  // [NOT]
  private static boolean transaction_mode_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transaction_mode_3_0")) return false;
    
    consumeToken(b, PG_NOT);
    return true;
  }
  
  /* ********************************************************** */
  // transaction_mode ((','  transaction_mode) | transaction_mode)*
  static boolean tx_mode_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tx_mode_list")) return false;
    
    Marker m = enter_section_(b, l, 0);
    
    boolean r, p;
    r = transaction_mode(b, l + 1);
    p = r;
    r = r && tx_mode_list_1(b, l + 1);
    
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // ((','  transaction_mode) | transaction_mode)*
  private static boolean tx_mode_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tx_mode_list_1")) return false;
    
    while (true) {
      int c = current_position_(b);
      if (!tx_mode_list_1_0(b, l + 1)) break;
      // Stops the loop when an iteration consumed no tokens, which would otherwise repeat forever.
      if (!empty_element_parsed_guard_(b, "tx_mode_list_1", c)) break;
    }
    return true;
  }
  
  // (','  transaction_mode) | transaction_mode
  private static boolean tx_mode_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tx_mode_list_1_0")) return false;
    
    Marker m = enter_section_(b);
    
    boolean r;
    r = tx_mode_list_1_0_0(b, l + 1);
    if (!r) r = transaction_mode(b, l + 1);
    
    exit_section_(b, m, null, r);
    return r;
  }
  
  
  private static boolean tx_mode_list_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tx_mode_list_1_0_0")) return false;
    
    // Pinned on the comma: a trailing comma without a mode still counts as progress and reports an
    // error.
    Marker m = enter_section_(b, l, 0);
    
    boolean r, p;
    r = consumeToken(b, PG_COMMA);
    p = r;
    r = r && transaction_mode(b, l + 1);
    
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  /* ********************************************************** */
  // UNLISTEN unlisten_statement_1
  public static boolean unlisten_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unlisten_statement")) return false;
    
    // Cheap pre-check, so no marker is created when the statement keyword is absent.
    if (!nextTokenIs(b, PG_UNLISTEN)) return false;
    
    // This marker becomes the PG_UNLISTEN_STATEMENT node. It is pinned on UNLISTEN, so a bad
    // channel is an error inside the node.
    Marker m = enter_section_(b, l, 0, PG_UNLISTEN_STATEMENT, null);
    
    boolean r, p;
    r = consumeToken(b, PG_UNLISTEN);
    p = r;
    r = r && unlisten_statement_1(b, l + 1);
    
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  
  private static boolean unlisten_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unlisten_statement_1")) return false;
    
    Marker m = enter_section_(b);
    
    boolean r;
    r = parseIdentifier(b, l + 1);
    // '*' is accepted in place of an identifier.
    if (!r) r = consumeToken(b, PG_OP_MUL);
    
    exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // FULL | FREEZE | VERBOSE | analyze_keyword
  static boolean vacuum_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "vacuum_option")) return false;
    
    Marker m = enter_section_(b);
    
    boolean r;
    r = consumeToken(b, PG_FULL);
    if (!r) r = consumeToken(b, PG_FREEZE);
    if (!r) r = consumeToken(b, PG_VERBOSE);
    if (!r) r = PgGeneratedParser.analyze_keyword(b, l + 1);
    
    exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // vacuum_option (','  vacuum_option)*
  static boolean vacuum_option_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "vacuum_option_list")) return false;
    
    Marker m = enter_section_(b, l, 0);
    
    boolean r, p;
    r = vacuum_option(b, l + 1);
    p = r;
    r = r && vacuum_option_list_1(b, l + 1);
    
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // (','  vacuum_option)*
  private static boolean vacuum_option_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "vacuum_option_list_1")) return false;
    
    while (true) {
      int c = current_position_(b);
      if (!vacuum_option_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "vacuum_option_list_1", c)) break;
    }
    return true;
  }
  
  // ','  vacuum_option
  private static boolean vacuum_option_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "vacuum_option_list_1_0")) return false;
    
    Marker m = enter_section_(b, l, 0);
    
    boolean r, p;
    r = consumeToken(b, PG_COMMA);
    p = r;
    r = r && vacuum_option(b, l + 1);
    
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  /* ********************************************************** */
  // VACUUM vacuum_statement_1 vacuum_statement_2
  public static boolean vacuum_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "vacuum_statement")) return false;
    
    if (!nextTokenIs(b, PG_VACUUM)) return false;
    
    Marker m = enter_section_(b, l, 0, PG_VACUUM_STATEMENT, null);
    
    boolean r, p;
    r = consumeToken(b, PG_VACUUM);
    p = r;
    // A malformed option group is reported but does not stop the optional table part from being
    // parsed.
    r = r && report_error_(b, vacuum_statement_1(b, l + 1));
    r = p && vacuum_statement_2(b, l + 1) && r;
    
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  
  private static boolean vacuum_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "vacuum_statement_1")) return false;
    
    vacuum_statement_1_0(b, l + 1);
    return true;
  }
  
  
  private static boolean vacuum_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "vacuum_statement_1_0")) return false;
    
    Marker m = enter_section_(b);
    
    boolean r;
    // The parenthesised form is tried first. If it fails, including on a missing ')', it rolls
    // back to '(' and bare options are tried.
    r = vacuum_statement_1_0_0(b, l + 1);
    if (!r) r = vacuum_statement_1_0_1(b, l + 1);
    
    exit_section_(b, m, null, r);
    return r;
  }
  
  // '(' vacuum_option_list ')'
  private static boolean vacuum_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "vacuum_statement_1_0_0")) return false;
    
    Marker m = enter_section_(b);
    
    boolean r;
    r = consumeToken(b, PG_LEFT_PAREN);
    r = r && vacuum_option_list(b, l + 1);
    r = r && consumeToken(b, PG_RIGHT_PAREN);
    
    exit_section_(b, m, null, r);
    return r;
  }
  
  // vacuum_option+
  private static boolean vacuum_statement_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "vacuum_statement_1_0_1")) return false;
    
    Marker m = enter_section_(b);
    
    boolean r;
    // At least one option is required. The loop collects further options with no separator.
    r = vacuum_option(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!vacuum_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "vacuum_statement_1_0_1", c)) break;
    }
    
    exit_section_(b, m, null, r);
    return r;
  }
  
  
  private static boolean vacuum_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "vacuum_statement_2")) return false;
    
    PgGeneratedParser.table_opt_column_list(b, l + 1);
    return true;
  }
  
  /* ********************************************************** */
  // WITH | WITHOUT
  static boolean with_without(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_without")) return false;
    
    // With the quick rejection here, the alternatives below only run when one of the two tokens is
    // next.
    if (!nextTokenIs(b, "", PG_WITH, PG_WITHOUT)) return false;
    
    Marker m = enter_section_(b);
    
    boolean r;
    r = consumeToken(b, PG_WITHOUT);
    if (!r) r = consumeToken(b, PG_WITH);
    
    exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // WORK | TRANSACTION
  static boolean work_or_tx(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "work_or_tx")) return false;
    
    if (!nextTokenIs(b, "", PG_TRANSACTION, PG_WORK)) return false;
    
    Marker m = enter_section_(b);
    
    boolean r;
    r = consumeToken(b, PG_WORK);
    if (!r) r = consumeToken(b, PG_TRANSACTION);
    
    exit_section_(b, m, null, r);
    return r;
  }
  
  
  /**
   * These callback objects let rules be passed as Parser arguments. Each adds one to the nesting
   * level, the same way a direct call would.
   */
  static final GeneratedParserUtilBase.Parser copy_option_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return copy_option(b, l + 1);
    }
  };
  
  static final GeneratedParserUtilBase.Parser do_statement_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return do_statement_1_0(b, l + 1);
    }
  };
  
  static final GeneratedParserUtilBase.Parser explain_option_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return explain_option(b, l + 1);
    }
  };
  
  static final GeneratedParserUtilBase.Parser force_part_from_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return force_part_from(b, l + 1);
    }
  };
  
  static final GeneratedParserUtilBase.Parser force_part_to_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return force_part_to(b, l + 1);
    }
  };
}
