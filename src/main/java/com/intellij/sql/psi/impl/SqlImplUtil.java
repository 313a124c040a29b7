/*
 * Static helpers for the SQL PSI layer: tree walks that see through dummy blocks, name resolution
 * support, casing and quoting of identifiers, and dialect and file lookups. Resolution feeds
 * declarations to a PsiScopeProcessor from several places: a qualifier's targets, FROM clause
 * tables, ALTER TABLE and other DDL statements in the same file, and the columns of table types.
 * Those paths share one ResolveState key that holds the qualifier; setQualified writes it and
 * getQualifier reads it. Table types built by createType and getSelectType, and the fake columns
 * made by createColumnInfos, are read back by processDeclarationsInType. Every process method
 * returns false as soon as the processor asks to stop, and the callers pass that false upward.
 */
package com.intellij.sql.psi.impl;

import com.google.common.collect.Iterables;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasSynonym;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasUserDefinedType;
import com.intellij.database.model.DataType;
import com.intellij.database.model.DataTypeFactory;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiColumn;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbNamespaceImpl;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.psi.DbTable;
import com.intellij.database.psi.DbTableKey;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.QNameUtil;
import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.psi.impl.source.DummyHolder;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.BuiltinFunction;
import com.intellij.sql.dialects.SqlDataSourceMappings;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.psi.SqlAlterTableInstruction;
import com.intellij.sql.psi.SqlAlterTableStatement;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlCompositeElement;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateDomainStatement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExtraDeclarationsProvider;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlImplicitDeclarationsProvider;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlQueryClause;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlResolveResult;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlSynonymDefinition;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlTargetContextProvider;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.fragments.SqlCodeFragment;
import com.intellij.util.ArrayFactory;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairFunction;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import gnu.trove.THashSet;

