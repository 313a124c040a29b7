/*
 * Sybase SQL language dialect. Its keyword, operator, function, system-variable and
 * statement-separator queries are answered from constant sets held in the nested LazyData class.
 * Resolution of reserved entities is handed to the MSSQL dialect. It also supplies an Enter
 * handler that closes BEGIN and IF...THEN blocks. LazyData's initializers read INSTANCE, so they
 * rely on it being assigned before the holder class is first touched.
 */
package com.intellij.sql.dialects.sybase;

import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.mssql.MssqlDialect;
import com.intellij.sql.editor.SqlCloseBlockProcessorImpl;
import com.intellij.sql.editor.SqlEnterHandlerImpl;
import com.intellij.sql.editor.SubstitutionDescriptorImpl;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.impl.SqlScopeProcessor;
import com.intellij.sql.util.SqlTokenRegistry;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.sql.dialects.SqlDialectImplUtil.loadSystemVars;
import static com.intellij.sql.dialects.functions.SqlFunctionsUtil.loadFunctionDefinition;
import static com.intellij.sql.dialects.sybase.SybaseReservedKeywords.ASE_XMLTEST;
import static com.intellij.sql.editor.SubstitutionDescriptorImpl.TailCheck.tail;
import static com.intellij.sql.psi.SqlElementTypes.*;
import static com.intellij.sql.psi.SqlTokens.STATEMENT_SEPARATORS;
import static com.intellij.sql.util.SqlTokenRegistry.getTokenSet;

public class SybaseDialect extends SqlLanguageDialectEx {
  /**
   * Shared instance, also passed by LazyData when loading function definitions and system
   * variables for this dialect.
   */
  public static final SybaseDialect INSTANCE = new SybaseDialect();

  public SybaseDialect() {
    super("Sybase");
  }

  @Override
  @NotNull
  public String getDisplayName() {
    return "Sybase";
  }

  @NotNull
  @Override
  public DatabaseDialectEx getDatabaseDialect() {
    // Returns the database-model dialect of the same name from another package, not this language
    // dialect class.
    return com.intellij.database.dialects.SybaseDialect.INSTANCE;
  }

  @Override
  public boolean isReservedKeyword(IElementType tokenType) {
    // Reserved means registered as a token in SybaseReservedKeywords, checked against a set built
    // once in LazyData.
    return LazyData.ourReservedTokens.contains(tokenType);
  }

  @Override
  @NotNull
  public Map<String, SqlFunctionDefinition> getSupportedFunctions() {
    return LazyData.ourFunctionMap;
  }

  @Override
  public boolean isOperatorSupported(IElementType tokenType) {
    return LazyData.ourSupportedOperators.contains(tokenType);
  }

  @Override
  @NotNull
  public Set<String> getKeywords() {
    return SqlTokenRegistry.getTokens(SybaseTokens.class);
  }

  @Override
  @NotNull
  public Set<String> getSystemVariables() {
    return LazyData.ourSystemVars;
  }

  @Override
  public boolean processReservedEntitiesWithType(@Nullable String referenceName, @NotNull PsiElement element, boolean resolve, @NotNull SqlScopeProcessor processor) {
    // Sybase reuses the MSSQL rules unchanged, so the result is exactly what the MSSQL dialect
    // returns.
    return MssqlDialect.INSTANCE.processReservedEntitiesWithType(referenceName, element, resolve, processor);
  }

  @Override
  public boolean isImportedAtPlace(@NotNull SqlFile sqlFile, @NotNull DasObject dbElement, PsiElement place) {
    // The file-level import check is only a fallback, consulted when the base rule finds no
    // import.
    if (super.isImportedAtPlace(sqlFile, dbElement, place)) return true;
    return SqlDialectImplUtil.checkFileImports(sqlFile, dbElement, place);
  }

  @Override
  public TokenSet getStatementSeparators() {
    // Besides the standard separators, the batch keyword GO also ends a statement.
    return LazyData.ourClosingTokens;
  }

