package com.intellij.sql.dialects;

import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.util.Casing;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.PairConsumer;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.util.containers.JBIterable;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlTypedDefinition;
import com.intellij.sql.psi.impl.SqlScopeProcessor;
import com.intellij.sql.psi.impl.SqlTableTypeBase;
import com.intellij.sql.refactoring.SqlExtractVariableHelper;
import com.intellij.sql.dialects.generic.GenericParser;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.lexer.SqlLexer;
import com.intellij.sql.dialects.generic.GenericElementFactory;
import com.intellij.sql.psi.impl.parser.SqlElementFactory;
import com.intellij.sql.psi.impl.parser.SqlParser;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a dialect tells the lexer and the parser: its keywords (reserved or not), operators,
 * statement separators, functions and variable prefixes.
 */
public abstract class SqlLanguageDialectEx extends SqlLanguageDialect implements CasingProvider {
  /**
   * One DUAL object is shared by every dialect that offers it. It resolves as a table of the empty
   * table type.
   */
  private static final ReservedEntity DUAL = new ReservedEntity("DUAL", ObjectKind.TABLE);

  protected SqlLanguageDialectEx(@NotNull String id) {
    super(id);
  }

  /**
   * Texts of the keywords of the dialect; other words lex as identifiers.
   */
  @NotNull
  public abstract Set<String> getKeywords();

  public abstract boolean isReservedKeyword(IElementType tokenType);

  /** Whether the keyword is reserved in the dialect's procedural code; as in SQL unless the dialect says otherwise. */
  public boolean isReservedKeywordPL(IElementType tokenType) {
    return isReservedKeyword(tokenType);
  }

  public abstract boolean isOperatorSupported(IElementType tokenType);

  @NotNull
  public Map<String, SqlFunctionDefinition> getSupportedFunctions() {
    // None by default. The generic grammar then finds no function keywords and no functions
    // without parentheses, and parses every call with generic arguments. Callers look names up
    // upper-cased, so keys must be upper case.
    return Collections.emptyMap();
  }

  @NotNull
  public Set<String> getSystemVariables() {
    return Collections.emptySet();
  }

  @NotNull
  public TokenSet getStatementSeparators() {
    return SqlTokens.STATEMENT_SEPARATORS;
  }

  public boolean supportsSql92CharSetSpecFor(IElementType type) {
    return false;
  }

  public boolean isVariablePrefix(@Nullable String text) {
    // By default no text is a variable prefix.
    return false;
  }

  @NotNull
  public DatabaseFamilyId getFamilyId() {
    // The family and the casing both come from the database dialect, so they change together with
    // it.
    return getDatabaseDialect().getFamilyId();
  }

