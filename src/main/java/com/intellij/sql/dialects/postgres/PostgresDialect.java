/*
 * PostgreSQL language dialect for the SQL editor. It answers keyword, operator, function and type
 * queries from tables built on first use. It resolves names that PostgreSQL defines implicitly:
 * NEW/OLD, FOUND, SQLSTATE/SQLERRM, TG_* trigger variables, system columns, operator classes,
 * tablespaces, fields of FOR-loop records and $n parameters. processReservedEntitiesWithType hands
 * each candidate to an SqlScopeProcessor and stops as soon as the processor returns false. Helper
 * methods find the enclosing function and the CREATE TRIGGER that references it, caching that
 * search until the PSI changes. PlDialect reuses all of this under another id, and inPl treats
 * that instance, or any element inside a code-block body, as procedural code.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.lang.InjectableLanguage;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.ReservedEntity;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.postgres.psi.PgCodeBlockElementType;
import com.intellij.sql.dialects.postgres.psi.PgCreateRuleStatement;
import com.intellij.sql.dialects.postgres.refactoring.PostgresExtractVariableHelper;
import com.intellij.sql.editor.SqlCloseBlockProcessorImpl;
import com.intellij.sql.editor.SqlEnterHandlerImpl;
import com.intellij.sql.editor.SubstitutionDescriptorImpl;
import com.intellij.sql.editor.SubstitutionDescriptorImpl.TailCheck;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateTriggerStatement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlForLoopStatement;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlParameterDefinition;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReturningClause;
import com.intellij.sql.psi.SqlReturnsClause;
import com.intellij.sql.psi.SqlSelectIntoClause;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlTargetContextProvider;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlTypedDefinition;
import com.intellij.sql.psi.impl.SqlBlockStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateFunctionStatementImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlScopeProcessor;
import com.intellij.sql.psi.impl.SqlTableTypeBase;
import com.intellij.sql.psi.impl.parser.SqlElementFactory;
import com.intellij.sql.psi.impl.parser.SqlParser;
import com.intellij.sql.refactoring.SqlExtractVariableHelper;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.Query;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.Convertor;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.ObjectKind.COLUMN;
import static com.intellij.openapi.util.text.StringUtil.containsIgnoreCase;
import static com.intellij.openapi.util.text.StringUtil.equalsIgnoreCase;
import static com.intellij.psi.ResolveState.initial;
import static com.intellij.sql.dialects.SqlDialectImplUtil.buildEntities;
import static com.intellij.sql.dialects.SqlDialectImplUtil.loadSystemVars;
import static com.intellij.sql.dialects.SqlDialectImplUtil.loadTokens;
import static com.intellij.sql.dialects.functions.SqlFunctionsUtil.loadFunctionDefinition;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.PG_RAISE_STATEMENT;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_BEGIN;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_END;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_IF;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_LOOP;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_THEN;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_BLOCK_STATEMENT;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_FOR_LOOP_STATEMENT;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_IF_STATEMENT;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_LOOP_STATEMENT;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_THEN_CLAUSE;
import static com.intellij.sql.psi.SqlDbElementType.ROLE;
import static com.intellij.sql.psi.SqlDbElementType.USER;
import static com.intellij.sql.psi.SqlTokens.PG_OP_CUSTOM;
import static com.intellij.sql.psi.SqlTokens.SQL_QUESTION_MARK;
import static com.intellij.sql.psi.SqlTokens.SQL_SEMICOLON;
import static com.intellij.sql.psi.SqlType.ARRAY;
import static com.intellij.sql.psi.SqlType.BYTES;
import static com.intellij.sql.psi.SqlType.REAL;
import static com.intellij.sql.psi.SqlType.STRING;

/**
 * SQL language dialect that wires PostgreSQL-specific resolution, typing, parsing and editor
 * behaviour into the shared SqlLanguageDialectEx machinery; subclasses only change the id.
 */
public class PostgresDialect extends SqlLanguageDialectEx {
  /**
   * Shared instance; LazyData passes it to the loaders, so the function, system-variable and
   * exception tables are loaded for this dialect even when queried through PlDialect.
   */
  public static final PostgresDialect INSTANCE = new PostgresDialect();

