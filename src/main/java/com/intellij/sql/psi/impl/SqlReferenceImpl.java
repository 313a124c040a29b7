/*
 * Resolves SQL references to script definitions, database objects, builtin functions or reserved
 * dialect entities, and works out the SQL type of what a reference points to. multiResolve handles
 * asterisks and definition names directly and sends the rest through the project ResolveCache into
 * resolveInner. resolveInner sets the expected object kinds on a SqlScopeProcessor, walks the
 * scopes through processResolveVariants, and falls back to the dialect's reserved entities when
 * nothing is found. Completion repeats the same walk with a processor that emits lookup elements
 * instead of collecting results. getSqlType caches getSqlTypeInner, which maps the first resolved
 * target to a type.
 */
package com.intellij.sql.psi.impl;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasSynonym;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiTable;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.RecursionGuard;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiQualifiedReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.source.DummyHolder;
import com.intellij.psi.impl.source.resolve.ResolveCache;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.database.SqlDataSource;
import com.intellij.sql.dialects.BuiltinFunction;
import com.intellij.sql.dialects.ReservedEntity;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.psi.JdbcProcedureCall;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlCreateTypeStatement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlInfoElementType;
import com.intellij.sql.psi.SqlLabelHolder;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlParenthesizedExpression;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlResolveCache;
import com.intellij.sql.psi.SqlResolveResult;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlSelectIntoClause;
import com.intellij.sql.psi.SqlSetAssignment;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlTypedDefinition;
import com.intellij.sql.psi.SqlUpdateStatement;
import com.intellij.sql.psi.SqlVariableDefinition;
import com.intellij.util.Consumer;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.OrderedSet;

