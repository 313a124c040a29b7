package com.intellij.sql.dialects;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.openapi.util.Key;
import com.intellij.sql.SqlMessages;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.parser.SqlParser;
import java.util.HashSet;
import java.util.Set;

/**
 * Runtime of the SQL grammars: the platform's section machinery plus the rules written by hand in
 * SqlParser (references, identifiers, literals, statement lists and their recovery). The parser in
 * charge is the one the builder was adapted for.
 */
public class SqlGeneratedParserUtil extends GeneratedParserUtilBase {
  /**
   * The flags live on the builder, so they last for one parse and every rule of that parse sees
   * them.
   */
  private static final Key<Set<String>> FLAGS = Key.create("SqlGeneratedParserUtil.FLAGS");

  public static SqlParser getParser(PsiBuilder builder) {
    // Only valid on a builder adapted for a SqlParser; any other parser fails the cast.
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
   * Flags that a rule sets on the builder for the rules parsed after it.
   */
  public static boolean isOn(PsiBuilder builder, int level, String flag) {
    Set<String> flags = builder.getUserData(FLAGS);
    return flags != null && flags.contains(flag);
  }

  public static boolean setOn(PsiBuilder builder, int level, String flag) {
    Set<String> flags = builder.getUserData(FLAGS);
    // The set is created on the first flag, so isOn treats a builder that never got one as having
    // none.
    if (flags == null) builder.putUserData(FLAGS, flags = new HashSet<String>());
    flags.add(flag);
    // Always true, so it can stand as a step in a rule's && chain.
    return true;
  }

  /** True if the flag was set; it is cleared. */
  public static boolean clearIfOn(PsiBuilder builder, int level, String flag) {
    Set<String> flags = builder.getUserData(FLAGS);
    return flags != null && flags.remove(flag);
  }

  /** Runs the parser with the flag set, so that the rules it calls see it through isOn. */
  public static boolean withOn(PsiBuilder builder, int level, String flag, Parser parser) {
    // Only a flag set by this call is cleared afterwards; one already set by an outer rule stays
    // on. The finally clears it even when the parser throws.
    boolean added = !isOn(builder, level, flag) && setOn(builder, level, flag);
    try {
      return parser.parse(builder, level);
    }
    finally {
      if (added) clearIfOn(builder, level, flag);
    }
  }

  /** True where the parser does not match here (the other branch of a choice); consumes nothing. */
  public static boolean otherBranchGuard(PsiBuilder builder, int level, Parser parser) {
    // A _NOT_ section rolls back whatever the parser consumed, so the builder stays at the same
    // token either way.
    PsiBuilder.Marker m = enter_section_(builder, level, _NOT_, null);
    boolean r = !parser.parse(builder, level);
    exit_section_(builder, level, m, r, false, null);
    return r;
  }

  /** What the parser matches stays in the tree as an error: the named construct is unexpected there. */
  public static boolean parseAndMarkError(PsiBuilder builder, int level, String what, Parser parser) {
    // On a match the consumed text becomes an error element with the message, so it stays in the
    // tree. Otherwise the marker is dropped and nothing changes.
    PsiBuilder.Marker m = builder.mark();
    if (parser.parse(builder, level)) {
      m.error(SqlMessages.message("0.unexpected", what));
      return true;
    }
    m.drop();
    return false;
  }

  /** True at a reserved keyword of the dialect; consumes nothing. */
  public static boolean reservedKeywordCondition(PsiBuilder builder, int level) {
    IElementType type = builder.getTokenType();
    // Null at the end of the text. The dialect decides which keyword types are reserved.
    return type != null && getParser(builder).getLanguage().isReservedKeyword(type);
  }

  /**
   * A call of a database function: its name, then its arguments, checked against the prototypes of
   * a function the dialect knows, else any value expressions of the dialect. Unless optional, a
   * missing call is named among the expected variants.
   */
  public static boolean parseDatabaseFunction(PsiBuilder builder, int level, boolean optional) {
    SqlParser parser = getParser(builder);
    PsiBuilder.Marker m = builder.mark();
    // A call needs a function reference followed by '('. Without the parenthesis the name is
    // rolled back, so another rule can read it as a plain reference.
    if (!parser.parseReferenceExpressionInner(builder, true, false, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE) ||
        builder.getTokenType() != SqlTokens.SQL_LEFT_PAREN) {
      m.rollbackTo();
      if (!optional) addVariant(builder, "<function call>");
      return false;
    }
    // The prototypes of a known function are tried first; the generic list below runs only when
    // they don't match.
    if (!parser.parseKnownFunctionArgumentList(builder, level + 1)) {
      PsiBuilder.Marker args = builder.mark();
      // Consumes the '(' checked above.
      builder.advanceLexer();
      // Empty parentheses and a lone *, as in COUNT(*), take no expression list.
      if (builder.getTokenType() != SqlTokens.SQL_RIGHT_PAREN && !consumeTokenFast(builder, SqlTokens.SQL_ASTERISK)) {
        parser.parseSimpleExpressionList(builder, level + 1);
      }
      // A missing ')' is reported, but the call is still built.
      report_error_(builder, consumeToken(builder, SqlTokens.SQL_RIGHT_PAREN));
      args.done(SqlCompositeElementTypes.SQL_EXPRESSION_LIST);
    }
    m.done(SqlCompositeElementTypes.SQL_FUNCTION_CALL);
    return true;
  }

  /** [name '.'] tail: the name, a reference of the given type, qualifies what the tail parses. */
  public static boolean parseOptReferenceDotTail(PsiBuilder builder, int level, SqlReferenceElementType type, Parser tail) {
    PsiBuilder.Marker ref = builder.mark();
    // Only a name followed by a period becomes the qualifier. A lone name is rolled back so the
    // tail parses it itself: for s.t the reference covers s, for t nothing is marked.
    if (getParser(builder).parseIdentifierInner(builder, true, false, false) && builder.getTokenType() == SqlTokens.SQL_PERIOD) {
      ref.done(type);
      builder.advanceLexer();
    }
    else {
      ref.rollbackTo();
    }
    return tail.parse(builder, level);
  }

  /** The statements of a block body, each as the given parser takes it, up to the first it doesn't. */
  public static boolean parseBlockContent(PsiBuilder builder, int level, Parser statementParser) {
    // Statements are grouped into dummy-block chunks. TRUE_CONDITION keeps taking chunks for as
    // long as the parser matches.
    return parseAsTree(builder, level, SqlElementTypes.SQL_DUMMY_BLOCK, false, statementParser, TRUE_CONDITION);
  }

  public static boolean parseReference(PsiBuilder builder, int level, SqlReferenceElementType type) {
    if (getParser(builder).parseReferenceExpressionInner(builder, true, false, type)) return true;
    // The expected variant names the reference's target kind, so the error says what sort of
    // reference was wanted.
    addVariant(builder, "<" + type.getTargetKind() + " reference>");
    return false;
  }

  public static boolean parseIdentifier(PsiBuilder builder, int level) {
    if (getParser(builder).parseIdentifierInner(builder, true, false, false)) return true;
    addVariant(builder, "<identifier>");
    return false;
  }

  public static boolean consumeIdentifier(PsiBuilder builder, int level) {
    // Takes the identifier token without wrapping it in a reference node.
    if (getParser(builder).consumeIdentifier(builder, false, false)) return true;
    addVariant(builder, "<identifier>");
    return false;
  }

  public static boolean parseNumber(PsiBuilder builder, int level) {
    IElementType type = builder.getTokenType();
    // Both integer and float tokens are accepted; parseFloat accepts only floats.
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

  public static boolean parseString(PsiBuilder builder, int level) {
    if (getParser(builder).parseStringLiteral(builder)) return true;
    addVariant(builder, "<string>");
    return false;
  }

  /**
   * Lookahead only: nothing is consumed.
   */
  public static boolean commaParenSemicolonFast(PsiBuilder builder, int level) {
    IElementType type = builder.getTokenType();
    return type == SqlTokens.SQL_COMMA || type == SqlTokens.SQL_RIGHT_PAREN || type == SqlTokens.SQL_SEMICOLON;
  }

  public static boolean parenSemicolonFast(PsiBuilder builder, int level) {
    IElementType type = builder.getTokenType();
    return type == SqlTokens.SQL_RIGHT_PAREN || type == SqlTokens.SQL_SEMICOLON;
  }

  /**
   * The tokens up to the first one the condition stops at (none, or all to the end of the text).
   */
  public static boolean consumeAllTokensUpTo(PsiBuilder builder, int level, Parser condition) {
    // eof is checked first, so a condition that always holds cannot loop at the end of the text.
    // The result is true even when no token was taken.
    while (!builder.eof() && condition.parse(builder, level)) {
      builder.advanceLexer();
    }
    return true;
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
    // The builder's error state carries the sections of the parse, so this only works on a builder
    // set up by this runtime.
    return parseAsTree(ErrorState.get(builder), builder, level, chunkType, checkBraces, parser, eatMoreCondition);
  }
}