  public PostgresDialect() {
    super("PostgreSQL");
  }

  /**
   * Lets subclasses such as PlDialect register under their own id while inheriting all PostgreSQL
   * behaviour.
   */
  protected PostgresDialect(@NotNull @NonNls String id) {
    super(id);
  }

  @Override
  public boolean isReservedKeyword(IElementType tokenType) {
    // Membership test against the token set built from PostgresReservedKeywords the first time
    // LazyData is touched.
    return LazyData.ourReservedTokens.contains(tokenType);
  }

  @NotNull
  @Override
  public Map<String, SqlFunctionDefinition> getSupportedFunctions() {
    return LazyData.ourFunctionMap;
  }

  @Override
  public boolean isOperatorSupported(IElementType tokenType) {
    // Only the question-mark token and the custom-operator token count as supported operators
    // here.
    return LazyData.ourSupportedOperators.contains(tokenType);
  }

  @NotNull
  @Override
  public Map<String, SqlFunctionDefinition.Type> getBuiltInTypes() {
    // Returns the Types table, which is keyed by each type's short name such as "dp" or "bytea".
    return Types.types;
  }

  @NotNull
  @Override
  public Set<String> getKeywords() {
    // Keywords come from every token registered on PostgresTokens, not only the reserved ones.
    return SqlTokenRegistry.getTokens(PostgresTokens.class);
  }

  @NotNull
  @Override
  public Set<String> getSystemVariables() {
    return LazyData.ourSystemVars;
  }

  @NotNull
  @Override
  public Set<String> getExceptionNames() {
    return LazyData.ourExceptionNames;
  }