import icons.DatabaseIcons;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlImplUtil {

  /**
   * Sentinel for "no name"; getActualName compares by identity, so only this exact instance
   * counts, not an equal string.
   */
  public static final String NULL_STRING = DasUtil.NO_NAME;
  /**
   * Shared placeholder table of kind TABLE with no system or temporary flag.
   */
  public static final DasTable NO_TABLE = new EmptyTable();

  /**
   * Maps a stub to its PSI element; childrenStubIt uses it to turn stub children into PSI.
   */
  public static final Function<StubElement, PsiElement> STUB_TO_PSI = new Function<StubElement, PsiElement>() {
    public PsiElement fun(StubElement stubElement) {
      return stubElement.getPsi();
    }
  };

  public static final Function<SqlNameElement, String> IDENT_TO_NAME = new Function<SqlNameElement, String>() {
    public String fun(SqlNameElement sqlIdentifier) {
      return sqlIdentifier.getName();
    }
  };

  /**
   * Resolve-state key for the qualifier under which a declaration was reached; setQualified writes
   * it at most once per state chain.
   */
  private static final Key<PsiElement> CURRENT_QUALIFIER = Key.create("CURRENT_QUALIFIER");

  @NotNull
  public static SyntaxTraverser<PsiElement> sqlTraverser() {
    // Disregarding SQL_DUMMY_BLOCK nodes makes a walk pass through them to their content, as if
    // that content sat directly under the block's parent.
    return SyntaxTraverser.<PsiElement>psiTraverser().forceDisregardTypes(Conditions.equalTo(SqlElementTypes.SQL_DUMMY_BLOCK));
  }

  @NotNull
  public static SyntaxTraverser<PsiElement> sqlTraverser(PsiElement startFrom) {
    return sqlTraverser().withRoot(startFrom);
  }

  /**
   * An element matches when its node type is any of the given types; an empty array matches
   * nothing.
   */
  public static Condition<PsiElement> byElementType(@NotNull final IElementType... types) {
    return new Condition<PsiElement>() {
      public boolean value(PsiElement element) {
        return ArrayUtil.contains(element.getNode().getElementType(), types);
      }
    };
  }

  @NotNull
  public static JBIterable<PsiElement> sqlChildren(PsiElement e) {
    // Only the root passes the expand condition and the root itself is skipped, so the walk yields
    // just e's direct children, with dummy blocks seen through.
    return sqlTraverser(e).expandAndSkip(Conditions.is(e)).traverse();
  }

  @NotNull
  public static JBIterable<SqlElement> sqlElements(@NotNull PsiElement root) {
    // Keyword tokens are dropped before the SqlElement filter, so they can never show up in the
    // result.
    SyntaxTraverser<PsiElement> s = sqlTraverser(root).filterTypes(Conditions.notInstanceOf(SqlKeywordTokenType.class));
    // Expansion goes only into the root and into SQL_BATCH_BLOCK nodes. Statements nested in batch
    // blocks are therefore reached, but nothing inside a statement is.
    return s.expand(Conditions.or(Conditions.is(root), Conditions.compose(s.api.TO_TYPE(), Conditions.equalTo(SqlCompositeElementTypes.SQL_BATCH_BLOCK))))
            .filter(SqlElement.class);
  }

  public static PsiElement getBlockContentElement(@NotNull PsiElement block) {
    final SyntaxTraverser.ApiEx<PsiElement> api = SyntaxTraverser.psiApi();
    // Uses the plain PSI API rather than sqlTraverser, which would see through the very dummy
    // block being searched for. Returns the first such direct child, or null.
    return api.children(block).filter(Conditions.compose(api.TO_TYPE(), Conditions.equalTo(SqlElementTypes.SQL_DUMMY_BLOCK))).first();
  }

  public static @NotNull ResolveState setQualified(@NotNull ResolveState state, @Nullable PsiElement qualifier) {
    // The first qualifier recorded wins. A later call leaves the stored one in place, and a null
    // qualifier returns the state unchanged.
    PsiElement qual = state.get(CURRENT_QUALIFIER);

    if (qual == null && qualifier != null) {
      // put returns a new ResolveState, so the caller's state object stays as it was.
      return state.put(CURRENT_QUALIFIER, qualifier);
    }

    return state;
  }

  public static @Nullable PsiElement getQualifier(@NotNull ResolveState state) {
    return state.get(CURRENT_QUALIFIER);
  }

  public static @NotNull List<Pair<PsiElement, PsiElement>> resolveQualified(@Nullable SqlReferenceExpression ref) {
    // A null reference or a resolve with no results both give an empty list.
    ResolveResult[] results = ref == null ? null : ref.multiResolve(false);
    if (results == null || results.length == 0) return Collections.emptyList();

    List<Pair<PsiElement, PsiElement>> res = ContainerUtil.newArrayList();
    for (ResolveResult result : results) {
      SqlResolveResult item = ObjectUtils.tryCast(result, SqlResolveResult.class);
      // Each pair is (qualifier, target); the qualifier is null for results that are not
      // SqlResolveResult.
      res.add(Pair.create(item == null ? null : item.getQualifier(), result.getElement()));
    }
    return res;
  }

  /**
   * Breadth-first walk over the dialect's parent kinds, collected by level. Level 0 is the type
   * itself and level 1 its direct parents. A negative maxLevel means no upper limit. Returns the
   * number of levels finished, or the level where the walk stopped.
   */
  public static int getParentTypes(@NotNull SqlLanguageDialectEx dialect,
                                   final ObjectKind type,
                                   final int minLevel,
                                   final int maxLevel,
                                   final Set<ObjectKind> result) {
    // A positive maxLevel below minLevel is rejected. With a non-positive maxLevel the bounds are
    // not compared.
    if (maxLevel > 0 && minLevel > maxLevel) throw new IllegalArgumentException();
    if (minLevel <= 0) result.add(type);
    // maxLevel 0 asks only for the type itself, which was added just above when minLevel is 0 or
    // less.
    if (maxLevel == 0) return 0;
    LinkedList<ObjectKind> queue = ContainerUtil.newLinkedList();
    dialect.getParentDbTypes(queue, type);
    // queue length here should be treated as 'current level size'
    int curLevel = 0;
    // curSize counts how many kinds of the current level are still queued; at zero, a level is
    // complete.
    int curSize = queue.size();
    while (!queue.isEmpty()) {
      final ObjectKind cur = queue.removeFirst();
      curSize--;
      boolean isAdded = result.add(cur);
      if (curSize == 0) {
        curLevel++;
        // After level minLevel-1 finishes, the whole set is cleared, including any entries it held
        // before the call. Only kinds from level minLevel on are kept. Example: minLevel 2 clears
        // once level 1 ends, leaving grandparents and beyond.
        if (minLevel > 0 && curLevel == minLevel - 1) {
          result.clear();
        }
      }
      // The stop is checked after each kind but curLevel only moves at a level's end. With
      // maxLevel 1, all of level 1 is added, then the loop breaks before any grandparent is
      // queued.
      if (maxLevel > -1 && curLevel == maxLevel) break;
      // Only kinds not seen before are expanded, so shared or cyclic parents are not walked twice.
      if (isAdded) {
        dialect.getParentDbTypes(queue, cur);
      }
      // Once a level is done, the next level's size is everything queued while it was being
      // processed.
      if (curSize == 0) curSize = queue.size();
    }
    return curLevel;
  }

  public static @NotNull CasingProvider getCasingProvider(
    @NotNull SqlLanguageDialectEx dialect, @NotNull Iterable<DbDataSource> dataSources
  ) {
    // Only the first data source is consulted.
    DbDataSource dataSource = Iterables.getFirst(dataSources, null);
    DasModel model = dataSource == null ? DasUtil.emptyModel() : dataSource.getModel();
    // A real model acts as the CasingProvider. With no data source or the empty model (an identity
    // check), the dialect supplies casing.
    return model == DasUtil.emptyModel() ? dialect : (CasingProvider)model;
  }

  public static @Nullable String getActualName(Object o, @Nullable String name, boolean isPlain, @NotNull CasingProvider casing) {
    // Null or the NULL_STRING sentinel gives null; other empty strings go on.
    if (name == null || name == NULL_STRING) return null;

    // The kind used for casing comes from a database object, else from a reference's target kind,
    // else it defaults to TABLE.
    ObjectKind kind = o instanceof DasObject ? ((DasObject)o).getKind() :
                      o instanceof SqlReferenceExpression ? ((SqlReferenceExpression)o).getReferenceElementType().getTargetKind() :
                      ObjectKind.TABLE;
    // An empty schema name on a database element returns the element's qualified name instead of a
    // cased empty string.
    if (kind == ObjectKind.SCHEMA && StringUtil.isEmpty(name) && o instanceof DbElement) {
      return QNameUtil.getQualifiedName((DbElement)o);
    }

    Casing casing1 = casing.getCasing(kind, o instanceof DasObject ? (DasObject)o : null);

    // The casing rule for this kind is picked by whether the identifier is plain, then applied to
    // the name.
    return casing1
      .choose(isPlain)
      .apply(name);
  }

  public static @Nullable <T extends PsiElement> T getSiblingToTheLeftOfType(
    @Nullable PsiElement element, boolean strict, @NotNull Class<? extends T>... classes) {
    if (element == null) return null;
    for (PsiElement psiElement = element.getPrevSibling(); psiElement != null; psiElement = psiElement.getPrevSibling()) {
      if (psiElement instanceof PsiWhiteSpace || psiElement instanceof PsiComment || psiElement instanceof PsiErrorElement) continue;
      for (Class<? extends T>aClass:classes) {
        if (aClass.isInstance(psiElement)) {
          return (T)psiElement;
        }
      }
      if (strict) {
        return null;
      }
    }
    return null;
  }

  public static @Nullable <T extends PsiElement> T getSiblingToTheRightOfType(
    @Nullable PsiElement element, boolean strict, @NotNull Class<? extends T>... classes) {
    return getSiblingToTheRightOfType(element, strict, null, classes);
  }

  /**
   * Same walk to the right, with an extra optional condition that skips siblings. Skipped siblings
   * never end a strict search.
   */
  public static @Nullable <T extends PsiElement> T getSiblingToTheRightOfType(
    @Nullable PsiElement element, boolean strict, @Nullable Condition<PsiElement> skip, @NotNull Class<? extends T>... classes) {
    if (element == null) return null;
    for (PsiElement psiElement = element.getNextSibling(); psiElement != null; psiElement = psiElement.getNextSibling()) {
      if (psiElement instanceof PsiWhiteSpace || psiElement instanceof PsiComment || psiElement instanceof PsiErrorElement) continue;
      if (skip != null && skip.value(psiElement)) continue;
      for (Class<? extends T>aClass:classes) {
        if (aClass.isInstance(psiElement)) {
          return (T)psiElement;
        }
      }
      if (strict) {
        return null;
      }
    }
    return null;
  }

  public static Collection<PsiElement> getReferencedElements(@NotNull SqlDefinition o) {
    // An insertion-ordered set keeps mirror first and drops duplicate targets.
    Set<PsiElement> result = ContainerUtil.newLinkedHashSet();
    Couple<SqlFileImpl.FakeDefinition> mirrorPair = getMirror(o);
    // The second mirror is preferred. The first is used only when the definition is a BODY.
    SqlFileImpl.FakeDefinition mirror = mirrorPair.second != null ? mirrorPair.second :
                                        o.getKind() == ObjectKind.BODY ? mirrorPair.first : null;
    if (mirror != null) {
      result.add(mirror);
      mirror.delegates().addAllTo(result);
    }
    SqlElement nameElement = o.getNameElement();
    // The reference is looked up at the last character of the name element, so for a qualified
    // name it is the reference of the last part. An empty name element yields none.
    final PsiReference reference = nameElement == null || nameElement.getTextLength() <= 0 ? null :
                                   nameElement.findReferenceAt(nameElement.getTextLength() - 1);
    if (reference != null) {
      // Poly-variant references contribute every resolve target; others contribute their single
      // resolve result.
      if (reference instanceof PsiPolyVariantReference) {
        final ResolveResult[] results = ((PsiPolyVariantReference)reference).multiResolve(false);
        for (ResolveResult resolveResult : results) {
          PsiElement element = resolveResult.getElement();
          result.add(element);
        }
      }
      else {
        PsiElement element = reference.resolve();
        result.add(element);
      }
    }
    return result;
  }

  /**
   * Mirrors come only from SqlFileImpl; any other containing file gives an empty couple.
   */
  public static @NotNull Couple<SqlFileImpl.FakeDefinition> getMirror(@NotNull SqlDefinition o) {
    @Nullable PsiFile file = o.getContainingFile();
    if (file instanceof SqlFileImpl) {
      @NotNull Couple<SqlFileImpl.FakeDefinition> mirror = ((SqlFileImpl)file).getMirror(o);
      return mirror;
    }
    return Couple.getEmpty();
  }

  /**
   * Nothing happens for a null reference or a reference without an identifier.
   */
  public static void setReferenceName(@Nullable SqlReferenceExpression reference, String newName) throws IncorrectOperationException {
    if (reference == null) return;
    SqlIdentifier identifier = reference.getIdentifier();
    if (identifier != null) {
      identifier.setName(newName);
    }
  }

  /**
   * Returns true (keep going) when there is no qualifier, or when place lies inside the qualifier
   * reference. That avoids resolving the qualifier through its own reference.
   */
  public static boolean processQualifier(SqlReferenceExpression reference, final PsiScopeProcessor processor, final ResolveState resolveState, final PsiElement place) {
    if (reference == null) return true;
    if (PsiTreeUtil.isAncestor(reference, place, false)) return true;
    return processQualifierImpl(reference, processor, resolveState, place);
  }

  /**
   * Each resolve target of the qualifier supplies declarations in this order: its own members,
   * ALTER TABLE instructions and target-context statements for tables, the reference's table-type
   * columns, then indices and keys for schemas.
   */
  static boolean processQualifierImpl(@NotNull SqlReferenceExpression reference, PsiScopeProcessor processor, ResolveState resolveState, PsiElement place) {
    final ResolveResult[] results = reference.multiResolve(false);

    for (ResolveResult result : results) {
      PsiElement qualifier = result.getElement();
      // The state records the target as resolved, before any synonym is followed, so getQualifier
      // later sees the synonym rather than its final target.
      ResolveState qualifiedState = setQualified(resolveState, qualifier);
      if (qualifier == null || !qualifier.isValid()) continue;
      if (qualifier instanceof DasSynonym) {
        // A synonym is replaced by the object it finally points to; invalid or unresolved chains
        // are skipped.
        qualifier = (PsiElement)DasUtil.resolveFinalTarget((DasSynonym)qualifier);
        if (qualifier == null || !qualifier.isValid()) continue;
      }
      // A target equal to the reference itself is not asked for its declarations, since that would
      // re-enter this resolve.
      if (qualifier != reference && !qualifier.processDeclarations(processor, qualifiedState, null, place)) {
        return false;
      }
      if (qualifier instanceof DasTable) {
        if (!processAlterStatements(processor, qualifiedState, place, qualifier)) {
          return false;
        }
        if (!processOnTableCreateStatements(processor, qualifiedState, qualifier)) {
          return false;
        }
      }
      SqlType type = reference.getSqlType();
      if (type instanceof SqlTableType) {
        processDeclarationsInType((SqlTableType)type, processor, qualifiedState);
      }
      // Schema indices are only offered to SqlScopeProcessor instances, because the expected kinds
      // are read from them.
      if (qualifier instanceof DbNamespaceImpl && ((DbNamespaceImpl)qualifier).getKind() == ObjectKind.SCHEMA &&
          processor instanceof SqlScopeProcessor) {
        final DbNamespaceImpl schemaElement = (DbNamespaceImpl)qualifier;
        final Processor<DbElement> wrapper = schemaElement.createDeclarationProcessor(
          processor, qualifiedState, null, place
        );

        final SqlScopeProcessor sqlProcessor = (SqlScopeProcessor)processor;
        // Indices and primary keys are walked only when INDEX is among the expected kinds.
        boolean indexExpected = sqlProcessor.getExpectedTypes().contains(ObjectKind.INDEX);
        if (!processSchemaIndices(indexExpected, wrapper, schemaElement)) return false;
      }
    }
    return true;
  }

  /**
   * Offers every DDL statement of the qualifier's file whose target context reference points at
   * the qualifier table, as a declaration in its own right.
   */
  private static boolean processOnTableCreateStatements(PsiScopeProcessor processor, ResolveState resolveState, PsiElement qualifier) {
    PsiFile containingFile = qualifier.getContainingFile();
    if (containingFile instanceof SqlFile) {
      // The original file is used so that a copied file, as made for completion, still sees the
      // real DDL list.
      containingFile = containingFile.getOriginalFile();
      for (SqlElement statement : ((SqlFile)containingFile).getDdl()) {
        if (!(statement instanceof SqlTargetContextProvider)) continue;
        SqlReferenceExpression ref = ((SqlTargetContextProvider)statement).getTargetContextExpression();
        if (ref != null && ref.getReference().isReferenceTo(qualifier)) {
          if (!processor.execute(statement, resolveState)) return false;
        }
      }
    }
    return true;
  }

  static boolean processAlterStatements(final PsiScopeProcessor processor,
                                               final ResolveState resolveState,
                                               final PsiElement place,
                                               PsiElement qualifier) {
    // Adapter that lets each matching ALTER TABLE instruction feed its declarations to the scope
    // processor.
    return processAlterStatements(qualifier.getContainingFile(), qualifier, new Processor<SqlAlterTableInstruction>() {
      @Override
      public boolean process(SqlAlterTableInstruction instruction) {
        return instruction.processDeclarations(processor, resolveState, null, place);
      }
    });
  }

  /**
   * Runs the processor over the instructions of every ALTER TABLE statement in the file's DDL
   * whose target references qualifierTarget. Non-SQL files, or copies whose original is not SQL,
   * give true at once.
   */
  public static boolean processAlterStatements(PsiFile file,
                                               final PsiElement qualifierTarget,
                                               final Processor<SqlAlterTableInstruction> processor) {
    if (!(file instanceof SqlFile)) return true;
    PsiFile original = file.getOriginalFile();
    if (!(original instanceof SqlFile)) return true;
    final SqlFile file1 = (SqlFile)original;
    return ContainerUtil.process(file1.getDdl(), new Processor<SqlElement>() {
      @Override
      public boolean process(SqlElement statement) {
        if (statement instanceof SqlAlterTableStatement) {
          SqlAlterTableStatement o = (SqlAlterTableStatement)statement;
          SqlReferenceExpression target = o.getAlterTargetReference();
          if (target != null && target.getReference().isReferenceTo(qualifierTarget)) {
            // A false from any instruction stops the whole DDL walk and is returned.
            if (!ContainerUtil.process(o.getAlterTableInstructions(), processor)) {
              return false;
            }
          }
        }
        return true;
      }
    });
  }

  /**
   * Fake column element for one column index of a table type, parented to the given table.
   * Comment, data type, NOT NULL and default come from the source column when that is a DasColumn,
   * else from the table type or defaults.
   */
  private static class MyColumnInfo extends RenameableFakePsiElement implements PsiColumn {
    final DasTable myTableInfo;
    final int myIndex;
    final SqlTableType myTableType;
    final DasColumn myInfo;

    public MyColumnInfo(DasTable parent, int index, SqlTableType tableType) {
      // The parent table must itself be a PsiElement; createColumnInfos asserts this before
      // building columns.
      super(((PsiElement)parent).getContainingFile());
      myTableInfo = parent;
      myIndex = index;
      myTableType = tableType;
      final PsiElement columnElement = tableType.getSourceColumnElement(index);
      myInfo = columnElement instanceof DasColumn ? (DasColumn)columnElement : null;
    }

    public String getTableName() {
      return myTableInfo.getName();
    }

    @Override
    public DasTable getTable() {
      return myTableInfo;
    }

    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.COLUMN;
    }

    @Override
    @NotNull
    public String getName() {
      // A null column name from the table type shows as "noname".
      return StringUtil.notNullize(myTableType.getColumnName(myIndex), "noname");
    }

    public String getComment() {
      return myInfo == null ? null : myInfo.getComment();
    }

    @Override
    public DasObject getDbParent() {
      return getTable();
    }

    @NotNull
    public <C> JBIterable<C> getDbChildren(@NotNull Class<C> clazz, @NotNull ObjectKind kind) {
      return JBIterable.empty();
    }

    @NotNull
    public DataType getDataType() {
      // Without a source column, the data type is built from the display name of the column's SQL
      // type.
      return myInfo != null ? myInfo.getDataType() : DataTypeFactory.of(myTableType.getColumnType(myIndex).getDisplayName());
    }

    public DasUserDefinedType getCustomType() {
      return null;
    }

    public boolean isNotNull() {
      return myInfo != null && myInfo.isNotNull();
    }

    public String getDefault() {
      return myInfo == null ? null : myInfo.getDefault();
    }

    @Override
    public PsiElement getParent() {
      return (PsiElement)myTableInfo;
    }

    @Override
    public String getTypeName() {
      return DbPresentation.getPresentableName(getKind(), GenericDialect.INSTANCE);
    }

    @Override
    public Icon getIcon() {
      return DatabaseIcons.Col;
    }

    @Override
    public @NotNull PsiElement getNavigationElement() {
      // Navigation goes to the column's element in the table type, not to this fake element.
      return myTableType.getColumnElement(myIndex);
    }

    @Override
    public short getPosition() {
      // Positions are 1-based: index 0 reports position 1.
      return (short)(myIndex + 1);
    }

    @NotNull
    @Override
    public String getDisplayOrder() {
      return DasUtil.NO_NAME;
    }
  }

  public static @NotNull List<PsiColumn> createColumnInfos(DasTable tableInfo, SqlTableType tableType) {
    // MyColumnInfo casts the table to PsiElement, so a non-PSI table is rejected here first.
    assert tableInfo instanceof PsiElement;
    int count = tableType.getColumnCount();
    List<PsiColumn> result = ContainerUtil.newArrayListWithCapacity(count);
    for (int i = 0; i < count; i++) {
      // One fake column per index, in column order; a zero-column type gives an empty list.
      result.add(new MyColumnInfo(tableInfo, i, tableType));
    }
    return result;
  }

  public static boolean isParentKind(@NotNull SqlElement e, ObjectKind child, ObjectKind parent) {
    // Fast path: a SQL element type that names this parent directly. Otherwise the dialect's meta
    // model is searched for a (parent, child) kind couple.
    if (child instanceof SqlDbElementType && ((SqlDbElementType)child).parentType == parent) return true;
    SqlLanguageDialectEx dialect = getSqlDialectSafe(e);
    for (Couple<ObjectKind> couple : dialect.getDatabaseDialect().getMetaModel().getKindCouples()) {
      if (couple.first == parent && couple.second == child) return true;
    }
    return false;
  }

  /**
   * Offers tables named in a FROM expression, then that expression's table-type columns. A null
   * FROM expression offers nothing and returns true.
   */
  public static boolean processFromReferences(PsiScopeProcessor processor, ResolveState state, SqlExpression fromExpression, PsiElement place, PsiElement lastParent) {
    // The walk descends only through join expressions. The reference being resolved (lastParent)
    // is excluded so it cannot supply itself.
    JBIterable<SqlReferenceExpression> s = fromExpression == null ? JBIterable.<SqlReferenceExpression>empty() :
                               sqlTraverser(fromExpression).expand(DasUtil.byClass(SqlJoinExpression.class)).filter(SqlReferenceExpression.class).
                                 filter(Conditions.notEqualTo(lastParent));
    for (SqlReferenceExpression ref : s) {
      final ResolveResult[] results = ref.multiResolve(false);
      for (ResolveResult result : results) {
        PsiElement element = result.getElement();
        if (element instanceof DasTable) {
          if (!processor.execute(element, state)) return false;
          // Each table found also brings in the ALTER TABLE instructions aimed at it.
          if (!processAlterStatements(processor, state, place, element)) return false;
        }
      }
    }
    SqlType type = fromExpression == null ? null : fromExpression.getSqlType();
    return !(type instanceof SqlTableType) || processDeclarationsInType((SqlTableType)type, processor, state);
  }

  /**
   * Plain holder of one column's name, type, element and optional source element, read by
   * createType.
   */
  public static class Column {
    public final String name;
    public final SqlType type;
    public final PsiElement element;
    public final PsiElement sourceElement;

    public Column(String name, SqlType type, @NotNull PsiElement element, PsiElement sourceElement) {
      this.name = name;
      this.type = type;
      this.element = element;
      this.sourceElement = sourceElement;
    }
  }

  public static @NotNull SqlTableType createType(@NotNull final List<Column> result, @Nullable final PsiElement qualifier) {
    return createType(null, result, qualifier);
  }

  public static @NotNull SqlTableType createType(String name, @NotNull final List<Column> result, @Nullable final PsiElement qualifier) {
    // An empty list returns the shared EMPTY_TABLE, dropping the name and qualifier. Otherwise the
    // type reads the caller's list directly, so later changes to that list show through.
    return result.isEmpty() ? SqlTableTypeBase.EMPTY_TABLE : new SqlTableTypeBase() {
        @Nullable
        @Override
        public String getTypeName() {
          return name;
        }

        public int getColumnCount() {
          return result.size();
        }

        public String getColumnName(int i) {
          return result.get(i).name;
        }

        public SqlType getColumnType(int i) {
          return result.get(i).type;
        }

        @Nullable
        @Override
        public PsiElement getColumnQualifier(int i) {
          // Every column reports the same qualifier.
          return qualifier;
        }

        @Override
        public DataType getDataType(int i) {
          return DataType.UNKNOWN;
        }

        public @NotNull
        PsiElement getColumnElement(int i) {
          return result.get(i).element;
        }

        @Override
        public PsiElement getSourceColumnElement(int i) {
          return result.get(i).sourceElement;
        }
      };
  }

  /**
   * Joins the types of select-list expressions into one table type, in list order, starting from
   * the empty table.
   */
  public static @NotNull SqlTableType getSelectType(final @NotNull List<SqlExpression> list,
                                                    final @Nullable PsiElement qualifier) {
    SqlTableType result = SqlTableTypeBase.EMPTY_TABLE;
    for (SqlExpression e : list) {
      SqlType type = e.getSqlType();
      // An AS expression whose type is not already a table gets a one-column table type named by
      // its alias. Example: "x + 1 AS total" adds a column named total.
      SqlType asType = e instanceof SqlAsExpression && !(type instanceof SqlTableType) ? SqlTableTypeBase.createType(e, type, e.getName(), qualifier) : type;
      result = result.add(SqlTableTypeBase.ensureTableType(asType, e, qualifier));
    }
    return result;
  }

  /**
   * For each column, offers the declarations the column stands for, under a state qualified by the
   * column's qualifier. Returns false as soon as the processor stops.
   */
  public static boolean processDeclarationsInType(SqlTableType tableType, PsiScopeProcessor processor, ResolveState state) {
    for (int i = 0; i < tableType.getColumnCount(); i++) {
      final PsiElement columnQualifier = tableType.getColumnQualifier(i);
      final ResolveState qualifiedState = columnQualifier == null ? state : setQualified(state, columnQualifier);
      final PsiElement e = tableType.getColumnElement(i);
      PsiElement t = e;
      PsiElement sourceColumnElement = tableType.getSourceColumnElement(i);
      // A column that is not itself a definition, such as an expression column, is replaced by its
      // source element when one exists.
      if (!(e instanceof SqlDefinition) && sourceColumnElement != null) {
        t = sourceColumnElement;
      }
      ResolveResult[] results = t instanceof SqlReferenceExpression ?
                                ((SqlReferenceExpression)t).multiResolve(false) :
                                ResolveResult.EMPTY_ARRAY;
      // A reference offers all its non-null resolve targets. An unresolved reference, or any other
      // element, is offered itself.
      if (results.length > 0) {
        for (ResolveResult result : results) {
          PsiElement target = result.getElement();
          if (target != null && !processor.execute(target, qualifiedState)) {
            return false;
          }
        }
      }
      else if (!processor.execute(t, qualifiedState)) return false;
    }
    return true;
  }

  /**
   * Follows type references through CREATE DOMAIN statements to a concrete type element. Example:
   * a column typed by domain d, with d declared AS integer, resolves to the integer type element.
   */
  public static @Nullable SqlTypeElement findSqlTypeDefinition(SqlElement firstElement) {
    THashSet<PsiElement> visited = new THashSet<PsiElement>();
    PsiElement typeElement = firstElement;
    while (typeElement != null) {
      if (typeElement instanceof SqlTypeElement) {
        return (SqlTypeElement)typeElement;
      }
      else if (typeElement instanceof SqlReferenceExpression) {
        typeElement = ((SqlReferenceExpression)typeElement).resolve();
        // Each resolved element may be seen only once, so a domain chain that loops back returns
        // null.
        if (!visited.add(typeElement)) return null; // cycle
        if (typeElement instanceof SqlCreateDomainStatement) {
          typeElement = ((SqlCreateDomainStatement)typeElement).getTypeElement();
        }
        else {
          // A reference resolving to anything other than a domain ends the search with null.
          return null;
        }
      }
      else {
        return null;
      }
    }
    return null;
  }

  /**
   * Visits only direct children that are SQL elements; deeper nodes are left to the visitor
   * itself.
   */
  public static void acceptChildren(SqlElement parent, SqlVisitor visitor) {
    for (PsiElement element : parent.getChildren()) {
      if (element instanceof SqlElement) {
        ((SqlElement)element).accept(visitor);
      }
    }
  }

  /**
   * Placeholder table behind NO_TABLE. Column attributes still ask the column's own dialect
   * whether it is auto-increment, so AUTO_GENERATED can be reported.
   */
  static private class EmptyTable extends DasObject.Adapter implements DasTable {
    public boolean isSystem() {
      return false;
    }

    public boolean isTemporary() {
      return false;
    }

    @NotNull
    public Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn c) {
      if (c instanceof PsiElement && getSqlDialectSafe((PsiElement)c).isAutoIncrementColumn(c)) {
        return EnumSet.of(DasColumn.Attribute.AUTO_GENERATED);
      }
      return DasUtil.NO_ATTRS;
    }

    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.TABLE;
    }
  }

  public static boolean isAssignable(SqlType target, SqlType candidate) {
    // One-way widening only: INTEGER fits REAL and DATE, TIME or TIMESTAMP fit DATE_TIME, but not
    // the reverse. Other pairs must be the same type instance.
    if (target == candidate) return true;
    if (target == SqlType.REAL && candidate == SqlType.INTEGER) return true;
    if (target == SqlType.DATE_TIME && (candidate == SqlType.DATE || candidate == SqlType.TIME || candidate == SqlType.TIMESTAMP)) return true;
    return false;
  }

  public static boolean processDeclarationsDefault(SqlElement element,
                                            boolean processChildrenDeclarations,
                                            PsiScopeProcessor processor,
                                            ResolveState state,
                                            PsiElement lastParent,
                                            PsiElement place) {
    // Walks the element's direct composite children. Forward references are allowed everywhere
    // except inside expressions.
    return processDeclarationsDefault(element, childrenTreeIt(element),
                                      processChildrenDeclarations, processor, state, lastParent, place, !(element instanceof SqlExpression));
  }

  public static boolean processDeclarationsDefault(SqlElement element,
                                            JBIterable<? extends PsiElement> notableChildren,
                                            boolean processChildrenDeclarations,
                                            PsiScopeProcessor processor,
                                            ResolveState state,
                                            PsiElement lastParent,
                                            PsiElement place,
                                            boolean allowForwardReferences) {
    // don't need to filter out forward refernces outside of exprs
    // -> for non-exprs it's valid to have forward refs

    ObjectKind kind = element instanceof DasObject ? ((DasObject)element).getKind() : ObjectKind.NONE;
    // Packages, object types and bodies see all of their members whatever the order, so lastParent
    // is not treated as a boundary for them.
    boolean checkLastParent = kind != ObjectKind.PACKAGE && kind != ObjectKind.OBJECT_TYPE && kind != ObjectKind.BODY;
    for (PsiElement psiElement : notableChildren) {
      // Reaching the child that holds the place either ends the walk, so later siblings stay
      // unseen, or just skips that child.
      if (checkLastParent && psiElement == lastParent) {
        if (!allowForwardReferences) break;
        continue;
      }

      // Query expressions are skipped, so names declared inside a subquery do not leak into the
      // enclosing scope.
      if (psiElement instanceof SqlQueryExpression) {
        continue;
      }

      // Named children are declarations themselves. Other children are searched inside only if
      // they are declare statements, or non-statements when child declarations are requested.
      if (psiElement instanceof PsiNamedElement) {
        if (!processor.execute(psiElement, state)) return false;
      }
      else if ((psiElement instanceof SqlDeclareStatementImpl) ||
               (processChildrenDeclarations && !(psiElement instanceof SqlStatement))) { // todo: optimize and remove ||
        if (!psiElement.processDeclarations(processor, state, lastParent, place)) return false;
      }

      if (psiElement instanceof SqlExtraDeclarationsProvider) {
        ((SqlExtraDeclarationsProvider)psiElement).processExtraDeclarations(processor, state, lastParent, place);
      }
    }

    // Implicit context declarations apply only when the place lies strictly inside this element.
    if (element instanceof SqlImplicitDeclarationsProvider && lastParent != null && PsiTreeUtil.isAncestor(element, lastParent, true)) {
      final SqlImplicitDeclarationsProvider provider = (SqlImplicitDeclarationsProvider)element;
      processor.handleEvent(SqlScopeProcessor.RESOLVE_CONTEXT, element);
      final SqlScopeProcessor proc = ObjectUtils.tryCast(processor, SqlScopeProcessor.class);
      // Decided before processing: the processor is resolving, nothing has been found yet, and the
      // provider asks to stop at its implicit context.
      final boolean stopIfFound = proc != null && proc.resolve && proc.isResultEmpty() && provider.stopProcessingIfFoundInImplicitContext();
      boolean resume = provider.processImplicitContextDeclarations(processor, state, lastParent, place);
      // If that implicit context produced the first result, false is returned so outer scopes are
      // not searched.
      resume &= !stopIfFound || proc.isResultEmpty();
      return resume;
    }
    return true;
  }

  /**
   * Walks an element's scope for the elements inside it: a resolve that finds its first match there
   * stops, as an inner scope hides the outer ones.
   */
  public static boolean processScope(PsiElement scope, PsiScopeProcessor processor, PsiElement lastParent, BooleanSupplier declarations) {
    SqlScopeProcessor proc = ObjectUtils.tryCast(processor, SqlScopeProcessor.class);
    // The stop condition is taken before the declarations run and only when lastParent lies
    // strictly inside the scope.
    boolean stopIfFound = proc != null && proc.resolve && proc.isResultEmpty() && lastParent != null && PsiTreeUtil.isAncestor(scope, lastParent, true);
    // The declarations run first. The result is false if they asked to stop, or if a stopping
    // resolve went from no result to some result.
    return declarations.getAsBoolean() && !(stopIfFound && !proc.isResultEmpty());
  }

  public static @NotNull <T> T[] toArray(@Nullable Collection<? extends T> c, @NotNull final ArrayFactory<T> factory) {
    // A null collection gives an empty array from the factory.
    return c != null ? c.toArray(factory.create(c.size())) : factory.create(0);
  }

  public static @NotNull List<SqlReferenceExpression> getReferenceList(@Nullable SqlReferenceList list) {
    return list == null ? Collections.<SqlReferenceExpression>emptyList() : list.getReferenceList();
  }

  public static @NotNull List<SqlReferenceExpression> getReferenceList(@Nullable SqlTableColumnsList list) {
    // A missing columns list gives an empty list rather than null.
    return list == null ? Collections.emptyList() : getReferenceList(list.getColumnsReferenceList());
  }

  public static @NotNull List<DbDataSource> getDataSources(@NotNull PsiElement element) {
    PsiFile containingFile = element.getContainingFile();
    // Data sources come from the project's mapping for the containing file.
    return SqlDataSourceMappings.getInstance(containingFile.getProject()).getDataSources(containingFile);
  }

  public static @NotNull SqlLanguageDialectEx getSqlDialectSafe(@Nullable PsiElement element) {
    SqlLanguageDialect dialect = DbSqlUtil.getSqlDialect(element);
    // Falls back to the default SQL dialect when the element has none.
    return dialect == null ? SqlDialectMappings.getDefaultSqlDialect() : (SqlLanguageDialectEx)dialect;
  }

  /**
   * Kind of an object, looking through synonyms. An SQL synonym definition uses its target
   * reference's expected kind unless that is ANY. An AS expression is TABLE when table-typed, else
   * COLUMN. Other synonyms use their final target's kind, and an unresolved one gives ANY.
   */
  public static @NotNull ObjectKind getKindSynonymAware(@Nullable DasObject obj) {
    ObjectKind synonymTargetType = null;
    DasObject target;
    if (obj instanceof SqlSynonymDefinition) {
      SqlReferenceExpression ref = ((SqlSynonymDefinition)obj).getTargetReference();
      synonymTargetType = ref == null ? null : ref.getReferenceElementType().getTargetKind();
      if (synonymTargetType != null && synonymTargetType != SqlDbElementType.ANY) {
        return synonymTargetType;
      }
    }
    else if (obj instanceof SqlAsExpression) {
      return ((SqlAsExpression)obj).getSqlType() instanceof SqlTableType ? ObjectKind.TABLE : ObjectKind.COLUMN;
    }
    target = obj instanceof DasSynonym ? DasUtil.resolveFinalTarget((DasSynonym)obj) : obj;
    return target == null ? SqlDbElementType.ANY : target.getKind();
  }

  public static @NotNull JBIterable<? extends PsiElement> childrenStubIt(StubElement<?> element) {
    return JBIterable.from(element.getChildrenStubs()).transform(STUB_TO_PSI);
  }

  public static @NotNull JBIterable<? extends PsiElement> childrenTreeIt(PsiElement element) {
    return sqlChildren(element).filter(SqlCompositeElement.class);
  }

  public static @NotNull JBIterable<? extends PsiElement> childrenIt(PsiElement element) {
    // Stubs are preferred when present, so the AST need not be loaded. Otherwise the tree is
    // walked and only composite children are kept.
    StubElement<?> stub = element instanceof StubBasedPsiElementBase ? ((StubBasedPsiElementBase<?>)element).getStub() :
                          element instanceof PsiFileImpl ? ((PsiFileImpl)element).getStub() : null;
    return stub != null ? childrenStubIt(stub) : childrenTreeIt(element);
  }

  public static boolean hasPlainIdentifier(Object t, DatabaseDialect dialect) {
    // The name element is looked up by type. Built-in functions have none, and database elements
    // use the name element of a definition they delegate to.
    SqlNameElement nameElement = t instanceof BuiltinFunction ? null :
                            t instanceof SqlNameElement ? (SqlNameElement)t :
                            t instanceof SqlDefinition ? ((SqlDefinition)t).getNameElement() :
                            t instanceof SqlAsExpression ? ((SqlAsExpression)t).getNameElement() :
                            t instanceof DbElement && ((DbElement)t).getDelegate() instanceof SqlDefinition ?
                            ((SqlDefinition)((DbElement)t).getDelegate()).getNameElement() : null;

    // A function definition without a name element counts as plain.
    if (nameElement == null && t instanceof SqlFunctionDefinition) return true;
    if (nameElement instanceof RenameableFakePsiElement || (nameElement == null && t instanceof DbElement)) {
      String name = nameElement != null ? nameElement.getName() : ((DbElement)t).getName();
      // The name is plain when the dialect's non-forced quoting returns the very same string
      // instance.
      return dialect.quoteIdentifier(name, false, false) == name;
    }
    else if (nameElement != null) {
      return nameElement.isPlainIdentifier();
    }
    return false;
  }

  static @NotNull List<SqlLabelDefinitionImpl> getLabels(@NotNull final PsiElement element) {
    return CachedValuesManager.getCachedValue(element, new CachedValueProvider<List<SqlLabelDefinitionImpl>>() {
      public Result<List<SqlLabelDefinitionImpl>> compute() {
        // The label list is cached on the element, with the element as the cache dependency, so
        // repeated lookups skip the tree walk.
        return Result.create(SqlImplUtil.sqlTraverser(element).filter(SqlLabelDefinitionImpl.class).toList(), element);
      }
    });
  }

  /**
   * When index kinds are expected, offers the indices and then the primary key of every table in
   * the schema; stops at the first false.
   */
  static boolean processSchemaIndices(final boolean indexExpected,
                                      final Processor<DbElement> wrapper,
                                      final DbElement schemaElement) {
    if (indexExpected) {
      for (DasTable child : schemaElement.getDbChildren(DbTable.class, ObjectKind.NONE)) {
        if (!ContainerUtil.process(DasUtil.getIndices(child), wrapper)) return false;
        if (!wrapper.process((DbTableKey)DasUtil.getPrimaryKey(child))) return false;
      }
    }
    return true;
  }

  public static void quoteIdentifier(Project project, final SqlIdentifier identifier, final SqlLanguageDialect dialect) {
    // PSI changes run inside a write command action, which also makes the change undoable.
    new WriteCommandAction<Object>(project, identifier.getContainingFile()) {
      protected void run(@NotNull com.intellij.openapi.application.Result<Object> result) throws Throwable {
        identifier.setName(dialect.getDatabaseDialect().quoteIdentifier(identifier.getName(), true, false));
      }
    }.execute();
  }

  public static void unquoteIdentifier(final Project project, final SqlIdentifier identifier, final SqlLanguageDialect dialect) {
    new WriteCommandAction<Object>(project, identifier.getContainingFile()) {
      protected void run(@NotNull com.intellij.openapi.application.Result<Object> result) throws Throwable {
        // The identifier's name text is parsed as a fresh identifier in the dialect and swapped
        // in. Nothing changes when parsing gives null.
        SqlIdentifier newId = SqlPsiElementFactory.createIdentifierFromText(identifier.getName(), dialect, project);
        if (newId != null) {
          identifier.replace(newId);
        }
      }
    }.execute();
  }

  public static boolean canUnquote(@NotNull String newText, @NotNull DatabaseDialect dialect) {
    // Text that non-forced quoting leaves unchanged can stand as a plain identifier.
    return StringUtil.equals(dialect.quoteIdentifier(newText, false, false), newText);
  }

  /**
   * Return scope for resolving a token in the file:
   * the context of a {@link com.intellij.sql.psi.fragments.SqlCodeFragment}, otherwise the top-level SQL file.
   *
   * @param originalFile initial file
   */
  public static @Nullable PsiElement getResolveScope(final @Nullable PsiFile originalFile) {
    // A null file gives a null scope.
    if (originalFile == null) return null;
    return originalFile instanceof SqlCodeFragment ? originalFile.getContext() :getTopLevelSqlFile(originalFile);
  }

  /**
   * A dummy holder maps to its context's file, or to itself without a context, and a code fragment
   * stays itself. Injected SQL maps to its top-level host file only if the host is an SQL file
   * whose dialect class matches this file's dialect. Example: SQL injected into a Java string
   * keeps the injected file.
   */
  public static PsiFile getTopLevelSqlFile(@NotNull final PsiFile tmpFile) {
    if (tmpFile instanceof DummyHolder) {
      PsiElement context = tmpFile.getContext();
      return context == null ? tmpFile : context.getContainingFile();
    }
    if (tmpFile instanceof SqlCodeFragment) return tmpFile;
    final PsiFile topLevelFile = InjectedLanguageManager.getInstance(tmpFile.getProject()).getTopLevelFile(tmpFile);
    SqlLanguageDialect fileDialect = topLevelFile instanceof SqlFile ? ((SqlFile)topLevelFile).getSqlLanguage() : null;
    return fileDialect != null && fileDialect.getClass().isInstance(getSqlDialectSafe(tmpFile)) ? topLevelFile : tmpFile;
  }

  public static PsiFile getContainingFile(@NotNull SqlElement element) {
    return getTopLevelSqlFile(element.getContainingFile());
  }

  /**
   * Returns the name part of the given kind from a table reference. Example: if the parts hold
   * SCHEMA "s" and TABLE "t", kind TABLE gives "t". No reference or no such part gives NO_NAME.
   */
  public static @NotNull String getCasedPart(@Nullable SqlReferenceExpression tableRef, @NotNull ObjectKind kind) {
    if (tableRef == null) return DasUtil.NO_NAME;

    ArrayList<Object> parts = ContainerUtil.newArrayList();
    SqlLanguageDialectEx dialect = getSqlDialectSafe(tableRef);
    SqlFileImpl.splitRef(dialect, (SqlFile)tableRef.getContainingFile(), null, tableRef, parts);
    int len = parts.size();
    // splitRef fills the list in groups of three, kind first and name second, so the loop steps by
    // three.
    for (int i = 0; i < len; i += 3) {
      if (parts.get(i) == kind) {
        return (String)parts.get(i + 1);
      }
    }
    return DasUtil.NO_NAME;
  }

  public static @NotNull ObjectKind getQualifierKind(@NotNull PsiElement element) {
    SqlExpression qualifier = element instanceof SqlReferenceExpression ? ((SqlReferenceExpression)element).getQualifierExpression() : null;
    // The qualifier is resolved only when it is itself a reference.
    PsiElement target = qualifier instanceof SqlReferenceExpression ? ((SqlReferenceExpression)qualifier).resolve() : null;
    // An unqualified reference inside a query clause (or another clause of a table expression, as
    // Oracle's CONNECT BY) is treated as qualified by a table.
    if (qualifier == null && PsiTreeUtil.getParentOfType(element, SqlQueryClause.class, SqlTableExpression.class) != null) {
      return ObjectKind.TABLE;
    }
    // Qualifiers that do not resolve to a database object give NONE.
    return target instanceof DasObject ? getKindSynonymAware((DasObject)target) : ObjectKind.NONE;
  }

  public static @NotNull SqlType getQualifierType(@NotNull PsiElement element) {
    SqlExpression qualifier = element instanceof SqlReferenceExpression ? ((SqlReferenceExpression)element).getQualifierExpression() : null;
    // An unqualified element has UNKNOWN type.
    return qualifier != null ? qualifier.getSqlType() : SqlType.UNKNOWN;
  }

  public static boolean isAutoVal(@NotNull SqlColumnDefinition col) {
    return getSqlDialectSafe(col).isAutoIncrementColumn(col);
  }

  /**
   * Yields statements that end at or before offset, later ones first. Earlier statements that are
   * already complete are not entered, so their nested statements are not listed. The statement
   * containing offset is entered but not itself yielded.
   */
  public static @NotNull JBIterable<SqlStatement> iterarateStatementsBackward(@NotNull PsiFile file, final int offset) {
    return SyntaxTraverser.revPsiTraverser().withRoot(file)
      .expand(new Condition<PsiElement>() {
        public boolean value(PsiElement element) {
          // A statement is entered only when it still spans offset. Non-statements are entered
          // whenever they start before offset.
          return element.getTextRange().getStartOffset() < offset &&
                 (!(element instanceof SqlStatement) || element.getTextRange().getEndOffset() >= offset);
        }
      })
      .postOrderDfsTraversal()
      .filter(SqlStatement.class)
      .filter(new Condition<SqlStatement>() {
        public boolean value(SqlStatement stmt) {
          return stmt.getTextRange().getEndOffset() <= offset;
        }
      });
  }

  public static @NotNull List<PsiColumn> mergeColumnListInto(@NotNull List<PsiColumn> a,
                                                      @NotNull List<? extends PsiColumn> b,
                                                      boolean caseSensitive,
                                                      @Nullable PairFunction<PsiColumn, PsiColumn, Boolean> mergeCheck) {
    // Appends to a, in place, the columns of b that match no column in a. Example: a [ID, NAME], b
    // [id, AGE], case-insensitive with no check: a becomes [ID, NAME, AGE].
    a.addAll(processColumnList(b, a, caseSensitive, mergeCheck, true));
    return a;
  }

  /**
   * Keeps tgt in order. A column matched by name in src is dropped when skip is set, or replaced
   * by the src column otherwise; unmatched columns stay. Example: tgt [A, B], src [a],
   * case-insensitive, skip off: [a, B]; skip on: [B].
   */
  public static @NotNull List<PsiColumn> processColumnList(@NotNull List<? extends PsiColumn> tgt,
                                                    @NotNull List<? extends PsiColumn> src,
                                                    boolean caseSensitive,
                                                    @Nullable // if not specified, a name match is enough
                                                    PairFunction<PsiColumn, PsiColumn, Boolean> check,
                                                    boolean skip) {
    List<PsiColumn> result = ContainerUtil.newArrayListWithCapacity(tgt.size());
    Map<String, PsiColumn> tgtMap = DasUtil.newCasingAwareMap(caseSensitive);
    for (PsiColumn column : src) {
      // If src holds duplicate names, the last one is kept.
      tgtMap.put(column.getName(), column);
    }
    for (PsiColumn column : tgt) {
      // Removing the match means each src column can match at most one tgt column; a second tgt
      // column with the same name stays unmatched.
      PsiColumn old = tgtMap.remove(column.getName());
      boolean matched = old != null && (check == null || check.fun(old, column));
      if (matched && skip) continue;
      result.add(matched ? old : column);
    }
    return result;
  }

  public static boolean hasSameTypes(@Nullable PsiColumn a, @Nullable PsiColumn b) {
    // Two nulls count as the same, and one null against a column does not.
    if (a == null || b == null) return a == b;
    return a.getDataType().equals(b.getDataType());
  }

  public static ObjectKind getBodyParentKind(@Nullable SqlDefinition o) {
    SqlNameElement nameElement = o == null ? null : o.getNameElement();
    PsiElement lastChild = nameElement == null ? null : nameElement.getLastChild();
    // The kind comes from the reference that is the last child of the name element, as in a
    // qualified body name. Otherwise the result is ANY.
    return lastChild instanceof SqlReferenceExpression ? ((SqlReferenceExpression)lastChild).getReferenceElementType().getTargetKind()
                                                       : SqlDbElementType.ANY;
  }
}
