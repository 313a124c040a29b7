/*
 * Accepts exactly one of the keywords SCN or TIMESTAMP and builds no node of its own.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Oracle rules outside DDL, DML and PL/SQL that the DML grammar shares.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class OraOtherParsing {

  /* ********************************************************** */
  // SCN | TIMESTAMP
  public static boolean scn_timestamp(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "scn_timestamp")) return false;
    // The named check fails before any marker is made. On a mismatch it lets an error name the
    // expected item as <scn timestamp> instead of listing the two keywords.
    if (!nextTokenIs(b, "<scn timestamp>", ORA_SCN, ORA_TIMESTAMP)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SCN);
    if (!r) r = consumeToken(b, ORA_TIMESTAMP);
    exit_section_(b, m, null, r);
    return r;
  }
}