  /**
   * Offers implicit PostgreSQL names as resolve targets; every executeTarget returning false means
   * the processor wants no more candidates, so false is returned at once. With a null name the
   * name-specific branch is skipped, but system columns, FOR-loop record fields and tablespaces
   * are still offered.
   */
  @Override
  public boolean processReservedEntitiesWithType(@Nullable String name, @NotNull PsiElement element, boolean resolve, @NotNull SqlScopeProcessor processor) {
    // Upper-cased with a fixed English locale so the RE_OPS lookup does not depend on the user's
    // locale case rules.
    String nameUC = name == null ? null : name.toUpperCase(Locale.ENGLISH);

    if (name != null) {
      // NEW and OLD are matched case-insensitively; the row type they carry is taken from the
      // closest context that defines a target table.
      if (Comparing.strEqual(name, "new", false) || Comparing.strEqual(name, "old", false)) {
        // A CREATE RULE wins first; only when there is none is the enclosing function searched for
        // a CREATE TRIGGER that uses it, and then an enclosing CREATE TRIGGER.
        SqlTargetContextProvider context = (SqlTargetContextProvider)PsiTreeUtil.getParentOfType(element, PgCreateRuleStatement.class);
        boolean inTriggerFunction = false;
        if (context == null) {
          SqlCreateFunctionStatementImpl function = getEnclosingFunction(element);
          // Recorded even if no CREATE TRIGGER is found, so NEW/OLD can still resolve as empty
          // rows inside a trigger function declared alone.
          inTriggerFunction = isTriggerFunction(function);
          context = findCreateTriggerStatement(function);
        }
        if (context == null) {
          context = (SqlTargetContextProvider)PsiTreeUtil.getParentOfType(element, SqlCreateTriggerStatement.class);
        }

        if (context != null) {
          SqlReferenceExpression targetExpr = context.getTargetContextExpression();
          // A missing target expression or an unknown type falls back to an empty table type, so
          // NEW and OLD still resolve but expose no columns.
          SqlType type = targetExpr == null ? SqlType.UNKNOWN : targetExpr.getSqlType();
          // Both NEW and OLD are offered whichever of the two names was asked for.
          if (!processor.executeTarget(RE_NEW, element, type == SqlType.UNKNOWN ? SqlTableTypeBase.EMPTY_TABLE : type, false, initial())) {
            return false;
          }
          if (!processor.executeTarget(RE_OLD, element, type == SqlType.UNKNOWN ? SqlTableTypeBase.EMPTY_TABLE : type, false, initial())) {
            return false;
          }
        }
        else if (inTriggerFunction) {
          if (!processor.executeTarget(RE_NEW, element, SqlTableTypeBase.EMPTY_TABLE, false, initial())) {
            return false;
          }
          if (!processor.executeTarget(RE_OLD, element, SqlTableTypeBase.EMPTY_TABLE, false, initial())) {
            return false;
          }
        }
      }
      else if (inPl(element) && name.equalsIgnoreCase(LazyData.RE_FOUND.name)) {
        if (!processor.executeTarget(LazyData.RE_FOUND, element, SqlType.BOOLEAN, false, initial())) return false;
      }
      else if (inPl(element) && name.equalsIgnoreCase(LazyData.SQLSTATE.name) && raiseStatement(element)) {
        if (!processor.executeTarget(LazyData.SQLSTATE, element, SqlType.INTEGER, false, initial())) return false;
      }
      else if (inPl(element) && name.equalsIgnoreCase(LazyData.SQLERRM.name) && raiseStatement(element)) {
        if (!processor.executeTarget(LazyData.SQLERRM, element, SqlType.STRING, false, initial())) return false;
      }
      else if (LazyData.RE_OPS.containsKey(nameUC)) {
        if (!processor.executeTarget(LazyData.RE_OPS.get(nameUC), element, SqlType.REFERENCE, false, initial())) return false;
      }
      else {
        // Any other name inside a trigger function offers every TG_* string variable; TG_NARGS and
        // TG_ARGV are offered only when the name matches them case-insensitively.
        SqlCreateFunctionStatementImpl function = getEnclosingFunction(element);
        if (isTriggerFunction(function) || findCreateTriggerStatement(function) != null) {
          for (DasObject entity : LazyData.TRIGGER_STRING_IMPLICITS.values()) {
            if (!processor.executeTarget(entity, element, SqlType.STRING, false, initial())) return false;
          }
          if (Comparing.strEqual(name, LazyData.RE_TG_NARGS.name, false)) {
            if (!processor.executeTarget(LazyData.RE_TG_NARGS, element, SqlType.INTEGER, false, initial())) return false;
          }
          else if (Comparing.strEqual(name, LazyData.RE_TG_ARGV.name, false)) {
            if (!processor.executeTarget(LazyData.RE_TG_ARGV, element, SqlType.ARRAY, false, initial())) return false;
          }
        }
      }
    }

    // System columns such as OID and CTID are offered as integers wherever a column is expected,
    // even when no name is given.
    if (processor.getExpectedTypes().contains(ObjectKind.COLUMN)) {
      for (DasObject t : LazyData.RESERVED_INTEGER_ENTITIES.values()) {
        if (!processReservedEntitiesWithTypeSimple(t, SqlType.INTEGER, name, element, resolve, processor)) {
          return false;
        }
      }
    }

    // Qualified reference such as r.name: if the qualifier resolves to a FOR loop variable, the
    // fields of that loop's query row become the candidates.
    if (element instanceof SqlReferenceExpression) {
      SqlExpression qualifier = ((SqlReferenceExpression)element).getQualifierExpression();
      PsiElement qualifierTarget = qualifier instanceof SqlReferenceExpression ? ((SqlReferenceExpression)qualifier).resolve() : null;
      // find the enclosing FOR loop whose loop variable is the qualifier
      SqlForLoopStatement forLoop = qualifierTarget == null ? null : PsiTreeUtil.getParentOfType(element, SqlForLoopStatement.class);
      // Walks outward through nested FOR loops, strictly above the current one each step, and
      // stops at the first loop whose variable resolves to the qualifier's target; if none
      // matches, forLoop ends as null.
      for (; forLoop != null; forLoop = PsiTreeUtil.getParentOfType(forLoop, SqlForLoopStatement.class, true)) {
        SqlReferenceExpression var = PsiTreeUtil.getChildOfType(forLoop, SqlReferenceExpression.class);
        if (var != null && qualifierTarget.equals(var.resolve())) break;
      }
      // Example: for FOR r IN SELECT id, name FROM t LOOP, r.name finds this loop, and its query
      // type is a table with id and name.
      SqlQueryExpression query = forLoop != null ? PsiTreeUtil.getChildOfType(forLoop, SqlQueryExpression.class) : null;
      SqlType type = query == null ? null : query.getSqlType();
      if (type instanceof SqlTableType) {
        // The result is returned directly, so for a matched loop record the tablespace candidates
        // below are never offered.
        return SqlImplUtil.processDeclarationsInType((SqlTableType)type, processor, initial());
      }
    }

    if (element instanceof SqlReferenceExpression) {
      SqlReferenceElementType type = ((SqlReferenceExpression)element).getReferenceElementType();
      // Tablespace references always see the built-in pg_default and pg_global tablespaces.
      if (type == SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE) {
        if (!processor.executeTarget(LazyData.RE_PG_DEFAULT, element, SqlType.REFERENCE, false, initial())) return false;
        if (!processor.executeTarget(LazyData.RE_PG_GLOBAL, element, SqlType.REFERENCE, false, initial())) return false;
      }
    }
    return true;
  }

