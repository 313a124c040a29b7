/*
 * Builds the PSI tree for SQL text through PsiBuilder markers and serves as the shared base of
 * dialect parsers. parseLight picks an entry rule from the requested root element type (a
 * reference, data type, query, column list, expression or statement); for any other root it tries
 * a braced JDBC call and otherwise parses a script of statements. Scripts run through
 * parseStatementBlockBody, which loops over statements and separators and shares the
 * mySeparatorParsed and myStatementRecoverNewLine flags with statementRecover, so error recovery
 * knows whether a separator or a line break has already ended the broken statement. Below that sit
 * parsers for literals, identifiers, dotted references, parameters and function arguments;
 * function arguments follow SqlFunctionDefinition prototypes, whose alternatives are tried and
 * compared by their error counts. Subclasses supply the abstract entry rules and tune behaviour by
 * overriding the boolean hook methods.
 */
package com.intellij.sql.psi.impl.parser;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.Case;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderUtil;
import com.intellij.lang.PsiParser;
import com.intellij.lang.WhitespacesAndCommentsBinder;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.lexer.LexerUtil;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.SqlMessages;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.common.SqlGeneratedParser;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.dialects.sql92.Sql92GeneratedParser;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlInfoElementType;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;
import com.intellij.sql.psi.impl.SqlTokenType;
import com.intellij.sql.psi.impl.lexer.SqlLexer;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ArrayListSet;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.TIntObjectHashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlParser implements PsiParser, LightPsiParser, SqlElementTypes {
  /**
   * Right edge binder for statement and batch nodes. Scanning the adjacent whitespace and comment
   * tokens from the end, it returns the index of the last one that is in neither
   * SqlTokens.WHITE_SPACE_TOKENS nor SqlTokens.COMMENT_TOKENS, or 0 when there is none or the list
   * is empty. A right binder's result points at the first token that stays outside the node, so a
   * run made only of SQL whitespace and comments is never pulled into the node it follows.
   */
  private static final WhitespacesAndCommentsBinder RIGHT_WSC_BINDER = new WhitespacesAndCommentsBinder.RecursiveBinder() {
    @Override
    public int getEdgePosition(List<IElementType> tokens, boolean atStreamEdge, WhitespacesAndCommentsBinder.TokenTextGetter getter) {
      if (tokens.size() == 0) return 0;

      for (int idx = tokens.size() - 1; idx >= 0; idx--) {
        IElementType t = tokens.get(idx);
        if (!SqlTokens.WHITE_SPACE_TOKENS.contains(t) && !SqlTokens.COMMENT_TOKENS.contains(t)) return idx;
      }
      return 0;
    }
  };

  /**
   * Dialect this parser serves; it supplies the statement separators, reserved keywords, supported
   * operators, variable prefixes, charset-spec support and the table of known functions used
   * throughout.
   */
  private final SqlLanguageDialectEx myLanguage;

  /**
   * Set through statementSeparatorParsed when parseStatementSeparatorAndMark consumes a separator
   * with mark=true. shouldParseStatementSeparator reads and clears it, and statementRecover stops
   * skipping tokens while it is set.
   */
  private boolean mySeparatorParsed;
  /**
   * Becomes true once statementRecover has found a line break in the whitespace before the current
   * token, so later recovery steps in the same statement skip the backward scan. The nested parser
   * in parseStatementBlockBody clears it before and after every statement.
   */
  private boolean myStatementRecoverNewLine;
  /**
   * True right after parseExternalParameterImpl has completed a standalone parameter node; every
   * call of that method resets it first, and consumeIdentifier clears it when an identifier token
   * was glued to the parameter. Reference parsing reads it to drop the wrapper nodes built around
   * such a parameter.
   */
  private boolean myExternalReferenceJustParsed;

  protected SqlParser(SqlLanguageDialectEx language) {
    myLanguage = language;
  }

  public SqlLanguageDialectEx getLanguage() {
    return myLanguage;
  }

  /**
   * Answers once per marked separator: it returns true unless a separator was marked since the
   * previous call, and it clears the flag on every call. Example: after statementSeparatorParsed,
   * the first call returns false and the next one returns true.
   */
  public boolean shouldParseStatementSeparator() {
    boolean result = !mySeparatorParsed;
    mySeparatorParsed = false;
    return result;
  }

  public void statementSeparatorParsed() {
    mySeparatorParsed = true;
  }

  /**
   * Reads the flag without clearing it, unlike shouldParseStatementSeparator, so statementRecover
   * can test it without disturbing the block loop.
   */
  public boolean isStatementSeparatorParsed() {
    return mySeparatorParsed;
  }

  @Override
  @NotNull
  public ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
    // The light parse leaves the finished tree in the builder, so the full AST is taken from it
    // afterwards.
    parseLight(root, builder);
    return builder.getTreeBuilt();
  }

  @Override
  public void parseLight(@Nullable IElementType root, PsiBuilder initialBuilder) {
    // The adapted builder carries the error state and extends sets that the generated-parser
    // helpers and typeExtends checks rely on.
    PsiBuilder builder = adaptBuilder(root, initialBuilder);

    // The collapse section opened here is closed below with the root type, so whatever branch
    // runs, the whole input ends up under one root node.
    PsiBuilder.Marker marker = GeneratedParserUtilBase.enter_section_(builder, 0, GeneratedParserUtilBase._COLLAPSE_, null);

    boolean result;
    // Reference roots are tested first because the reference element type is matched by its class,
    // not by a single constant; each later branch compares against one composite type.
    if (root instanceof SqlReferenceElementType) {
      result = parseReferenceExpression(builder, (SqlReferenceElementType)root);
    }
    else if (root == SqlCompositeElementTypes.SQL_TYPE_ELEMENT) {
      result = parseDataType(builder, 0);
    }
    else if (root == SqlCompositeElementTypes.SQL_QUERY_EXPRESSION) {
      result = parseQueryExpression(builder, 0);
    }
    else if (root == SqlCompositeElementTypes.SQL_TABLE_COLUMNS_LIST) {
      result = parseTableColumnList(builder, 0);
    }
    else if (root == SqlCompositeElementTypes.SQL_EXPRESSION) {
      result = parseValueExpression(builder, 0, false);
    }
    else if (root == SqlCompositeElementTypes.SQL_STATEMENT) {
      result = parseSqlStatement(builder, 0);
    }
    else if (parseJdbcProcedureCall(builder, 0)) {
      result = true;
    }
    else {
      parseScriptDefault(builder);
      result = true;
    }

    // Closing with pinned=true and TRUE_CONDITION as the eat-more condition lets exit_section_
    // take any tokens the chosen rule left unparsed into the root instead of leaving them outside
    // the tree.
    GeneratedParserUtilBase.exit_section_(builder, 0, marker, root, result, true, GeneratedParserUtilBase.TRUE_CONDITION);
  }

  @NotNull
  public PsiBuilder adaptBuilder(@Nullable IElementType root, PsiBuilder initialBuilder) {
    // Passing this parser and its extends sets to the adapted builder is what lets
    // ErrorState.typeExtends later tell that a dialect statement type extends SQL_STATEMENT.
    return SqlGeneratedParserUtil.adapt_builder_(root, initialBuilder, this, getExtendsTokenSets());
  }

  @NotNull
  private static Condition<LighterASTNode> statementCondition(final PsiBuilder builder) {
    final GeneratedParserUtilBase.ErrorState state = GeneratedParserUtilBase.ErrorState.get(builder);
    return new Condition<LighterASTNode>() {
      @Override
      public boolean value(LighterASTNode node) {
        final IElementType t = node.getTokenType();
        if (t == SQL_DUMMY_BLOCK) return true;
        if (t instanceof SqlCompositeElementType || t instanceof IStubElementType) {
          return state.typeExtends(SqlCompositeElementTypes.SQL_STATEMENT, t);
        }
        return false;
      }
    };
  }

  /**
   * Groups of element types that extend one another; adaptBuilder hands them to the
   * generated-parser utilities for their typeExtends checks.
   */
  protected abstract TokenSet[] getExtendsTokenSets();

  public abstract boolean parseQueryExpression(final PsiBuilder builder, final int level);

  public abstract boolean parseSqlStatement(final PsiBuilder builder, final int level);

  public abstract boolean parseDataType(final PsiBuilder builder, final int level);

  /**
   * Four-argument entry for expressions; the three-argument overload further down always passes
   * allowNested=true.
   */
  public abstract boolean parseValueExpression(PsiBuilder builder, int level, boolean optional, boolean allowNested);

  /**
   * Default column list rule is the SQL-92 generated one; dialects may override it.
   */
  public boolean parseTableColumnList(final PsiBuilder builder, final int level) {
    return Sql92GeneratedParser.table_opt_column_list(builder, level);
  }

  /**
   * Accepts a braced JDBC escape call such as {call f(1)} or {? = call f(1)}, and also {? = f(1)}
   * without the call word. After the left brace it tries a parameter followed by '=';
   * refAndEqAlreadyParsed is true only if both match. Example: for {? = call f(1)} the '?' and '='
   * are consumed, the word call is skipped, and the body then parses f(1) as a function call
   * without looking for another parameter. When neither form matches, the marker rolls back to
   * before the brace and the method returns false.
   */
  public boolean parseJdbcProcedureCall(final PsiBuilder builder, final int level) {
    final PsiBuilder.Marker marker = builder.mark();
    if (SqlParserUtil.consumeOptionalToken(builder, SQL_LEFT_BRACE)) {
      boolean refAndEqAlreadyParsed = parseParameterOrVariableReference(builder, true) && SqlParserUtil.consumeOneOfTokens(builder, SQL_OP_EQ) != null;
      boolean call = StringUtil.equalsIgnoreCase(builder.getTokenText(), "call");
      if (call || refAndEqAlreadyParsed) {
        if (call) builder.advanceLexer(); // call
        // A dialect may parse a whole statement inside the braces; only when it declines is the
        // plain function-call body used.
        if (!parseStatementInsideJdbcCall(builder, level)) {
          parseJdbcProcedureCallBody(builder, level + 1, refAndEqAlreadyParsed);
        }
        SqlParserUtil.tryConsumeToken(builder, SQL_RIGHT_BRACE);
        SqlParserUtil.tryConsumeToken(builder, (IElementType)null);
        marker.done(JDBC_PROCEDURE_CALL);
        return true;
      }
    }

    marker.rollbackTo();
    return false;
  }

  /**
   * Recognizes ODBC escape sequences in braces. {fn ...} parses a function call and becomes
   * ODBC_FUNCTION_CALL; a word that getOdbcTokenType maps (d, t, ts, escape) is followed by one
   * value expression and gets the mapped type; when allowAnyIdentifierInOdbc is on, any identifier
   * works and the node becomes ODBC_GENERIC. The right brace is tried at the end of each form;
   * anything else rolls back to before the left brace.
   */
  public boolean parseOdbcSequence(final PsiBuilder builder) {
    PsiBuilder.Marker marker = builder.mark();
    if (SqlParserUtil.consumeOptionalToken(builder, SQL_LEFT_BRACE)) {
      final String text = builder.getTokenText();
      if (StringUtil.equalsIgnoreCase(text, "fn")) {
        builder.advanceLexer();
        SqlGeneratedParser.database_function_call_expression(builder, 0);
        SqlParserUtil.tryConsumeToken(builder, SQL_RIGHT_BRACE);
        marker.done(ODBC_FUNCTION_CALL);
        return true;
      }

      boolean skip = false;
      final IElementType type = getOdbcTokenType(text);
      // skip records that consumeIdentifier has already moved past the leading word, so the
      // explicit advance below runs only when the word was recognized by getOdbcTokenType; because
      // of short-circuiting, consumeIdentifier is never called when a type was found.
      if (type != null || allowAnyIdentifierInOdbc() && (skip = consumeIdentifier(builder))) {
        if (!skip) {
          builder.advanceLexer();
        }
        parseValueExpression(builder, 0, false, true);
        SqlParserUtil.tryConsumeToken(builder, SQL_RIGHT_BRACE);
        marker.done(type != null ? type : ODBC_GENERIC);
        return true;
      }
    }
    marker.rollbackTo();
    return false;
  }

  @Nullable
  protected IElementType getOdbcTokenType(@Nullable String text) {
    if (StringUtil.equalsIgnoreCase(text, "fn")) return ODBC_FUNCTION_CALL;
    if (StringUtil.equalsIgnoreCase(text, "d")) return ODBC_DATE;
    if (StringUtil.equalsIgnoreCase(text, "t")) return ODBC_TIME;
    if (StringUtil.equalsIgnoreCase(text, "ts")) return ODBC_TIMESTAMP;
    if (StringUtil.equalsIgnoreCase(text, "escape")) return ODBC_ESCAPE;
    return null;
  }

  /**
   * Hook for dialects in which statements may follow each other without a separator; it makes the
   * separator optional in the block loop, skips the line-break scan in statementRecover and
   * enables the right edge binder on statements.
   */
  protected boolean allowNoStatementSeparator() {
    return false;
  }

  protected boolean allowAnyIdentifierInOdbc() {
    return false;
  }

  protected boolean parseStatementInsideJdbcCall(PsiBuilder builder, int level) {
    return false;
  }

  public void parseJdbcProcedureCallBody(final PsiBuilder builder, final int level, boolean refAlreadyParsed) {
    parseJdbcProcedureCallBody(builder, level, refAlreadyParsed, SQL_OP_EQ);
  }

  /**
   * The leading result parameter and one of the given tokens (SQL_OP_EQ in the shorter overload)
   * are parsed only when the caller has not done so already; the token result is ignored, so a
   * missing '=' still lets the function call be parsed.
   */
  public void parseJdbcProcedureCallBody(final PsiBuilder builder, final int level, boolean refAlreadyParsed, final SqlTokenType... tokens) {
    if (!refAlreadyParsed && parseParameterOrVariableReference(builder, true)) {
      SqlParserUtil.consumeOneOfTokens(builder, tokens);
    }
    parseJdbcFunctionCallExpression(builder, level);
  }

  public boolean parseJdbcFunctionCallExpression(final PsiBuilder builder, final int level) {
    return SqlGeneratedParser.database_function_call_expression(builder, level);
  }

  /**
   * Parses the whole input as one statement block. TRUE_CONDITION always asks the block loop to go
   * on, so no separator is ever taken as the end of the block, and the last statement may lack a
   * separator.
   */
  protected void parseScriptDefault(final PsiBuilder builder) {
    this.parseStatementBlockBody(builder, true, GeneratedParserUtilBase.TRUE_CONDITION);
  }

  /**
   * Consumes exactly one dialect separator token; with mark=true it also records it so that the
   * block loop does not demand another separator and recovery stops there.
   */
  public boolean parseStatementSeparatorAndMark(final PsiBuilder builder, boolean mark) {
    IElementType tokenType = builder.getTokenType();
    if (getLanguage().getStatementSeparators().contains(tokenType)) {
      builder.advanceLexer();
      if (mark) statementSeparatorParsed();
      return true;
    }
    return false;
  }

  /**
   * The end tokens are turned into a condition by SqlParserUtil.newTokenCondition, and the block
   * is then parsed as in the condition-based overload.
   */
  public boolean parseStatementBlockBody(final PsiBuilder builder, final boolean allowNoSemicolonForLastStatement, final SqlTokenType... endTokens) {
    return parseStatementBlockBody(builder, allowNoSemicolonForLastStatement, SqlParserUtil.newTokenCondition(endTokens));
  }

  /**
   * Wraps parseSqlStatement so that the recovery line-break flag starts cleared for each statement
   * and is cleared again afterwards, even when parsing throws. On StackOverflowError it logs the
   * dialect name with the text from the statement start to 20 characters past the current offset,
   * capped at the text length, and rethrows; for example, start 100, current 150 and length 160
   * give the fragment 100..160.
   */
  public boolean parseStatementBlockBody(final PsiBuilder builder, final boolean allowNoSemicolonForLastStatement, final GeneratedParserUtilBase.Parser endCondition) {
    return parseStatementBlockBody(builder, allowNoSemicolonForLastStatement, new GeneratedParserUtilBase.Parser() {
      @Override
      public boolean parse(PsiBuilder builder, int level) {
        int offset = builder.getCurrentOffset();
        try {
          myStatementRecoverNewLine = false;
          return parseSqlStatement(builder, level);
        }
        catch (StackOverflowError e) {
          final CharSequence text = builder.getOriginalText();
          final CharSequence fragment = text.subSequence(offset, Math.min(text.length(), builder.getCurrentOffset() + 20));
          SqlDialectImplUtil.LOG.error(getLanguage().getDisplayName() + ": " + fragment, e);
          throw e;
        }
        finally {
          myStatementRecoverNewLine = false;
        }
      }
    }, endCondition);
  }

  /**
   * Core statement loop: the step below is handed to SqlGeneratedParserUtil.parseAsTree with
   * SQL_DUMMY_BLOCK and the endCondition, and each run of the step parses one statement plus its
   * separator and returns whether another run should follow. The method returns true when the
   * block consumed any text at all.
   */
  public boolean parseStatementBlockBody(final PsiBuilder builder, final boolean allowNoSemicolonForLastStatement, final GeneratedParserUtilBase.Parser nestedParser, final GeneratedParserUtilBase.Parser endCondition) {
    // Completion mode is read once up front; in that mode the loop may continue past end of input.
    final boolean inCompletion = SqlGeneratedParserUtil.isInCompletion(builder, 0);
    int currentOffset = builder.getCurrentOffset();

    SqlGeneratedParserUtil.parseAsTree(builder, 0, SQL_DUMMY_BLOCK, false, new GeneratedParserUtilBase.Parser() {
      @Override
      public boolean parse(PsiBuilder builder, int level) {
        boolean parsed = false;

        // A statement is tried only when the current token is not a separator, so empty statements
        // such as ';;' consume just their separators.
        if (!getLanguage().getStatementSeparators().contains(builder.getTokenType())) {
          int offset = builder.getCurrentOffset();
          parsed = nestedParser.parse(builder, level);
          // When the statement parser made no progress, the current token is flagged as unexpected
          // where a statement was expected and skipped; this guarantees that every run of the step
          // moves forward until end of input.
          if (builder.getCurrentOffset() == offset && !builder.eof()) {
            SqlParserUtil.markTokenAsUnexpectedAndAdvance(builder, "<statement>");
          }
        }

        boolean oneMore = false;
        // A separator is required after a parsed statement. It is optional when nothing was
        // parsed, when this is the last statement and a missing final separator is allowed,
        // or when the dialect needs no separator between statements at all.
        // A separator at which the block ends (GO at the end of a batch) is left to the block's owner.
        boolean endsBlock = getLanguage().getStatementSeparators().contains(builder.getTokenType()) && !endCondition.parse(builder, level);
        // shouldParseStatementSeparator is always called first and clears the flag in the process;
        // when the statement itself already consumed and marked a separator, no second one is
        // asked for. Example: with allowNoSemicolonForLastStatement, 'SELECT 1' at end of input
        // takes an optional separator, while 'SELECT 1 SELECT 2' in a dialect that needs
        // separators asks for a required one after the first statement.
        if (shouldParseStatementSeparator() && !endsBlock) {
          boolean lastStatement = allowNoSemicolonForLastStatement && SqlGeneratedParserUtil.eof(builder, level);
          boolean optional = !parsed || lastStatement || allowNoStatementSeparator();
          oneMore = SqlParserUtil.consumeOneOfTokens(builder, optional,getLanguage().getStatementSeparators().getTypes()) != null;
        }
        else if (parsed && inCompletion) {
          oneMore = SqlParserUtil.endsWithNewLine(builder, 1);
        }
        // In separator-less dialects the statement just completed gets the right edge binder, so
        // its trailing whitespace and comments are handled by RIGHT_WSC_BINDER.
        if (parsed) employRightWCSBinderIfNeeded(builder);
        // Outside completion the loop continues while tokens remain; inside completion a consumed
        // separator or a following newline requests one more run even at end of input.
        return inCompletion && oneMore || !builder.eof();
      }
    }, endCondition);

    return builder.getCurrentOffset() != currentOffset;
  }

  /**
   * Parses one batch ended by the dialect's batch token goType. A batch token met first is
   * consumed with no node built, and the method only reports whether input remains. Otherwise the
   * statements up to goType are parsed and, if they produced a node starting inside the batch,
   * wrapped into batchType with RIGHT_WSC_BINDER on its right edge. A trailing goType with an
   * optional integer count after it is then consumed; the result tells the caller whether more
   * batches can follow.
   */
  protected boolean parseBatchBlock(PsiBuilder builder, SqlCompositeElementType batchType, SqlTokenType goType) {
    final PsiBuilder.Marker mark = builder.mark();
    if (GeneratedParserUtilBase.consumeToken(builder, goType)) {
      mark.drop();
      return !builder.eof();
    }
    boolean blockParsed = parseStatementBlockBody(builder, true, goType);
    if (blockParsed) {
      // The cast relies on the builder being PsiBuilderImpl, whose production markers expose token
      // start indexes.
      PsiBuilderImpl.ProductionMarker last = (PsiBuilderImpl.ProductionMarker)builder.getLatestDoneMarker();
      // The batch counts as parsed only if the latest completed node starts at or after the batch
      // mark's start (the block of its statements starts with it).
      if (last != null && last.getStartIndex() < ((PsiBuilderImpl.ProductionMarker)mark).getStartIndex()) {
        blockParsed = false;
      }
    }
    if (blockParsed) {
      mark.done(batchType);
      mark.setCustomEdgeTokenBinders(null, RIGHT_WSC_BINDER);
    } else {
      mark.drop();
    }
    if (SqlParserUtil.nextTokenIs(builder, goType) && SqlParserUtil.consumeOptionalToken(builder, goType)) {
      SqlParserUtil.consumeOptionalToken(builder, SQL_INTEGER_TOKEN);
    }

    return !builder.eof();
  }

  protected boolean allowOdbcSequences() {
    return true;
  }

  /**
   * Tries the literal forms in a fixed order: ODBC sequences, NULL/DEFAULT/VALUE, boolean words, a
   * signed literal, numbers, strings with a charset introducer, plain or concatenated strings,
   * DATE/TIME/TIMESTAMP with a string, INTERVAL, then the dialect's parseLiteralOther. Example:
   * '-5' with signed=true advances past '-', the recursive call completes 5 as
   * SQL_NUMERIC_LITERAL, and the outer marker becomes SQL_UNARY_EXPRESSION. Any form that does not
   * complete is undone, so the caller sees no consumed tokens on false.
   */
  public boolean parseLiteral(PsiBuilder builder, int level, final boolean signed) {
    boolean checkStringIdentifier = false;
    if (allowOdbcSequences() && parseOdbcSequence(builder)) return true;

    final int start = builder.getCurrentOffset();
    final IElementType type = builder.getTokenType();
    final PsiBuilder.Marker marker = builder.mark();
    IElementType resultType = null;
    if (GeneratedParserUtilBase.consumeTokenSmart(builder, SQL_NULL) ||
             GeneratedParserUtilBase.consumeTokenSmart(builder, SQL_DEFAULT) ||
             GeneratedParserUtilBase.consumeTokenSmart(builder, SQL_VALUE)) {
      // A special word followed by '(' is left without a result type, so the marker rolls back and
      // the word can be parsed as a function call by another rule.
      if (!SqlParserUtil.nextTokenIs(builder, SQL_LEFT_PAREN)) {
        resultType = SQL_SPECIAL_LITERAL;
      }
    } else if (GeneratedParserUtilBase.consumeTokenSmart(builder, SQL_TRUE) ||
               GeneratedParserUtilBase.consumeTokenSmart(builder, SQL_FALSE) ||
               GeneratedParserUtilBase.consumeTokenSmart(builder, SQL_UNKNOWN)) {
      resultType = SQL_BOOLEAN_LITERAL;
    } else if (signed && (type == SQL_OP_PLUS || type == SQL_OP_MINUS)) {
      builder.advanceLexer();
      // The recursion keeps signed=true, so repeated signs such as '- -5' nest one unary
      // expression per sign; a sign with no literal after it yields no result and is rolled back.
      if (parseLiteral(builder, level, true)) {
        resultType = SQL_UNARY_EXPRESSION;
      }
    } else if (type == SQL_INTEGER_TOKEN || type == SQL_FLOAT_TOKEN) {
      builder.advanceLexer();
      resultType = SQL_NUMERIC_LITERAL;
    } else {
      // The assignment inside the condition keeps the charset-introducer result when there is one;
      // plain strings are only tried when it returned null.
      if ((resultType = parseStringLiteralWithCharsetSpec(builder)) == null) {
        if ((resultType = parseStringLiteralInner(builder)) != null) {
          // Only a single plain string can turn out to be the first part of a qualified name, so
          // only that case is checked against a following period below.
          checkStringIdentifier = resultType == SQL_STRING_LITERAL;
        } else  if (GeneratedParserUtilBase.consumeTokenSmart(builder, SQL_DATE)) {
          // DATE, TIME or TIMESTAMP without a string after it yields no result and is rolled back,
          // so the word stays available to other rules such as a type or a function name.
          if (SqlParserUtil.consumeOptionalToken(builder, SQL_STRING_TOKEN)) {
            resultType = SQL_DATE_LITERAL;
          }
        }
        else if (GeneratedParserUtilBase.consumeTokenSmart(builder, SQL_TIME)) {
          if (SqlParserUtil.consumeOptionalToken(builder, SQL_STRING_TOKEN)) {
            resultType = SQL_TIME_LITERAL;
          }
        }
        else if (GeneratedParserUtilBase.consumeTokenSmart(builder, SQL_TIMESTAMP)) {
          resultType = parseTimestampLiteral(builder);
        }
        else if (allowIntervalLiteral() && GeneratedParserUtilBase.consumeTokenSmart(builder, SQL_INTERVAL)) {
          resultType = parseIntervalLiteral(builder, level);
        }
        else {
          resultType = parseLiteralOther(builder, level);
        }
      }
    }

    // In dialects that allow strings as identifiers, a single string followed by '.', as in 'a'.b,
    // is a qualifier of a name and not a literal, so it is not completed here and the marker rolls
    // back.
    if (resultType != null && (!checkStringIdentifier || !allowStringsAsIdentifiers() || !SqlParserUtil.nextTokenIs(builder, SQL_PERIOD))) {
      marker.done(resultType);
      return true;
    }

    // When nothing was consumed, dropping the marker and rolling back leave the builder at the
    // same place; rollback is needed only to undo consumed tokens.
    if (start == builder.getCurrentOffset()) {
      marker.drop();
    }
    else {
      marker.rollbackTo();
    }

    return false;
  }

  @Nullable
  protected IElementType parseTimestampLiteral(PsiBuilder builder) {
    if (SqlParserUtil.consumeOptionalToken(builder, SQL_STRING_TOKEN)) return SQL_TIMESTAMP_LITERAL;
    return null;
  }

  protected boolean allowIntervalLiteral() {
    return true;
  }

  /**
   * Parses one string or a run of adjacent strings that form a no-op concatenation. A lone string
   * is not wrapped here and SQL_STRING_LITERAL is returned for the caller to wrap. For 'a' 'b',
   * both tokens start with a quote, so 'a' is completed as SQL_STRING_LITERAL and the loop
   * continues; 'b' is completed too, and since nothing follows, SQL_STRING_LITERAL_CONCATENATION
   * is returned. Parts after the first may also be delimited identifiers. Returns null without
   * consuming anything when no string starts here.
   */
  @Nullable
  public IElementType parseStringLiteralInner(PsiBuilder builder) {
    boolean first = true;
    boolean allowNoopConcat = allowNoopStringConcatenation(builder, true);
    while (true) {
      PsiBuilder.Marker mark = builder.mark();
      if (!consumeStringToken(builder, true) && (first || !SqlParserUtil.consumeToken(builder, SQL_IDENT_DELIMITED))) {
        mark.drop();
        return null;
      }
      allowNoopConcat &= allowNoopStringConcatenation(builder, false);
      if (!first || allowNoopConcat) {
        mark.done(SQL_STRING_LITERAL);
      }
      else {
        mark.drop();
      }
      if (!allowNoopConcat) return first ? SQL_STRING_LITERAL : SQL_STRING_LITERAL_CONCATENATION;
      first = false;
    }
  }

  /**
   * Continuation needs a string token next whose text starts with a quote; for the first part, a
   * text starting with N also qualifies. Example: N'a' 'b' concatenates, but in 'a' N'b' the
   * second token does not qualify, so only 'a' is parsed and N'b' is left for the caller.
   */
  protected boolean allowNoopStringConcatenation(PsiBuilder builder, boolean first) {
    if (!SqlParserUtil.nextTokenIs(builder, SQL_STRING_TOKEN)) return false;
    String text = builder.getTokenText();
    return text != null && (StringUtil.startsWith(text, "'") || first && StringUtil.startsWithIgnoreCase(text, "n"));
  }

  /**
   * Called after the INTERVAL keyword has been consumed. Any value expression is accepted and the
   * literal type is returned even when the qualifier is missing; only in that case is an empty
   * variant added to the builder's expected list.
   */
  @Nullable
  public IElementType parseIntervalLiteral(PsiBuilder builder, int level) {
    if (parseValueExpression(builder, level, true)) {
      if (!parseIntervalQualifier(builder, false)) {
        GeneratedParserUtilBase.addVariant(builder, "");
      }
      return SQL_INTERVAL_LITERAL;
    }
    return null;
  }

  /**
   * Parses a string preceded by a charset introducer, such as an underscore followed by a charset
   * name. Depending on the dialect, the introducer may also precede a parameter or a number; then
   * the type checked against supportsSql92CharSetSpecFor is that of the node just completed. If
   * nothing supported follows, the marker rolls back so that the introducer is not consumed
   * either.
   */
  @Nullable
  protected IElementType parseStringLiteralWithCharsetSpec(PsiBuilder builder) {
    PsiBuilder.Marker mark = builder.mark();
    if (!consumeUnderscoreAndCharSpec(builder)) {
      mark.drop();
      return null;
    }

    final SqlLanguageDialectEx language = getLanguage();
    IElementType result = null;
    IElementType parsed = null;
    if (language.supportsSql92CharSetSpecFor(SQL_STRING_LITERAL)) {
      IElementType nextToken = builder.getTokenType();
      // A delimited identifier after the introducer is not read as a string, so parameter and
      // number forms are tried instead.
      if (nextToken != SQL_IDENT_DELIMITED) {
        result = parseStringLiteralInner(builder);
        parsed = SQL_STRING_LITERAL;
      }
    }
    if (result == null && language.supportsSql92CharSetSpecFor(SQL_PARAMETER_REFERENCE) && parseParameterOrVariableReference(builder, true)) {
      result = SQL_STRING_LITERAL;
    }
    if (result == null && language.supportsSql92CharSetSpecFor(SQL_NUMERIC_LITERAL) && SqlGeneratedParserUtil.parseNumber(builder, 0)) {
      result = SQL_STRING_LITERAL;
    }

    if (result != null) {
      if (parsed == null) {
        final LighterASTNode last = builder.getLatestDoneMarker();
        parsed = last == null ? null : last.getTokenType();
      }

      if (parsed == null || !language.supportsSql92CharSetSpecFor(parsed)) {
        result = null;
      }
    }

    if (result == null) {
      mark.rollbackTo();
    } else {
      mark.drop();
    }
    return result;
  }

  @Nullable
  public IElementType parseLiteralOther(PsiBuilder builder, int level) {
    return null;
  }

  /**
   * Accepts either a separate underscore token followed by a charset reference, or an identifier
   * starting with '_', which is parsed whole as the charset reference. Returns false at end of
   * input or for any other token.
   */
  public boolean consumeUnderscoreAndCharSpec(PsiBuilder builder) {
    if (SqlGeneratedParserUtil.eof(builder, 0)) return false;
    IElementType tokenType = builder.getTokenType();
    if (tokenType == SQL_UNDERSCORE) {
      builder.advanceLexer();
      return parseCharacterSetSpec(builder);
    }
    if (tokenType == SQL_IDENT) {
      String tokenText = builder.getTokenText();
      if (tokenText != null && tokenText.length() != 0 && tokenText.charAt(0) == '_') return parseCharacterSetSpec(builder);
      return false;
    }
    return false;
  }

  /**
   * Accepts NULL as SQL_SPECIAL_LITERAL, or a string with an optional charset introducer when the
   * dialect supports one for strings; the node takes the type returned by parseStringLiteralInner.
   */
  public boolean parseStringLiteral(PsiBuilder builder) {
    IElementType type;
    final PsiBuilder.Marker m = builder.mark();
    if (SqlParserUtil.consumeOptionalToken(builder, SQL_NULL)) {
      type = SQL_SPECIAL_LITERAL;
    }
    else {
      if (getLanguage().supportsSql92CharSetSpecFor(SQL_STRING_LITERAL)) {
        consumeUnderscoreAndCharSpec(builder);
      }

      type = parseStringLiteralInner(builder);
    }

    if (type != null) {
      m.done(type);
      return true;
    }
    m.drop();
    return false;
  }

  public boolean parseStringLiteralOrParameter(PsiBuilder builder, int level) {
    // A parameter or variable is tried before a string, so '?' or ':x' are accepted where a string
    // literal may appear.
    return parseParameterOrVariableReference(builder, true) || parseStringLiteral(builder);
  }

  /**
   * NULL is consumed without building a node, and a parameter comes next. Otherwise a number is
   * parsed: with allowFloat an optional sign is consumed first and, once a sign is there, the
   * integer or float token becomes required. Example: '-' followed by 1.5 succeeds, while a lone
   * identifier returns false with no error because no sign was seen.
   */
  public boolean parseNumberLiteralOrParameter(PsiBuilder builder, int level, boolean allowFloat) {
    if (SqlParserUtil.consumeOptionalToken(builder, SQL_NULL)) return true;

    if (parseParameterOrVariableReference(builder, true)) return true;

    return allowFloat ? SqlParserUtil.consumeOneOfTokens(builder, SqlParserUtil.consumeOneOfTokens(builder, true, SQL_OP_PLUS, SQL_OP_MINUS) == null, SQL_FLOAT_TOKEN, SQL_INTEGER_TOKEN) != null
                      : parseInteger(builder, true);
  }

  /**
   * A custom-quoted string is left quote, optional body, then a required right quote; it counts as
   * parsed once the left quote is consumed, even if the right quote is missing.
   */
  public boolean consumeStringToken(PsiBuilder builder, boolean optional) {
    if (SqlParserUtil.consumeOptionalToken(builder, SQL_CUSTOM_LQUOTE)) {
      SqlParserUtil.consumeOptionalToken(builder, SQL_CUSTOM_QUOTED_STRING_TOKEN);
      SqlParserUtil.consumeToken(builder, SQL_CUSTOM_RQUOTE);
      return true;
    }

    return SqlParserUtil.consumeToken(builder, optional, SQL_STRING_TOKEN);
  }

  /**
   * The sign is consumed first, and the integer token is required whenever a sign was found, even
   * if optional was true; with no sign, the caller's optional flag applies.
   */
  public boolean consumeIntegerToken(PsiBuilder builder, boolean optional) {
    return SqlParserUtil.consumeToken(builder,
                        SqlParserUtil.consumeOneOfTokens(builder, true, SQL_OP_PLUS, SQL_OP_MINUS) == null && optional,
                        SQL_INTEGER_TOKEN);
  }

  /**
   * Wraps the integer in SQL_NUMERIC_LITERAL; on failure the rollback also undoes a sign that was
   * already consumed.
   */
  public boolean parseInteger(PsiBuilder builder, boolean optional) {
    PsiBuilder.Marker mark = builder.mark();
    boolean result = consumeIntegerToken(builder, optional);
    if (result) {
      mark.done(SQL_NUMERIC_LITERAL);
    }
    else {
      mark.rollbackTo();
    }
    return result;
  }

  /**
   * Parses either SECOND with optional precision and scale, or a leading field YEAR to MINUTE with
   * optional precision, optionally followed by TO and an end field that may also be SECOND.
   * Example: DAY(2) TO SECOND(3) parses DAY, its precision, TO, then SECOND with its precision
   * through parseTimeField.
   */
  public boolean parseIntervalQualifier(PsiBuilder builder, boolean optional) {
    if (SqlParserUtil.consumeOptionalToken(builder, SQL_SECOND)) {
      return parsePrecisionAndScaleLengthDefinition(builder, false);
    }
    else {
      if (!parseTimeField(builder, optional, false)) return false;

      if (SqlParserUtil.consumeOptionalToken(builder, SQL_TO)) {
        return parseTimeField(builder, false, true);
      }
    }

    return true;
  }

  /**
   * Precision is parsed even when no field keyword matched, and the result reports only whether a
   * field keyword was found.
   */
  public boolean parseTimeField(PsiBuilder builder, boolean optional, boolean endField) {
    IElementType type;
    if (!endField) {
      type = SqlParserUtil.consumeOneOfTokens(builder, optional, SQL_YEAR, SQL_MONTH, SQL_DAY, SQL_HOUR, SQL_MINUTE);
    }
    else {
      type = SqlParserUtil.consumeOneOfTokens(builder, optional, SQL_YEAR, SQL_MONTH, SQL_DAY, SQL_HOUR, SQL_MINUTE, SQL_SECOND);
    }
    parsePrecisionDefinition(builder);
    return type != null;
  }

  /**
   * Parses '(n)', where the number itself may be missing but the right paren is required; returns
   * false only when there is no left paren.
   */
  public boolean parseLengthDefinition(PsiBuilder builder, boolean optional) {
    if (SqlParserUtil.consumeToken(builder, optional, SQL_LEFT_PAREN)) {
      consumeIntegerToken(builder, true);
      SqlParserUtil.consumeToken(builder, SQL_RIGHT_PAREN);
      return true;
    }
    return false;
  }

  public boolean parsePrecisionDefinition(PsiBuilder builder) {
    parseLengthDefinition(builder, true);
    return true;
  }

  /**
   * With no '(' at all it succeeds without consuming anything. Inside parens the first integer is
   * required, the comma and second integer are required only when scaleRequired is true, and the
   * method returns false on a missing integer or right paren. Example: (10,2) consumes five tokens
   * and returns true.
   */
  public boolean parsePrecisionAndScaleLengthDefinition(PsiBuilder builder, boolean scaleRequired) {
    if (SqlParserUtil.consumeOptionalToken(builder, SQL_LEFT_PAREN)) {
      if (!consumeIntegerToken(builder, false)) return false;
      boolean optional = !scaleRequired;
      if (SqlParserUtil.consumeToken(builder, optional, SQL_COMMA)) {
        if(!consumeIntegerToken(builder, false)) return false;
      }
      return SqlParserUtil.consumeToken(builder, SQL_RIGHT_PAREN);
    }

    return true;
  }

  public boolean parseReferenceExpression(PsiBuilder builder, final SqlReferenceElementType refType) {
    return parseReferenceExpressionInner(builder, false, refType);
  }

  public boolean parseReferenceExpression(PsiBuilder builder, boolean optional, final SqlReferenceElementType refType) {
    return parseReferenceExpressionInner(builder, optional, refType);
  }

  public boolean parseReferenceExpressionInner(PsiBuilder builder, boolean optional, SqlReferenceElementType refType) {
    // force is passed as the opposite of optional, so a required reference also accepts keywords
    // as its first part.
    return parseReferenceExpressionInner(builder, optional, !optional, refType);
  }

  public boolean parseReferenceExpressionOrVariable(PsiBuilder builder, SqlReferenceElementType refType) {
    if (refType != SQL_VARIABLE_REFERENCE && !isVariableReference(builder) || refType == SQL_OPERATOR_REFERENCE) {
      return parseReferenceExpressionInner(builder, true, true, refType);
    }
    return parseParameterOrVariableReference(builder, false);
  }

  /**
   * A token that the dialect supports as an operator is never a variable, even when its text
   * starts with '@' or ':'.
   */
  protected boolean isVariableReference(PsiBuilder builder) {
    if (getLanguage().isOperatorSupported(builder.getTokenType())) return false;
    final String tokenText = builder.getTokenText();
    return isVariableReference(tokenText);
  }

  private static boolean isVariableReference(CharSequence tokenText) {
    return StringUtil.startsWithChar(tokenText, '@') || StringUtil.startsWithChar(tokenText, ':');
  }

  // in the non-optional case a reference expression needs at least one identifier
  public boolean parseReferenceExpressionInner(final PsiBuilder builder, boolean optional, boolean force, final SqlReferenceElementType refType) {
    // Builds nested nodes for dotted names: each further part wraps the previous node through
    // precede, inner qualifiers become SQL_REFERENCE and the outermost node takes refType.
    // Example: s.t.c as a column reference gives refType(SQL_REFERENCE(SQL_REFERENCE(s).t).c). A
    // part may also be an at-reference, written after '@' or a dialect variable prefix.
    // Unqualified types stop after one part. Returns false only when the first part fails, and
    // then nothing is left behind.
    final boolean qualified = refType.isQualified();
    boolean first = true;
    PsiBuilder.Marker m = builder.mark();
    boolean atSign = false;

    // Operator references take a single supported operator token. When the token is not one and
    // operators may not be identifiers, a required reference completes as an empty SQL_REFERENCE
    // node and returns true, while an optional one builds nothing and returns false.
    if (refType == SQL_OPERATOR_REFERENCE) {
      final IElementType tokenType = builder.getTokenType();
      if (myLanguage.isOperatorSupported(tokenType)) {
        builder.advanceLexer();
        m.done(refType);
        return true;
      }
      else if (!parseOperatorsAsIdentifier()) {
        if (!optional) {
          m.done(SQL_REFERENCE);
        }
        else {
          m.drop();
        }
        return !optional;
      }
    }

    while (true) {
      if (!first) m = m.precede();
      if (atSign) {
        // The part after an at sign is a required SQL_GENERIC_AT_REFERENCE; if it fails, the node
        // built so far is completed as refType and the loop ends.
        if (!parseReferenceExpressionInner(builder, false, SQL_GENERIC_AT_REFERENCE)) {
          m.done(refType);
          break;
        }
      }
      else if (first && qualified && SqlParserUtil.nextTokenIs(builder, SQL_PERIOD)) {
        // leak '.' and go
      }
      else if (SqlParserUtil.nextTokenIs(builder, SQL_PERIOD)) {
        // For a later empty part, as in a..b, a zero-width SQL_IDENTIFIER keeps the nesting
        // consistent.
        builder.mark().done(SQL_IDENTIFIER);
      }
      else if (!parseIdentifierInner(builder, first && optional,
                                     first && (!optional || force || qualified && builder.rawLookup(1) == SQL_PERIOD),
                                     refType == SQL_CHARSET_REFERENCE)) {
        // A failed first part leaves nothing behind. A failed later part, as after 'a.', keeps the
        // parts already parsed and completes them as refType; parseIdentifierInner has already
        // added an error there, since later parts are not optional.
        if (first) {
          m.drop();
        }
        else {
          m.done(refType);
        }
        return !first;
      }

      LighterASTNode latestDoneMarker = builder.getLatestDoneMarker();
      // atForbidden is true when the last completed node ends before the current token starts,
      // meaning whitespace lies between them; then 'a @b' is not read as an at-reference, while
      // 'a@b' is. User references are exempt.
      boolean atForbidden = refType != SQL_USER_REFERENCE && latestDoneMarker != null && latestDoneMarker.getEndOffset() < builder.getCurrentOffset();
      // When the first part of a column reference turned out to be an external parameter, the
      // identifier node around it and the reference marker are dropped, and m becomes the
      // parameter node itself, so any later parts wrap the parameter directly.
      if (first && latestDoneMarker != null && myExternalReferenceJustParsed && refType.getTargetKind() == ObjectKind.COLUMN) {
        ((PsiBuilder.Marker) latestDoneMarker).drop();
        m.drop();
        m = ((PsiBuilder.Marker) builder.getLatestDoneMarker());
      } else {
        m.done(qualified && SqlParserUtil.nextTokenIs(builder, SQL_PERIOD) ? SQL_REFERENCE : refType);
      }
      if (!qualified) break;

      first = false;

      if (SqlGeneratedParserUtil.consumeTokenFast(builder, SQL_PERIOD)) {
        atSign = false;
        continue;
      }
      else if (!atForbidden && (SqlParserUtil.nextTokenIs(builder, SQL_AT_SIGN) || myLanguage.isVariablePrefix(builder.getTokenText())) ) {
        builder.advanceLexer();
        atSign = true;
        continue;
      }
      else if (atForbidden || !SqlParserUtil.nextTokenIs(builder, SQL_IDENT) || !StringUtil.startsWithChar(builder.getTokenText(), '@')) {
        break;
      }
      atSign = true;
    }

    return true;
  }

  protected boolean parseOperatorsAsIdentifier() {
    return true;
  }

  public boolean parseIdentifier(PsiBuilder builder, boolean optional) {
    // Keywords are allowed as identifiers exactly when the identifier is required.
    return parseIdentifierInner(builder, optional, !optional, false);
  }

  /**
   * A charset introducer is skipped before the name when the dialect supports one for identifiers,
   * except when parsing a charset reference itself. If no identifier follows, a required one
   * leaves an error element saying an identifier is expected at the current position, and an
   * optional one just drops its marker.
   */
  public boolean parseIdentifierInner(PsiBuilder builder, boolean optional, boolean force, boolean allowCharSetSpec) {
    final PsiBuilder.Marker mark = builder.mark();

    if (!allowCharSetSpec && getLanguage().supportsSql92CharSetSpecFor(SQL_IDENTIFIER)) {
      consumeUnderscoreAndCharSpec(builder);
    }

    if (consumeIdentifier(builder, force, allowStringsAsIdentifiers())) {
      mark.done(SQL_IDENTIFIER);
      return true;
    }
    else if (!optional) {
      mark.error(SqlMessages.message("identifier.expected"));
    }
    else {
      mark.drop();
    }

    return false;
  }

  public boolean allowStringsAsIdentifiers() {
    return false;
  }

  public boolean consumeIdentifier(final PsiBuilder builder) {
    // Keywords are allowed here and strings follow the dialect's allowStringsAsIdentifiers
    // setting.
    return consumeIdentifier(builder, true, allowStringsAsIdentifiers());
  }

  /**
   * An external parameter is tried first. If it matched, the next raw token, with no whitespace
   * skipped, is examined so that an identifier glued to the parameter joins it. After an
   * identifier is consumed, a parameter glued right behind it is taken as well, and the flag is
   * cleared because the parameter is part of a larger name. Returns true when either a parameter
   * or an identifier was consumed.
   */
  public boolean consumeIdentifier(final PsiBuilder builder, boolean allowKeywords, boolean allowString) {
    boolean external = parseExternalParameterImpl(builder, false, false);

    IElementType tokenType;
    if (external) tokenType = builder.rawLookup(0); else
    tokenType = builder.getTokenType();

    boolean advance = consumeIdentifierInner(builder, tokenType, allowKeywords, allowString);

    if (advance) {
      parseExternalParameterImpl(builder, true, false);
      myExternalReferenceJustParsed = false;
    }

    return external || advance;
  }

  /**
   * A variable prefix with a glued name is tried first. Plain identifiers, delimited identifiers,
   * the module token and '*' always count; keywords count when allowed or when the dialect does
   * not reserve them; string tokens count only when allowString is true.
   */
  public boolean consumeIdentifierInner(final PsiBuilder builder, IElementType firstToken, boolean allowKeywords, boolean allowString) {
    if (consumeVarIdentifier(getLanguage(), builder, firstToken, allowKeywords, allowString)) return true;

    boolean advance = firstToken == SQL_IDENT || firstToken == SQL_IDENT_DELIMITED || firstToken == SQL_MODULE ||
                      firstToken == SQL_ASTERISK || (
                        firstToken instanceof SqlKeywordTokenType && (allowKeywords || isOptionalKeyword(builder))) ||
                      allowString && firstToken == SQL_STRING_TOKEN;

    if (advance)
      builder.advanceLexer();

    return advance;
  }

  /**
   * Takes two tokens when the current identifier's text is a variable prefix of the dialect and
   * the raw token right after it, with no whitespace skipped, is a name, keyword, module token or
   * allowed string.
   */
  protected static boolean consumeVarIdentifier(SqlLanguageDialectEx lang, PsiBuilder builder, IElementType firstToken, boolean allowKeywords,
                                                boolean allowString) {
    if (firstToken == SQL_IDENT && lang.isVariablePrefix(builder.getTokenText())) {
      IElementType type = builder.rawLookup(1);
      boolean advance = type == SQL_IDENT || type == SQL_IDENT_DELIMITED || type == SQL_MODULE ||
                        type instanceof SqlKeywordTokenType || allowString && type == SQL_STRING_TOKEN;
      if (advance) {
        builder.advanceLexer();
        builder.advanceLexer();
        return true;
      }
    }
    return false;
  }

  /**
   * Any token that is not a keyword counts as optional, as does a keyword the dialect does not
   * reserve.
   */
  public boolean isOptionalKeyword(PsiBuilder builder) {
    final IElementType tokenType = builder.getTokenType();
    return !(tokenType instanceof SqlKeywordTokenType) || !myLanguage.isReservedKeyword(tokenType);
  }

  public boolean parseCharacterSetSpec(PsiBuilder builder) {
    return parseReferenceExpression(builder, SQL_CHARSET_REFERENCE);
  }

  public boolean parseParameterOrVariableReference(PsiBuilder builder, boolean optional) {
    IElementType paramToken = builder.getTokenType();

    if (paramToken == SQL_QUESTION_MARK) {
      PsiBuilder.Marker marker = builder.mark();
      SqlParserUtil.consumeToken(builder, SQL_QUESTION_MARK);
      SqlGeneratedParserUtil.consumeTokenFast(builder, SQL_INTEGER_TOKEN);
      marker.done(SQL_PARAMETER_REFERENCE);
      return true;
    }

    // :label
    if (parseExternalParameterImpl(builder, false, true)) return true;

    // @var @:param :var
    boolean allowParameters = allowVariables(builder);
    String text = builder.getTokenText();
    // An identifier counts as a variable when the ALLOW_VARIABLES flag is on, when the dialect
    // treats its text as a variable prefix, or when it starts with '@'; the identifier test comes
    // first, so the text is read only for identifier tokens.
    if (paramToken == SQL_IDENT && (allowParameters || myLanguage.isVariablePrefix(text) || text.startsWith("@"))
        || paramToken == SQL_COLON || paramToken == SQL_AT_SIGN) {
      return parseParameterReferenceInner(builder, paramToken,
                                          paramToken == SQL_COLON ? SQL_PARAMETER_REFERENCE : SQL_VARIABLE_REFERENCE);
    }


    IElementType resultType = null;
    PsiBuilder.Marker marker = builder.mark();
    if ((resultType = consumeCustomParameterReference(builder)) == null) {
      marker.rollbackTo();
    } else {
      marker.done(resultType);
    }

    return resultType == null && !optional ? parseReferenceExpressionInner(builder, true, SQL_VARIABLE_REFERENCE) : resultType != null;
  }

  /**
   * Recognizes three token shapes: a single external-parameter token, a prefix token plus the
   * token after it, or a custom left quote plus one token and an optional right quote. checkStart
   * reads the raw token, so a parameter glued to the preceding text without whitespace is found.
   * checkEnd rejects the parameter when an identifier or keyword is glued right after it, leaving
   * it for consumeIdentifier to join. Example: for a prefix without a closing quote, the token
   * checked is at raw offset 2.
   */
  private boolean parseExternalParameterImpl(PsiBuilder builder, boolean checkStart, boolean checkEnd) {
    myExternalReferenceJustParsed = false;

    IElementType cur = checkStart ? builder.rawLookup(0) : builder.getTokenType();
    if (cur == SQL_EXTERNAL_PARAM || cur == SQL_EXTERNAL_PARAM_PREFIX || cur == SQL_CUSTOM_PARAM_LQUOTE) {
      boolean prefix = cur == SQL_EXTERNAL_PARAM_PREFIX || cur == SQL_CUSTOM_PARAM_LQUOTE;
      boolean suffix = cur == SQL_CUSTOM_PARAM_LQUOTE && builder.rawLookup(2) == SQL_CUSTOM_PARAM_RQUOTE;
      IElementType next = checkEnd ? builder.rawLookup(prefix && suffix ? 3 : prefix ? 2 : 1) : null;
      if (!(next == SQL_IDENT || next instanceof SqlKeywordTokenType)) {
        PsiBuilder.Marker marker = builder.mark();
        if (prefix) builder.advanceLexer();
        builder.advanceLexer();
        if (suffix) builder.advanceLexer();
        marker.done(SQL_PARAMETER_REFERENCE);
        myExternalReferenceJustParsed = true;
        return true;
      }
    }

    return false;
  }

  protected boolean parseParameterReferenceInner(PsiBuilder builder, IElementType paramToken, IElementType resultType) {
    PsiBuilder.Marker mark = builder.mark();
    consumeParameterReferenceInner(builder, paramToken);
    mark.done(resultType);
    return true;
  }

  /**
   * A leading colon or at-sign token is skipped, while an identifier token is kept because it
   * already contains its prefix; the name that follows is required. After the INDICATOR keyword a
   * colon and a second name are required; without INDICATOR a directly following ':name' is still
   * accepted. Example: ':a INDICATOR :b' parses both names.
   */
  protected void consumeParameterReferenceInner(PsiBuilder builder, IElementType paramToken) {
    if (paramToken != SQL_IDENT) builder.advanceLexer();
    parseIdentifier(builder, false);
    boolean optional = !SqlGeneratedParserUtil.consumeTokenFast(builder, SQL_INDICATOR);
    if (SqlParserUtil.consumeToken(builder, optional, SQL_COLON)) parseIdentifier(builder, false);
  }


  @Nullable
  public IElementType consumeCustomParameterReference(PsiBuilder builder) {
    return null;
  }

  public boolean parseSimpleExpressionList(PsiBuilder builder, int level) {
    return parseSimpleExpressionList(builder, level, false);
  }

  /**
   * Comma-separated expressions, stopping at the first that fails; the result is true exactly when
   * the first one parsed, since count only grows after that. Example: '1, x' gives count 2, and a
   * failing first expression gives false.
   */
  public boolean parseSimpleExpressionList(PsiBuilder builder, int level, boolean optional) {
    boolean current = parseValueExpression(builder, level + 1, optional, true);
    int count = current ? 1 : 0;

    while (current && SqlGeneratedParserUtil.consumeTokenFast(builder, SQL_COMMA)) {
      current = parseValueExpression(builder, level + 1, optional, true);
      count++;
    }

    return count > 0;
  }

  /**
   * Literals come first. A reserved keyword is not tried as a primary expression unless it names a
   * supported function or is directly followed by '.'. A bare SQL_REFERENCE result becomes
   * SQL_COLUMN_REFERENCE, or, when it wraps an external parameter, both wrapper nodes around the
   * parameter are dropped; either way columnReferenceParsed runs next.
   */
  public boolean parseLiteralReferenceOrFunction(PsiBuilder builder, int level, boolean optional) {
    if (parseLiteral(builder, level, false)) return true;

    IElementType type = builder.getTokenType();
    final boolean skipFunction = type instanceof SqlKeywordTokenType && myLanguage.isReservedKeyword(type) &&
                                 !myLanguage.getSupportedFunctions().containsKey(builder.getTokenText()) &&
                                 builder.rawLookup(1) != SQL_PERIOD;

    if (!skipFunction && SqlGeneratedParser.primary_expression(builder, level)) {
      LighterASTNode resultMarker = builder.getLatestDoneMarker();
      if (resultMarker != null && resultMarker.getTokenType() == SQL_REFERENCE) {
        if (myExternalReferenceJustParsed) {
          ((PsiBuilder.Marker) resultMarker).drop();
          ((PsiBuilder.Marker) builder.getLatestDoneMarker()).drop();
        } else {
          ((PsiBuilderImpl.ProductionMarker)resultMarker).remapTokenType(SQL_COLUMN_REFERENCE);
        }
        columnReferenceParsed(builder, level);
      }
      return true;
    }
    // A required expression leaves an error at the current position; the optional case fails
    // silently.
    if (!optional) builder.error("expression required");
    return false;
  }

  /**
   * Hook that subclasses use to continue after a column reference, for example with
   * dialect-specific suffixes.
   */
  protected void columnReferenceParsed(PsiBuilder builder, int level) {

  }

  /**
   * Parses '(' contents ')'. Empty parens get an error element in place of the missing expression
   * inside an SQL_PARENTHESIZED_EXPRESSION node. With allowSubquery,
   * SqlParserUtil.chooseTheBestParser decides between a query and an expression list; otherwise
   * only an expression list is parsed. If the closing token is not consumed, the current token is
   * marked as unexpected where ')' belongs, and the node is still completed. Returns true whenever
   * '(' was consumed.
   */
  public boolean parseParenthesizedExpression(PsiBuilder builder, final int level, boolean optional, boolean allowSubquery) {
    final PsiBuilder.Marker marker = builder.mark();
    if (SqlParserUtil.consumeToken(builder, optional, SQL_LEFT_PAREN)) {
      if (SqlParserUtil.nextTokenIs(builder, SQL_RIGHT_PAREN)) {
        final PsiBuilder.Marker mark = builder.mark();
        builder.advanceLexer();
        mark.error("<expression> required");
        marker.done(SQL_PARENTHESIZED_EXPRESSION);
        return true;
      }
      if (allowSubquery) {
        SqlParserUtil.chooseTheBestParser(builder, ContainerUtil.list(new SqlParserUtil.ParserChoice<Boolean>() {
                                            @Override
                                            public Boolean parse(PsiBuilder builder) {
                                              return parseQueryExpression(builder, level + 1);
                                            }
                                          },
                                          new SqlParserUtil.ParserChoice<Boolean>() {
                                            @Override
                                            public Boolean parse(PsiBuilder builder) {
                                              return parseSimpleExpressionList(builder, level + 1);
                                            }
                                          }));

      }
      else {
        parseSimpleExpressionList(builder, level + 1);
      }
      if (!SqlParserUtil.tryConsumeToken(builder, SQL_RIGHT_PAREN, SQL_SEMICOLON)) {
        SqlParserUtil.markTokenAsUnexpected(builder, SqlParserUtil.getPresentableText(SQL_RIGHT_PAREN), false);
      }
      marker.done(SQL_PARENTHESIZED_EXPRESSION);
      return true;
    }

    marker.drop();
    return false;
  }

  public boolean allowVariables(PsiBuilder builder) {
    // Variables are allowed only when the ALLOW_VARIABLES flag is set in the builder state at
    // level 0.
    return SqlGeneratedParserUtil.isOn(builder, 0, "ALLOW_VARIABLES");
  }

  public boolean parseLValueExpression(final PsiBuilder builder, final int level) {
    if (SqlGeneratedParser.primary_expression(builder, level)) {
      LighterASTNode resultMarker = ObjectUtils.assertNotNull(builder.getLatestDoneMarker());
      if (resultMarker.getTokenType() == SQL_REFERENCE) {
        if (isVariableReference(builder.getOriginalText().subSequence(resultMarker.getStartOffset(), resultMarker.getEndOffset()))) {
          ((PsiBuilderImpl.ProductionMarker) resultMarker).remapTokenType(SQL_VARIABLE_REFERENCE);
        }
        else {
          ((PsiBuilderImpl.ProductionMarker) resultMarker).remapTokenType(SQL_COLUMN_REFERENCE);
        }
      }

      return true;
    }

    return false;
  }

  public boolean parseValueExpression(PsiBuilder builder, int level, boolean optional) {
    return parseValueExpression(builder, level, optional, true);
  }

  /**
   * Must be called right after the function name was completed, since the name node is taken from
   * the latest done marker. Its source text, trimmed and upper-cased, is looked up in the
   * dialect's supported functions; 'abs ' becomes 'ABS'. When '(' follows, the name node is
   * retyped to SQL_ANY_CALLABLE_REFERENCE.
   */
  public boolean parseKnownFunctionArgumentList(PsiBuilder builder, int level) {
    LighterASTNode refMarker = ObjectUtils.assertNotNull(builder.getLatestDoneMarker());
    final String functionName = Case.UPPER.apply(builder.getOriginalText().subSequence(refMarker.getStartOffset(), refMarker.getEndOffset()).toString().trim());
    final SqlFunctionDefinition definition = myLanguage.getSupportedFunctions().get(functionName);

    if (builder.getTokenType() == SQL_LEFT_PAREN) {
      ((PsiBuilderImpl.ProductionMarker) refMarker).remapTokenType(SQL_ANY_CALLABLE_REFERENCE);
    }
    // Unknown names never reach the prototype parsing and return false, leaving the tokens for
    // other rules.
    boolean result = definition != null && parseFunctionParametersAndParens(builder, level + 1, functionName, definition, false);

    // A name that did not parse as a call but is followed by '[' is retyped as a column reference,
    // since what follows it is a subscript.
    if (!result && SqlParserUtil.nextTokenIs(builder, SQL_LEFT_BRACKET)) {
      ((PsiBuilderImpl.ProductionMarker) refMarker).remapTokenType(SQL_COLUMN_REFERENCE);
    }

    return result;
  }

  /**
   * The dialect attribute parens controls whether parentheses are prohibited, required or
   * optional. When '(' follows, the arguments are matched against the prototypes, with a tail
   * block parsed after ')', or, failing that, read as loose expressions. The result tells whether
   * the function call was accepted.
   */
  public boolean parseFunctionParametersAndParens(PsiBuilder builder, final int level, final String functionName,
                                                     SqlFunctionDefinition definition, boolean allowNoParens) {
    final String parens = definition != null ? definition.getDialectAttribute("parens") : null;
    SqlFunctionDefinition.Prototype[] prototypes = definition == null ? SqlFunctionDefinition.Prototype.EMPTY_ARRAY : definition.getPrototypes();
    // With parens prohibited but present: if there are fewer than two prototypes or the first
    // takes parameters, the '(' is flagged and skipped along with an optional ')'. Otherwise the
    // first, parameterless prototype is dropped. Example: prototypes [(), (x)] continue with just
    // [(x)].
    if ("prohibited".equals(parens) && SqlParserUtil.nextTokenIs(builder, SQL_LEFT_PAREN)) {
      if (prototypes.length < 2 || prototypes[0].getParams().length > 0) {
        SqlParserUtil.markTokenAsUnexpectedAndAdvance(builder, null);
        SqlGeneratedParserUtil.consumeTokenFast(builder, SQL_RIGHT_PAREN);
        return true;
      }
      prototypes = ArrayUtil.remove(prototypes, 0);
    } else if ("required".equals(parens) && !SqlParserUtil.nextTokenIs(builder, SQL_LEFT_PAREN)) {
      SqlLexer sqlLexer = (SqlLexer)LexerUtil.getRootLexer(((GeneratedParserUtilBase.Builder)builder).getLexer());
      if (getLanguage().isReservedKeyword(sqlLexer.getTokenProvider().fun(functionName))) {
        GeneratedParserUtilBase.consumeToken(builder, SQL_LEFT_PAREN);
        return true;
      }
      return false;
    }

    if (SqlGeneratedParserUtil.consumeTokenFast(builder, SQL_LEFT_PAREN)) {
      boolean result = false;
      SqlFunctionDefinition.Parameter tail = null;
      // One context is shared by all parameters of this call; it carries the per-offset info types
      // and the running error count.
      FunctionParsingContext context = new FunctionParsingContext(builder);
      PsiBuilder.Marker marker = builder.mark();
      if (prototypes.length > 0) {
        // storePrototypeIndex=true makes the choice leave a zero-width info node that records
        // which prototype it used.
        result = parseParameterChoice(builder, level, false, prototypes, true, context);
        // Any leftover token before ')' or ';' means the chosen prototype did not cover the
        // arguments, so the result is treated as a failure even if the choice succeeded.
        boolean eatMore = builder.getTokenType() != SQL_RIGHT_PAREN && builder.getTokenType() != SQL_SEMICOLON;
        if (!result || eatMore) {
          final LighterASTNode latestDoneMarker = builder.getLatestDoneMarker();
          // No second error is added when the latest node is already an error element.
          if (latestDoneMarker == null || latestDoneMarker.getTokenType() != ERROR_ELEMENT) {
            SqlGeneratedParserUtil.report_error_(builder, GeneratedParserUtilBase.ErrorState.get(builder), eatMore);
          }
          result = false;
        }
        if (result) {
          final LighterASTNode latestDoneMarker = builder.getLatestDoneMarker();
          // The prototype index is read back from the info node left by the choice; the matching
          // prototype's tail block is parsed after the closing paren.
          final Object protoId = SqlInfoElementType.getValue(latestDoneMarker == null ? null : latestDoneMarker.getTokenType());
          if (protoId instanceof Number) {
            int id = ((Number)protoId).intValue();
            tail = prototypes[id].getTailBlock();
          }
        }
      }
      // When no prototype fits, the arguments are read as expressions, skipping commas and
      // keywords between them, until a token that is neither appears. Example: 'a, DISTINCT b'
      // parses a, skips the comma and DISTINCT, then parses b.
      if (!result) {
        while (true) {
          if (!parseValueExpression(builder, level, true)) {
            IElementType tokenType = builder.getTokenType();
            if (tokenType instanceof SqlKeywordTokenType || tokenType == SQL_COMMA) {
              builder.advanceLexer();
              continue;
            }
            break;
          }
        }
      }
      marker.done(SQL_EXPRESSION_LIST);

      SqlParserUtil.consumeToken(builder, SQL_RIGHT_PAREN);

      if (tail != null) {
        parseFunctionParameter(builder, level, true, tail, context);
      }
      return true;
    }
    // Without parens, the bare name counts as a call only if it is allowed by allowNoParens or an
    // optional parens attribute, or if the function is known, is not followed by '.', and its
    // first prototype takes no parameters.
    if (!allowNoParens && !"optional".equals(parens)) {
      if (SqlParserUtil.nextTokenIs(builder, SQL_PERIOD) || definition == null ||
          !(prototypes.length > 0 && prototypes[0].getParams().length == 0)) return false;
    }
    return true;
  }

  /**
   * Per-call state for prototype matching: a map from text offset to the info element types
   * collected for parameters starting there, and an error counter that parseParameterChoice saves,
   * resets and restores around each alternative.
   */
  private static class FunctionParsingContext {
    PsiBuilder myBuilder;
    TIntObjectHashMap<Collection<SqlInfoElementType>> map;
    int errorCounter;

    public FunctionParsingContext(PsiBuilder builder) {
      myBuilder = builder;
    }

    /**
     * The map is created lazily, and each offset gets its own set that later get calls at the same
     * offset return again; ArrayListSet keeps every type at most once.
     */
    public Collection<SqlInfoElementType> get() {
      if (map == null) map = new TIntObjectHashMap<Collection<SqlInfoElementType>>();
      Collection<SqlInfoElementType> existing = map.get(myBuilder.getCurrentOffset());
      if (existing == null) {
        map.put(myBuilder.getCurrentOffset(), (existing = new ArrayListSet<SqlInfoElementType>()));
      }
      return existing;
    }
  }

  /**
   * Choice blocks go to parseParameterChoice, and an empty sequence succeeds at once. The sequence
   * pins after its first non-comma parameter that consumed text; in optional sequences only
   * keywords pin. After a failure and before pinning, the remaining parameters are skipped and the
   * sequence rolls back. Once pinned, a failed parameter other than the last gets an error.
   * Example: for [FROM, expression] on 'FROM )', FROM pins, the expression fails as the last
   * element, and the check after the loop adds one error at ')'.
   */
  public boolean parseParameterSequence(PsiBuilder builder, int level, boolean choiceBranch, SqlFunctionDefinition.ParameterBlock block,
                                        FunctionParsingContext functionContext) {
    SqlFunctionDefinition.Parameter[] parameters = block.getParams();
    if (block.getBlockType() == SqlFunctionDefinition.ParameterBlockType.CHOICE) {
      return parseParameterChoice(builder, level, choiceBranch, parameters, false, functionContext);
    }

    if (parameters.length == 0) return true;

    boolean isOptionalSequence = block.getBlockType() == SqlFunctionDefinition.ParameterBlockType.OPTIONAL_SEQUENCE;
    boolean result = true;
    boolean pinned = false;
    PsiBuilder.Marker mark = builder.mark();
    for (int i = 0; i < parameters.length; i++) {
      SqlFunctionDefinition.Parameter parameter = parameters[i];
      int offset = builder.getCurrentOffset();
      // Parsing continues only while all parameters so far succeeded or the sequence is pinned.
      boolean shouldParse = pinned || result;
      boolean parsed = shouldParse && this.parseFunctionParameter(builder, level + 1, choiceBranch, parameter, functionContext);
      result = parsed && result;
      int len = builder.getCurrentOffset() - offset;
      if (!pinned && result && parameter != SqlFunctionDefinition.COMMA && len > 0 && (!isOptionalSequence || parameter instanceof SqlFunctionDefinition.Keyword)) pinned = true;
      else if (shouldParse && !parsed && pinned && i < parameters.length - 1) {
        SqlGeneratedParserUtil.report_error_(builder, GeneratedParserUtilBase.ErrorState.get(builder), !choiceBranch && !SqlGeneratedParserUtil.commaParenSemicolonFast(builder, level));
        functionContext.errorCounter++;
      }
    }
    if (!result && !pinned) mark.rollbackTo();
    else mark.drop();

    // A failed pinned sequence stopped at a comma, ')' or ';' gets one error there, unless the
    // latest node is already an error element.
    if (!result && pinned && SqlGeneratedParserUtil.commaParenSemicolonFast(builder, level)) {
      final LighterASTNode latestDoneMarker = builder.getLatestDoneMarker();
      if (latestDoneMarker == null || latestDoneMarker.getTokenType() != ERROR_ELEMENT) {
        SqlGeneratedParserUtil.report_error_(builder, GeneratedParserUtilBase.ErrorState.get(builder), false);
        functionContext.errorCounter++;
      }
    }

    // Pinned and optional sequences report success even with errors, so the enclosing rule keeps
    // going.
    return result || pinned || isOptionalSequence;
  }

  /**
   * A single alternative is parsed directly. Otherwise each alternative becomes a ParserChoice
   * that returns its own error count, or null on failure, and SqlParserUtil.chooseTheBestParser
   * picks among these results. Alternatives that are prototypes with a tail block also get a
   * lookahead that skips ')' and tries the tail, so the text after the call can sway the choice.
   * If every alternative fails, one error lists them all separated by ', '.
   */
  private boolean parseParameterChoice(final PsiBuilder builder, final int level, final boolean choiceBranch,
                                       final SqlFunctionDefinition.Parameter[] parameters, final boolean storePrototypeIndex,
                                       final FunctionParsingContext functionContext) {
    if (parameters.length == 1) return parseFunctionParameter(builder, level, choiceBranch, parameters[0], functionContext);

    ArrayList<SqlParserUtil.ParserChoice<Integer>> parsers = ContainerUtil.newArrayListWithCapacity(parameters.length);
    // One-element array so the anonymous parsers can record the index of the alternative whose
    // parse ran most recently.
    final int[] prototypeIndex = new int[] {-1};
    for (int i = 0; i < parameters.length; i++) {
      final SqlFunctionDefinition.Parameter parameter = parameters[i];
      final SqlFunctionDefinition.Prototype prototype = ObjectUtils.tryCast(parameter, SqlFunctionDefinition.Prototype.class);
      final int paramIndex = i;
      parsers.add(new SqlParserUtil.ParserChoice<Integer>() {
        @Override
        public Integer parse(PsiBuilder builder) {
          return parseAndGetError(builder, parameter);
        }

        // Runs one alternative with a zeroed error counter and restores the caller's counter
        // afterwards, so the count returned belongs to that alternative only.
        @Nullable
        private Integer parseAndGetError(PsiBuilder builder, SqlFunctionDefinition.Parameter param) {
          prototypeIndex[0] = paramIndex;
          int counter = functionContext.errorCounter;
          functionContext.errorCounter = 0;
          boolean result = parseFunctionParameter(builder, level, true, param, functionContext);
          int errors = functionContext.errorCounter;
          functionContext.errorCounter = counter;
          return result ? errors : null;
        }

        @Override
        public Integer lookahead(Integer prev, PsiBuilder builder) {
          assert prototype != null;
          SqlGeneratedParserUtil.consumeTokenFast(builder, SQL_RIGHT_PAREN);
          parseAndGetError(builder, prototype.getTailBlock());
          return super.lookahead(prev, builder);
        }

        @Override
        public boolean hasLookahead() {
          return prototype != null && prototype.getTailBlock() != null;
        }
      });
    }
    Integer result = SqlParserUtil.chooseTheBestParser(builder, parsers);
    if (result == null) {
      StringBuilder sb = new StringBuilder();
      boolean first = true;
      for (SqlFunctionDefinition.Parameter parameter : parameters) {
        if (first) first = false;
        else sb.append(", ");
        sb.append(parameter.toString());
      }

      builder.error(SqlMessages.message("one.of.expected.0", sb.toString()));
      return false;
    }
    // Only the picked alternative's errors are added to the outer counter.
    functionContext.errorCounter += result;

    // The recorded index becomes a zero-width info node that parseFunctionParametersAndParens
    // reads back as the latest done marker.
    if (storePrototypeIndex && prototypeIndex[0] >= 0) {
      builder.mark().done(SqlInfoElementType.getElementType(prototypeIndex[0]));
    }

    return true;
  }

  /**
   * A repeatable parameter takes further comma-separated copies until the comma or the next copy
   * is missing, and succeeds once the first copy parsed.
   */
  public boolean parseFunctionParameter(PsiBuilder builder, final int level, final boolean choiceBranch,
                                        SqlFunctionDefinition.Parameter parameter, FunctionParsingContext functionContext) {
    boolean result = parseFunctionParameterSingle(builder, level, choiceBranch, parameter, functionContext);
    if (result && parameter.isMany()) {
      while (SqlGeneratedParserUtil.consumeTokenFast(builder, SQL_COMMA) && parseFunctionParameterSingle(builder, level, choiceBranch, parameter, functionContext)) {
      }
      return true;
    }
    return result;
  }

  /**
   * Parses one parameter by its kind: a comma, literal syntax text, a keyword token, a typed
   * reference, a data type, a query, an identifier, a block, or a value expression where types B
   * and ANY allow nesting. The set of info types is fetched at the parameter's start offset before
   * parsing. On success of a non-comma, non-block parameter, its info type joins that set and a
   * zero-width node is emitted for each type in it. Example: two parameters starting at the same
   * offset each emit the types collected there so far.
   */
  public boolean parseFunctionParameterSingle(PsiBuilder builder, int level, boolean choiceBranch,
                                              SqlFunctionDefinition.Parameter parameter, FunctionParsingContext functionContext) {
    boolean result;
    Collection<SqlInfoElementType> infoTypeCollection = functionContext.get();
    PsiBuilder.Marker mark = SqlGeneratedParserUtil.enter_section_(builder, level, GeneratedParserUtilBase._NONE_, null);
    if (parameter == SqlFunctionDefinition.COMMA) {
      result = GeneratedParserUtilBase.consumeToken(builder, SQL_COMMA);
    }
    else if (parameter instanceof SqlFunctionDefinition.SyntaxParameter) {
      String text = ((SqlFunctionDefinition.SyntaxParameter)parameter).getText();
      result = GeneratedParserUtilBase.consumeToken(builder, text);
    }
    else if (parameter instanceof SqlFunctionDefinition.Keyword) {
      SqlTokenType expectedToken = SqlTokenRegistry.getType(((SqlFunctionDefinition.Keyword)parameter).getName());
      result = GeneratedParserUtilBase.consumeToken(builder, expectedToken);
    }
    else if (parameter instanceof SqlFunctionDefinition.SimpleParameter) {
      SqlFunctionDefinition.SimpleParameter simpleParam = (SqlFunctionDefinition.SimpleParameter)parameter;
      SqlFunctionDefinition.Type type = simpleParam.getType();
      if (type == SqlFunctionDefinition.REF) {
        SqlReferenceElementType refType = SqlFunctionsUtil.getReferenceType((SqlFunctionDefinition.ReferenceParameter)simpleParam);
        result = parseTypedReference(builder, refType);
      }
      else if (type == SqlFunctionDefinition.DATATYPE) {
        result = parseDataType(builder, level);
      }
      else if (type == SqlFunctionDefinition.TABLE) {
        result = parseQueryExpression(builder, level);
      }
      else if (type == SqlFunctionDefinition.TOKEN) {
        result = consumeIdentifier(builder);
      }
      else {
        // The expression section has its own level and expected-variant text, so a failed
        // expression reports '<expression>' as expected.
        PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level + 1, GeneratedParserUtilBase._NONE_, "<expression>");
        SqlGeneratedParserUtil.addVariant(builder, "<expression>");
        result = parseValueExpression(builder, level + 1, false, type == SqlFunctionDefinition.B || type == SqlFunctionDefinition.ANY);
        SqlGeneratedParserUtil.exit_section_(builder, level + 1, marker, null, result, false, null);
      }
    }
    else if (parameter instanceof SqlFunctionDefinition.ParameterBlock) {
      SqlFunctionDefinition.ParameterBlock block = (SqlFunctionDefinition.ParameterBlock)parameter;
      result = parseParameterSequence(builder, level, choiceBranch, block, functionContext);
    }
    else {
      // Every parameter kind must be handled above; an unknown kind stops parsing with an
      // AssertionError.
      throw new AssertionError("unknown parameter " + parameter);
    }
    SqlGeneratedParserUtil.exit_section_(builder, level, mark, null, result, false, null);

    if (result && parameter != SqlFunctionDefinition.COMMA && !(parameter instanceof SqlFunctionDefinition.ParameterBlock)) {
      infoTypeCollection.add(SqlInfoElementType.getElementType(parameter));
      for (SqlInfoElementType type : infoTypeCollection) {
        builder.mark().done(type);
      }
    }

    return result;
  }

  /**
   * A primary expression whose result is a bare SQL_REFERENCE is retyped to the requested
   * reference type; other results and a null refType are left as they are.
   */
  protected boolean parseTypedReference(PsiBuilder builder, SqlReferenceElementType refType) {
    if (SqlGeneratedParser.primary_expression(builder, 0)) {
      LighterASTNode resultMarker = ObjectUtils.assertNotNull(builder.getLatestDoneMarker());
      if (refType != null && resultMarker.getTokenType() == SQL_REFERENCE) {
        ((PsiBuilderImpl.ProductionMarker)resultMarker).remapTokenType(refType);
      }
      return true;
    }
    return false;
  }

  public void functionArgumentParsed(PsiBuilder builder, int level) {
  }

  /**
   * Default prefix parser result: false means no token is recognized as a statement start, so once
   * recovery reaches it, it keeps skipping until end of input, a separator or a marked separator.
   */
  public boolean statementRecoverPrefixParser(PsiBuilder builder, int level) {
    return false;
  }

  /**
   * Dialects may count more token types as whitespace when recovery looks for line breaks.
   */
  protected boolean isWhitespace(IElementType type) {
    return SqlTokens.WHITE_SPACE_TOKENS.contains(type);
  }

  // to not generate error on every token after error, we skip all until statement-starting token or new line and ';'
  public boolean statementRecover(PsiBuilder builder, int level, GeneratedParserUtilBase.Parser prefixParser) {
    // Returns true while the current token should be skipped as part of a broken statement.
    // Recovery ends at end of input, after a marked separator, or at a separator token. Example:
    // in 'SELECT 1 junk' followed by a newline and 'SELECT 2', 'junk' on the same line is skipped,
    // while the token after the newline goes to the prefix parser.
    employRightWCSBinderIfNeeded(builder);
    final IElementType tokenType = builder.getTokenType();

    if (tokenType == null) return false;

    if (isStatementSeparatorParsed()) return false;

    if (myLanguage.getStatementSeparators().contains(tokenType)) {
      return false;
    }

    if (!myStatementRecoverNewLine && !allowNoStatementSeparator()) {
      // Walks back over raw tokens, skipping comments: a whitespace token containing '\n' records
      // the line break and leaves the loop, while an earlier non-whitespace token means the
      // current token is on the same line, so it is skipped without asking the prefix parser.
      for (int i = 1; ; i += 1) {
        IElementType type = builder.rawLookup(-i);
        if (isWhitespace(type)) {
          CharSequence s = PsiBuilderUtil.rawTokenText(builder, -i);
          if (StringUtil.indexOf(s, '\n') >= 0) {
            myStatementRecoverNewLine = true;
            break;
          }
        }
        else if (!GeneratedParserUtilBase.isWhitespaceOrComment(builder, type)) {
          return true;
        }
      }
    }

    // The _NOT_ section makes the prefix parser a pure lookahead whose consumed tokens are undone;
    // recovery continues exactly when the prefix parser does not match.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(builder, level, GeneratedParserUtilBase._NOT_);
    final boolean r = !prefixParser.parse(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, m, r,false, null);
    return r;
  }

  /**
   * Only separator-less dialects use it: when the latest completed node extends SQL_STATEMENT, its
   * right edge gets RIGHT_WSC_BINDER. It runs after each parsed statement in the block loop and at
   * the start of each recovery step.
   */
  private void employRightWCSBinderIfNeeded(PsiBuilder builder) {
    if (!allowNoStatementSeparator()) return;

    final LighterASTNode last = builder.getLatestDoneMarker();
    boolean isStatement = last != null && GeneratedParserUtilBase.ErrorState.get(builder).typeExtends(last.getTokenType(), SqlCompositeElementTypes.SQL_STATEMENT);
    if (isStatement) {
      ((PsiBuilder.Marker)last).setCustomEdgeTokenBinders(null, RIGHT_WSC_BINDER);
    }
  }
}
