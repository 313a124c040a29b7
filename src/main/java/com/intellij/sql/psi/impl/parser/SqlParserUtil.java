/*
 * Static helpers for a PsiBuilder-based SQL parser. They consume expected tokens and report
 * errors, skip to stopper tokens for recovery, check whether a newline precedes the current token,
 * retype the last finished marker, and try several alternative parsers to keep the one that got
 * furthest. The choice helpers work through the builder's error frame and the
 * enter_section_/exit_section_ pairs of GeneratedParserUtilBase. getParserMetrics scores one
 * attempt, and chooseTheBestParser rolls attempts back and reparses the winner.
 */
package com.intellij.sql.psi.impl.parser;

import com.intellij.lang.LighterASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.SqlMessages;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.ObjectUtils;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class SqlParserUtil {
  private SqlParserUtil() {
  }

  /**
   * Acts only after a successful parse with a non-null target type; the builder must already have
   * a finished marker, or assertNotNull fails, and that marker is retyped only when its type
   * equals from.
   */
  public static void replaceLatestMarkerType(PsiBuilder builder, boolean result, IElementType from, IElementType to) {
    if (result && to != null) {
      LighterASTNode m = ObjectUtils.assertNotNull(builder.getLatestDoneMarker());
      if (m.getTokenType() == from) remapLatestDoneMarker(m, to);
    }
  }

  /**
   * precede() opens a marker at the start of m, and done(to) closes it at the current position,
   * which is past m's end, so the new node covers the same tokens; dropping m afterwards removes
   * the old node, and precede must run first while m is still alive.
   */
  public static void remapLatestDoneMarker(LighterASTNode node, IElementType to) {
    PsiBuilder.Marker m = (PsiBuilder.Marker)node;
    m.precede().done(to);
    m.drop();
  }

  @Deprecated
  public static boolean consumeToken(PsiBuilder builder, boolean optional, IElementType elementType, @Nullable String error) {
    IElementType tokenType = builder.getTokenType();
    // On a mismatch the lexer never advances; the error text is the caller's or an "X expected"
    // message built from getPresentableText, and is reported only when the token is required.
    boolean bad = tokenType != elementType;
    if (bad) {
      if (!optional) {
        String errorText = error != null ? error : SqlMessages.message("0.expected", getPresentableText(elementType));
        builder.error(errorText);
      }
      return false;
    }
    builder.advanceLexer();
    return true;
  }

  @Deprecated
  @Nullable
  public static IElementType consumeOneOfTokens(PsiBuilder builder, boolean optional, IElementType... elementTypes) {
    // Types are checked in order, and when required each is registered as a variant up to the
    // first match, so report_error_ lists every expected type only when none matched; returns the
    // consumed type or null.
    IElementType t = builder.getTokenType();
    for (IElementType type : elementTypes) {
      if (!optional) GeneratedParserUtilBase.addVariant(builder, type.toString());
      if (t == type) {
        builder.advanceLexer();
        return t;
      }
    }
    if (!optional) GeneratedParserUtilBase.report_error_(builder, false);
    return null;
  }

  public static boolean endsWithNewLine(PsiBuilder builder) {
    return endsWithNewLine(builder, 0);
  }

  /**
   * Walks raw tokens backwards from the current offset; end tracks the start of the token visited
   * before, so each whitespace or comment span is start..end and is searched for newlines, and
   * reaching the start of the text counts as a newline.
   */
  static boolean endsWithNewLine(PsiBuilder builder, int ignoreCount) {
    int idx = -1;
    int end = builder.getCurrentOffset();
    while (true) {
      IElementType type = builder.rawLookup(idx);
      if (type == null) return true;
      int start = builder.rawTokenTypeStart(idx);
      if (GeneratedParserUtilBase.isWhitespaceOrComment(builder, type)) {
        CharSequence s = builder.getOriginalText().subSequence(start, end);
        if (StringUtil.countNewLines(s) > 0) return true;
      }
      else if (-idx > ignoreCount) {
        break;
      }
      idx--;
      end = start;
    }
    return false;
  }

  @Nullable
  public static IElementType consumeAllTokensUpTo(PsiBuilder builder, IElementType... tokens) {
    // newTokenCondition keeps TOKEN_ADVANCER going while the current token is not one of the given
    // tokens; the tokens passed over go under SQL_GENERIC_ELEMENT, and the token it stopped on is
    // returned, null at the end of input.
    SqlGeneratedParserUtil.parseAsTree(builder, 0, SqlCompositeElementTypes.SQL_GENERIC_ELEMENT, true,
                                       GeneratedParserUtilBase.TOKEN_ADVANCER, newTokenCondition(tokens));
    return builder.getTokenType();
  }

  /**
   * The first argument is the expected type and the rest are stoppers. Example: expected ")" with
   * stopper ";" on "x ;" marks x unexpected, skips to ";" and returns false without consuming it.
   * At the end of input consumeToken runs as optional, so no second error is added.
   */
  public static boolean tryConsumeToken(PsiBuilder builder, IElementType... expectedTypeAndStoppers) {
    assert expectedTypeAndStoppers.length > 0;
    IElementType tokenType = builder.getTokenType();
    IElementType expectedType = expectedTypeAndStoppers[0];
    if (tokenType != null && tokenType != expectedType) {
      if (-1 != ArrayUtilRt.find(expectedTypeAndStoppers, tokenType)) return false;
      markTokenAsUnexpectedAndAdvance(builder, getPresentableText(expectedType));
      if (expectedType != consumeAllTokensUpTo(builder, expectedTypeAndStoppers)) return false;
    }
    return consumeToken(builder, tokenType == null, expectedType, null);
  }

  public static String getPresentableText(IElementType elementType) {
    String name = elementType == null ? "<EOF>" : elementType.toString();
    if (elementType instanceof SqlKeywordTokenType) return name;
    // Keyword types keep their name; longer names lose everything up to the first underscore and
    // use spaces for the rest, so "SQL_LEFT_PAREN" becomes "LEFT PAREN". A name with no underscore
    // stays whole, because indexOf gives -1 and the substring starts at 0.
    return name.length() > 3 ? name.substring(name.indexOf('_') + 1).replace('_', ' ') : name;
  }

  public static void markTokenAsUnexpectedAndAdvance(PsiBuilder builder, String expected) {
    markTokenAsUnexpected(builder, expected, true);
  }

  public static void markTokenAsUnexpected(PsiBuilder builder, String expected, boolean advance) {
    String curTokenText = builder.getTokenText();
    String curText = curTokenText == null ? "<EOF>" : curTokenText;
    String message = expected == null
                     ? SqlMessages.message("0.unexpected", curText)
                     : SqlMessages.message("unexpected.token.0.expected.1", curText, expected);
    error(builder, message, advance);
  }

  /**
   * The marker is set before advancing, so with advance the error node wraps the current token;
   * without it, an empty error node is placed at the current position.
   */
  public static void error(PsiBuilder builder, String message, boolean advance) {
    if (StringUtil.isEmpty(message)) message = SqlMessages.message("0.unexpected", builder.getTokenText());
    PsiBuilder.Marker errMarker = builder.mark();
    if (advance) builder.advanceLexer();
    errMarker.error(message);
  }

  /**
   * One alternative for chooseTheBestParser: parse makes the attempt, and a choice with lookahead
   * can go on parsing to refine the result, and those extra tokens count toward its length.
   */
  public static abstract class ParserChoice<T> {
    public abstract T parse(PsiBuilder builder);

    public boolean hasLookahead() {
      return false;
    }

    public T lookahead(T prev, PsiBuilder builder) {
      return prev;
    }
  }

  @Nullable
  public static <T> T getParserMetrics(PsiBuilder builder, final ParserChoice<T> parser, int[] len, boolean[] success) {
    int basePos = builder.rawTokenIndex();
    // The frame is read before parsing so that errorReportedAt can be compared against the start
    // position.
    GeneratedParserUtilBase.Frame frame = GeneratedParserUtilBase.ErrorState.get(builder).currentFrame;
    T curResult = parser.parse(builder);
    PsiBuilder.Marker marker = null;
    if (parser.hasLookahead()) {
      marker = GeneratedParserUtilBase.enter_section_(builder, 1, GeneratedParserUtilBase._NONE_, null);
      curResult = parser.lookahead(curResult, builder);
    }
    len[0] = builder.rawTokenIndex() - basePos;
    if (curResult instanceof Integer) {
      // An Integer result becomes a score: 5 tokens with result 3 gives 497, so token count
      // dominates and a smaller integer wins among equal lengths.
      len[0] = len[0] * 100 - ((Integer)curResult).intValue();
    }
    else if (frame.errorReportedAt >= basePos && frame.errorReportedAt - basePos < len[0]) {
      // Otherwise the length is cut back to where an error was reported inside the attempt, so a
      // parser that erred early scores low even if it went on consuming.
      len[0] = frame.errorReportedAt - basePos;
    }
    success[0] = curResult != null && !Boolean.FALSE.equals(curResult);
    // The lookahead section closes with a false result, so its tokens are rolled back after they
    // were counted.
    if (marker != null) GeneratedParserUtilBase.exit_section_(builder, 1, marker, null, false, false, null);
    return curResult;
  }

  @Nullable
  public static <T> T chooseTheBestParser(PsiBuilder builder, List<ParserChoice<T>> parsers) {
    assert !parsers.isEmpty();

    // Separate leaders are kept for successful attempts and for failed ones with a positive
    // length; because the comparison is strict, an earlier parser wins a tie.
    int curMaxIdx = 0, curMaxLen = -1;
    int curMaxIdx2 = 0, curMaxLen2 = -1;
    T result = null;
    int[] len = new int[1];
    boolean[] success = new boolean[1];

    for (int i = 0; i < parsers.size(); i++) {
      boolean leaveThis = false;
      PsiBuilder.Marker marker = GeneratedParserUtilBase.enter_section_(builder, 1, GeneratedParserUtilBase._NONE_, null);
      T curResult = getParserMetrics(builder, parsers.get(i), len, success);
      if (success[0]) {
        if (curMaxLen < len[0]) {
          curMaxIdx = i;
          curMaxLen = len[0];
          // If the last parser is the best so far, its tree is kept as is instead of being parsed
          // again.
          leaveThis = i == parsers.size() - 1;
        }
      }
      else {
        if (curMaxLen2 < len[0] && len[0] > 0) {
          curMaxIdx2 = i;
          curMaxLen2 = len[0];
          // A failing last parser is kept only when no attempt succeeded.
          leaveThis = curMaxLen < 0 && i == parsers.size() - 1;
        }
      }
      // A false result rolls the attempt back, so the next parser starts from the same position.
      GeneratedParserUtilBase.exit_section_(builder, 1, marker, null, leaveThis, false, null);
      if (leaveThis) {
        result = curResult;
        break;
      }
    }

    if (result == null) {
      PsiBuilder.Marker marker = GeneratedParserUtilBase.enter_section_(builder, 1, GeneratedParserUtilBase._NONE_, null);
      // The winner is parsed again for real; a successful winner takes precedence, and if every
      // attempt failed with length 0 the result is null.
      result = curMaxLen >= 0 ? parsers.get(curMaxIdx).parse(builder) :
                    curMaxLen2 >= 0 ? parsers.get(curMaxIdx2).parse(builder) :
                    null;
      GeneratedParserUtilBase.exit_section_(builder, 1, marker, null, true, false, null);
    }

    return result;
  }

  static GeneratedParserUtilBase.Parser newTokenCondition(final IElementType... endTokens) {
    return new GeneratedParserUtilBase.Parser() {
      @Override
      public boolean parse(PsiBuilder builder, int level) {
        // The condition is true, meaning go on, while the current token is not in endTokens; at
        // the end of input the type is null and matches only a null entry.
        IElementType type = builder.getTokenType();
        for (IElementType token : endTokens) {
          if (token == type) {
            return false;
          }
        }
        return true;
      }
    };
  }

  public static boolean nextTokenIs(PsiBuilder builder, IElementType tokenType) {
    return GeneratedParserUtilBase.nextTokenIsFast(builder, tokenType);
  }

  public static boolean consumeOptionalToken(PsiBuilder builder, IElementType elementType) {
    return GeneratedParserUtilBase.consumeTokenSmart(builder, elementType);
  }

  public static boolean consumeToken(PsiBuilder builder, IElementType elementType) {
    return consumeToken(builder, false, elementType, null);
  }

  public static boolean consumeToken(PsiBuilder builder, boolean optional, IElementType elementType) {
    // The optional path goes through consumeTokenSmart and reports nothing, while the required
    // path reports an error on a mismatch.
    return optional ? consumeOptionalToken(builder, elementType) : consumeToken(builder, elementType);
  }

  @Nullable
  public static IElementType consumeOneOfTokens(final PsiBuilder builder, IElementType... elementTypes) {
    return consumeOneOfTokens(builder, false, elementTypes);
  }
}