  /**
   * Procedural when called on the PL dialect instance, or when the element sits inside a
   * code-block body of the plain dialect.
   */
  private boolean inPl(PsiElement element) {
    return this == PlDialect.INSTANCE || PsiTreeUtil.getParentOfType(element, PgCodeBlockElementType.BodyElement.class) != null;
  }

  /**
   * Only the nearest enclosing statement counts, so a reference in a statement nested inside a
   * RAISE does not qualify.
   */
  private static boolean raiseStatement(@NotNull PsiElement element) {
    SqlStatement statement = PsiTreeUtil.getParentOfType(element, SqlStatement.class);
    return statement != null && statement.getNode().getElementType() == PG_RAISE_STATEMENT;
  }

  /**
   * Detects trigger functions by text: the RETURNS clause must contain "trigger"
   * case-insensitively, as in RETURNS TRIGGER.
   */
  private static boolean isTriggerFunction(@Nullable SqlCreateFunctionStatementImpl function) {
    if (function == null) return false;

    PsiElement returns = PsiTreeUtil.getChildOfType(function, SqlReturnsClause.class);
    return returns != null && containsIgnoreCase(returns.getText(), "trigger");
  }

  /**
   * Finds a CREATE TRIGGER in the same file that references the function; the first reference
   * inside such a statement wins.
   */
  private static SqlCreateTriggerStatement findCreateTriggerStatement(@Nullable final SqlCreateFunctionStatementImpl function) {
    if (function == null) return null;
    // Cached on the function and dropped on any PSI modification, because an edit anywhere in the
    // file can add or remove the trigger.
    return CachedValuesManager.getCachedValue(function, new CachedValueProvider<SqlCreateTriggerStatement>() {
      @Nullable
      @Override
      public Result<SqlCreateTriggerStatement> compute() {
        SqlCreateTriggerStatement statement = null;
        // getOriginalOrSelf maps a completion copy back to the real function, so references in the
        // real file are found; the search scope is limited to the function's own file.
        for (PsiReference reference : ReferencesSearch.search(CompletionUtil.getOriginalOrSelf(function), new LocalSearchScope(function.getContainingFile()))) {
          statement = PsiTreeUtil.getParentOfType(reference.getElement(), SqlCreateTriggerStatement.class);
          if (statement != null) break;
        }
        return Result.createSingleDependency(statement, PsiModificationTracker.MODIFICATION_COUNT);
      }
    });
  }

