/*
 * Adapts the shared SQL language support to Derby by answering the dialect questions that parsing,
 * highlighting, resolution and inspection ask: which tokens are keywords, reserved words and
 * supported operators, which functions and system variables exist, and a few Derby rules. The
 * fixed tables sit in the nested LazyData holder, which Java initializes only when a method first
 * reads one of its fields, so creating the dialect loads nothing. LazyData loads its function and
 * variable tables through INSTANCE, so INSTANCE must be assigned before any of those methods runs.
 */
package com.intellij.sql.dialects.derby;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.SqlMessages;
import com.intellij.sql.dialects.ReservedEntity;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.highlighting.QuoteIdentifierQuickFix;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.impl.SqlScopeProcessor;
import com.intellij.sql.util.SqlTokenRegistry;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DerbyDialect extends SqlLanguageDialectEx {
  public DerbyDialect() { super("Derby"); }

  /**
   * Shared instance used by the loaders in LazyData; it is assigned during class initialization,
   * before any instance method can reach LazyData.
   */
  public static final DerbyDialect INSTANCE = new DerbyDialect();

  @NotNull
  @Override
  public DatabaseDialectEx getDatabaseDialect() {
    return com.intellij.database.dialects.DerbyDialect.INSTANCE;
  }

  @Override
  public boolean isReservedKeyword(IElementType tokenType) {
    return LazyData.ourReservedTokens.contains(tokenType);
  }

  @NotNull
  @Override
  public Map<String, SqlFunctionDefinition> getSupportedFunctions() {
    return LazyData.ourFunctionMap;
  }

  @Override
  public boolean isOperatorSupported(IElementType tokenType) {
    return LazyData.ourSupportedOperators.contains(tokenType);
  }

  @NotNull
  @Override
  public Set<String> getKeywords() {
    // Unlike the other tables this set is not kept in LazyData; each call asks the registry for
    // the tokens declared on DerbyTokens.
    return SqlTokenRegistry.getTokens(DerbyTokens.class);
  }

  @NotNull
  @Override
  public Set<String> getSystemVariables() {
    return LazyData.ourSystemVars;
  }
  
  @Override
  public boolean processReservedEntitiesWithType(@Nullable String s,
                                                 @NotNull PsiElement file,
                                                 boolean override,
                                                 @NotNull SqlScopeProcessor processor) {
    // The false flag makes the name match ignore case, so "SESSION" and "Session" also resolve to
    // the session entity as a reference. A false result from the processor means it wants no more
    // candidates, and that is passed straight back; otherwise the superclass offers its standard
    // entities too.
    if (Comparing.strEqual(s, LazyData.RE_SESSION.name, false) &&
        !processor.executeTarget(LazyData.RE_SESSION, file, SqlType.REFERENCE, false, ResolveState.initial()))
      return false;

    return super.processReservedEntitiesWithType(s, file, override, processor);
  }
  
  @Nullable
  @Override
  public ProblemDescriptor checkIdentifierText(SqlIdentifier identifier, final InspectionManager manager, final boolean isOnTheFly) {
    ASTNode identifierNode = identifier.getNode();
    assert identifierNode != null;
    String identifierText = identifierNode.getText();
    // Unquoted identifiers must start with a letter. "1abc" begins with '1' and gets an error with
    // a quick fix that quotes it, while "\"1abc\"" begins with a quote and, like empty text, goes
    // on to the superclass checks.
    if (identifierText.length() > 0 && identifierText.charAt(0) != '"' && !Character.isLetter(identifierText.charAt(0))) {
      return manager.createProblemDescriptor(identifier, SqlMessages.message("identifier.should.start.with.letter"),
                                             new QuoteIdentifierQuickFix(this),
                                             ProblemHighlightType.GENERIC_ERROR, isOnTheFly);
    }
    return super.checkIdentifierText(identifier, manager, isOnTheFly);
  }

  @Override
  public boolean isImportedAtPlace(@NotNull SqlFile file, @NotNull DasObject db, PsiElement place) {
    // The checks run from the generic rule, to the APP schema, to the file's own imports, and the
    // first one that holds ends the search.
    if (super.isImportedAtPlace(file, db, place)) return true;

    // A schema named APP, in any letter case, counts as visible everywhere without an import.
    if (db.getKind() == ObjectKind.SCHEMA && Comparing.equal(db.getName(), "APP", false)) return true;
    
    return SqlDialectImplUtil.checkFileImports(file, db, place);
  }

  /**
   * Holder whose static fields are all built together the first time any one of them is read.
   */
  private static class LazyData {
    static final Map<String, SqlFunctionDefinition> ourFunctionMap =
      Collections.unmodifiableMap(SqlFunctionsUtil.loadFunctionDefinition(DerbyDialect.INSTANCE));
    static final Set<String> ourSystemVars = Collections.unmodifiableSet(SqlDialectImplUtil.loadSystemVars(DerbyDialect.INSTANCE));
    static final TokenSet ourReservedTokens = SqlTokenRegistry.getTokenSet(DerbyReservedKeywords.class);

    /**
     * Membership here is the whole answer of isOperatorSupported. The first group is the common
     * set, and the second adds Derby's bitwise, shift and modulo operators and its alternative
     * inequality and equality forms.
     */
    static final TokenSet ourSupportedOperators = TokenSet.create(
      SqlTokens.SQL_OP_PLUS,
      SqlTokens.SQL_OP_MINUS,
      SqlTokens.SQL_OP_MUL,
      SqlTokens.SQL_OP_DIV,
      SqlTokens.SQL_OP_NEQ,
      SqlTokens.SQL_OP_LE,
      SqlTokens.SQL_OP_LT,
      SqlTokens.SQL_OP_GE,
      SqlTokens.SQL_OP_EQ,
      SqlTokens.SQL_OP_GT,
      SqlTokens.SQL_OP_CONCAT,
      SqlTokens.SQL_AND,
      SqlTokens.SQL_NOT,
      SqlTokens.SQL_OR,
      SqlTokens.SQL_IS,
      SqlTokens.SQL_LIKE,
      SqlTokens.SQL_COLLATE,
      SqlTokens.SQL_IN,

      // Derby specific
      SqlTokens.SQL_OP_INVERT,
      SqlTokens.SQL_OP_BITWISE_AND,
      SqlTokens.SQL_OP_BITWISE_OR,
      SqlTokens.SQL_OP_LEFT_SHIFT,
      SqlTokens.SQL_OP_RIGHT_SHIFT,
      SqlTokens.SQL_OP_MODULO,
      SqlTokens.SQL_OP_NEQ2,
      SqlTokens.SQL_OP_EQEQ
      );
    /**
     * Entity with no object kind that processReservedEntitiesWithType offers for the name session.
     */
    static ReservedEntity RE_SESSION = new ReservedEntity("session", ObjectKind.NONE);
  }
}
