package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;
import com.intellij.sql.psi.impl.parser.SqlParser;

/**
 * The rules of the PostgreSQL grammar written by hand: simple expressions and function calls,
 * operators, lists, the search path, configuration parameters and the code bodies of functions and
 * DO blocks.
 */
public class PgGeneratedParserUtil extends SqlGeneratedParserUtil {
  /** Set while the options of a function or DO block say that its body is PL/pgSQL or SQL. */
  private static final String CODE_BLOCK = "PG_CODE_BLOCK";
  /**
   * A token is an operator only if every character is in this set. For example "@>" is one and
   * "=a" is not.
   */
  private static final String OPERATOR_CHARS = "+-*/<>=~!@#%^&|`?";

  /**
   * A simple expression, as far as the level allows: 1 a column reference; 5 also literals,
   * parameters and function calls (with their FILTER and OVER clauses); 7 also the keyword forms
   * (EXISTS, ARRAY, CAST and the functions named by reserved words, such as CURRENT_DATE).
   */
  public static boolean parseSimpleExpression(PsiBuilder b, int l, int level) {
    if (!recursion_guard_(b, l, "parseSimpleExpression")) return false;
    SqlParser parser = getParser(b);
    IElementType type = b.getTokenType();
    // The keyword forms are tested first because, taken as column references, they would fail.
    if (level >= 7 && type == PgTypes.PG_EXISTS) return parseExists(b, l + 1);
    if (level >= 7 && type == PgTypes.PG_ARRAY) return parseArray(b, l + 1);
    if (level >= 7 && type instanceof SqlKeywordTokenType && parser.getLanguage().isReservedKeyword(type) &&
        parser.getLanguage().getSupportedFunctions().containsKey(b.getTokenText().toUpperCase())) {
      return parseFunctionCall(b, l + 1, true);
    }
    if (level >= 5) {
      if (parser.parseLiteral(b, l + 1, false)) return true;
      // After '?' or ':' the parameter result is returned even when it is false, so no column
      // reference is tried there.
      if (type == SqlTokens.SQL_QUESTION_MARK || type == SqlTokens.SQL_COLON) return parser.parseParameterOrVariableReference(b, true);
      if (parseFunctionCall(b, l + 1, false)) return true;
    }
    // This is the fallback at every level, including below 5, where it is the only form.
    return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
  }

