/*
 * Oracle flavour of the SQL language dialect: it supplies the parser, element factory, keyword,
 * function, operator and exception tables, extra resolve targets and an Enter handler that closes
 * PL/SQL blocks. The costly tables live in the nested LazyData holder, which Java initializes only
 * when a method first reads one of its fields. Resolution runs through
 * processReservedEntitiesWithType. It chains DUAL handling, the superclass, pseudo-columns,
 * collection attributes, SELF and extend, and it stops as soon as the scope processor returns
 * false.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DbImplUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.ReservedEntity;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.oracle.psi.OraModelClauseImpl;
import com.intellij.sql.dialects.oracle.refactoring.OracleExtractVariableHelper;
import com.intellij.sql.editor.SqlCloseBlockProcessorImpl;
import com.intellij.sql.editor.SqlEnterHandlerImpl;
import com.intellij.sql.editor.SubstitutionDescriptorImpl;
import com.intellij.sql.highlighting.QuoteIdentifierQuickFix;
import com.intellij.sql.psi.SqlBinaryExpression;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlUnaryExpression;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlScopeProcessor;
import com.intellij.sql.psi.impl.SqlTableTypeBase;
import com.intellij.sql.psi.impl.parser.SqlElementFactory;
import com.intellij.sql.psi.impl.parser.SqlParser;
import com.intellij.sql.refactoring.SqlExtractVariableHelper;
import com.intellij.sql.util.SqlTokenRegistry;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.codeInspection.ProblemHighlightType.GENERIC_ERROR;
import static com.intellij.openapi.util.text.StringUtil.equalsIgnoreCase;
import static com.intellij.psi.ResolveState.initial;
import static com.intellij.sql.SqlMessages.message;
import static com.intellij.sql.dialects.SqlDialectImplUtil.buildEntities;
import static com.intellij.sql.dialects.SqlDialectImplUtil.checkFileImports;
import static com.intellij.sql.dialects.SqlDialectImplUtil.loadSystemVars;
import static com.intellij.sql.dialects.SqlDialectImplUtil.loadTokens;
import static com.intellij.sql.dialects.functions.SqlFunctionsUtil.loadFunctionDefinition;
import static com.intellij.sql.editor.SubstitutionDescriptorImpl.TailCheck.tail;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_AND;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_BEGIN;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_COLLATE;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_DAY;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_END;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_IF;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_IN;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_IS;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_LIKE;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_LOOP;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_NOT;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_OR;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_THEN;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_YEAR;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_BLOCK_STATEMENT;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_IF_STATEMENT;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_LOOP_STATEMENT;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_THEN_CLAUSE;
import static com.intellij.sql.psi.SqlDbElementType.LOCAL_ALIAS;
import static java.util.Collections.unmodifiableSet;

public class OracleDialect extends SqlLanguageDialectEx {
  /**
   * Shared singleton; LazyData also passes it to the function, system-variable and exception
   * loaders.
   */
  public static final OracleDialect INSTANCE = new OracleDialect();

  public OracleDialect() {
    super("Oracle");
  }

  /**
   * Lets subclasses register under another id; they still share the tables in LazyData, which are
   * always loaded for INSTANCE.
   */
  protected OracleDialect(@NonNls @NotNull String id) {
    super(id);
  }

  @Override
  public @NotNull DatabaseDialectEx getDatabaseDialect() {
    // Fully qualified because the database-side dialect class has the same simple name as this
    // class.
    return com.intellij.database.dialects.OracleDialect.INSTANCE;
  }

  @Override
  public SqlParser createParser() {
    // A fresh generated parser is built on every call, bound to this dialect instance.
    return new OraGeneratedParser(this);
  }

  @Override
  public @NotNull SqlElementFactory getElementFactory() {
    return LazyData.ELEMENT_FACTORY;
  }

  @Override
  public boolean isReservedKeyword(IElementType type) {
    // Plain SQL reserved words; PL/SQL reserved words are kept in a separate set and checked by
    // isReservedKeywordPL.
    return LazyData.ourReservedTokens.contains(type);
  }

  @Override
  public boolean isReservedKeywordPL(IElementType type) {
    return LazyData.ourPlReservedTokens.contains(type);
  }

  @Override
  public @NotNull Map<String, SqlFunctionDefinition> getSupportedFunctions() {
    return LazyData.ourFunctionMap;
  }

  @Override
  public boolean isOperatorSupported(IElementType type) {
    return LazyData.ourSupportedOperators.contains(type);
  }

  @Override
  public boolean processReservedEntitiesWithType(@Nullable String name, @NotNull PsiElement element, boolean resolve, @NotNull SqlScopeProcessor processor) {
    // Each stage returns false when the processor wants no more targets, and that false is passed
    // straight up. Reordering the stages changes which candidates a processor that stops early
    // gets to see.
    if (!processReservedEntitiesWithTypeDual(name, element, resolve, processor)) return false;
    if (!super.processReservedEntitiesWithType(name, element, resolve, processor)) return false;

    // Pseudo-columns and collection attributes are only offered where a column is an expected kind
    // of target.
    if (processor.getExpectedTypes().contains(ObjectKind.COLUMN)) {
      ObjectKind kind = SqlImplUtil.getQualifierKind(element);
      // Only when the qualifier's kind is a data table per DbImplUtil, for example a qualifier
      // that resolves to a table.
      if (DbImplUtil.isDataTable(kind)) {
        for (DasObject object : LazyData.PSEUDO_COLUMNS.values()) {
          // Every pseudo-column is reported with type INTEGER, whatever the column actually holds.
          if (!processor.executeTarget(object, element, SqlType.INTEGER, null, initial())) return false;
        }
      }
      // Collection methods such as COUNT or EXISTS are offered after a collection-typed qualifier,
      // and also after a BULK_EXCEPTIONS expression inside a binary expression.
      if (SqlImplUtil.getQualifierType(element) == SqlType.COLLECTION || isBulkUpdateAttribute(element)) {
        for (DasObject object : LazyData.PL_TABLE_ATTRIBUTES.values()) {
          if (!processor.executeTarget(object, element, SqlType.INTEGER, null, initial())) return false;
        }
      }
    }

    // SELF is tried whatever kinds are expected, once the column stages have not stopped the walk.
    if (!processSelf(element, processor)) return false;

    // The name is matched case-insensitively, so both EXTEND and extend resolve, but only when the
    // qualifier is a collection.
    if (equalsIgnoreCase(LazyData.RE_EXTEND.name, name) && SqlImplUtil.getQualifierType(element) == SqlType.COLLECTION) {
      if (!processor.executeTarget(LazyData.RE_EXTEND, element, SqlType.REFERENCE, false, initial())) return false;
    }

    return true;
  }

  // Offers SELF inside an object type constructor, typed as the constructed type
  private static boolean processSelf(PsiElement element, SqlScopeProcessor processor) {
    // Only unqualified references can mean SELF; a qualified x.SELF is skipped here.
    if (element instanceof SqlReferenceExpression && ((SqlReferenceExpression)element).getQualifierExpression() == null) {
      // The nearest enclosing constructor definition decides the type; outside any constructor
      // nothing is offered.
      OraConstructorDefinitionImpl owner = PsiTreeUtil.getParentOfType(element, OraConstructorDefinitionImpl.class);
      if (owner != null) {
        SqlTypeElement typeElement = owner.getTypeElement();
        SqlReferenceExpression reference = PsiTreeUtil.getChildOfType(typeElement, SqlReferenceExpression.class);
        // The type comes from the reference inside the constructor's type element.
        SqlType type = reference != null ? reference.getSqlType() : SqlType.UNKNOWN;
        // A missing reference or an unresolved type falls back to EMPTY_TABLE, so SELF still
        // resolves, just with no members.
        if (type == SqlType.UNKNOWN) type = SqlTableTypeBase.EMPTY_TABLE;
        if (!processor.executeTarget(LazyData.RE_SELF, element, type, null, initial())) return false;
      }
    }
    return true;
  }

  // Checks whether the element in a binary expression follows a BULK_EXCEPTIONS expression
  private static boolean isBulkUpdateAttribute(PsiElement element) {
    PsiElement parent = element.getParent();
    // The element must be an operand of a binary expression; its nearest earlier unary-expression
    // sibling is then examined.
    if (!(parent instanceof SqlBinaryExpression)) return false;
    SqlUnaryExpression previousSibling = PsiTreeUtil.getPrevSiblingOfType(element, SqlUnaryExpression.class);
    ASTNode astNode = previousSibling == null ? null : previousSibling.getNode();
    // Each step tolerates null, so any missing link in the chain yields false rather than an
    // exception.
    astNode = astNode == null ? null : astNode.findChildByType(OraTypes.ORA_BULK_EXCEPTIONS);
    return astNode != null;
  }

  @Override
  public @NotNull Set<String> getKeywords() {
    // Built from the OracleTokens token class on each call, unlike the tables cached in LazyData.
    return SqlTokenRegistry.getTokens(OracleTokens.class);
  }

  @Override
  public @NotNull Set<String> getSystemVariables() {
    return LazyData.ourSystemVars;
  }

  @Override
  public @NotNull Set<String> getExceptionNames() {
    return LazyData.ourExceptionNames;
  }

  @Override
  public boolean isImportedAtPlace(@NotNull SqlFile sqlFile, @NotNull DasObject dbElement, PsiElement place) {
    if (super.isImportedAtPlace(sqlFile, dbElement, place)) return true;
    // A schema named public, compared case-insensitively so PUBLIC also matches, is always treated
    // as imported.
    if (dbElement.getKind() == ObjectKind.SCHEMA && Comparing.equal(dbElement.getName(), "public", false)) return true;
    // Otherwise the file's own import declarations decide.
    return checkFileImports(sqlFile, dbElement, place);
  }

  @Override
  public boolean isResolveTargetAccepted(@NotNull PsiElement element, ObjectKind type, @NotNull Set<ObjectKind> expectedTypes) {
    // A local alias may stand for a column only directly inside a MODEL clause; for example, an
    // alias whose parent is a select list is rejected here when columns are expected.
    if ((type == LOCAL_ALIAS) && expectedTypes.contains(ObjectKind.COLUMN)) {
      return element.getParent() instanceof OraModelClauseImpl;
    }
    // When routines are expected any target kind is accepted, skipping the superclass filter.
    if (expectedTypes.contains(ObjectKind.ROUTINE)) return true;
    return super.isResolveTargetAccepted(element, type, expectedTypes);
  }

  @Override
  public @Nullable ProblemDescriptor checkIdentifierText(SqlIdentifier identifier, InspectionManager manager, boolean isOnTheFly) {
    ASTNode astNode = identifier.getNode();
    assert astNode != null;
    // The raw token text is checked, so the surrounding quotes of a quoted identifier are still
    // present.
    String text = astNode.getText();
    // For example 1abc and _x are flagged, since neither 1 nor _ is a letter, while "1abc" passes
    // this check because of its leading quote; empty text skips straight to the superclass.
    if (text.length() > 0 && text.charAt(0) != '"' && !Character.isLetter(text.charAt(0))) {
      // The quick fix offers to quote the identifier using this dialect's quoting rules.
      return manager.createProblemDescriptor(identifier, message("identifier.should.start.with.letter"), new QuoteIdentifierQuickFix(this),
                                             GENERIC_ERROR, isOnTheFly);
    }
    return super.checkIdentifierText(identifier, manager, isOnTheFly);
  }

  @Override
  public <T extends Collection<ObjectKind>> T getParentDbTypes(T result, ObjectKind type) {
    // Adds to and returns the caller's collection, so the caller keeps ownership of the result.
    super.getParentDbTypes(result, type);
    // Routines may also live inside a package, so PACKAGE is added as a possible parent kind.
    if (type == ObjectKind.ROUTINE) result.add(ObjectKind.PACKAGE);
    return result;
  }

  @Override
  public TokenSet getStatementSeparators() {
    // The shared separators plus the division slash and the two Oracle delimiter tokens.
    return LazyData.ourClosingTokens;
  }

  @Override
  public @Nullable SqlExtractVariableHelper getExtractVariableHelper() {
    // A new helper is created on each call.
    return new OracleExtractVariableHelper();
  }

  @Override
  public @Nullable EnterHandlerDelegate getEnterHandler() {
    return LazyData.ENTER_HANDLER;
  }

  private static class LazyData {
    /**
     * All fields are built together on the first access to any of them, after INSTANCE exists.
     */
    static final SqlElementFactory ELEMENT_FACTORY = new OracleElementFactory();
    static final Map<String, SqlFunctionDefinition> ourFunctionMap = loadFunctionDefinition(INSTANCE);
    static final Set<String> ourSystemVars = unmodifiableSet(loadSystemVars(INSTANCE));
    /**
     * Exception names are read from the dialect's exceptions.txt resource and wrapped as
     * read-only.
     */
    static final Set<String> ourExceptionNames = unmodifiableSet(loadTokens(INSTANCE, "exceptions.txt"));
    /**
     * Both keyword sets are derived from the token classes through SqlTokenRegistry.
     */
    static final TokenSet ourReservedTokens = SqlTokenRegistry.getTokenSet(OracleReservedKeywords.class);
    static final TokenSet ourPlReservedTokens = SqlTokenRegistry.getTokenSet(OraclePlReservedKeywords.class);

    static final TokenSet ourClosingTokens =
      TokenSet.orSet(SqlTokens.STATEMENT_SEPARATORS, TokenSet.create(SqlTokens.SQL_OP_DIV, SqlTokens.ORAP_SLASH_DELIMITER_TOKEN,
                                                                     SqlTokens.ORAP_DELIMITER_TOKEN));
    /**
     * Operators the dialect accepts. Besides symbols, this covers keyword operators such as LIKE
     * variants, MEMBER, SUBMULTISET, MULTISET and PRIOR, as well as YEAR and DAY.
     */
    static final TokenSet ourSupportedOperators = TokenSet.create(SqlTokens.SQL_OP_PLUS,
                                                                      SqlTokens.SQL_OP_MINUS,
                                                                      SqlTokens.SQL_OP_MUL,
                                                                      SqlTokens.SQL_OP_DIV,
                                                                      SqlTokens.SQL_OP_NEQ,
                                                                      SqlTokens.SQL_OP_NEQ2,
                                                                      SqlTokens.SQL_OP_LE,
                                                                      SqlTokens.SQL_OP_LT,
                                                                      SqlTokens.SQL_OP_GE,
                                                                      SqlTokens.SQL_OP_EQ,
                                                                      SqlTokens.ORA_POWER,
                                                                      SqlTokens.SQL_OP_GT,
                                                                      SqlTokens.SQL_OP_CONCAT,
                                                                      SQL_AND,
                                                                      SQL_NOT,
                                                                      SQL_OR,
                                                                      SQL_IS,
                                                                      SQL_LIKE,
                                                                      SQL_COLLATE,
                                                                      SQL_IN,
                                                                      SqlTokens.ORA_OP_JOIN,
                                                                      OracleReservedKeywords.ORA_PRIOR,
                                                                      OracleOptionalKeywords.ORA_LIKEC,
                                                                      OracleOptionalKeywords.ORA_LIKE2,
                                                                      OracleOptionalKeywords.ORA_LIKE4,
                                                                      OraTypes.ORA_AT,
                                                                      SqlTokens.SQL_OP_NEQ3,
                                                                      SqlTokens.SQL_OP_NEQ_WS,
                                                                      SqlTokens.SQL_OP_NEQ2_WS,
                                                                      SqlTokens.SQL_OP_NEQ3_WS,
                                                                      SQL_YEAR,
                                                                      SQL_DAY,
                                                                      SqlTokens.SQL_OP_ASSIGN,
                                                                      OraTypes.ORA_MEMBER,
                                                                      OraTypes.ORA_SUBMULTISET,
                                                                      OraTypes.ORA_CURSOR,
                                                                      OracleOptionalKeywords.ORA_MULTISET);


    /**
     * Oracle pseudo-columns, built with kind NONE and offered by processReservedEntitiesWithType
     * when a data-table qualifier is in scope.
     */
    static final Map<String, DasObject> PSEUDO_COLUMNS = buildEntities(
      ObjectKind.NONE,
      "BINARY_DOUBLE_INFINITY", "BINARY_DOUBLE_NAN", "BINARY_FLOAT_INFINITY", "BINARY_FLOAT_NAN", "COLUMN_VALUE",
      "CONNECT_BY_ISCYCLE", "CONNECT_BY_ISLEAF", "OBJECT_ID", "OBJECT_VALUE", "ORA_ROWSCN",
      "VERSIONS_STARTTIME", "VERSIONS_STARTSCN", "VERSIONS_ENDTIME", "VERSIONS_ENDSCN", "VERSIONS_XID", "VERSIONS_OPERATION",
      "XMLDATA", "LEVEL", "ROWID", "ROWNUM");
    /**
     * Names of the collection attributes offered on collection-typed qualifiers and after
     * BULK_EXCEPTIONS.
     */
    static final Map<String, DasObject> PL_TABLE_ATTRIBUTES = buildEntities(ObjectKind.NONE, "EXISTS", "COUNT", "FIRST", "LAST",
                                                                            "PRIOR", "NEXT", "DELETE");

    /**
     * Reserved entities of kind OBJECT_TYPE; SELF is offered inside constructors and extend on
     * collections.
     */
    static final ReservedEntity RE_SELF = new ReservedEntity("SELF", ObjectKind.OBJECT_TYPE);
    static final ReservedEntity RE_EXTEND = new ReservedEntity("extend", ObjectKind.OBJECT_TYPE);

    /**
     * Enter handler that offers a closing text for an open block. BEGIN gets end;, LOOP gets end
     * loop; and THEN or IF gets end if;. Each tail lists the tokens that make up an existing
     * close, and each mask carries one flag per tail token, three, four and three respectively.
     */
    private static final EnterHandlerDelegate ENTER_HANDLER =
      new SqlEnterHandlerImpl(
        new SqlCloseBlockProcessorImpl(
          new SubstitutionDescriptorImpl(new IElementType[]{SQL_BEGIN, SQL_BLOCK_STATEMENT}, "", "end;", 1,
                                         tail(SQL_END, SQL_LABEL_BACK_REFERENCE, SqlTokens.SQL_SEMICOLON).mask(true, false, false)),
          new SubstitutionDescriptorImpl(new IElementType[]{SQL_LOOP, SQL_LOOP_STATEMENT}, "", "end loop;", 1,
                                         tail(SQL_END, SQL_LOOP, SQL_LABEL_BACK_REFERENCE, SqlTokens.SQL_SEMICOLON)
                                           .mask(true, true, false, false)),
          new SubstitutionDescriptorImpl(new IElementType[]{SQL_THEN, SQL_THEN_CLAUSE, SQL_IF_STATEMENT}, "", "end if;", 2,
                                         tail(SQL_END, SQL_IF, SqlTokens.SQL_SEMICOLON)
                                           .mask(true, true, false))));
  }
}