  @NotNull
  @Override
  public SqlType getDefinitionType(@NotNull SqlTypedDefinition definition, final int usageOffset) {
    SqlTypeElement element = definition.getTypeElement();
    if (inPl(definition) && element != null && equalsIgnoreCase("record", element.getText())) {
      // The search is limited to the outermost enclosing block when there is one, and otherwise
      // uses the default scope for the definition.
      SqlBlockStatementImpl block = PsiTreeUtil.getTopmostParentOfType(definition, SqlBlockStatementImpl.class);
      Query<PsiReference> search = block == null ? ReferencesSearch.search(definition) : ReferencesSearch.search(definition, new LocalSearchScope(block));
      Collection<PsiReference> all = search.findAll();

      PsiReference required = null;
      // References are visited in the order the search returns them; the last SELECT INTO seen
      // wins, including the first reference at or after usageOffset, since it is checked before
      // the break.
      for (PsiReference ref : all) {
        if (ref.getElement().getParent() instanceof SqlSelectIntoClause) required = ref;
        int offset = ref.getElement().getTextOffset();
        if (offset >= usageOffset) {
          break;
        }
      }

      if (required != null) {
        // Example: after SELECT * INTO r FROM t, the INTO reference lies in a query, so r takes
        // that query's row type, with t's columns.
        SqlQueryExpression query = PsiTreeUtil.getParentOfType(required.getElement(), SqlQueryExpression.class);
        if (query != null) {
          return query.getSqlType();
        }
        else {
          // No enclosing query, for example INSERT ... RETURNING * INTO r: the RETURNING clause
          // supplies the type; a null type falls through to super.
          SqlReturningClause returningClause = PsiTreeUtil.getParentOfType(required.getElement(), SqlReturningClause.class);
          SqlType type = returningClause == null ? null : returningClause.getSqlType();
          if (type != null) return type;
        }
      }
    }
    return super.getDefinitionType(definition, usageOffset);
  }

  @Override
  public void addReservedEntityTargets(String name, Collection<PsiElement> result, SqlElement element) {
    // $n refers to the n-th parameter of the enclosing function
    if (StringUtil.startsWithChar(name, '$')) {
      // "$2" parses to 2 and becomes index 1, the second argument; "$0" or a non-numeric suffix
      // gives -1 and is ignored.
      int parameterIndex = StringUtil.parseInt(name.substring(1), 0) - 1;
      if (parameterIndex > -1) {
        SqlCreateFunctionStatementImpl function = getEnclosingFunction(element);
        if (function != null) {
          List<SqlParameterDefinition> parameters = ContainerUtil.newArrayList(function.getArguments());
          // An index past the last declared argument adds nothing.
          if (parameterIndex < parameters.size()) {
            result.add(parameters.get(parameterIndex));
          }
        }
      }
    }
  }

  @Nullable
  private static SqlCreateFunctionStatementImpl getEnclosingFunction(PsiElement element) {
    // Uses the context chain rather than the plain parent chain to find the CREATE FUNCTION
    // enclosing the element.
    return PsiTreeUtil.getContextOfType(element, SqlCreateFunctionStatementImpl.class);
  }

  @Override
  public boolean isImportedAtPlace(@NotNull SqlFile sqlFile, @NotNull DasObject dbElement, @Nullable PsiElement place) {
    if (super.isImportedAtPlace(sqlFile, dbElement, place)) {
      return true;
    }
    // The public schema is treated as imported everywhere, matched by name case-insensitively.
    if (dbElement.getKind() == ObjectKind.SCHEMA && Comparing.equal(dbElement.getName(), "public", false)) {
      return true;
    }
    // Otherwise the file's own import statements decide.
    return SqlDialectImplUtil.checkFileImports(sqlFile, dbElement, place);
  }

  @Override
  public boolean isResolveTargetAccepted(@NotNull PsiElement element, ObjectKind type, @NotNull Set<ObjectKind> expectedTypes) {
    // A local alias is accepted where a column is expected only if it is declared directly in a
    // FROM clause or a JOIN.
    if (type == SqlDbElementType.LOCAL_ALIAS && expectedTypes.contains(ObjectKind.COLUMN)) {
      PsiElement parent = element.getParent();
      return parent instanceof SqlFromClause || parent instanceof SqlJoinExpression;
    }
    else if (type == PostgresElementTypes.Extra.EXTENSION && expectedTypes.contains(PostgresElementTypes.Extra.FOREIGN_DATA_WRAPPER)) {
      return true;
    }
    else if (type == USER && expectedTypes.contains(ROLE)) {
      return true;
    }
    return super.isResolveTargetAccepted(element, type, expectedTypes);
  }

