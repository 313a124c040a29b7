package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.DB2_TRANSFORM_REFERENCE;

/**
 * Parser for DB2 procedural language constructs.
 * Each helper tries one alternative of the grammar and reports whether it matched.
 */
public class Db2PlParsing {
  /**
   * Tries each DB2 function option in a fixed order and stops at the first that matches. A failed
   * alternative is rolled back when its section closes, so the next one starts from the same
   * token. Returns false without consuming anything when no option fits or the nesting depth runs
   * out.
   */
  static boolean function_option(PsiBuilder b, int l) {
    // The depth l grows by one on every nested call. The guard fails the rule once the depth
    // passes the limit, so deeply nested input cannot overflow the stack.
    if(!recursion_guard_(b, l, "function_option")) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = function_option_0(b, l + 1);
    if(!r) {
      r = specific_synonym_definition(b, l + 1);
    }
    if(!r) {
      r = function_option_2(b, l + 1);
    }
    if(!r) {
      r = consumeToken(b, DB2_DETERMINISTIC);
    }
    if(!r) {
      r = parseTokens(b, 0, DB2_STATIC, DB2_DISPATCH);
    }
    if(!r) {
      r = parseTokens(b, 0, DB2_RETURNS, DB2_NULL, DB2_ON, DB2_NULL, DB2_INPUT);
    }
    if(!r) {
      r = parseTokens(b, 0, DB2_NULL, DB2_CALL);
    }
    if(!r) {
      r = parseTokens(b, 0, DB2_CALLED, DB2_ON, DB2_NULL, DB2_INPUT);
    }
    if(!r) {
      // Every option that starts with NOT is handled in one place: NOT NULL CALL, NOT
      // DETERMINISTIC, and NOT FENCED with an optional THREADSAFE. FENCED without NOT is handled
      // by function_option_12.
      r = function_option_8(b, l + 1);
    }
    if(!r) {
      // NO EXTERNAL ACTION, NO SQL, NO SCRATCHPAD, NO FINAL CALL or NO DBINFO.
      r = function_option_9(b, l + 1);
    }
    if(!r) {
      r = function_option_10(b, l + 1);
    }
    if(!r) {
      r = function_option_11(b, l + 1);
    }
    if(!r) {
      r = function_option_12(b, l + 1);
    }
    if(!r) {
      // Bare SQL is tried before CONTAINS SQL. Both start with different tokens, so neither hides
      // the other.
      r = consumeToken(b, DB2_SQL);
    }
    if(!r) {
      r = parseTokens(b, 0, DB2_CONTAINS, DB2_SQL);
    }
    if(!r) {
      r = function_option_15(b, l + 1);
    }
    if(!r) {
      r = function_option_16(b, l + 1);
    }
    if(!r) {
      r = parseTokens(b, 0, DB2_FINAL, DB2_CALL);
    }
    if(!r) {
      r = parseTokens(b, 0, DB2_DISALLOW, DB2_PARALLEL);
    }
    if(!r) {
      r = function_option_19(b, l + 1);
    }
    if(!r) {
      r = consumeToken(b, DB2_DBINFO);
    }
    if(!r) {
      r = function_option_21(b, l + 1);
    }
    if(!r) {
      r = function_option_22(b, l + 1);
    }
    if(!r) {
      r = function_option_23(b, l + 1);
    }
    if(!r) {
      r = function_option_24(b, l + 1);
    }
    if(!r) {
      r = parseTokens(b, 0, DB2_AS, DB2_TEMPLATE);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * LANGUAGE must be followed by one of the listed language keywords. Otherwise nothing is
   * consumed.
   */
  private static boolean function_option_0(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_0")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_LANGUAGE);
    r = r && function_option_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_0_1(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_0_1")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SQL);
    if(!r) {
      r = consumeToken(b, DB2_C);
    }
    if(!r) {
      r = consumeToken(b, DB2_JAVA);
    }
    if(!r) {
      r = consumeToken(b, DB2_CLR);
    }
    if(!r) {
      r = consumeToken(b, DB2_OLEDB);
    }
    if(!r) {
      r = consumeToken(b, DB2_OLE);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_2(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_2")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_EXTERNAL);
    r = r && function_option_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_2_1(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_2_1")) {
      return false;
    }
    // The return value is ignored on purpose, so EXTERNAL alone is accepted. If NAME is not
    // followed by a string or identifier, the whole tail is rolled back and NAME stays unconsumed
    // for the caller.
    function_option_2_1_0(b, l + 1);
    return true;
  }

  private static boolean function_option_2_1_0(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_2_1_0")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ACTION);
    if(!r) {
      r = function_option_2_1_0_1(b, l + 1);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_2_1_0_1(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_2_1_0_1")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_NAME);
    r = r && function_option_2_1_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_2_1_0_1_1(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_2_1_0_1_1")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    if(!r) {
      r = parseIdentifier(b, l + 1);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_8(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_8")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_NOT);
    r = r && function_option_8_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_8_1(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_8_1")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, DB2_NULL, DB2_CALL);
    if(!r) {
      r = consumeToken(b, DB2_DETERMINISTIC);
    }
    if(!r) {
      r = function_option_8_1_2(b, l + 1);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_8_1_2(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_8_1_2")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_FENCED);
    r = r && function_option_8_1_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_8_1_2_1(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_8_1_2_1")) {
      return false;
    }
    // THREADSAFE is optional after NOT FENCED, so this always succeeds.
    consumeToken(b, DB2_THREADSAFE);
    return true;
  }

  private static boolean function_option_9(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_9")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_NO);
    r = r && function_option_9_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_9_1(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_9_1")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, DB2_EXTERNAL, DB2_ACTION);
    if(!r) {
      r = consumeToken(b, DB2_SQL);
    }
    if(!r) {
      r = consumeToken(b, DB2_SCRATCHPAD);
    }
    if(!r) {
      r = parseTokens(b, 0, DB2_FINAL, DB2_CALL);
    }
    if(!r) {
      r = consumeToken(b, DB2_DBINFO);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * CARDINALITY requires a number. The keyword alone does not match.
   */
  private static boolean function_option_10(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_10")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_CARDINALITY);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * PARAMETER STYLE with DB2GENERAL, JAVA or SQL. If that fails, the DDL parser's CCSID table
   * option is tried instead.
   */
  private static boolean function_option_11(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_11")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_PARAMETER);
    r = r && function_option_11_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_11_1(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_11_1")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    r = function_option_11_1_0(b, l + 1);
    if(!r) {
      r = Db2DdlParsing.ccsid_table_option(b, l + 1);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_11_1_0(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_11_1_0")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_STYLE);
    r = r && function_option_11_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_11_1_0_1(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_11_1_0_1")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DB2GENERAL);
    if(!r) {
      r = consumeToken(b, DB2_JAVA);
    }
    if(!r) {
      r = consumeToken(b, DB2_SQL);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_12(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_12")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_FENCED);
    r = r && function_option_12_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_12_1(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_12_1")) {
      return false;
    }
    // The thread-safety suffix is optional, so FENCED alone matches. FENCED THREADSAFE and FENCED
    // NOT THREADSAFE are both accepted.
    function_option_12_1_0(b, l + 1);
    return true;
  }

  private static boolean function_option_12_1_0(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_12_1_0")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_THREADSAFE);
    if(!r) {
      r = parseTokens(b, 0, DB2_NOT, DB2_THREADSAFE);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * MODIFIES SQL DATA or READS SQL DATA. Both keywords after the first are required.
   */
  private static boolean function_option_15(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_15")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    r = function_option_15_0(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_SQL, DB2_DATA);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_15_0(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_15_0")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_MODIFIES);
    if(!r) {
      r = consumeToken(b, DB2_READS);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_16(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_16")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SCRATCHPAD);
    r = r && function_option_16_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_16_1(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_16_1")) {
      return false;
    }
    // The scratchpad size is optional, so SCRATCHPAD alone matches.
    parseNumber(b, l + 1);
    return true;
  }

  private static boolean function_option_19(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_19")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_ALLOW, DB2_PARALLEL);
    r = r && function_option_19_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_19_2(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_19_2")) {
      return false;
    }
    // The parallel tail is optional. If EXECUTE ON ALL is present but RESULT TABLE DISTRIBUTED is
    // not, the tail is rolled back and the option matches as plain ALLOW PARALLEL.
    function_option_19_2_0(b, l + 1);
    return true;
  }

  private static boolean function_option_19_2_0(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_19_2_0")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_EXECUTE, DB2_ON, DB2_ALL);
    r = r && function_option_19_2_0_3(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_RESULT, DB2_TABLE, DB2_DISTRIBUTED);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean function_option_19_2_0_3(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_19_2_0_3")) {
      return false;
    }
    // DATABASE PARTITIONS may be left out. Each token run accepted here always ends in RESULT
    // TABLE DISTRIBUTED.
    parseTokens(b, 0, DB2_DATABASE, DB2_PARTITIONS);
    return true;
  }

  /**
   * The name after TRANSFORM GROUP is built as a DB2_TRANSFORM_REFERENCE node so it can be
   * resolved as a reference. Without a name the whole option fails.
   */
  private static boolean function_option_21(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_21")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_TRANSFORM, DB2_GROUP);
    r = r && parseReference(b, l + 1, DB2_TRANSFORM_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * INHERIT only matches if function_option_22_1 also succeeds. Otherwise the keyword is rolled
   * back.
   */
  private static boolean function_option_22(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "function_option_22")) {
      return false;
    }
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_INHERIT);
    r = r && function_option_22_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