import gnu.trove.THashSet;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlReferenceImpl implements PsiPolyVariantReference, PsiQualifiedReference {
  static final RecursionGuard ourGuard = RecursionManager.createGuard("sqlTypeCalc");
  
  @NotNull
  private static final ResolveCache.PolyVariantResolver<SqlReferenceImpl> MY_RESOLVER = new ResolveCache.PolyVariantResolver<SqlReferenceImpl>() {
    @NotNull
    @Override
    public ResolveResult[] resolve(@NotNull SqlReferenceImpl reference, boolean incompleteCode) {
      final PsiFile file = reference.getElement().getContainingFile();
      if (file instanceof SqlFileImpl && reference.getQualifier() == null) {
        final SqlResolveCache cache = ((SqlFileImpl)file).getResolveCache();
        final ResolveResult[] result = cache.getResult(reference);
        if (result != null) return result;
        final ResolveResult[] computed = reference.resolveInner();
        cache.cacheResult(reference, computed);
        return computed;
      }
      return reference.resolveInner();
    }
  };

  /**
   * Lets getSqlType memoize getSqlTypeInner per reference through the project ResolveCache, the
   * same way MY_RESOLVER does for targets.
   */
  @NotNull
  private static final ResolveCache.AbstractResolver<SqlReferenceImpl, SqlType> MY_TYPE_RESOLVER =
    new ResolveCache.AbstractResolver<SqlReferenceImpl, SqlType>() {
      @NotNull
      @Override
      public SqlType resolve(@NotNull SqlReferenceImpl reference, boolean incompleteCode) {
        return reference.getSqlTypeInner();
      }
    };

  private final SqlElement myElement;

  public SqlReferenceImpl(SqlElement element) {
    myElement = element;
  }

  @Nullable
  @Override
  public SqlExpression getQualifier() {
    return getQualifierExpression();
  }

  /**
   * Null for an unqualified reference. Whether it is null, and whether it is a reference
   * expression, picks the branch taken in processResolveVariants.
   */
  @Nullable
  public abstract SqlExpression getQualifierExpression();

  /**
   * May be null or empty. An empty name with a qualifier turns off name matching in resolveInner,
   * so every candidate of the expected kind is accepted.
   */
  @Nullable
  public abstract String getReferenceName();

  @NotNull
  public SqlType getSqlType() {
    // ResolveCache may return null, so this maps null to UNKNOWN and callers never get null.
    SqlType type = ResolveCache.getInstance(getElement().getProject()).resolveWithCaching(this, MY_TYPE_RESOLVER, true, false);
    return type == null ? SqlType.UNKNOWN : type;
  }

  /**
   * True only when this element is the left side of a SET assignment inside an UPDATE statement.
   * initExpectedTargetTypes sends the result to the processor as STRICT_TYPE.
   */
  public boolean resolveStrict() {
    SqlSetAssignment assignment = ObjectUtils.tryCast(myElement.getParent(), SqlSetAssignment.class);
    return PsiTreeUtil.getParentOfType(assignment, SqlUpdateStatement.class) != null && assignment.getLValue() == myElement;
  }

  /**
   * The order of checks matters: the asterisk case must come before the element == myElement case
   * below, because an asterisk also resolves to its own element and would otherwise be typed as a
   * reserved entity.
   */
  @NotNull
  private SqlType getSqlTypeInner() {
    SqlLanguageDialectEx dialect = getSqlDialect();
    final PsiElement element = resolve();
    if (element == myElement && "*".equals(getReferenceName())) {
      return getAsteriskType(myElement);
    }
    if (element instanceof PsiTable) {
      return SqlTableTypeBase.createType((PsiTable)element, myElement);
    }
    // Synonyms are followed to their final target, and only a table target yields a type. A
    // synonym for anything else is UNKNOWN.
    if (element instanceof DasSynonym) {
      final DasObject target = DasUtil.resolveFinalTarget((DasSynonym)element);
      final PsiTable info = target instanceof PsiTable ? (PsiTable)target : null;
      return info != null ? SqlTableTypeBase.createType(info, myElement) : SqlType.UNKNOWN;
    }
    // An explicit type element wins. If it gives UNKNOWN, the dialect decides from the definition
    // and this reference's offset. A variable with no type element takes its initializer's type.
    // Anything else is looked up as a reserved entity by the definition's name.
    if (element instanceof SqlTypedDefinition) {
      final SqlTypedDefinition definition = (SqlTypedDefinition)element;
      final SqlTypeElement typeElement = definition.getTypeElement();
      if (typeElement != null) {
        final SqlType type = typeElement.findSqlType();
        if (type == SqlType.UNKNOWN) {
          return dialect.getDefinitionType(definition, getElement().getTextOffset());
        }
        return type;
      }
      else if (element instanceof SqlVariableDefinition) {
        final SqlExpression initializer = ((SqlVariableDefinition)element).getInitializer();
        if (initializer != null) {
          return initializer.getSqlType();
        }
      }

      return getReservedEntityType(definition.getName(), dialect, definition);
    }
    // A fake object-type definition takes the type of its first CREATE TYPE delegate, or an empty
    // table type when there is none.
    if (element instanceof SqlFileImpl.FakeDefinition && ((SqlFileImpl.FakeDefinition)element).getKind() == ObjectKind.OBJECT_TYPE) {
      final SqlCreateTypeStatement typeStatement =
        ((SqlFileImpl.FakeDefinition)element).delegates().filter(SqlCreateTypeStatement.class).first();
      final SqlTableType type = typeStatement == null ? null : typeStatement.getSqlType();
      return type == null ? SqlTableTypeBase.EMPTY_TABLE : type;
    }
    if (element instanceof DasColumn) {
      final DasColumn column = (DasColumn)element;
      // The dialect parses the column's type specification first, and the JDBC type code is the
      // fallback when that parse gives UNKNOWN.
      SqlType type = dialect.getSqlType(column.getDataType().getSpecification());
      return type == SqlType.UNKNOWN ? SqlType.findByJdbcType(column.getDataType().jdbcType) : type;
    }

    // The reference resolved to itself, either because resolve was skipped or because of the
    // system-reference fallback in resolveInner, so the type comes from the reserved entity of
    // that name.
    if (element == myElement) {
      return getReservedEntityType(getReferenceName(), dialect, myElement);
    }
    if (element instanceof SqlExpression) {
      return ((SqlExpression)element).getSqlType();
    }
    else if (element instanceof SqlNamedQueryDefinitionImpl) {
      return ((SqlNamedQueryDefinitionImpl)element).getSqlType();
    }
    else if (element instanceof SqlCollectionTypeDefinitionImpl) {
      return SqlType.COLLECTION;
    }
    else if(element instanceof SqlDefinition && element.getParent() instanceof SqlSelectIntoClause) {
      SqlSelectClause clause = PsiTreeUtil.getPrevSiblingOfType(element.getParent(), SqlSelectClause.class);
      if (clause != null) {
        return SqlImplUtil.getSelectType(clause.getExpressions(), element);
      }
    }
    else if (getReferenceElementType().getTargetKind() == ObjectKind.TABLE) {
      return SqlTableTypeBase.createUnresolvedTableType(this);
    }
    return SqlType.UNKNOWN;
  }

  /**
   * The dialect feeds its reserved entities named name to the processor below, and only their
   * types are kept.
   */
  private SqlType getReservedEntityType(@Nullable String name, @NotNull final SqlLanguageDialectEx dialect, @NotNull SqlElement element) {
    final Ref<SqlType> ref = Ref.create();
    dialect.processReservedEntitiesWithType(
      name, element, true, new SqlScopeProcessor(
        true, dialect, JBIterable.<DbDataSource>empty()
      ) {

        @Override
        public boolean isResultEmpty() {
          return ref.isNull();
        }

        @Override
        public boolean executeTarget(@Nullable DasObject target, @NotNull PsiElement element, @Nullable SqlType sqlType, Boolean forcedCaseSens, @NotNull ResolveState state) {
          if (sqlType != null) {
            ref.set(sqlType);
          }
          // Typed entities go on, so the last typed one wins; an untyped one ends processing.
          // isResultEmpty above tells the dialect whether anything was found yet.
          return sqlType != null;
        }
      }
    );
    // When no typed entity was found, references expecting a table get an empty table type and all
    // others get UNKNOWN.
    return !ref.isNull()
                          ? ref.get()
                          : getReferenceElementType().getTargetKind() == ObjectKind.TABLE ? SqlTableTypeBase.EMPTY_TABLE : SqlType.UNKNOWN;
  }

  @NotNull
  @Override
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    // An asterisk such as t.* resolves directly to a single result built from the qualifier's
    // target (null when unqualified) and the asterisk element. Neither cache is used for it.
    SqlIdentifier id = myElement instanceof SqlReferenceExpression ? ((SqlReferenceExpression)myElement).getIdentifier() : null;
    SqlExpression qual = myElement instanceof SqlReferenceExpression ? ((SqlReferenceExpression)myElement).getQualifierExpression() : null;
    if (id != null && "*".equals(id.getText())) {
      final SqlResolveResult[] sqlResults =
        SqlResolveResultImpl.createSingleSqlResults(qual instanceof SqlReferenceExpression ? ((SqlReferenceExpression)qual).resolve() : null,
                                                    myElement);
      return sqlResults;
    }

    // An element inside a DummyHolder takes its real surroundings from the holder's context, so
    // the definition-name check below still works there.
    PsiElement parent = myElement.getParent();
    if (parent instanceof DummyHolder) {
      parent = parent.getContext();
    }
    // The name element of a definition resolves to that definition without any scope walk.
    if (parent instanceof SqlDefinition && ((SqlDefinition)parent).getNameElement() == myElement) {
      return SqlResolveResultImpl.createSingleSqlResults(null, parent);
    }

    return ResolveCache.getInstance(getElement().getProject()).resolveWithCaching(this, MY_RESOLVER, true, incompleteCode);
  }

  @Override
  public PsiElement resolve() {
    // Returns the first result. Result order is the insertion order from resolveInner, where a
    // DbElement's delegate comes before the element itself.
    ResolveResult[] results = multiResolve(false);
    return results.length == 0 ? null : results[0].getElement();
  }

  @Override
  public PsiElement getElement() {
    return myElement;
  }

  @NotNull
  @Override
  public String getCanonicalText() {
    // The full element text, qualifier included.
    return myElement.getText();
  }


  /**
   * When the reference already points to element, nothing changes. A named element causes a rename
   * to its name. Any other element leaves the reference as it is.
   */
  @Override
  public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
    if (isReferenceTo(element)) return myElement;

    if (element instanceof PsiNamedElement) {
      return handleElementRename(((PsiNamedElement)element).getName());
    }
    return myElement;
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    // A wrapper whose only child is another reference answers through that inner reference,
    // checked before this reference's own results.
    if (isEmptyReferenceTo(myElement, element)) return true;
    final SqlReferenceElementType refType = getReferenceElementType();
    for (ResolveResult result : multiResolve(false)) {
      final PsiElement resolved = result.getElement();
      if (myElement.getManager().areElementsEquivalent(element, resolved)) {
        return true;
      }
      // A label back-reference also matches when element is referred to by the name element of the
      // definition it resolved to.
      if (refType == SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE && resolved instanceof SqlDefinition && isEmptyReferenceTo(((SqlDefinition)resolved).getNameElement(), element)) {
        return true;
      }
      // A reference to an alias resolves to the expression that holds it, and so refers to the alias's definition too.
      SqlNameElement alias = resolved instanceof SqlAsExpression ? ((SqlAsExpression)resolved).getNameElement() : null;
      if (alias != null && alias.getParent() == element) {
        return true;
      }
    }
    return false;
  }

  /**
   * Only a reference expression whose first child is also its last child, and is itself a
   * reference expression, passes the question on to that inner reference. Every other shape gives
   * false.
   */
  private static boolean isEmptyReferenceTo(PsiElement element, @NotNull PsiElement e) {
    PsiElement lastChild = element instanceof SqlReferenceExpression ? element.getLastChild() : null;
    if (element.getFirstChild() == lastChild && lastChild instanceof SqlReferenceExpression) {
      SqlReferenceExpression ref2 = (SqlReferenceExpression)lastChild;
      return ref2.getReference().isReferenceTo(e);
    }
    return false;
  }

  /**
   * Falls back to the generic SQL_REFERENCE type when the node is missing or has a different
   * element type, so the result is never null.
   */
  @NotNull
  public SqlReferenceElementType getReferenceElementType() {
    ASTNode node = myElement.getNode();
    IElementType elementType = node != null ? node.getElementType() : null;
    return elementType instanceof SqlReferenceElementType ? (SqlReferenceElementType)elementType : SqlCompositeElementTypes.SQL_REFERENCE;
  }

  @NotNull
  @Override
  public Object[] getVariants() {
    // Completion goes through processCompletionVariants instead, so this returns nothing.
    return EMPTY_ARRAY;
  }

  /**
   * Runs the same scope walk as resolveInner, but with a non-resolving processor that turns each
   * accepted target into a lookup element. It always returns true.
   */
  @Override
  public boolean processCompletionVariants(@NotNull final Consumer<LookupElement> resultSet) {
    final SqlLanguageDialectEx dialect = getSqlDialect();
    List<DbDataSource> dataSources = SqlImplUtil.getDataSources(SqlImplUtil.getContainingFile(myElement));
    final Set<ObjectKind> expectedTypesStrict = getExpectedTargetTypesStrict(dialect);
    final boolean addColumns = shouldAddMissingColumns();
    // A one-element array, so the anonymous processor can update the flag. It stays true only
    // while every addLookupElement call returns true.
    final boolean[] isEmpty = {true};
    SqlScopeProcessor processor = new SqlScopeProcessor(false, dialect, dataSources) {
      @Override
      public boolean isResultEmpty() {
        return isEmpty[0];
      }

      @Override
      public boolean executeTarget(@Nullable DasObject target, @NotNull PsiElement element, @Nullable SqlType sqlType,
                                   @Nullable Boolean forcedCaseSens, @NotNull ResolveState state) {

        // Empty fake namespaces are skipped but processing goes on. Every branch returns true, so
        // completion never stops early.
        if (SqlFileImpl.isEmptyFakeNamespace(target)) return true;
        // In a SELECT with no FROM expression, each table that is visited also offers its columns,
        // even when the table itself fails the type check below.
        if (addColumns && target instanceof DasTable) {
          for (DasColumn column: DasUtil.getColumns((DasTable)target)) {
            isEmpty[0] = SqlCompletionUtil.addLookupElement(dialect, column, resultSet, false, 0) && isEmpty[0];
          }
        }
        if (!checkType(ObjectUtils.notNull(target, element), sqlType)) {
          return true;
        }

        // A typed reserved entity becomes a lookup item built from its name and type. Everything
        // else goes through addLookupElement, using the DbElement's PSI delegate when it has one.
        if (target instanceof ReservedEntity && sqlType != null) {
          resultSet.consume(SqlCompletionUtil.createEntityLookupItem(myElement.getProject(), target.getName(), sqlType));
          isEmpty[0] = false;
        } else {
          Object delegate = target instanceof DbElement ? ((DbElement)target).getDelegate() : null;
          // A dot is appended when the target does not match the strict expected kinds, so the
          // item is offered as a container of what is expected.
          boolean addDot = !checkType(element, sqlType, expectedTypesStrict, true);
          isEmpty[0] = SqlCompletionUtil.addLookupElement(dialect, delegate instanceof PsiElement ? delegate : element, resultSet, addDot, 0, getElement()) && isEmpty[0];
        }
        return true;
      }
    };
    // The scope walk runs only when the expected kinds are to be checked. Reserved entities are
    // offered in every case.
    if (initExpectedTargetTypes(processor)) {
      processResolveVariants(processor);
    }
    dialect.processReservedEntitiesWithType(null, myElement, false, processor);
    // If nothing was added, columns are wanted and the qualifier does not resolve, the unqualified
    // walk is repeated. It then expects only the reference's own target kind, which
    // shouldAddMissingColumns ensures is COLUMN.
    if (isEmpty[0] && addColumns) {
      SqlExpression qualifierExpression = getQualifierExpression();
      if (qualifierExpression instanceof SqlReferenceExpression && ((SqlReferenceExpression)qualifierExpression).resolve() == null) {
        Set<ObjectKind> expectedTypes = Collections.singleton(getReferenceElementType().getTargetKind());
        processor.handleEvent(SqlScopeProcessor.EXPECTED_TYPE, expectedTypes);
        processUnqualifiedResolveVariants(processor, ResolveState.initial());
      }
    }
    return true;
  }

  /**
   * True only for a column reference strictly inside the SELECT clause of a query whose FROM
   * clause or FROM expression is missing. For example, SELECT a with no FROM gives true.
   */
  private boolean shouldAddMissingColumns() {
    if (getReferenceElementType().getTargetKind() != ObjectKind.COLUMN) return false;
    SqlQueryExpression query = PsiTreeUtil.getParentOfType(getElement(), SqlQueryExpression.class);
    if (query == null) return false;
    if (!PsiTreeUtil.isAncestor(query.getSelectClause(), getElement(), true)) return false;
    SqlTableExpression tableExpression = query.getTableExpression();
    SqlFromClause fromClause = tableExpression != null ? tableExpression.getFromClause() : null;
    return fromClause == null || fromClause.getFromExpression() == null;
  }

  /**
   * Candidates are collected as pairs of qualifier and target, in an ordered set that removes
   * duplicates and keeps insertion order for the result array.
   */
  private ResolveResult[] resolveInner() {
    String referenceName = getReferenceName();
    SqlLanguageDialectEx dialect = getSqlDialect();
    List<DbDataSource> dataSources = SqlImplUtil.getDataSources(SqlImplUtil.getContainingFile(myElement));

    boolean dontCheckName = StringUtil.isEmpty(referenceName) && getQualifierExpression() != null;
    final NameChecker nameChecker = dontCheckName ? null : new NameChecker(this, dialect, SqlImplUtil.getCasingProvider(dialect, dataSources));
    Collection<Pair<PsiElement, PsiElement>> result = new OrderedSet<Pair<PsiElement, PsiElement>>();
    SqlScopeProcessor processor = new SqlScopeProcessor(true, dialect, dataSources) {
      @Override
      public boolean isResultEmpty() {
        return result.isEmpty();
      }

      @Override
      public boolean executeTarget(@Nullable DasObject target, @NotNull final PsiElement t, @Nullable SqlType sqlType,
                                   Boolean forcedCaseSens, @NotNull ResolveState state) {
        // A database object's name is checked when there is one. Otherwise the check uses the PSI
        // element when that is a reference expression.
        Object named = ObjectUtils.chooseNotNull(target, ObjectUtils.tryCast(t, SqlReferenceExpression.class));
        if (nameChecker != null && !nameChecker.checkName(named, forcedCaseSens)) return true;

        if (!checkType(ObjectUtils.notNull(target, t), sqlType)) {
          return true;
        }


        final PsiElement q = SqlImplUtil.getQualifier(state);
        Object delegate = target instanceof DbElement ? ((DbElement)target).getDelegate() : null;

        // A DbElement's PSI delegate is added before the element itself, so resolve() returns the
        // delegate.
        if (delegate instanceof PsiElement) result.add(Pair.create(q, (PsiElement)delegate));
        result.add(Pair.create(q, t));
        // A typed target stops the walk, so the first typed match ends resolution. Untyped matches
        // let it go on and collect more candidates.
        if (sqlType != null) {
          return false;
        }
        return true;
      }
    };
    if (initExpectedTargetTypes(processor)) {
      processResolveVariants(processor);
    }
    else {
      // case w/ skipped resolve
      result.add(Pair.create((PsiElement)null, myElement));
    }
    // Fallbacks run only when the walk found nothing: first typed reserved entities through the
    // processor, then plain reserved targets.
    if (result.isEmpty()) {
      dialect.processReservedEntitiesWithType(referenceName, myElement, true, processor);
    }


    if (result.isEmpty()) {
      List<PsiElement> reserved = ContainerUtil.newArrayList();
      dialect.addReservedEntityTargets(referenceName, reserved, myElement);
      for (PsiElement element : reserved) {
        result.add(Pair.create((PsiElement)null, element));
      }

      // When the parent is a SET assignment whose left side is a system reference, the reference
      // also resolves to itself. getSqlTypeInner then types it as a reserved entity.
      PsiElement parent = myElement.getParent();
      SqlElement setLValue = parent instanceof SqlSetAssignment ? ((SqlSetAssignment)parent).getLValue() : null;
      if (setLValue instanceof SqlReferenceExpression &&
          ((SqlReferenceExpression)setLValue).getReferenceElementType() == SqlCompositeElementTypes.SQL_SYSTEM_REFERENCE) {
        result.add(Pair.<PsiElement, PsiElement>create(null, getElement()));
      }
    }
    return SqlResolveResultImpl.createSqlResults(result);
  }

  public boolean isSoft() {
    return false;
  }

  /**
   * Chooses the walk from the reference's form. A label back-reference sees the labels and then
   * the enclosing procedure or CREATE statement. An unqualified reference walks the scopes. A
   * reference-expression qualifier is passed to SqlImplUtil.processQualifier. Any other qualifier
   * is considered only as a function call. The walk returns false once the processor has asked it
   * to stop.
   */
  public boolean processResolveVariants(@NotNull SqlScopeProcessor processor) {
    ResolveState state = ResolveState.initial();
    if (getReferenceElementType() == SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE) {
      SqlElement def = PsiTreeUtil.getParentOfType(myElement, SqlProcedureDefinitionImpl.class, SqlCreateStatement.class);
      return processLabels(processor) && (def == null || processor.execute(def, state));
    }
    SqlExpression qualifierExpression = getQualifierExpression();
    if (qualifierExpression == null) {
      return processUnqualifiedResolveVariants(processor, state);
    }
    if (qualifierExpression instanceof SqlReferenceExpression) {
      return SqlImplUtil.processQualifier((SqlReferenceExpression)qualifierExpression, processor, state, myElement);
    }
    if (myElement.getParent() instanceof SqlFunctionCallExpression) {
      return processFunctionVariants(processor);
    }
    return true;
  }

  /**
   * During resolve in a file that is its own original, maxLev is 0 and only the strict kinds are
   * expected. Otherwise the kinds are widened by getExpectedTargetTypes. A false return tells
   * callers to skip the scope walk entirely.
   */
  private boolean initExpectedTargetTypes(@NotNull SqlScopeProcessor processor) {
    PsiFile containingFile = myElement.getContainingFile();
    int maxLev = processor.resolve && containingFile == containingFile.getOriginalFile() ? 0 : -1;
    Set<ObjectKind> set = getExpectedTargetTypes(processor.resolve, processor.dialect, -1, maxLev);
    if (shouldNotBeChecked(set)) return false;
    processor.handleEvent(SqlScopeProcessor.EXPECTED_TYPE, set);
    processor.handleEvent(SqlScopeProcessor.STRICT_TYPE, resolveStrict());
    return true;
  }

  /**
   * Gives the type that an asterisk stands for: the qualifier's type, or the table expression's
   * type when unqualified. An enclosing query with no table expression gives an empty table type.
   */
  @NotNull
  private static SqlType getAsteriskType(@NotNull SqlElement element) {
    final PsiElement parent = element.getParent();
    final SqlExpression qualifier = element instanceof SqlReferenceExpression ? ((SqlReferenceExpression)element).getQualifierExpression() : null;
    final SqlQueryExpression queryExpression = PsiTreeUtil.getParentOfType(element, SqlQueryExpression.class, true);
    final SqlTableExpression tableExpression = queryExpression == null ? null : queryExpression.getTableExpression();
    if (tableExpression == null) return SqlTableTypeBase.EMPTY_TABLE;
    SqlExpression targetExpr = ObjectUtils.chooseNotNull(qualifier, tableExpression);
    if (targetExpr == null) return SqlType.UNKNOWN;

    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(element);
    DatabaseFamilyId familyId = dialect.getFamilyId();
    // Inside call arguments, only count (and count_big on Microsoft dialects) accept an asterisk.
    // A qualified one is also accepted only when the dialect supports it in calls, so count(t.*)
    // is UNKNOWN on other dialects.
    if (parent instanceof SqlExpressionList && parent.getParent() instanceof SqlFunctionCallExpression) {
      BuiltinFunction definition = ((SqlFunctionCallExpression)parent.getParent()).getFunctionDefinition();
      if (definition == null ||
          qualifier != null && !dialect.getDatabaseDialect().supportsQualifiedAsteriskInCalls() ||
          !Comparing.strEqual(definition.getName(), "count", false) &&
          !(familyId.isMicrosoft() && Comparing.strEqual(definition.getName(), "count_big", false))) {
        return SqlType.UNKNOWN;
      }
    }
    else {
      // Outside calls, the asterisk must sit in a SELECT clause once enclosing references are
      // stepped over. On PostgreSQL, HSQLDB and H2, enclosing parentheses are stepped over as
      // well.
      PsiElement curParent = parent;
      while (curParent instanceof SqlReferenceExpression) curParent = curParent.getParent();
      if (familyId.isPostgres() || familyId.isHsqldb() || familyId.isH2()) {
        while (curParent instanceof SqlParenthesizedExpression) curParent = curParent.getParent();
      }
      if (!(curParent instanceof SqlSelectClause)) {
        return SqlType.UNKNOWN;
      }
    }
    return targetExpr.getSqlType();
  }

  /**
   * True when resolution should be skipped. That happens if any expected kind is one the dialect
   * does not resolve, if a routine is expected directly under a JDBC procedure call, or for an
   * unqualified delimited type name on Transact-SQL or PostgreSQL that the dialect says not to
   * check.
   */
  private boolean shouldNotBeChecked(@NotNull Set<ObjectKind> expectedTypes) {
    SqlLanguageDialectEx dialect = getSqlDialect();
    for (ObjectKind type : expectedTypes) {
      if (!dialect.shallResolve(type)) return true;
    }

    PsiElement parent = myElement.getParent();
    if (expectedTypes.contains(ObjectKind.ROUTINE) && parent != null &&
        parent.getParent() instanceof JdbcProcedureCall) {
      return true;
    }

    if (expectedTypes.contains(ObjectKind.OBJECT_TYPE) && parent instanceof SqlTypeElement &&
        getQualifierExpression() == null &&
        PsiTreeUtil.getDeepestFirst(myElement).getNode().getElementType() == SqlTokens.SQL_IDENT_DELIMITED) {
      DatabaseFamilyId familyId = dialect.getDatabaseDialect().getFamilyId();
      if (familyId.isTransactSql() || familyId.isPostgres()) {
        String name = getReferenceName();
        return name == null || !dialect.shouldQuotedTypeReferenceBeChecked(name);
      }
    }

    return false;
  }

  /**
   * Runs only while resolving, and only when a subclass enables it. It offers the builtin function
   * whose name equals the reference name. The target is the call expression when the reference is
   * the called name.
   */
  private boolean processFunctionVariants(@NotNull SqlScopeProcessor processor) {
    SqlLanguageDialectEx dialect = processor.dialect;
    if (processor.resolve && shouldProcessFunctionVariants()) {
      PsiElement parent = myElement.getParent();
      PsiElement target = parent instanceof SqlFunctionCallExpression ? parent : myElement;
      SqlFunctionDefinition builtin = dialect.getSupportedFunctions().get(getReferenceName());
      if (builtin != null) {
        // A qualified reference matches a builtin only when the function has a postfix attribute.
        // Otherwise the builtin is skipped and the walk goes on.
        if (getQualifier() != null && builtin.getDialectAttribute("postfix") == null) {
          return true;
        }
        // Function names are case-insensitive: an unquoted one matches in any case, whatever the casing of names.
        boolean anyCase = dialect.getFamilyId().isMysql() || SqlImplUtil.hasPlainIdentifier(myElement, dialect.getDatabaseDialect());
        if (!processor
          .executeTarget(builtin, target, null, anyCase ? Boolean.FALSE : null, ResolveState.initial())) {
          return false;
        }
      }
      return true;
    }
    return true;
  }

  private SqlLanguageDialectEx getSqlDialect() {
    return SqlImplUtil.getSqlDialectSafe(myElement);
  }

  /**
   * Subclasses return true to let processFunctionVariants offer builtin functions. Here it is
   * always false.
   */
  protected boolean shouldProcessFunctionVariants() {
    return false;
  }

  /**
   * The order of steps matters: builtin functions first if routines are expected, then enclosing
   * scopes up to the file's resolve scope, then labels, then functions if not yet done, then a
   * forced namespace context, and finally each data source. A step that returns false stops all
   * the rest.
   */
  private boolean processUnqualifiedResolveVariants(@NotNull SqlScopeProcessor processor, @NotNull ResolveState state) {
    if (!myElement.isValid()) {
      return true;
    }

    PsiElement maxScope = SqlImplUtil.getResolveScope(myElement.getContainingFile());
    boolean callableExpected = processor.getExpectedTypes().contains(ObjectKind.ROUTINE);
    if (callableExpected && !processFunctionVariants(processor)) {
      return false;
    }

    if (!PsiTreeUtil.treeWalkUp(processor, myElement, maxScope, state)) {
      return false;
    }

    ObjectKind targetType = getReferenceElementType().getTargetKind();
    // Labels are gathered here for every family except MySQL.
    if (targetType == SqlDbElementType.LABEL && !processor.dialect.getFamilyId().isMysql()) {
      if (!processLabels(processor)) {
        return false;
      }
    }
    // Variables and labels never come from database objects, so the walk ends here.
    if (targetType == ObjectKind.VARIABLE || targetType == SqlDbElementType.LABEL) {
      return true;
    }

    // The function step runs here when it was not already done above, and only during completion
    // or when this reference names a called function.
    if (!callableExpected && (!processor.resolve || myElement.getParent() instanceof SqlFunctionCallExpression)) {
      if (!processFunctionVariants(processor)) {
        return false;
      }
    }

    PsiFile containingFile = SqlImplUtil.getContainingFile(myElement);
    PsiFile psiFile = containingFile.getOriginalFile();
    DbElement forcedContext = DatabaseEditorHelper.getForcedContext(psiFile);
    // With a forced namespace context, its declarations are searched first, expanding only its
    // parent objects. Any result, or a stop request, ends the walk there.
    if (forcedContext instanceof DasNamespace) {
      Condition<DasObject> expandCondition = Conditions.oneOf(DasUtil.dasParents(forcedContext).toList());
      boolean continueProcessing = SqlFileImpl.processDeclarationsImpl(processor, state, forcedContext.getDataSource(), expandCondition);
      if (!continueProcessing || !processor.isResultEmpty()) return continueProcessing;
    }

    // In an SQL file, an object is accepted when it is imported by that file. Other files accept
    // every object.
    Condition<DasObject> condition1 = psiFile instanceof SqlFile
                                      ? SqlFileImpl
      .importedCondition((SqlFile)psiFile, processor.dialect, myElement, processor.resolve)
                                      : Conditions.<DasObject>alwaysTrue();
    // A forced context limits the search to its own data source. Otherwise every data source of
    // the processor is searched.
    for (DbDataSource dataSource : forcedContext != null ? JBIterable.of(forcedContext.getDataSource()) : processor.dataSources) {
      Object d = dataSource.getDelegate();
      if (!(d instanceof DatabaseSystem)) continue;

      // Sources backed by SQL files contribute each file's declarations. Other sources use the
      // file condition or the source's own rule for resolving unqualified names.
      if (d instanceof SqlDataSource) {
        for (SqlFile file : ((SqlDataSource)d).getSqlFiles()) {
          if (!file.processDeclarations(processor, state, containingFile, myElement)) {
            return false;
          }
        }
      }
      else {
        Condition<DasObject> condition2 = DbImplUtil.getResolveUnqualifiedCondition(dataSource);
        if (!SqlFileImpl.processDeclarationsImpl(processor, state, dataSource, Conditions.or2(condition1, condition2))) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Offers the labels of the outermost label holder around this element. It returns false as soon
   * as the processor asks to stop.
   */
  private boolean processLabels(@NotNull SqlScopeProcessor processor) {
    SqlLabelHolder block = PsiTreeUtil.getTopmostParentOfType(myElement, SqlLabelHolder.class);
    if (block != null) {
      for (SqlDefinition label : block.getLabels()) {
        if (!processor.execute(label, ResolveState.initial()))
          return false;
      }
    }
    return true;
  }


  /**
   * Expands the strict kinds. In completion, when a column or table is expected and the next
   * sibling that is not whitespace or a comment is not a function reference parameter, routines
   * are added as well.
   */
  @NotNull
  private Set<ObjectKind> getExpectedTargetTypes(boolean resolve, SqlLanguageDialectEx dialect, int minLev, int maxLev) {

    Set<ObjectKind> expectedStrict = getExpectedTargetTypesStrict(dialect);
    boolean addCallable = false;
    if (!resolve) {
      if (expectedStrict.contains(ObjectKind.COLUMN) || expectedStrict.contains(ObjectKind.TABLE)) {
        PsiElement info = myElement.getNextSibling();
        while (info instanceof PsiWhiteSpace || info instanceof PsiComment) {
          info = info.getNextSibling();
        }
        Object value = SqlInfoElementType.getValue(info);
        addCallable = !(value instanceof SqlFunctionDefinition.ReferenceParameter);
      }
    }

    if (maxLev == 0) {
      if (addCallable) {
        // The strict set may be an immutable or singleton set, so it is copied into a THashSet
        // before ROUTINE is added.
        if (!(expectedStrict instanceof THashSet)) {
          Set<ObjectKind> result = new THashSet<ObjectKind>();
          result.addAll(expectedStrict);
          expectedStrict = result;
        }
        expectedStrict.add(ObjectKind.ROUTINE);
      }
      return expectedStrict;
    }

    // Otherwise the result is the union, over each strict kind, of the kinds
    // SqlImplUtil.getParentTypes gives for the levels from minLev to maxLev.
    THashSet<ObjectKind> parents = new THashSet<ObjectKind>();
    if (addCallable) parents.add(ObjectKind.ROUTINE);

    for (ObjectKind type : expectedStrict) {
      SqlImplUtil.getParentTypes(dialect, type, minLev, maxLev, parents);
    }

    return parents;
  }

  /**
   * Climbs the chain of enclosing qualified references. inParentLevel counts how far the outermost
   * one is, stopping once a level has an SQL_GENERIC_AT_REFERENCE sibling, and starCount counts
   * the asterisk names within that range.
   */
  @NotNull
  private Set<ObjectKind> getExpectedTargetTypesStrict(@NotNull SqlLanguageDialectEx dialect) {
    ObjectKind thisTargetType = getReferenceElementType().getTargetKind();
    SqlElement lastRefElement = myElement;
    SqlReferenceImpl lastRef = this;

    int inParentLevel = 0;
    int starCount = 0;
    boolean linkReached = false;
    PsiElement parent = myElement.getParent();
    while (parent instanceof SqlElement && parent.getReference() instanceof SqlReferenceImpl) {
      lastRefElement = (SqlElement)parent;
      lastRef = (SqlReferenceImpl)parent.getReference();
      if (!linkReached) {
        inParentLevel++;
        if (Comparing.equal("*", lastRef.getReferenceName())) {
          starCount++;
        }
      }
      // The check runs after counting, so the level where the link is found is still counted.
      linkReached |= TreeUtil.findSibling(lastRefElement.getNode(), SqlCompositeElementTypes.SQL_GENERIC_AT_REFERENCE) != null;
      parent = parent.getParent();
    }

    // An explicit target kind wins over the enclosing chain. An object type also allows collection
    // types.
    if (thisTargetType == ObjectKind.OBJECT_TYPE) {
      return ContainerUtil.immutableSet(ObjectKind.OBJECT_TYPE, ObjectKind.COLLECTION_TYPE);
    }

    if (thisTargetType != SqlDbElementType.ANY) {
      return Collections.singleton(thisTargetType);
    }

    // With no kind of its own, this reference uses the kind of the outermost reference in the
    // chain. If that is ANY too, it asks the enclosing composite element what it expects there.
    ObjectKind lastRefType = lastRef != this ? lastRef.getReferenceElementType().getTargetKind() : SqlDbElementType.ANY;
    ObjectKind realLastRefType = lastRefType != SqlDbElementType.ANY || !(parent instanceof SqlCompositeElementImpl)
                                 ? lastRefType
                                 : ((SqlCompositeElementImpl)parent).getExpectedReferenceTargetType(lastRefElement);

    if (realLastRefType != SqlDbElementType.ANY) {
      Set<ObjectKind> curType = new THashSet<ObjectKind>();
      // For example, the t in t.* has parent t.*, whose name is an asterisk, so inParentLevel is 1
      // and starCount is 1, and parent kinds for levels 0 to 1 are accepted.
      SqlImplUtil.getParentTypes(dialect, realLastRefType, inParentLevel - starCount, inParentLevel, curType);
      return curType;
    }
    return Collections.singleton(SqlDbElementType.ANY);
  }
}