  @Override
  public boolean isAutoIncrementColumn(@NotNull DasColumn column) {
    if (super.isAutoIncrementColumn(column)) {
      return true;
    }

    // Besides the inherited test, a column declared as serial or bigserial, in any case, counts as
    // auto-increment.
    String type = column.getDataType().getSpecification();
    return equalsIgnoreCase(type, "bigserial") || equalsIgnoreCase(type, "serial");
  }

  @Nullable
  @Override
  public SqlExtractVariableHelper getExtractVariableHelper() {
    return new PostgresExtractVariableHelper();
  }

  @Override
  public boolean shouldQuotedTypeReferenceBeChecked(@NotNull String ref) {
    // Quoted type names found in builtinTypes skip the check; the lookup is case-sensitive, and
    // the set holds lower-case names.
    return !Types.builtinTypes.contains(ref);
  }

  @Nullable
  @Override
  public EnterHandlerDelegate getEnterHandler() {
    return LazyData.ENTER_HANDLER;
  }

  /**
   * Procedural-language variant: same behaviour under the id "PostgresPLSQL", and usable as an
   * injected language; inPl is always true for its instance.
   */
  public static class PlDialect extends PostgresDialect implements InjectableLanguage {
    public static final PlDialect INSTANCE = new PlDialect();

    public PlDialect() {
      super("PostgresPLSQL");
    }

    @NotNull
    @Override
    public DatabaseDialectEx getDatabaseDialect() {
      return super.getDatabaseDialect();
    }
  }

  /**
   * Holder class: Java initializes it only on first access, so the file-based tables and the enter
   * handler are built when first needed, not when the dialect loads.
   */
  private static class LazyData {
    static final Map<String, SqlFunctionDefinition> ourFunctionMap = Collections.unmodifiableMap(loadFunctionDefinition(INSTANCE));
    static final Set<String> ourSystemVars = Collections.unmodifiableSet(loadSystemVars(INSTANCE));
    static final Set<String> ourExceptionNames = Collections.unmodifiableSet(loadTokens(INSTANCE, "exceptions.txt"));
    static final TokenSet ourReservedTokens = SqlTokenRegistry.getTokenSet(PostgresReservedKeywords.class);
    static final TokenSet ourSupportedOperators = TokenSet.create(SQL_QUESTION_MARK, PG_OP_CUSTOM);
    static final SqlElementFactory ELEMENT_FACTORY = new PostgresElementFactory();
    /**
     * Trigger variables all offered as strings inside trigger functions; TG_NARGS and TG_ARGV are
     * kept apart because their types differ.
     */
    static final Map<String, DasObject> TRIGGER_STRING_IMPLICITS = buildEntities(COLUMN, "TG_NAME", "TG_WHEN", "TG_LEVEL", "TG_OP", "TG_RELID", "TG_RELNAME", "TG_TABLE_NAME", "TG_TABLE_SCHEMA", "TG_TAG", "TG_EVENT");
    static final ReservedEntity RE_TG_NARGS = new ReservedEntity("TG_NARGS", COLUMN);
    static final ReservedEntity RE_TG_ARGV = new ReservedEntity("TG_ARGV", COLUMN);
    /**
     * System columns present on every table, offered as integers.
     */
    static final Map<String, DasObject> RESERVED_INTEGER_ENTITIES = buildEntities(COLUMN, "OID", "TABLEOID", "XMIN", "CMIN", "XMAX", "CMAX", "CTID");
    /**
     * Operator-class names, keyed by upper-case name so processReservedEntitiesWithType can look
     * them up with nameUC.
     */
    static final Map<String, DasObject> RE_OPS = buildEntities(COLUMN, "INTEGER_OPS", "TEXT_PATTERN_OPS", "INT8_OPS", "INT4_OPS", "INT2_OPS", "VARCHAR_PATTERN_OPS", "BPCHAR_PATTERN_OPS", "JSONB_PATH_OPS");
    static ReservedEntity RE_FOUND = new ReservedEntity("FOUND", ObjectKind.COLUMN);
    static ReservedEntity SQLSTATE = new ReservedEntity("SQLSTATE", COLUMN);
    static ReservedEntity SQLERRM = new ReservedEntity("SQLERRM", COLUMN);
    static ReservedEntity RE_PG_DEFAULT = new ReservedEntity("pg_default", SqlDbElementType.TABLESPACE);
    static ReservedEntity RE_PG_GLOBAL = new ReservedEntity("pg_global", SqlDbElementType.TABLESPACE);

