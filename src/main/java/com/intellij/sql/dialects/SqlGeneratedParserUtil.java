package com.intellij.sql.dialects;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.common.SqlGeneratedParser;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.parser.SqlParser;

/**
 * Runtime of the SQL grammars: the platform's section machinery plus the rules written by hand in
 * SqlParser (references, identifiers, literals, statement lists and their recovery). The parser in
 * charge is the one the builder was adapted for.
 */
public class SqlGeneratedParserUtil extends GeneratedParserUtilBase {

  public static SqlParser getParser(PsiBuilder builder) {
    return (SqlParser)ErrorState.get(builder).parser;
  }

  public static boolean isInCompletion(PsiBuilder builder, int level) {
    return false;
  }

  /**
   * Flags set on the builder by enclosing rules; none are set outside completion.
   */
  public static boolean isOn(PsiBuilder builder, int level, String flag) {
    return false;
  }

  public static boolean parseReference(PsiBuilder builder, int level, SqlReferenceElementType type) {
    if (getParser(builder).parseReferenceExpressionInner(builder, true, false, type)) return true;
    addVariant(builder, "<" + type.getTargetKind() + " reference>");
    return false;
  }

  public static boolean parseIdentifier(PsiBuilder builder, int level) {
    if (getParser(builder).parseIdentifierInner(builder, true, false, false)) return true;
    addVariant(builder, "<identifier>");
    return false;
  }

  public static boolean consumeIdentifier(PsiBuilder builder, int level) {
    if (getParser(builder).consumeIdentifier(builder, false, false)) return true;
    addVariant(builder, "<identifier>");
    return false;
  }

  public static boolean parseNumber(PsiBuilder builder, int level) {
    IElementType type = builder.getTokenType();
    if (type == SqlTokens.SQL_INTEGER_TOKEN || type == SqlTokens.SQL_FLOAT_TOKEN) {
      PsiBuilder.Marker m = builder.mark();
      builder.advanceLexer();
      m.done(SqlCompositeElementTypes.SQL_NUMERIC_LITERAL);
      return true;
    }
    addVariant(builder, "<number>");
    return false;
  }

  public static boolean parseFloat(PsiBuilder builder, int level) {
    if (builder.getTokenType() == SqlTokens.SQL_FLOAT_TOKEN) {
      PsiBuilder.Marker m = builder.mark();
      builder.advanceLexer();
      m.done(SqlCompositeElementTypes.SQL_NUMERIC_LITERAL);
      return true;
    }
    addVariant(builder, "<float>");
    return false;
  }

  /**
   * A call of a database function, its name and arguments. With checkParens the call is taken only
   * where a '(' follows the name, so that a plain name is left to the next alternative.
   */
  public static boolean parseDatabaseFunction(PsiBuilder builder, int level, boolean checkParens) {
    if (checkParens) {
      PsiBuilder.Marker m = builder.mark();
      boolean call = getParser(builder).parseReferenceExpressionInner(builder, true, false, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE) &&
                     builder.getTokenType() == SqlTokens.SQL_LEFT_PAREN;
      m.rollbackTo();
      if (!call) return false;
    }
    return SqlGeneratedParser.database_function_call_expression(builder, level);
  }

  public static boolean parseString(PsiBuilder builder, int level) {
    if (getParser(builder).parseStringLiteral(builder)) return true;
    addVariant(builder, "<string>");
    return false;
  }

  public static boolean commaParenSemicolonFast(PsiBuilder builder, int level) {
    IElementType type = builder.getTokenType();
    return type == SqlTokens.SQL_COMMA || type == SqlTokens.SQL_RIGHT_PAREN || type == SqlTokens.SQL_SEMICOLON;
  }

  public static boolean parenSemicolonFast(PsiBuilder builder, int level) {
    IElementType type = builder.getTokenType();
    return type == SqlTokens.SQL_RIGHT_PAREN || type == SqlTokens.SQL_SEMICOLON;
  }

  /**
   * The statements of a script, each followed by a separator.
   */
  public static boolean parseScript(PsiBuilder builder, int level, final Parser statementParser) {
    return getParser(builder).parseStatementBlockBody(builder, true, statementParser, TRUE_CONDITION);
  }

  /**
   * The items of a block body (BEGIN ... END, THEN ..., DO ...) while they parse; always true, an
   * empty body included. The item that stops the body is left to the rule that ends the block.
   */
  public static boolean parseBlockContent(PsiBuilder builder, int level, Parser itemParser) {
    int c = current_position_(builder);
    while (!builder.eof()) {
      if (!itemParser.parse(builder, level)) break;
      if (!empty_element_parsed_guard_(builder, "parseBlockContent", c)) break;
      c = current_position_(builder);
    }
    return true;
  }

  public static boolean statementRecover(PsiBuilder builder, int level, Parser prefixParser) {
    return getParser(builder).statementRecover(builder, level, prefixParser);
  }

  public static boolean parseAsTree(PsiBuilder builder, int level, Parser parser) {
    return parseAsTree(builder, level, SqlCompositeElementTypes.SQL_GENERIC_ELEMENT, false, parser, TRUE_CONDITION);
  }

  public static boolean parseAsTree(PsiBuilder builder, int level, IElementType chunkType, boolean checkBraces, Parser parser,
                                    Parser eatMoreCondition) {
    return parseAsTree(ErrorState.get(builder), builder, level, chunkType, checkBraces, parser, eatMoreCondition);
  }
}
