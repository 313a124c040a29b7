/*
 * Recursive-descent rules for DB2 data types, defaults, column and temporary-table definitions,
 * RETURNS clauses and small keyword choices, each taking the builder and a nesting level and
 * starting with a recursion guard. Most open a section marker and close it with their result, so a
 * failed rule rolls the lexer back to where it began. Pinned rules (pin = 1) keep their node once
 * the first token matches, reporting what is missing as an error while still returning true.
 * type_element is the hub most rules reach: built-in types are tried first, then a type reference.
 * Statements, queries and expressions come from Db2PlParsing, Db2DmlParsing and
 * Db2ExpressionParsing.
 */
package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TYPE_REFERENCE;

/**
 * DB2 data types and the parts of routine, type and table definitions that the SQL PL rules use.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class Db2DdlParsing {

  /* ********************************************************** */
  // ASENSITIVE | INSENSITIVE
  static boolean asensitive_insensitive(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "asensitive_insensitive")) return false;
    // consumeToken, unlike the Fast variants, records the token as an expected variant when it
    // misses, so a failure lists both keywords.
    return consumeToken(b, DB2_ASENSITIVE) || consumeToken(b, DB2_INSENSITIVE);
  }

  /* ********************************************************** */
  // CCSID (ASCII | UNICODE | EBCDIC)
  static boolean ccsid_table_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ccsid_table_option")) return false;
    if (!nextTokenIs(b, DB2_CCSID)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_CCSID);
    // CCSID followed by anything other than the three encodings fails the rule, and exit_section_
    // rolls the lexer back to before CCSID.
    r = r && (consumeToken(b, DB2_ASCII) || consumeToken(b, DB2_UNICODE) || consumeToken(b, DB2_EBCDIC));
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DEFAULT value_expression
  static boolean default_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_clause")) return false;
    if (!nextTokenIs(b, DB2_DEFAULT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_DEFAULT);
    // Once DEFAULT matches, the rule is pinned: a missing expression becomes an error, but the
    // rule still returns true, so loops such as the one in column_definition go on.
    p = r; // pin = 1
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // FOR BIT DATA
  static boolean for_bit_data(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_bit_data")) return false;
    if (!nextTokenIs(b, DB2_FOR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FOR not followed by BIT DATA leaves r false, and the section rollback undoes the FOR that
    // was consumed.
    r = consumeTokens(b, 0, DB2_FOR, DB2_BIT, DB2_DATA);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // NOT? (LOGGED | COMPACT)
  static boolean lob_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lob_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NOT is optional; if neither LOGGED nor COMPACT follows, the rollback also gives back the
    // NOT.
    consumeTokenFast(b, DB2_NOT);
    r = consumeToken(b, DB2_LOGGED) || consumeToken(b, DB2_COMPACT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LEFT_PAREN (function_parameter_definition (COMMA function_parameter_definition)*)? RIGHT_PAREN
  static boolean method_parameter_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_parameter_list")) return false;
    // Methods share the procedural grammar's function parameter syntax.
    return Db2PlParsing.function_parameter_list(b, l + 1);
  }

  /* ********************************************************** */
  // identifier type_element | type_element
  static boolean name_type_element_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "name_type_element_opt")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // When the name-then-type form fails, exit_section_ restores the lexer to the start, so the
    // fallback rereads the same tokens as a type alone.
    r = parseIdentifier(b, l + 1) && type_element(b, l + 1);
    exit_section_(b, m, null, r);
    // a parameter without a name: the word just read is its type
    if (!r) r = type_element(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // (OR REPLACE)?
  static boolean or_replace(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "or_replace")) return false;
    // parseTokens rolls back a lone OR, so the rule always succeeds, consuming both words or
    // neither.
    parseTokens(b, 0, DB2_OR, DB2_REPLACE);
    return true;
  }

  /* ********************************************************** */
  // RETURNS type_element (CAST FROM type_element)? (AS LOCATOR)?
  static boolean returns_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_clause")) return false;
    if (!nextTokenIs(b, DB2_RETURNS)) return false;
    boolean r, p;
    // The clause becomes a DB2_RETURNS_CLAUSE node; after RETURNS it is pinned, so a missing type
    // is an error inside that node instead of a failure of the caller.
    Marker m = enter_section_(b, l, _NONE_, DB2_RETURNS_CLAUSE, null);
    r = consumeToken(b, DB2_RETURNS);
    p = r; // pin = 1
    r = r && type_element(b, l + 1);
    // CAST FROM must be followed by a second type; if that type is missing, r turns false and the
    // pinned section reports it.
    if (r && parseTokens(b, 0, DB2_CAST, DB2_FROM)) r = type_element(b, l + 1);
    if (r) parseTokens(b, 0, DB2_AS, DB2_LOCATOR);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // label_definition? statement
  static boolean sql_procedure_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_procedure_statement")) return false;
    return Db2PlParsing.block_statement_item(b, l + 1);
  }

  /* ********************************************************** */
  // (LEFT_PAREN column_definition (COMMA column_definition)* RIGHT_PAREN
  //   | LIKE table_reference
  //   | AS LEFT_PAREN query_expression RIGHT_PAREN (WITH NO DATA | DEFINITION ONLY)?) temp_table_option*
  static boolean temp_table_definition_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temp_table_definition_tail")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<table definition>");
    // LIKE and AS are tested with the Fast variant, so they stay out of the expected list; any
    // other start is taken as a parenthesised column list.
    if (consumeTokenFast(b, DB2_LIKE)) {
      r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    }
    else if (consumeTokenFast(b, DB2_AS)) {
      r = consumeToken(b, DB2_LEFT_PAREN) && Db2DmlParsing.query_expression(b, l + 1) && consumeToken(b, DB2_RIGHT_PAREN);
      // WITH NO DATA is tried first, and DEFINITION ONLY only if it doesn't match whole; both are
      // optional.
      if (r && !parseTokens(b, 0, DB2_WITH, DB2_NO, DB2_DATA)) parseTokens(b, 0, DB2_DEFINITION, DB2_ONLY);
    }
    else {
      r = consumeToken(b, DB2_LEFT_PAREN) && column_definition(b, l + 1);
      while (r && consumeTokenFast(b, DB2_COMMA)) {
        r = column_definition(b, l + 1);
      }
      r = r && consumeToken(b, DB2_RIGHT_PAREN);
    }
    while (r && temp_table_option(b, l + 1)) ;
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // identifier type_element (NOT NULL | WITH? default_clause)*
  static boolean column_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition")) return false;
    boolean r, p;
    // After the column name the rule is pinned: a name without a type is an error, but the rule
    // still counts as matched.
    Marker m = enter_section_(b, l, _NONE_, DB2_COLUMN_DEFINITION, "<column definition>");
    r = parseIdentifier(b, l + 1);
    p = r; // pin = 1
    r = r && type_element(b, l + 1);
    while (r && (parseTokens(b, 0, DB2_NOT, DB2_NULL) || consumeTokenFast(b, DB2_WITH) && default_clause(b, l + 1) || default_clause(b, l + 1))) ;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ON COMMIT (DELETE | PRESERVE) ROWS | NOT? LOGGED (ON ROLLBACK (DELETE | PRESERVE) ROWS)? | WITH REPLACE | IN tablespace_reference
  static boolean temp_table_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temp_table_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    if (consumeTokenFast(b, DB2_ON)) {
      r = consumeToken(b, DB2_COMMIT) && (consumeToken(b, DB2_DELETE) || consumeToken(b, DB2_PRESERVE)) && consumeToken(b, DB2_ROWS);
    }
    else if (consumeTokenFast(b, DB2_IN)) {
      r = parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    }
    else if (consumeTokenFast(b, DB2_WITH)) {
      r = consumeToken(b, DB2_REPLACE);
    }
    else {
      // With no ON, IN or WITH, the option must be NOT? LOGGED; if LOGGED is absent, r is false
      // and the section rolls back, which ends the option loop of temp_table_definition_tail.
      consumeTokenFast(b, DB2_NOT);
      r = consumeToken(b, DB2_LOGGED);
      // ON ROLLBACK is taken only as a pair, so in 'LOGGED ON COMMIT DELETE ROWS' the ON is given
      // back, and the next round of the option loop reads ON COMMIT.
      if (r && parseTokens(b, 0, DB2_ON, DB2_ROLLBACK)) {
        r = (consumeToken(b, DB2_DELETE) || consumeToken(b, DB2_PRESERVE)) && consumeToken(b, DB2_ROWS);
      }
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // type_element_built_in | type_reference
  public static boolean type_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element")) return false;
    // A built-in type returns its own node; only when none matches is any reference parsed as a
    // user-defined type, in a section that rolls back on failure.
    if (type_element_built_in(b, l + 1)) return true;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, DB2_TYPE_ELEMENT, "<data type>");
    r = parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // SMALLINT | INTEGER | INT | BIGINT | REAL | DATE | XML | BOOLEAN | DOUBLE PRECISION?
  //   | (DECIMAL | DEC | NUMERIC | NUM | DECFLOAT | FLOAT | TIME | TIMESTAMP) type_length?
  //   | (CHARACTER | CHAR) VARYING? type_length? for_bit_data? | LONG? VARCHAR type_length? for_bit_data?
  //   | (CLOB | BLOB | DBCLOB | GRAPHIC | VARGRAPHIC | BINARY | VARBINARY) type_length?
  public static boolean type_element_built_in(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_built_in")) return false;
    // A quick check against BUILT_IN_TYPES_, so a word outside the list returns false before any
    // marker is made.
    if (!nextTokenIsFast(b, BUILT_IN_TYPES_)) return false;
    boolean r = true;
    Marker m = enter_section_(b, l, _NONE_, DB2_TYPE_ELEMENT, "<data type>");
    IElementType t = b.getTokenType();
    // The type word is consumed unconditionally and dispatched on: DOUBLE takes an optional
    // PRECISION, LONG requires VARCHAR, and the character types take VARYING, a length and FOR BIT
    // DATA.
    b.advanceLexer();
    if (t == DB2_DOUBLE) {
      consumeTokenFast(b, DB2_PRECISION);
    }
    else if (t == DB2_LONG) {
      r = consumeToken(b, DB2_VARCHAR);
      if (r) for_bit_data(b, l + 1);
    }
    else if (t == DB2_CHARACTER || t == DB2_CHAR || t == DB2_VARCHAR) {
      // VARYING is accepted only after CHARACTER or CHAR, never after VARCHAR.
      if (t != DB2_VARCHAR) consumeTokenFast(b, DB2_VARYING);
      r = type_length(b, l + 1);
      if (r) for_bit_data(b, l + 1);
    }
    else if (!nextTokenIsFast(b, SIMPLE_TYPES_)) {
      // type_length succeeds without consuming anything when no parenthesis follows, so a bare
      // DECIMAL keeps r true.
      r = type_length(b, l + 1);
    }
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static final IElementType[] SIMPLE_TYPES_ = {DB2_SMALLINT, DB2_INTEGER, DB2_INT, DB2_BIGINT, DB2_REAL, DB2_DATE, DB2_XML, DB2_BOOLEAN};

  // Every first word type_element_built_in accepts: all of SIMPLE_TYPES_ plus the words that can
  // take more tokens.
  private static final IElementType[] BUILT_IN_TYPES_ = {
    DB2_SMALLINT, DB2_INTEGER, DB2_INT, DB2_BIGINT, DB2_REAL, DB2_DATE, DB2_XML, DB2_BOOLEAN, DB2_DOUBLE, DB2_DECIMAL, DB2_DEC,
    DB2_NUMERIC, DB2_NUM, DB2_DECFLOAT, DB2_FLOAT, DB2_TIME, DB2_TIMESTAMP, DB2_CHARACTER, DB2_CHAR, DB2_VARCHAR, DB2_LONG, DB2_CLOB,
    DB2_BLOB, DB2_DBCLOB, DB2_GRAPHIC, DB2_VARGRAPHIC, DB2_BINARY, DB2_VARBINARY};

  // (LEFT_PAREN <<parseNumber>> (K | M | G)? (COMMA <<parseNumber>>)? RIGHT_PAREN)?
  private static boolean type_length(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_length")) return false;
    // No opening parenthesis means no length, so the rule returns true without consuming, which
    // makes the whole clause optional.
    if (!nextTokenIsFast(b, DB2_LEFT_PAREN)) return true;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_LEFT_PAREN);
    // Pinned after the parenthesis, so a malformed length like CHAR(x) is an error but still
    // returns true.
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    // K, M and G are matched by text, not by token type: an optional size unit after the first
    // number, as in BLOB(2 G).
    if (r && !consumeToken(b, "K") && !consumeToken(b, "M")) consumeToken(b, "G");
    // A comma brings a second number, as in DECIMAL(10, 2); the closing parenthesis is required
    // either way.
    if (r && consumeTokenFast(b, DB2_COMMA)) r = parseNumber(b, l + 1);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (anchored_row_data_type | type_element) (default_clause | CONSTANT value_expression)?
  static boolean variable_definition_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_definition_tail")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<data type>");
    // The anchored row type is tried before an ordinary type.
    r = Db2PlParsing.anchored_row_data_type(b, l + 1) || type_element(b, l + 1);
    // DEFAULT and CONSTANT exclude each other: CONSTANT is looked for only when no default clause
    // matched.
    if (r && !default_clause(b, l + 1) && consumeTokenFast(b, DB2_CONSTANT)) {
      // The constant's expression is required; report_error_ records its absence and passes the
      // result on, and the unpinned section then rolls back on false.
      r = report_error_(b, Db2ExpressionParsing.value_expression(b, l + 1));
    }
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // WITH | WITHOUT
  static boolean with_without(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_without")) return false;
    return consumeToken(b, DB2_WITH) || consumeToken(b, DB2_WITHOUT);
  }

  /* ********************************************************** */
  // YES | NO
  static boolean yes_no(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "yes_no")) return false;
    return consumeToken(b, DB2_YES) || consumeToken(b, DB2_NO);
  }
}