    /**
     * Typing Enter after an opening keyword inserts the matching close: BEGIN gets "end;", LOOP
     * and FOR loops get "end loop;", and THEN in an IF gets "end if;", each guarded by a tail
     * check on the tokens that close that block.
     */
    private static final EnterHandlerDelegate ENTER_HANDLER =
      new SqlEnterHandlerImpl(new SqlCloseBlockProcessorImpl(new SubstitutionDescriptorImpl(
                                                                      new IElementType[]{SQL_BEGIN, SQL_BLOCK_STATEMENT},
                                                                      "", "end;", 1,
                                                                      TailCheck.tail(SQL_END, SQL_LABEL_BACK_REFERENCE, SQL_SEMICOLON).mask(true, false, false)),
                                                              new SubstitutionDescriptorImpl(
                                                                new IElementType[]{SQL_LOOP, SQL_LOOP_STATEMENT},
                                                                "", "end loop;", 1,
                                                                TailCheck.tail(SQL_END, SQL_LOOP, SQL_LABEL_BACK_REFERENCE, SQL_SEMICOLON).mask(true, true, false, false)),
                                                              new SubstitutionDescriptorImpl(
                                                                new IElementType[]{SQL_LOOP, SQL_FOR_LOOP_STATEMENT},
                                                                "", "end loop;", 1,
                                                                TailCheck.tail(SQL_END, SQL_LOOP, SQL_LABEL_BACK_REFERENCE, SQL_SEMICOLON).mask(true, true, false, false)),
                                                              new SubstitutionDescriptorImpl(
                                                                new IElementType[]{SQL_THEN, SQL_THEN_CLAUSE, SQL_IF_STATEMENT},
                                                                "", "end if;", 2,
                                                                TailCheck.tail(SQL_END, SQL_IF, SQL_SEMICOLON).mask(true, true, false))));
  }

  @NotNull
  @Override
  public DatabaseDialectEx getDatabaseDialect() {
    // Returns the database-side PostgreSQL dialect, a different class with the same simple name,
    // hence the fully qualified reference.
    return com.intellij.database.dialects.PostgresDialect.INSTANCE;
  }

  @NotNull
  @Override
  public SqlElementFactory getElementFactory() {
    return LazyData.ELEMENT_FACTORY;
  }

  @Override
  public SqlParser createParser() {
    // Builds a fresh generated parser bound to this dialect instance on each call, so PlDialect
    // gets a parser that knows it is procedural.
    return new PgGeneratedParser(this);
  }