  @NotNull
  @Override
  public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    return getDatabaseDialect().getCasing(kind, context);
  }

  /** Adds the kinds that can hold an object of the kind, as the database's model has them. */
  public <T extends Collection<ObjectKind>> T getParentDbTypes(@NotNull T result, @NotNull ObjectKind kind) {
    // Each parent is added in the model's order. A Set result keeps each kind once; a List keeps
    // duplicates.
    for (ObjectKind parent : getDatabaseDialect().getMetaModel().getParents(kind)) {
      result.add(parent);
    }
    return result;
  }

  /**
   * Offers the objects the dialect knows without a declaration (see ReservedEntity) that the name
   * s may mean, or all of them for null, to the processor with their types; false if the processor
   * stopped. resolve tells a reference being resolved from a list of variants being made.
   */
  public boolean processReservedEntitiesWithType(@Nullable String s, @NotNull PsiElement element, boolean resolve,
                                                 @NotNull SqlScopeProcessor processor) {
    // True means go on. By default the dialect has no such objects, so none are offered.
    return true;
  }

  /** NEW and OLD: the row a trigger or a rule works on, as it is after and before the change. */
  protected static final ReservedEntity RE_NEW = new ReservedEntity("NEW", ObjectKind.TABLE);
  protected static final ReservedEntity RE_OLD = new ReservedEntity("OLD", ObjectKind.TABLE);

  /** Offers one such object with its type if s is null or its name, ignoring case. */
  protected boolean processReservedEntitiesWithTypeSimple(@NotNull DasObject entity, @NotNull SqlType type, @Nullable String s,
                                                          @NotNull PsiElement element, boolean resolve, @NotNull SqlScopeProcessor processor) {
    // A different name does not stop the search: true lets other entities be tried. Case is
    // ignored, so dual matches DUAL.
    if (s != null && !s.equalsIgnoreCase(entity.getName())) return true;
    return processor.executeTarget(entity, element, type, false, ResolveState.initial());
  }

  /**
   * DUAL, the one-row table of the databases that have one, where a table may stand; false if the
   * processor stopped.
   */
  protected boolean processReservedEntitiesWithTypeDual(@Nullable String s, @NotNull PsiElement element, boolean resolve,
                                                        @NotNull SqlScopeProcessor processor) {
    // Where no table is expected, DUAL is skipped and the search goes on.
    if (!processor.getExpectedTypes().contains(ObjectKind.TABLE)) return true;
    return processReservedEntitiesWithTypeSimple(DUAL, SqlTableTypeBase.EMPTY_TABLE, s, element, resolve, processor);
  }

  /** Adds the elements a reserved name stands for in the place of the element. */
  public void addReservedEntityTargets(String name, @NotNull Collection<PsiElement> result, @NotNull SqlElement element) {
  }

  /** The new name of the identifier as it is to be written: quoted where the database needs it. */
  public String quoteIdentifier(@NotNull SqlIdentifier id, @NotNull String name) {
    // By default both overloads quote the same way; the identifier or the project is only there
    // for dialects that decide otherwise.
    return getDatabaseDialect().quoteIdentifier(name, false, false);
  }

  /** A name as it is to be written in the project's files: quoted where the database needs it. */
  public String quoteIdentifier(@Nullable Project project, @NotNull String name) {
    return getDatabaseDialect().quoteIdentifier(name, false, false);
  }

  /** Whether a quoted type name is checked against the known types. */
  public boolean shouldQuotedTypeReferenceBeChecked(@NotNull String ref) {
    return true;
  }

  /** A problem in the text of the identifier that the dialect doesn't accept, or null. */
  @Nullable
  public ProblemDescriptor checkIdentifierText(SqlIdentifier identifier, InspectionManager manager, boolean isOnTheFly) {
    return null;
  }

  /** The handler of Enter in the dialect's files: closes the blocks it opens; null for none. */
  @Nullable
  public EnterHandlerDelegate getEnterHandler() {
    return null;
  }

  /** Definitions that the dialect finds in an element beyond its nested elements: by default none. */
  @NotNull
  public JBIterable<? extends PsiElement> extractDefinitions(@NotNull SqlElement element) {
    return JBIterable.empty();
  }

  @Nullable
  public SqlExtractVariableHelper getExtractVariableHelper() {
    return null;
  }

  /** The types that the function definitions name, by their short names. */
  @NotNull
  public Map<String, SqlFunctionDefinition.Type> getBuiltInTypes() {
    return Collections.emptyMap();
  }

  /** The SQL type of a type written as text, by the built-in type of its name; UNKNOWN where there is none. */
  @NotNull
  public SqlType getSqlType(@NotNull String specification) {
    // Everything from the first '(' on is dropped, then the rest is trimmed and lower-cased in the
    // English locale, so the key doesn't depend on the default locale: "VARCHAR(20) " becomes
    // "varchar", "NUMBER(10,2)" becomes "number". The keys of getBuiltInTypes must therefore be
    // lower case.
    String name = specification.replaceAll("\\(.*", "").trim().toLowerCase(Locale.ENGLISH);
    SqlFunctionDefinition.Type type = getBuiltInTypes().get(name);
    // UNKNOWN both for a name with no built-in type and for a built-in type that has no SQL type.
    return type == null || type.getSqlType() == null ? SqlType.UNKNOWN : type.getSqlType();
  }

  /** Whether references to objects of the kind are resolved (and checked): by default all are. */
  public boolean shallResolve(@NotNull ObjectKind kind) {
    return true;
  }

  /**
   * The type of what the definition defines, as seen at the offset of a use: by default the type it
   * is declared with, where that is a built-in type.
   */
  @NotNull
  public SqlType getDefinitionType(@NotNull SqlTypedDefinition definition, int usageOffset) {
    SqlTypeElement element = definition.getTypeElement();
    // A definition without a type element is UNKNOWN. The default ignores the offset.
    return element == null ? SqlType.UNKNOWN : getSqlType(element.getText());
  }

  /**
   * Gives the names a connection of the dialect's database has in scope without a USE (such as
   * the user's schema), with their kinds; null for none.
   */
  @Nullable
  public PairConsumer<RawConnectionConfig, PairConsumer<String, ObjectKind>> getImportProvider() {
    return null;
  }

  /** Names of the exceptions the dialect's procedural code can raise and handle. */
  @NotNull
  public Set<String> getExceptionNames() {
    return Collections.emptySet();
  }

  public boolean isAutoIncrementColumn(@NotNull DasColumn column) {
    return false;
  }

  /** The statement delimiter in force at the offset of the file. */
  @NotNull
  public String getDelimiterAt(@NotNull SqlFile file, int offset) {
    // By default ';' applies at every offset.
    return ";";
  }

  /** Declarations the dialect adds for the whole file, after those of its statements. */
  public boolean processFileDeclarations(@NotNull List<SqlElement> ddl, @NotNull PsiScopeProcessor processor, @NotNull ResolveState state,
                                         PsiElement lastParent, @NotNull PsiElement place) {
    // True lets resolving go on; by default nothing is added.
    return true;
  }

  /**
   * Whether the names of the namespace are seen at the place without qualification: by default
   * those of the unnamed namespaces that hold what the file declares without naming a schema.
   */
  public boolean isImportedAtPlace(@NotNull SqlFile file, @NotNull DasObject namespace, PsiElement place) {
    // Only an unnamed namespace counts by default, so the objects of a named schema must be
    // qualified.
    return namespace.getName().isEmpty();
  }

  @NotNull
  public SqlLexer createLexer() {
    // A new lexer on each call, built for this dialect.
    return new SqlLexer(this);
  }

  /** The factory of the PSI elements of the dialect's nodes. */
  @NotNull
  public SqlElementFactory getElementFactory() {
    return GenericElementFactory.INSTANCE;
  }

  /**
   * The parser of the dialect: the generic grammar over the dialect's keywords, separators and
   * functions, unless the dialect has a grammar of its own.
   */
  @Nullable
  public SqlParser createParser() {
    // The signature allows null, but the default is always the generic parser.
    return new GenericParser(this);
  }
}