  @Override
  public String quoteIdentifier(@NotNull SqlIdentifier identifier, @NotNull String newElementName) {
    PsiElement parent = identifier.getParent();
    // The object kind comes from the parent: a reference's target kind or a definition's own kind.
    // Any other parent gives null and so gets default quoting.
    ObjectKind type = parent instanceof SqlReferenceExpression ? ((SqlReferenceExpression)parent).getReferenceElementType().getTargetKind()
                 : parent instanceof SqlDefinition ? ((SqlDefinition)parent).getKind()
                 : null;

    // variable names are not quoted; spaces are replaced instead
    if (type == SqlDbElementType.VARIABLE) {
      // For example, renaming a variable to "my var" yields "my_var" rather than a quoted name.
      return newElementName.replace(' ', '_');
    }
    else {
      return super.quoteIdentifier(identifier, newElementName);
    }
  }

  @Override
  public boolean shouldQuotedTypeReferenceBeChecked(@NotNull String ref) {
    // A quoted type reference whose text matches a Sybase keyword is exempt from checking; any
    // other name is checked.
    return !getKeywords().contains(ref);
  }

  @Override
  @Nullable
  public EnterHandlerDelegate getEnterHandler() {
    return LazyData.ENTER_HANDLER;
  }

  /**
   * Holder class: its fields are built only when one of them is first accessed, not when
   * SybaseDialect loads.
   */
  private static class LazyData {
    /**
     * Wrapped unmodifiable so callers cannot alter the shared map that every call returns.
     */
    final static Map<String, SqlFunctionDefinition> ourFunctionMap = Collections.unmodifiableMap(loadFunctionDefinition(SybaseDialect.INSTANCE));
    final static Set<String> ourSystemVars = Collections.unmodifiableSet(loadSystemVars(SybaseDialect.INSTANCE));
    final static TokenSet ourReservedTokens = getTokenSet(SybaseReservedKeywords.class);
    final static TokenSet ourClosingTokens = TokenSet.orSet(STATEMENT_SEPARATORS, TokenSet.create(SybaseReservedKeywords.ASE_GO));
    /**
     * Besides the arithmetic, comparison and logical operators, this set accepts the bitwise
     * operators, the compound assignments such as += and the ASE_XMLTEST token.
     */
    final static TokenSet ourSupportedOperators = TokenSet.create(
      SQL_OP_PLUS, SQL_OP_MINUS, SQL_OP_MUL, SQL_OP_DIV, SQL_OP_NEQ, SQL_OP_LE, SQL_OP_LT, SQL_OP_GE, SQL_OP_EQ, SQL_OP_GT, 
      SQL_OP_CONCAT, SQL_AND, SQL_NOT, SQL_OR, SQL_IS, SQL_LIKE, SQL_COLLATE, SQL_IN,

      SQL_OP_LOGICAL_AND, SQL_OP_BITWISE_AND, SQL_OP_BITWISE_NOT, SQL_OP_BITWISE_OR, SQL_OP_LOGICAL_OR, SQL_OP_BITWISE_XOR,
      SQL_OP_MODULO, SQL_OP_NEQ2, SQL_OP_NOT_LT, SQL_OP_NOT_GT, SQL_OP_PLUS_EQ, SQL_OP_MINUS_EQ, SQL_OP_MUL_EQ, SQL_OP_DIV_EQ,
      SQL_OP_MODULO_EQ, SQL_OP_BITWISE_AND_EQ, SQL_OP_BITWISE_OR_EQ, SQL_OP_BITWISE_XOR_EQ,

      ASE_XMLTEST);

    /**
     * On Enter after BEGIN, "end" is inserted; after THEN inside an IF, "end if" is inserted. Each
     * tail lists the tokens that follow a block's closing keyword.
     */
    private final static EnterHandlerDelegate ENTER_HANDLER =
      new SqlEnterHandlerImpl(new SqlCloseBlockProcessorImpl(
        new SubstitutionDescriptorImpl(new IElementType[]{SQL_BEGIN, SQL_BLOCK_STATEMENT}, "", "end", 1,
                                       tail(SQL_END, SQL_LABEL_BACK_REFERENCE, SQL_SEMICOLON).mask(true, false, false)),
        new SubstitutionDescriptorImpl(new IElementType[]{SQL_THEN, SQL_THEN_CLAUSE, SQL_IF_STATEMENT}, "", "end if", 2,
                                       tail(SQL_END, SQL_IF, SQL_SEMICOLON).mask(true, true, false))));
  }
}