  /**
   * Two type tables: types describes the short type names used in function definitions, and
   * builtinTypes lists the names that need no quoted-reference check.
   */
  public static class Types {
    /**
     * Map keyed by each type's short name through the convertor below; many entries have a null
     * SqlType and carry only a name and description.
     */
    public static Map<String, SqlFunctionDefinition.Type> types = ContainerUtil.newMapFromValues(Arrays.asList(new SqlFunctionDefinition.Type("dpn", "double precision or numeric", REAL),
                                                                                                               new SqlFunctionDefinition.Type("bigint", "bigint", REAL),
                                                                                                               new SqlFunctionDefinition.Type("numeric", "numeric", REAL),
                                                                                                               new SqlFunctionDefinition.Type("dp", "double precision", REAL),
                                                                                                               new SqlFunctionDefinition.Type("bytea", "bytea", BYTES),
                                                                                                               new SqlFunctionDefinition.Type("name", "name", STRING),
                                                                                                               new SqlFunctionDefinition.Type("str[]", "str[]", ARRAY),
                                                                                                               new SqlFunctionDefinition.Type("oid", "oid", null),
                                                                                                               new SqlFunctionDefinition.Type("gobject", "geometric object", null),
                                                                                                               new SqlFunctionDefinition.Type("circle", "circle", null),
                                                                                                               new SqlFunctionDefinition.Type("path", "path", null),
                                                                                                               new SqlFunctionDefinition.Type("box", "box", null),
                                                                                                               new SqlFunctionDefinition.Type("polygon", "polygon", null),
                                                                                                               new SqlFunctionDefinition.Type("lseg", "lseg", null),
                                                                                                               new SqlFunctionDefinition.Type("point", "point", null),
                                                                                                               new SqlFunctionDefinition.Type("line", "line", null),
                                                                                                               new SqlFunctionDefinition.Type("cidr", "cidr", null),
                                                                                                               new SqlFunctionDefinition.Type("inet", "inet", null),
                                                                                                               new SqlFunctionDefinition.Type("macaddr", "macaddr", null),
                                                                                                               new SqlFunctionDefinition.Type("tsvector", "tsvector", null),
                                                                                                               new SqlFunctionDefinition.Type("tsquery", "tsquery", null),
                                                                                                               new SqlFunctionDefinition.Type("trigger", "trigger", null),
                                                                                                               new SqlFunctionDefinition.Type("range", "range", null),
                                                                                                               new SqlFunctionDefinition.Type("txid_snapshot", "txid_snapshot", null),
                                                                                                               new SqlFunctionDefinition.Type("void", "void", null),
                                                                                                               new SqlFunctionDefinition.Type("record", "record", null),
                                                                                                               new SqlFunctionDefinition.Type("enum", "enum", null),
                                                                                                               new SqlFunctionDefinition.Type("xml", "xml", null),
                                                                                                               new SqlFunctionDefinition.Type("float4", "float4", null),
                                                                                                               new SqlFunctionDefinition.Type("int2vector", "int2vector", null),
                                                                                                               new SqlFunctionDefinition.Type("json", "json", null),
                                                                                                               new SqlFunctionDefinition.Type("jsonb", "jsonb", null)).iterator(), new Convertor<SqlFunctionDefinition.Type, String>() {
      @Override
      public String convert(SqlFunctionDefinition.Type o) {
        // Key for the map: the short name, such as "dpn", so lookups use the short form rather
        // than the description.
        return o.getName();
      }
    });

    /**
     * Plain lower-case type names matched exactly by shouldQuotedTypeReferenceBeChecked; the group
     * after the blank line holds the information schema domain types.
     */
    public static final Set<String> builtinTypes = ContainerUtil.newHashSet("bool", "bytea", "char", "int8", "int2", "int4", "regproc", "text",
                                                                            "oid", "tid", "xid", "cid", "json", "xml", "pg_node_tree", "smgr", "path",
                                                                            "polygon", "float4", "float8", "abstime", "reltime", "tinterval", "unknown",
                                                                            "circle", "money", "macaddr", "inet", "cidr", "aclitem", "bpchar", "varchar",
                                                                            "date", "time", "timestamp", "timestamptz", "interval", "timetz", "bit",
                                                                            "varbit", "numeric", "refcursor", "regprocedure", "regoper", "regoperator",
                                                                            "regclass", "regtype", "uuid", "tsvector", "gtsvector", "tsquery",
                                                                            "regconfig", "regdictionary", "txid_snapshot", "int4range", "numrange",
                                                                            "tsrange", "tstzrange", "daterange", "int8range", "record", "cstring",
                                                                            "any", "anyarray", "void", "trigger", "event_trigger", "language_handler",
                                                                            "internal", "opaque", "anyelement", "anynonarray", "anyenum", "fdw_handler",
                                                                            "anyrange",

                                                                            "cardinal_number", "character_data", "sql_identifier", "time_stamp", "yes_or_no");
  }
}