  /** name '(' arguments ')' [WITHIN GROUP (...)] [FILTER '(' WHERE condition ')'] [OVER (window | '(' window body ')')] */
  private static boolean parseFunctionCall(PsiBuilder b, int l, boolean keyword) {
    if (keyword) {
      // a function named by a reserved word, with or without its parentheses
      PsiBuilder.Marker m = b.mark();
      // The reserved word becomes a function reference even without parentheses, so CURRENT_DATE
      // on its own is a call.
      getParser(b).parseReferenceExpressionInner(b, false, true, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
      // Generic arguments are parsed only when the function has no known argument list and a '('
      // follows.
      if (!getParser(b).parseKnownFunctionArgumentList(b, l + 1) && nextTokenIsFast(b, PgTypes.PG_LEFT_PAREN)) {
        parseArguments(b, l + 1);
      }
      m.done(SqlCompositeElementTypes.SQL_FUNCTION_CALL);
    }
    else if (!parseDatabaseFunction(b, l + 1, true)) {
      return false;
    }
    // Without a suffix, the call node made above is final.
    if (!nextTokenIsFast(b, PgTypes.PG_WITHIN, PgTypes.PG_FILTER, PgTypes.PG_OVER)) return true;
    // This is the call just completed by either branch. Nothing may be done between that and this
    // line.
    PsiBuilder.Marker call = (PsiBuilder.Marker)b.getLatestDoneMarker();
    PsiBuilder.Marker m = call.precede();
    if (consumeTokenFast(b, PgTypes.PG_WITHIN)) {
      // An error in a suffix is reported, but the call still succeeds.
      report_error_(b, consumeToken(b, PgTypes.PG_GROUP) && consumeToken(b, PgTypes.PG_LEFT_PAREN) &&
                       PgDmlParsing.order_by_clause(b, l + 1) && consumeToken(b, PgTypes.PG_RIGHT_PAREN));
    }
    if (consumeTokenFast(b, PgTypes.PG_FILTER)) {
      report_error_(b, consumeToken(b, PgTypes.PG_LEFT_PAREN) && PgDmlParsing.dml_where_clause(b, l + 1) &&
                       consumeToken(b, PgTypes.PG_RIGHT_PAREN));
    }
    if (consumeTokenFast(b, PgTypes.PG_OVER)) {
      report_error_(b, PgDmlParsing.window_body(b, l + 1) || parseReference(b, l + 1, PostgresElementTypes.Extra.PG_WINDOW_REFERENCE));
    }
    // The outer node is done first and then the inner one dropped, so a single SQL_FUNCTION_CALL
    // spans the name, the arguments and the suffixes.
    m.done(SqlCompositeElementTypes.SQL_FUNCTION_CALL);
    call.drop();
    return true;
  }

  /** '(' [ALL | DISTINCT] [* | value (, value)* [ORDER BY ...]] ')' of a function that has no prototypes */
  private static void parseArguments(PsiBuilder b, int l) {
    PsiBuilder.Marker args = b.mark();
    // Steps over '(' without checking it. The caller has made sure it is next.
    b.advanceLexer();
    // At most one of DISTINCT and ALL is taken, DISTINCT first.
    if (!consumeTokenFast(b, PgTypes.PG_DISTINCT)) consumeTokenFast(b, PgTypes.PG_ALL);
    // "()" and "(*)" take no values. ORDER BY may follow only a value list.
    if (!nextTokenIsFast(b, PgTypes.PG_RIGHT_PAREN) && !consumeTokenFast(b, PgTypes.PG_OP_MUL)) {
      getParser(b).parseSimpleExpressionList(b, l + 1);
      PgDmlParsing.order_by_clause(b, l + 1);
    }
    report_error_(b, consumeToken(b, PgTypes.PG_RIGHT_PAREN));
    args.done(SqlCompositeElementTypes.SQL_EXPRESSION_LIST);
  }

  /** EXISTS '(' query ')' */
  private static boolean parseExists(PsiBuilder b, int l) {
    PsiBuilder.Marker m = b.mark();
    // Steps over EXISTS, which the caller has already seen.
    b.advanceLexer();
    boolean r = consumeToken(b, PgTypes.PG_LEFT_PAREN);
    r = r && report_error_(b, PgDmlParsing.query_expression(b, l + 1));
    r = r && report_error_(b, consumeToken(b, PgTypes.PG_RIGHT_PAREN));
    m.done(SqlCompositeElementTypes.SQL_UNARY_EXPRESSION);
    // Always true once EXISTS is consumed. A missing '(' or query leaves an error inside the node.
    return true;
  }

  /** ARRAY '[' [value (, value)*] ']' or ARRAY '(' query ')' */
  private static boolean parseArray(PsiBuilder b, int l) {
    PsiBuilder.Marker m = b.mark();
    b.advanceLexer();
    if (consumeTokenFast(b, PgTypes.PG_LEFT_PAREN)) {
      report_error_(b, PgDmlParsing.query_expression(b, l + 1));
      report_error_(b, consumeToken(b, PgTypes.PG_RIGHT_PAREN));
    }
    else if (consumeToken(b, PgTypes.PG_LEFT_BRACKET)) {
      // "ARRAY[]" is accepted with no values.
      if (!nextTokenIsFast(b, PgTypes.PG_RIGHT_BRACKET)) getParser(b).parseSimpleExpressionList(b, l + 1);
      report_error_(b, consumeToken(b, PgTypes.PG_RIGHT_BRACKET));
    }
    else {
      // Neither bracket follows, so the error stays inside the SQL_ARRAY_LITERAL node, which is
      // still made.
      report_error_(b, false);
    }
    m.done(SqlCompositeElementTypes.SQL_ARRAY_LITERAL);
    return true;
  }

  /** The operand of IN, ANY, SOME or ALL that is neither a subquery nor a list: a parameter that stands for them. */
  public static boolean parseCustomReferenceExpression(PsiBuilder b, int l) {
    return getParser(b).parseParameterOrVariableReference(b, true);
  }

  /** An operator, also qualified by its schema: [schema '.'] operator. */
  public static boolean anyOperatorRef(PsiBuilder b, int l) {
    PsiBuilder.Marker m = b.mark();
    // rawLookup(1) sees whitespace too, so "s.@@" takes s as a schema but "s . @@" does not.
    if (b.rawLookup(1) == PgTypes.PG_DOT && getParser(b).parseReferenceExpressionInner(b, true, false, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE)) {
      b.advanceLexer();
    }
    if (!isOperator(b.getTokenType(), b.getTokenText())) {
      // The rollback removes the schema as well, so a failure consumes nothing.
      m.rollbackTo();
      addVariant(b, "<operator>");
      return false;
    }
    b.advanceLexer();
    m.done(SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE);
    return true;
  }

  private static boolean isOperator(IElementType type, String text) {
    // A custom operator token always counts. Keywords, null and empty text never do.
    if (type == PgTypes.PG_OP_CUSTOM) return true;
    if (type == null || type instanceof SqlKeywordTokenType || text == null || text.isEmpty()) return false;
    for (int i = 0; i < text.length(); i++) {
      if (OPERATOR_CHARS.indexOf(text.charAt(i)) < 0) return false;
    }
    return true;
  }

  /** An operator token of the given text, such as "&&" or "@@". */
  public static boolean consumeTokenSmart(PsiBuilder b, String text) {
    // The match is exact and covers a single token, so "&&" must reach here as one token, not two.
    if (!text.equals(b.getTokenText())) return false;
    b.advanceLexer();
    return true;
  }

  /** The items of a list and their separators, as long as a separator follows an item. */
  public static boolean parseListAsTree(PsiBuilder b, int l, Parser item, Parser separator) {
    // The first item is required. A trailing separator with no item after it stays consumed, and
    // the result is still true.
    if (!item.parse(b, l)) return false;
    int position = current_position_(b);
    while (separator.parse(b, l)) {
      if (!item.parse(b, l)) break;
      // Ends the loop if the position has not moved since the last item.
      if (!empty_element_parsed_guard_(b, "parseListAsTree", position)) break;
      position = current_position_(b);
    }
    return true;
  }

  /** What the parser takes, marked as an error: the text says what is unexpected there. */
  public static boolean parseAndMarkError(PsiBuilder b, int l, String text, Parser parser) {
    PsiBuilder.Marker m = b.mark();
    if (!parser.parse(b, l)) {
      // A failed parser leaves nothing behind and reports no error.
      m.drop();
      return false;
    }
    // The error spans everything the parser consumed.
    m.error("unexpected " + text);
    return true;
  }

  /**
   * The schemas of a search path: SET SCHEMA takes them always (force), SET parameter TO only for
   * search_path; each is a schema reference or a string.
   */
  public static boolean parseSchemaPath(PsiBuilder b, int l, boolean force) {
    // Two tokens back, so for "SET search_path TO a" (or "= a") at a, the previous token is TO and
    // the one before it is search_path. The comparison ignores case.
    if (!force && !"search_path".equalsIgnoreCase(previousTokenText(b, 2))) return false;
    boolean r = schemaPathItem(b, l);
    while (r && consumeTokenFast(b, PgTypes.PG_COMMA)) {
      // A missing item after a comma is reported and ends the list with false.
      r = report_error_(b, schemaPathItem(b, l));
    }
    return r;
  }

  private static boolean schemaPathItem(PsiBuilder b, int l) {
    return parseString(b, l + 1) || parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
  }

  /** The text of the n-th token before the current one, whitespace and comments left out. */
  private static String previousTokenText(PsiBuilder b, int n) {
    // Starts at the token just before the current one and walks back. It gives null when the start
    // of the input is reached first.
    for (int i = -1; b.rawTokenIndex() + i >= 0; i--) {
      if (isWhitespaceOrComment(b, b.rawLookup(i))) continue;
      if (--n == 0) return PsiBuilderUtil.rawTokenText(b, i).toString();
    }
    return null;
  }

  /** The name of a configuration parameter: a word, also qualified (myapp.setting). */
  public static boolean consumeSystemVar(PsiBuilder b, int l) {
    if (!getParser(b).consumeIdentifier(b, true, false)) {
      addVariant(b, "<parameter>");
      return false;
    }
    while (b.getTokenType() == PgTypes.PG_DOT) {
      b.advanceLexer();
      if (!getParser(b).consumeIdentifier(b, true, false)) {
        // A trailing dot is reported, yet the name before it is kept and the result stays true.
        report_error_(b, false);
        break;
      }
    }
    return true;
  }

  /**
   * The options and code of a function or DO block, as the parser takes them. The language the
   * options name (by default PL/pgSQL for DO, none for a function) tells whether the code is parsed:
   * PL/pgSQL and SQL bodies are, the others stay strings.
   */
  public static boolean parseCodeBlockLazy(PsiBuilder b, int l, Parser parser) {
    String language = findLanguage(b);
    // With no LANGUAGE, only a DO block counts as code.
    boolean code = language == null ? previousTokenIs(b, PgTypes.PG_DO)
                                    : "plpgsql".equalsIgnoreCase(language) || "sql".equalsIgnoreCase(language);
    // The flag is set only for code bodies and is cleared in finally, so it cannot leak past this
    // block even when the parser throws.
    if (code) setOn(b, l, CODE_BLOCK);
    try {
      return parser.parse(b, l);
    }
    finally {
      clearIfOn(b, l, CODE_BLOCK);
    }
  }

  private static boolean previousTokenIs(PsiBuilder b, IElementType type) {
    String text = previousTokenText(b, 1);
    // Compares the token text with the type's string form, ignoring case. This holds only while
    // that form is the keyword text.
    return text != null && text.equalsIgnoreCase(type.toString());
  }

  /** The language named by LANGUAGE before the end of the statement, unquoted. */
  private static String findLanguage(PsiBuilder b) {
    // Scans forward from the current token to ';' or the end, because LANGUAGE may follow the
    // body, as in "AS $$ ... $$ LANGUAGE plpgsql".
    for (int i = 0; ; i++) {
      IElementType type = b.rawLookup(i);
      if (type == null || type == PgTypes.PG_SEMICOLON) return null;
      if (type != PgTypes.PG_LANGUAGE) continue;
      for (int k = i + 1; ; k++) {
        IElementType next = b.rawLookup(k);
        // LANGUAGE as the last token gives null.
        if (next == null) return null;
        if (isWhitespaceOrComment(b, next)) continue;
        String text = PsiBuilderUtil.rawTokenText(b, k).toString();
        // The first non-whitespace token after LANGUAGE is taken as is, with its quotes removed:
        // 'sql' gives sql.
        return text.replace("'", "").replace("\"", "");
      }
    }
  }

  /**
   * The body of a function or DO block: a string, also dollar-quoted. Where its language is
   * PL/pgSQL or SQL, the text between the quotes becomes a code block, which is parsed as PL/pgSQL
   * when the tree is built.
   */
  public static boolean parseCodeBodyImmediately(PsiBuilder b, int l) {
    IElementType type = b.getTokenType();
    // Only a custom-quoted string becomes code, and only while the flag is on. Other strings stay
    // strings.
    if (type == SqlTokens.SQL_CUSTOM_LQUOTE && isOn(b, l, CODE_BLOCK)) {
      PsiBuilder.Marker parent = b.mark();
      b.advanceLexer();
      // An empty body makes no inner node, but the parent node is still done.
      if (b.getTokenType() == SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN) {
        PsiBuilder.Marker body = b.mark();
        b.advanceLexer();
        // Collapsed into one leaf, the body text is kept unparsed until the tree is built.
        body.collapse(PostgresElementTypes.PG_LAZY_CODE_BLOCK);
      }
      report_error_(b, consumeToken(b, SqlTokens.SQL_CUSTOM_RQUOTE));
      parent.done(PostgresElementTypes.PG_LAZY_CODE_BLOCK_PARENT);
      return true;
    }
    return parseString(b, l + 1);
  }
}
