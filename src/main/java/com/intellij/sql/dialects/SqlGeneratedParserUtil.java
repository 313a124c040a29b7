package com.intellij.sql.dialects;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.openapi.util.Key;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.SqlMessages;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;
import com.intellij.sql.psi.impl.parser.SqlParser;

import java.util.HashSet;
import java.util.Set;

/**
 * Runtime of the SQL grammars: the platform's section machinery plus the rules written by hand in
 * SqlParser (references, identifiers, literals, statement lists and their recovery). The parser in
 * charge is the one the builder was adapted for.
 */
public class SqlGeneratedParserUtil extends GeneratedParserUtilBase {
  private static final Key<Set<String>> FLAGS_KEY = Key.create("SqlGeneratedParserUtil.FLAGS");

  public static SqlParser getParser(PsiBuilder builder) {
    return (SqlParser)ErrorState.get(builder).parser;
  }

  public static boolean isInCompletion(PsiBuilder builder, int level) {
    return false;
  }

  /** Whether the caret of a completion stands here; never outside completion. */
  public static boolean isCompletionHere(PsiBuilder builder, int level) {
    return false;
  }

  /**
   * Flags set on the builder by enclosing rules (see withOn).
   */
  public static boolean isOn(PsiBuilder builder, int level, String flag) {
    Set<String> flags = builder.getUserData(FLAGS_KEY);
    return flags != null && flags.contains(flag);
  }

  /** Runs the parser with the flag set, so that the rules it calls see it through isOn. */
  public static boolean withOn(PsiBuilder builder, int level, String flag, Parser parser) {
    Set<String> flags = builder.getUserData(FLAGS_KEY);
    if (flags == null) builder.putUserData(FLAGS_KEY, flags = new HashSet<String>());
    boolean added = flags.add(flag);
    try {
      return parser.parse(builder, level);
    }
    finally {
      if (added) flags.remove(flag);
    }
  }

  /** True at a reserved keyword of the dialect; consumes nothing. */
  public static boolean reservedKeywordCondition(PsiBuilder builder, int level) {
    IElementType type = builder.getTokenType();
    return type instanceof SqlKeywordTokenType && getParser(builder).getLanguage().isReservedKeyword(type);
  }

  /** True where the parser does not match here (the other branch of a choice); consumes nothing. */
  public static boolean otherBranchGuard(PsiBuilder builder, int level, Parser parser) {
    PsiBuilder.Marker m = enter_section_(builder, level, _NOT_, null);
    boolean r = !parser.parse(builder, level);
    exit_section_(builder, level, m, r, false, null);
    return r;
  }

  /** What the parser matches stays in the tree as an error: the named construct is unexpected there. */
  public static boolean parseAndMarkError(PsiBuilder builder, int level, String what, Parser parser) {
    PsiBuilder.Marker m = builder.mark();
    if (parser.parse(builder, level)) {
      m.error(SqlMessages.message("0.unexpected", what));
      return true;
    }
    m.drop();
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
