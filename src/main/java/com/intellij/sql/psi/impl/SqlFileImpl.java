/*
 * Implements the PSI file for SQL scripts and builds from its DDL a small database model of its
 * own. Cached values hold the file's DDL statements, its top-level DECLARE statements, MySQL-style
 * global variables, a resolve cache and a State. State is built by walking the DDL in file order.
 * Each definition's qualified name, plus the latest USE target, is split into kind/name triples,
 * and the definition is hung under mirror elements kept in myMirrors: NamespaceImpl for namespace
 * kinds, GroupImpl for packages and object types. The mirrors read State's child-to-parent and
 * definition-to-mirror maps to answer children, delegates, navigation, naming and declaration
 * processing. processDeclarations hands the root-level entries, declares, dialect file
 * declarations and global variables to resolve processors, and copies of the file defer to the
 * original.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasConstraint;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiObject;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Trinity;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveState;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlAlterTableInstruction;
import com.intellij.sql.psi.SqlAlterTableStatement;
import com.intellij.sql.psi.SqlBatchBlock;
import com.intellij.sql.psi.SqlBinaryExpression;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateProcedureStatement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDeclareStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFileAttributes;
import com.intellij.sql.psi.SqlFileType;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlIfStatement;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlResolveCache;
import com.intellij.sql.psi.SqlSelectStatement;
import com.intellij.sql.psi.SqlSetAssignment;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlUseDatabaseStatement;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.CachedValueBase;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlFileImpl extends PsiFileBase implements SqlFile {
  private final CachedValue<State> myState;
  private final CachedValue<List<SqlDeclareStatement>> myDeclares;
  private final CachedValue<List<SqlElement>> myDdl;
  private final CachedValue<List<SqlReferenceExpression>> myGlobalVariables;
  /**
   * Synthetic root of the mirror tree, with kind NONE and no name. As a NamespaceImpl it is also a
   * GroupImpl, so every top-level entry is recorded with it as parent. Model roots are its
   * namespace children.
   */
  private final NamespaceImpl myRootMirror = new NamespaceImpl(this, DasUtil.NO_NAME, DasUtil.NO_NAME, ObjectKind.NONE);
  /**
   * Mirrors keyed by a chain of Trinity(kind, cased name, parent key), so one qualified path maps
   * to the same mirror object across State recomputations. It is a concurrent map because it is
   * read and written while State is computed. Namespace mirrors stay here for the life of the
   * file; State.seal drops only unused non-namespace ones.
   */
  private final Map<Object, GroupImpl> myMirrors = ContainerUtil.newConcurrentMap();
  private final CachedValue<SqlResolveCacheImpl> myResolveCache;

  /**
   * Creates the five cached values without computing them; each is filled on its first getValue
   * and dropped once one of its dependencies changes. Every value depends on this file, and State
   * and the resolve cache also depend on DbPsiFacade.
   */
  public SqlFileImpl(FileViewProvider viewProvider) {
    super(viewProvider, SqlLanguage.getInstance());

    Project project = getProject();

    myDdl = CachedValuesManager.getManager(project).createCachedValue(new CachedValueProvider<List<SqlElement>>() {
      @Override
      public Result<List<SqlElement>> compute() {
        return Result.create(calcDdl(), SqlFileImpl.this);
      }
    }, false);

    // Global variables come only from this file's text, so the file is their sole dependency.
    myGlobalVariables = CachedValuesManager.getManager(project).createCachedValue(new CachedValueProvider<List<SqlReferenceExpression>>() {
      public Result<List<SqlReferenceExpression>> compute() {
        return Result.create(calcGlobalVariables(), SqlFileImpl.this);
      }
    }, false);

    myState = CachedValuesManager.getManager(project).createCachedValue(new CachedValueProvider<State>() {
      @Override
      public Result<State> compute() {
        // DbPsiFacade is a dependency because the casing provider built in calcState reads the
        // data sources attached to the file and their models.
        return Result.create(calcState(), SqlFileImpl.this, DbPsiFacade.getInstance(project));
      }
    }, false);
    myDeclares = CachedValuesManager.getManager(project).createCachedValue(new CachedValueProvider<List<SqlDeclareStatement>>() {
      @Override
      public Result<List<SqlDeclareStatement>> compute() {
        return Result.create(calcDeclares(), SqlFileImpl.this);
      }
    }, false);
    // A new, empty resolve cache is handed out after each invalidation, so cached resolve results
    // never outlive an edit or a database model change.
    myResolveCache = CachedValuesManager.getManager(project).createCachedValue(new CachedValueProvider<SqlResolveCacheImpl>() {
      @Nullable
      @Override
      public Result<SqlResolveCacheImpl> compute() {
        return Result.create(new SqlResolveCacheImpl(), SqlFileImpl.this, DbPsiFacade.getInstance(project));
      }
    }, false);
  }

  /**
   * Drops every cached value so the next getter recomputes it. myMirrors is left as it is, so
   * mirrors built before the clear are reused when State is rebuilt.
   */
  public void clearCaches() {
    ((CachedValueBase)myState).clear();
    ((CachedValueBase)myDeclares).clear();
    ((CachedValueBase)myDdl).clear();
    ((CachedValueBase)myGlobalVariables).clear();
    ((CachedValueBase)myResolveCache).clear();
    super.clearCaches();
  }

  /**
   * Statements that can define names, in document order, taken from calcDdl. calcState relies on
   * that order to apply a USE only to the definitions after it.
   */
  @Override
  @NotNull
  public List<SqlElement> getDdl() {
    List<SqlElement> value = myDdl.getValue();
    if (value == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/sql/psi/impl/SqlFileImpl", "getDdl"));
    }
    return value;
  }

  /**
   * Only SqlFileAttributes.DELIMITER is answered, by asking the current dialect for the delimiter
   * in effect at the offset; any other key yields null.
   */
  @Nullable
  @Override
  public <T> T getAttributeAt(@NotNull Key<T> attr, int offset) {
    if (attr == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "attr", "com/intellij/sql/psi/impl/SqlFileImpl", "getAttributeAt"));
    }
    if (attr == SqlFileAttributes.DELIMITER) {
      //noinspection unchecked
      return (T)getSqlLanguageEx().getDelimiterAt(this, offset);
    }
    return null;
  }

  /**
   * Reference expressions that stand for user variables in MySQL-family files, one per variable
   * name, as chosen by calcGlobalVariables. The list is empty for other dialects and for
   * stub-backed files.
   */
  @NotNull
  public List<SqlReferenceExpression> getGlobalVariables() {
    List<SqlReferenceExpression> value = myGlobalVariables.getValue();
    if (value == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/sql/psi/impl/SqlFileImpl", "getGlobalVariables"));
    }
    return value;
  }

  /**
   * Only namespace mirrors directly under the root mirror count as roots. Plain definitions hung
   * on the root mirror, such as one named by a single part with no ancestor kinds, are left out.
   */
  @NotNull
  @Override
  public JBIterable<NamespaceImpl> getModelRoots() {
    JBIterable<NamespaceImpl> iterable = myRootMirror.children().filter(NamespaceImpl.class);
    if (iterable == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/sql/psi/impl/SqlFileImpl", "getModelRoots"));
    }
    return iterable;
  }

  /**
   * Goes through the State's casing provider, so this call computes State, and with it the DDL
   * list, if they are not cached yet.
   */
  @Override
  @NotNull
  public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    if (kind == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "kind", "com/intellij/sql/psi/impl/SqlFileImpl", "getCasing"));
    }
    Casing casing = myState.getValue().casingProvider.getCasing(kind, context);
    if (casing == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/sql/psi/impl/SqlFileImpl", "getCasing"));
    }
    return casing;
  }

  /**
   * Always empty, whatever table is given.
   */
  @NotNull
  public JBIterable<? extends DasConstraint> getExportedKeys(DasTable table) {
    JBIterable<? extends DasConstraint> iterable = JBIterable.empty();
    if (iterable == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/sql/psi/impl/SqlFileImpl", "getExportedKeys"));
    }
    return iterable;
  }

  /**
   * Walks the mirror model from the namespace roots returned by getModelRoots, using DasUtil's
   * standard child expansion.
   */
  @Override
  @NotNull
  public JBTreeTraverser<DasObject> traverser() {
    JBTreeTraverser<DasObject> traverser = DasUtil.dasTraverser().withRoots(getModelRoots());
    if (traverser == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/sql/psi/impl/SqlFileImpl", "traverser"));
    }
    return traverser;
  }

  @Nullable
  public DasNamespace getCurrentRoot() {
    return null;
  }

  /**
   * Returns the mirror that the current State lists as the definition's parent. It is null when
   * calcState never placed the definition, for example one without a name element or one whose
   * name splitRef could not split.
   */
  @Nullable
  public DasObject findDbParent(SqlDefinition o) {
    return myState.getValue().children.get(o);
  }

  @NotNull
  private List<SqlReferenceExpression> calcGlobalVariables() {
    SqlLanguageDialectEx language = getSqlLanguageEx();
    if (language.getFamilyId().isMysql() && getStub() == null) {
      Map<String, Pair<SqlReferenceExpression, Integer>> gradedVariables = ContainerUtil.newHashMap();
      for (SqlReferenceExpression ref : SqlImplUtil.sqlTraverser(this).filter(SqlReferenceExpression.class)) {
        // Only references whose target kind is VARIABLE are candidates; other references are
        // skipped.
        if (ref.getReferenceElementType().getTargetKind() != ObjectKind.VARIABLE) continue;

        SqlIdentifier identifier = ref.getIdentifier();
        // A reference without an identifier gives a null prefix, which the dialect then judges
        // like any other prefix.
        String prefix = identifier == null ? null: identifier.getNamePrefix();
        if (!language.isVariablePrefix(prefix)) continue;

        int grade = getVariableReferenceGrade(ref);
        String name = ref.getName();
        Pair<SqlReferenceExpression, Integer> old = gradedVariables.get(name);
        // The comparison is strict: a later reference replaces the stored one only when its grade
        // is lower.
        if (old != null && grade >= old.second) continue;
        gradedVariables.put(name, Pair.create(ref, grade));
      }
      // The order follows the hash map's iteration, not the position in the file.
      List<SqlReferenceExpression> list = ContainerUtil.map2List(gradedVariables.values(),
                                                                 new Function<Pair<SqlReferenceExpression, Integer>, SqlReferenceExpression>() {
                                                                   @Override
                                                                   public SqlReferenceExpression fun(Pair<SqlReferenceExpression, Integer> val) {
                                                                     return val.first;
                                                                   }
                                                                 });
      if (list == null) {
        throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/sql/psi/impl/SqlFileImpl", "calcGlobalVariables"));
      }
      return list;
    }
    List<SqlReferenceExpression> list = Collections.emptyList();
    if (list == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/sql/psi/impl/SqlFileImpl", "calcGlobalVariables"));
    }
    return list;
  }

  private static int getVariableReferenceGrade(@NotNull SqlReferenceExpression ref) {
    if (ref == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "ref", "com/intellij/sql/psi/impl/SqlFileImpl", "getVariableReferenceGrade"));
    }
    int grade = 0;
    // Any enclosing procedure definition counts, however deep, so a routine-local use ranks just
    // behind the same form outside routines.
    boolean insideRoutine = PsiTreeUtil.getParentOfType(ref, SqlCreateProcedureStatement.class) != null;

    // Only the nearest enclosing SET assignment is checked, and the reference must be its target
    // itself, not part of a larger target.
    SqlSetAssignment assignment = PsiTreeUtil.getParentOfType(ref, SqlSetAssignment.class);
    if (assignment != null && assignment.getLValue() == ref) {
      return insideRoutine ? grade + 1 : grade;
    }
    grade += 2;

    // As with SET, only the nearest enclosing binary expression counts and the reference must be
    // its left operand; both := and = are taken as assignment here.
    SqlBinaryExpression expr = PsiTreeUtil.getParentOfType(ref, SqlBinaryExpression.class);
    if (expr != null && expr.getLOperand() == ref &&
        (expr.getOpSign() == SqlTokens.SQL_OP_ASSIGN || expr.getOpSign() == SqlTokens.SQL_OP_EQ)) {
      return insideRoutine ? grade + 1 : grade;
    }
    grade += 2;

    return insideRoutine ? grade + 1 : grade;
  }

  /**
   * With a stub, the file's child stubs are turned into PSI, so only statements stubbed directly
   * under the file are seen. Without a stub, the tree walk also looks inside batch blocks, IF
   * statements, SELECT statements and expressions. It keeps every stub-based SqlElement it meets,
   * in document order.
   */
  private List<SqlElement> calcDdl() {
    StubElement stub = getStub();
    if (stub != null) {
      return JBIterable.from(stub.getChildrenStubs()).transform(SqlImplUtil.STUB_TO_PSI).filter(SqlElement.class).toList();
    }
    return SqlImplUtil.sqlTraverser(this).expand(Conditions.instanceOf(SqlBatchBlock.class, SqlIfStatement.class, SqlSelectStatement.class,
                                                                       SqlExpression.class)).traverse().filter(new Condition<Object>() {
      @Override
      public boolean value(Object element) {
        return element instanceof StubBasedPsiElement;
      }
    }).filter(SqlElement.class).toList();
  }

  /**
   * Builds a fresh State by walking getDdl() in order. recentUseRef carries the first reference of
   * the latest USE statement forward, so it acts as the default qualifier only for definitions
   * after it. Each USE target, each definition and each definition in an ALTER TABLE rename clause
   * goes through addDefinitionToMap. seal then prunes mirrors that this State no longer
   * references.
   */
  @NotNull
  private State calcState() {
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(this);
    final CasingProvider delegateCasing = SqlImplUtil.getCasingProvider(dialect, SqlImplUtil.getDataSources(this));
    // Casing for an object from a real data source comes from that source's own model. Anything
    // else, including mirrors and definitions in this file, uses the provider derived from the
    // dialect and the file's data sources.
    CasingProvider casingProvider = new CasingProvider() {
      @Override
      @NotNull
      public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
        if (kind == null) {
          throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "kind", "com/intellij/sql/psi/impl/SqlFileImpl$8", "getCasing"));
        }
        if (context instanceof DbElement) {
          Casing casing = ((DbElement)context).getDataSource().getModel().getCasing(kind, context);
          if (casing == null) {
            throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/sql/psi/impl/SqlFileImpl$8", "getCasing"));
          }
          return casing;
        }
        Casing casing = delegateCasing.getCasing(kind, context);
        if (casing == null) {
          throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/sql/psi/impl/SqlFileImpl$8", "getCasing"));
        }
        return casing;
      }
    };
    State state = new State(casingProvider);

    SqlReferenceExpression recentUseRef = null;
    for (SqlElement ddl : getDdl()) {
      if (ddl instanceof SqlUseDatabaseStatement) {
        recentUseRef = ContainerUtil.getFirstItem(((SqlUseDatabaseStatement)ddl).getUseReferences());
        // The USE target is registered on its own, with no definition, so its namespace mirrors
        // exist even when nothing is defined after it.
        addDefinitionToMap(null, state, recentUseRef, casingProvider);
      }
      if (ddl instanceof SqlDefinition) {
        addDefinitionToMap((SqlDefinition)ddl, state, recentUseRef, casingProvider);
      }
      else if (ddl instanceof SqlAlterTableStatement) {
        for (SqlAlterTableInstruction i : ((SqlAlterTableStatement)ddl).getAlterTableInstructions()) {
          // Only rename clauses bring in names; other ALTER TABLE instructions add nothing to the
          // model.
          if (i.getInstructionType() == SqlCompositeElementTypes.SQL_RENAME_TO_CLAUSE) {
            for (SqlDefinition def : ((SqlAlterTableInstructionImpl)i).getDefinitions()) {
              addDefinitionToMap(def, state, recentUseRef, casingProvider);
            }
          }
        }
      }
    }
    state.seal(myMirrors);
    if (state == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/sql/psi/impl/SqlFileImpl", "calcState"));
    }
    return state;
  }

  /**
   * Places one definition o, or a bare USE target when o is null, into newState. splitRef fills
   * parts with (kind, cased name, raw name) triples from innermost to outermost, and the remaining
   * ancestor kinds from the meta model follow as triples with empty names. The loop then walks the
   * triples outermost first, chaining a map key and reusing or creating mirrors for namespace,
   * PACKAGE and OBJECT_TYPE kinds. Each mirror, and the definition itself, is recorded as a child
   * of the nearest mirror above it.
   */
  private void addDefinitionToMap(@Nullable SqlDefinition o,
                                  @NotNull State newState,
                                  @Nullable SqlReferenceExpression useRef,
                                  @NotNull CasingProvider casingProvider) {
    if (newState == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "newState", "com/intellij/sql/psi/impl/SqlFileImpl", "addDefinitionToMap"));
    }
    if (casingProvider == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "casingProvider", "com/intellij/sql/psi/impl/SqlFileImpl", "addDefinitionToMap"));
    }
    // There is nothing to place when there is neither a definition nor a USE target.
    if (o == null && useRef == null) return;

    SqlLanguageDialectEx dialect = getSqlLanguageEx();
    List<Object> parts = ContainerUtil.newArrayListWithCapacity(12);
    ObjectKind curKind = splitRef(dialect, casingProvider, o, useRef, parts);
    // NONE means the name could not be split into known kinds, so the definition stays out of the
    // model.
    if (curKind == ObjectKind.NONE) return;

    MetaModel<?> metaModel = dialect.getDatabaseDialect().getMetaModel();
    // These are the ancestor kinds above the outermost named part: the meta model's first path, or
    // for BODY a path through the body's parent kind.
    List<ObjectKind> path = chooseShortestPath(o, curKind, metaModel);
    // The outermost named kind needs no further ancestors. With a single named part a definition
    // then hangs directly under the root mirror, and a bare USE adds nothing.
    if (path.isEmpty() && parts.size() == 3) {
      if (o != null) {
        newState.children.put(o, myRootMirror);
      }
      return;
    }
    // Appends every remaining ancestor with empty names. Example, assuming SCHEMA and DATABASE are
    // namespace kinds and DATABASE is SCHEMA's only ancestor: CREATE TABLE s.t gives the triples
    // TABLE t and SCHEMA s, and DATABASE with empty names is added here. The loop then reuses or
    // creates an unnamed database mirror under the root and a schema mirror s under it, and
    // records the table as a child of the schema mirror.
    addSkippedParts(parts, path, ObjectKind.NONE);
    JBIterable<ObjectKind> rootKinds = metaModel.getRootKinds();
    Object mapKey = null;
    SqlElement parent = myRootMirror;
    // Starts at the last triple, the outermost kind, and steps down three entries at a time to
    // index 0, the definition's own name.
    for (int i = parts.size() - 3; i >= 0; i -= 3) {
      ObjectKind kind = (ObjectKind)parts.get(i);
      String name = (String)parts.get(i + 1);
      String uncased = (String)parts.get(i + 2);
      boolean isNamespace = metaModel.getNamespaces().contains(kind);
      // The key includes the parent key, so equal names under different parents get different
      // mirrors. Names that differ only in a way the casing folds share one mirror.
      mapKey = Trinity.create(kind, name, mapKey);
      GroupImpl mirror = myMirrors.get(mapKey);
      // Only namespaces, packages and object types get mirrors; other kinds, such as a table's own
      // kind, are not wrapped.
      boolean wrap = isNamespace || kind == ObjectKind.PACKAGE || kind == ObjectKind.OBJECT_TYPE;
      if (mirror == null && wrap) {
        mirror = isNamespace ? new NamespaceImpl(parent, name, uncased, kind) : new GroupImpl(parent, name, uncased, kind);
        myMirrors.put(mapKey, mirror);
      }
      if (parent instanceof GroupImpl) {
        // For an unwrapped triple the definition itself is recorded. A later, inner unwrapped
        // triple overwrites that entry, so the innermost placement decides its parent.
        newState.children.put(mirror != null ? mirror : o, (GroupImpl)parent);
      }
      else if (rootKinds.contains(kind)) {
        newState.children.put(mirror != null ? mirror : o, myRootMirror);
      }
      // Index 0 is the definition's own name. When that is itself a wrapped kind, as in CREATE
      // SCHEMA s, the mirror is backed by the statement for naming, navigation and renaming.
      if (i == 0 && o != null && mirror != null) {
        newState.delegates.put(o, mirror);
      }
      // An unwrapped triple keeps the current parent, so deeper triples still attach to the
      // nearest mirror above them.
      parent = mirror != null ? mirror : parent;
    }
  }

  /**
   * Appends (kind, cased name, raw name) triples to parts: first for the parts of o's name,
   * innermost outward, then if needed for the USE target. It returns the kind reached last, or
   * NONE when there is nothing usable. A qualifier's kind comes from its own reference type, or,
   * when that is ANY, from the dialect's first parent type of the kind below it. The USE target
   * applies only when the name stops short of the USE kind and that kind lies on the definition's
   * path to the root.
   */
  @NotNull
  static ObjectKind splitRef(@NotNull SqlLanguageDialectEx dialect,
                             @NotNull CasingProvider casingProvider,
                             @Nullable SqlDefinition o,
                             @Nullable SqlReferenceExpression useRef,
                             @NotNull List<Object> parts) {
    if (dialect == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "dialect", "com/intellij/sql/psi/impl/SqlFileImpl", "splitRef"));
    }
    if (casingProvider == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "casingProvider", "com/intellij/sql/psi/impl/SqlFileImpl", "splitRef"));
    }
    if (parts == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "parts", "com/intellij/sql/psi/impl/SqlFileImpl", "splitRef"));
    }
    if (o == null && useRef == null) {
      ObjectKind kind = ObjectKind.NONE;
      if (kind == null) {
        throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/sql/psi/impl/SqlFileImpl", "splitRef"));
      }
      return kind;
    }
    // A definition without a name element cannot be placed.
    SqlNameElement nameElement = o == null ? null : o.getNameElement();
    if (o != null && nameElement == null) {
      ObjectKind kind = ObjectKind.NONE;
      if (kind == null) {
        throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/sql/psi/impl/SqlFileImpl", "splitRef"));
      }
      return kind;
    }
    DatabaseDialectEx dbDialect = dialect.getDatabaseDialect();
    MetaModel<?> metaModel = dbDialect.getMetaModel();
    // Without a definition, the USE target itself supplies the starting kind.
    ObjectKind oKind = o == null ? useRef.getReferenceElementType().getTargetKind() : o.getKind();
    ObjectKind uKind = useRef == null ? null : useRef.getReferenceElementType().getTargetKind();

    List<ObjectKind> parentTypes = ContainerUtil.newSmartList();
    SyntaxTraverser<PsiElement> traverser = SyntaxTraverser.revPsiTraverser();
    // A definition of kind ANY is treated as a table.
    ObjectKind curKind = oKind == SqlDbElementType.ANY ? ObjectKind.TABLE : oKind;
    refLoop:
    for (SqlNameElement ref : new SqlNameElement[]{nameElement, useRef}) {
      if (ref == null) continue;
      // For a name that ends in an error element, such as a dangling qualifier, the first part is
      // treated as a qualifier too, so its kind is derived rather than taken from the definition.
      int level = ref.getLastChild() instanceof PsiErrorElement ? 1 : 0;
      parentTypes.clear();
      dialect.getParentDbTypes(parentTypes, curKind);
      JBIterable<? extends SqlNameElement> refParts = ref instanceof SqlReferenceExpression ?
                                            traverser.withRoot(ref).filter(SqlReferenceExpression.class) : JBIterable.of(ref);
      partLoop:
      for (SqlNameElement part : refParts) {
        // The first part keeps curKind; each later part moves one level up.
        if (level++ > 0) {
          ObjectKind k = part instanceof SqlReferenceExpression ? ((SqlReferenceExpression)part).getReferenceElementType().getTargetKind() :
                         SqlDbElementType.ANY;
          curKind = k != SqlDbElementType.ANY ? k : ContainerUtil.getFirstItem(parentTypes, ObjectKind.NONE);
          if (curKind == ObjectKind.NONE) {
            // With no parent kind known for this level, the remaining qualifiers are dropped.
            break partLoop;
          }

          parentTypes.clear();
          dialect.getParentDbTypes(parentTypes, curKind);
        }
        // BODY parts are stored with an empty name.
        String name = curKind == ObjectKind.BODY ? "" : part.getName();
        parts.add(curKind);
        // Quoted and plain identifiers may follow different casing rules. The cased name keys the
        // mirror, and the raw name is kept as the mirror's original name.
        Case casing = casingProvider.getCasing(curKind, null).choose(SqlImplUtil.hasPlainIdentifier(part, dbDialect));
        parts.add(casing.apply(name));
        parts.add(name);
      }
      // Stops after the USE target, for a bare USE, when there is no USE, or when the name already
      // reached the USE kind.
      if (o == null || ref == useRef || uKind == null || uKind == curKind) {
        break refLoop;
      }
      // When the USE kind is not a direct parent, the levels in between come from the definition's
      // path to the root and are added with empty names. If that path does not reach the USE kind,
      // the USE is ignored.
      if (!parentTypes.contains(uKind)) {
        List<ObjectKind> path = chooseShortestPath(o, oKind, metaModel);
        if (!path.contains(uKind)) {
          break refLoop;
        }
        addSkippedParts(parts, path, uKind);
      }
      // The USE target's first part then takes the USE kind.
      curKind = uKind;
    }
    ObjectKind kind = curKind;
    if (kind == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/sql/psi/impl/SqlFileImpl", "splitRef"));
    }
    return kind;
  }

  /**
   * Returns the ancestors of kind from the meta model, dropping the path's first entry. It uses
   * the first listed path to the root, or for BODY the first path that passes through the body's
   * parent kind. The result is empty when the model lists no path.
   */
  private static List<ObjectKind> chooseShortestPath(@Nullable SqlDefinition o, @NotNull ObjectKind kind, @NotNull MetaModel<?> model) {
    if (kind == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "kind", "com/intellij/sql/psi/impl/SqlFileImpl", "chooseShortestPath"));
    }
    if (model == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "model", "com/intellij/sql/psi/impl/SqlFileImpl", "chooseShortestPath"));
    }
    JBIterable<List<ObjectKind>> allPaths = model.getPathsToRoot(kind);
    List<ObjectKind> list = allPaths.first();
    if (list == null) return Collections.emptyList();

    ObjectKind expectedParent = kind == ObjectKind.BODY ? SqlImplUtil.getBodyParentKind(o) : SqlDbElementType.ANY;
    if (expectedParent != SqlDbElementType.ANY) {
      for (List<ObjectKind> path : allPaths) {
        if (path.contains(expectedParent)) {
          list = path;
          break;
        }
      }
    }
    return list.subList(1, list.size());
  }

  /**
   * Appends one triple with empty names for each kind on path, stopping before upToKind; passing
   * NONE adds the whole path.
   */
  private static void addSkippedParts(List<Object> parts, Iterable<ObjectKind> path, ObjectKind upToKind) {
    for (ObjectKind kind : path) {
      if (kind == upToKind) break;
      parts.add(kind);
      parts.add("");
      parts.add("");
    }
  }

  /**
   * Only the file's direct SQL children are collected, so DECLARE statements nested inside blocks
   * are not in this list.
   */
  @NotNull
  private List<SqlDeclareStatement> calcDeclares() {
    List<SqlDeclareStatement> list = SqlImplUtil.sqlChildren(this).filter(SqlDeclareStatement.class).toList();
    if (list == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/sql/psi/impl/SqlFileImpl", "calcDeclares"));
    }
    return list;
  }

  @NotNull
  public FileType getFileType() {
    SqlFileType type = SqlFileType.INSTANCE;
    if (type == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/sql/psi/impl/SqlFileImpl", "getFileType"));
    }
    return type;
  }

  public String toString() {
    return "SqlFile:" + getName();
  }

  public void accept(SqlVisitor visitor) {
    visitor.visitSqlFile(this);
  }

  public void acceptChildren(SqlVisitor visitor) {
    SqlImplUtil.acceptChildren(this, visitor);
  }

  /**
   * Prefers a dialect given as the file's language. Otherwise it asks the project's dialect
   * mappings about the original file, passing null for a non-physical view provider, and without
   * mappings it falls back to the default SQL dialect.
   */
  @NotNull
  public SqlLanguageDialectEx getSqlLanguageEx() {
    Language language = getLanguage();
    if (language instanceof SqlLanguageDialectEx) {
      SqlLanguageDialectEx ex = (SqlLanguageDialectEx) language;
      if (ex == null) {
        throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/sql/psi/impl/SqlFileImpl", "getSqlLanguage"));
      }
      return ex;
    }
    final SqlDialectMappings dialectMappings = SqlDialectMappings.getInstance(getProject());
    final FileViewProvider viewProvider = getOriginalFile().getViewProvider();
    if (dialectMappings != null) {
      SqlLanguageDialectEx mapping = (SqlLanguageDialectEx) dialectMappings.getMapping(viewProvider.isPhysical() ? viewProvider.getVirtualFile() : null);
      if (mapping == null) {
        throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/sql/psi/impl/SqlFileImpl", "getSqlLanguage"));
      }
      return mapping;
    }
    else {
      SqlLanguageDialectEx defaultSqlDialect = SqlDialectMappings.getDefaultSqlDialect();
      if (defaultSqlDialect == null) {
        throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/sql/psi/impl/SqlFileImpl", "getSqlLanguage"));
      }
      return defaultSqlDialect;
    }
  }

  /**
   * Copies, such as files made for completion, forward to the original file so that its cached
   * State is used. Root-level entries go first: namespaces are expanded when imported at place,
   * and anything else is passed on as is. Declares, dialect file declarations and global variables
   * follow only when the tree is loaded and place belongs to this file. It returns false as soon
   * as the processor asks to stop.
   */
  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    if (processor == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "processor", "com/intellij/sql/psi/impl/SqlFileImpl", "processDeclarations"));
    }
    if (state == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "state", "com/intellij/sql/psi/impl/SqlFileImpl", "processDeclarations"));
    }
    if (place == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "place", "com/intellij/sql/psi/impl/SqlFileImpl", "processDeclarations"));
    }
    PsiFile file = getOriginalFile();
    if (file != this) {
      return file.processDeclarations(processor, state, lastParent, place);
    }
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(file);
    boolean resolve = !(processor instanceof SqlScopeProcessor) || ((SqlScopeProcessor)processor).resolve;
    Condition<DasObject> importedCondition = importedCondition(this, dialect, place, resolve);
    for (SqlDefinition o : myState.getValue().children(myRootMirror)) {
      if (o instanceof DasNamespace ? !processDeclarationsImpl(processor, state, o, importedCondition) : !processor.execute(o, state)) {
        return false;
      }
    }
    // Comparing with place's original file lets elements of a copy count as being in this file.
    if (getStub() == null && this == place.getContainingFile().getOriginalFile()) {
      for (SqlDeclareStatement o : myDeclares.getValue()) {
        if (!o.processDeclarations(processor, state, lastParent, place)) {
          return false;
        }
      }
      if (!dialect.processFileDeclarations(getDdl(), processor, state, lastParent, place)) {
        return false;
      }
      for (SqlReferenceExpression expression : getGlobalVariables()) {
        if (!processor.execute(expression, state)) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * A DatabaseSystem, or an element that passes expandCondition, is walked breadth-first,
   * descending only into objects that pass expandCondition, and each visited object goes to the
   * processor. Any other element goes to the processor alone. For a Postgres-family
   * SqlScopeProcessor, each table visited also contributes its indices and then its keys.
   */
  static boolean processDeclarationsImpl(PsiScopeProcessor processor,
                                         ResolveState state,
                                         PsiObject element,
                                         Condition<? super DasObject> expandCondition) {
    if ((element instanceof DatabaseSystem || expandCondition.value(element))) {
      boolean withIndicesAndKeys = processor instanceof SqlScopeProcessor &&
                                   ((SqlScopeProcessor)processor).dialect.getDatabaseDialect().getFamilyId().isPostgres();
      JBTreeTraverser<DasObject> traverser = element instanceof DatabaseSystem
                                             ? ((DatabaseSystem)element).getModel().traverser()
                                             : DasUtil.dasTraverser().withRoot(element);
      for (DasObject object : traverser.expand(expandCondition).bfsTraversal()) {
        if (!processor.execute((PsiElement)object, state)) return false;
        if (withIndicesAndKeys && object.getKind() == ObjectKind.TABLE) {
          JBIterable<DasObject> indices = object.getDbChildren(DasObject.class, ObjectKind.INDEX);
          JBIterable<DasObject> keys = object.getDbChildren(DasObject.class, ObjectKind.KEY);
          for (DasObject index : indices.append(keys)) {
            if (!processor.execute((PsiElement)index, state)) return false;
          }
        }
      }
      return true;
    }
    return processor.execute(element, state);
  }

  /**
   * Accepts only namespaces that the dialect reports as imported at place.
   */
  @NotNull
  static Condition<DasObject> importedCondition(final SqlFile file, final SqlLanguageDialectEx dialect, final PsiElement place, boolean resolve) {
    Condition<DasObject> condition = new Condition<DasObject>() {
      @Override
      public boolean value(DasObject element) {
        return element instanceof DasNamespace && dialect.isImportedAtPlace(file, element, place);
      }
    };
    if (condition == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/sql/psi/impl/SqlFileImpl", "importedCondition"));
    }
    return condition;
  }

  /**
   * True for a namespace mirror that the current State links to nothing, neither as the mirror of
   * a definition nor as a parent. A schema named in a USE with nothing defined after it is one
   * case, and seal keeps such mirrors.
   */
  static boolean isEmptyFakeNamespace(DasObject target) {
    return target instanceof NamespaceImpl && ((NamespaceImpl)target).delegates().isEmpty() && ((NamespaceImpl)target).children().isEmpty();
  }

  @NotNull
  public SqlResolveCache getResolveCache() {
    SqlResolveCache value = myResolveCache.getValue();
    if (value == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/sql/psi/impl/SqlFileImpl", "getResolveCache"));
    }
    return value;
  }

  /**
   * Returns the definition's parent mirror and the mirror it backs, read from the current State.
   * Either may be null; when both are null, the shared empty couple is returned.
   */
  @NotNull
  Couple<FakeDefinition> getMirror(@NotNull SqlDefinition o) {
    if (o == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "o", "com/intellij/sql/psi/impl/SqlFileImpl", "getMirror"));
    }
    FakeDefinition parent = myState.getValue().children.get(o);
    FakeDefinition delegate = myState.getValue().delegates.get(o);
    if (parent == null && delegate == null) {
      Couple<FakeDefinition> empty = Couple.getEmpty();
      if (empty == null) {
        throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/sql/psi/impl/SqlFileImpl", "getMirror"));
      }
      return empty;
    }
    Couple<FakeDefinition> couple = Couple.of(parent, delegate);
    if (couple == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/sql/psi/impl/SqlFileImpl", "getMirror"));
    }
    return couple;
  }

  @Override
  @NotNull
  public SqlLanguageDialect getSqlLanguage() {
    SqlLanguageDialectEx language = getSqlLanguageEx();
    if (language == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/sql/psi/impl/SqlFileImpl", "getSqlLanguage"));
    }
    return language;
  }

  /**
   * One snapshot of the file's model. children maps each placed definition or mirror to its parent
   * mirror, and delegates maps a definition of a wrapped kind to the mirror it backs. Linked maps
   * keep insertion order, so first() over a mirror's children or delegates gives the earliest one
   * in file order.
   */
  private static class State {
    final Map<SqlDefinition, FakeDefinition> children = ContainerUtil.newLinkedHashMap();
    final Map<SqlDefinition, FakeDefinition> delegates = ContainerUtil.newLinkedHashMap();
    final CasingProvider casingProvider;

    State(CasingProvider provider) {
      casingProvider = provider;
    }

    /**
     * Removes from the shared mirror map every non-namespace mirror that this State uses neither
     * as a parent nor as a delegate target. Namespace mirrors are always kept, so their identity
     * survives edits.
     */
    void seal(Map<Object, GroupImpl> mirrors) {
      Set<FakeDefinition> used = JBIterable.from(delegates.values()).append(children.values()).toSet();
      Iterator<GroupImpl> it = mirrors.values().iterator();
      while (it.hasNext()) {
        GroupImpl next = it.next();
        if (!(next instanceof DasNamespace) && !used.contains(next)) {
          it.remove();
        }
      }
    }

    JBIterable<SqlDefinition> children(FakeDefinition o) {
      return forMirror(o, children);
    }

    JBIterable<SqlDefinition> delegates(FakeDefinition o) {
      return forMirror(o, delegates);
    }

    /**
     * Scans every entry of the map and compares the value by identity, so each call takes time
     * linear in the number of placed entries.
     */
    JBIterable<SqlDefinition> forMirror(final FakeDefinition group, Map<SqlDefinition, FakeDefinition> map) {
      return JBIterable.from(map.entrySet()).filter(new Condition<Map.Entry<SqlDefinition, FakeDefinition>>() {
        @Override
        public boolean value(Map.Entry<SqlDefinition, FakeDefinition> entry) {
          return entry.getValue() == group;
        }
      }).transform(new Function<Map.Entry<SqlDefinition, FakeDefinition>, SqlDefinition>() {
        @Override
        public SqlDefinition fun(Map.Entry<SqlDefinition, FakeDefinition> entry) {
          return entry.getKey();
        }
      });
    }
  }

  /**
   * Marks mirrors of namespace kinds; only these are model roots, survive seal and pass
   * importedCondition.
   */
  private static class NamespaceImpl extends GroupImpl implements DasNamespace {
    NamespaceImpl(@NotNull SqlElement parent, @NotNull String name, @Nullable String originalName, @NotNull ObjectKind kind) {
      super(parent, name, originalName, kind);
      if (parent == null) {
        throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "parent", "com/intellij/sql/psi/impl/SqlFileImpl$NamespaceImpl", "<init>"));
      }
      if (name == null) {
        throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "name", "com/intellij/sql/psi/impl/SqlFileImpl$NamespaceImpl", "<init>"));
      }
      if (kind == null) {
        throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "kind", "com/intellij/sql/psi/impl/SqlFileImpl$NamespaceImpl", "<init>"));
      }
    }
  }

  /**
   * Mirror for a namespace, package or object type. Its content is whatever the current State maps
   * to it, read again on every call.
   */
  private static class GroupImpl extends FakeDefinition {
    final ObjectKind kind;

    GroupImpl(@NotNull SqlElement parent, @NotNull String name, @Nullable String originalName, @NotNull ObjectKind kind) {
      super(parent, name, originalName);
      if (parent == null) {
        throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "parent", "com/intellij/sql/psi/impl/SqlFileImpl$GroupImpl", "<init>"));
      }
      if (name == null) {
        throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "name", "com/intellij/sql/psi/impl/SqlFileImpl$GroupImpl", "<init>"));
      }
      if (kind == null) {
        throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "kind", "com/intellij/sql/psi/impl/SqlFileImpl$GroupImpl", "<init>"));
      }
      this.kind = kind;
    }

    /**
     * Prefers the name as spelled by the first definition backing this mirror, and falls back to
     * the raw name taken from the qualifier.
     */
    @Nullable
    @Override
    public String getOriginalName() {
      SqlDefinition o = delegates().first();
      return o != null ? o.getName() : super.getOriginalName();
    }

    /**
     * Uses the navigation target of the first backing definition. A pure mirror with none
     * navigates to its first child, or to itself when it has no children either.
     */
    @NotNull
    @Override
    public PsiElement getNavigationElement() {
      PsiElement element = super.getNavigationElement();
      if (element != this) {
        if (element == null) {
          throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/sql/psi/impl/SqlFileImpl$GroupImpl", "getNavigationElement"));
        }
        return element;
      }
      SqlDefinition o = children().first();
      PsiElement navigationElement = o == null ? this : o.getNavigationElement();
      if (navigationElement == null) {
        throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/sql/psi/impl/SqlFileImpl$GroupImpl", "getNavigationElement"));
      }
      return navigationElement;
    }

    @Nullable
    @Override
    public PsiElement getNameIdentifier() {
      return super.getNameIdentifier();
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      ObjectKind kind = this.kind;
      if (kind == null) {
        throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/sql/psi/impl/SqlFileImpl$GroupImpl", "getKind"));
      }
      return kind;
    }

    /**
     * Combines the direct children from State with all children of the backing definitions, then
     * filters by kind and class.
     */
    @NotNull
    @Override
    public <C> JBIterable<C> getDbChildren(@NotNull Class<C> clazz, @NotNull ObjectKind kind) {
      if (clazz == null) {
        throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "clazz", "com/intellij/sql/psi/impl/SqlFileImpl$GroupImpl", "getDbChildren"));
      }
      if (kind == null) {
        throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "kind", "com/intellij/sql/psi/impl/SqlFileImpl$GroupImpl", "getDbChildren"));
      }
      JBIterable<C> iterable = JBIterable.from(children()).append(delegates(), DasUtil.ALL_CHILDREN).filter(DasUtil.byKind(kind)).filter(clazz);
      if (iterable == null) {
        throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/sql/psi/impl/SqlFileImpl$GroupImpl", "getDbChildren"));
      }
      return iterable;
    }

    /**
     * Backing definitions get the first chance, then each child; child namespaces are expanded
     * only when imported at place.
     */
    @Override
    public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
      if (processor == null) {
        throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "processor", "com/intellij/sql/psi/impl/SqlFileImpl$GroupImpl", "processDeclarations"));
      }
      if (state == null) {
        throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "state", "com/intellij/sql/psi/impl/SqlFileImpl$GroupImpl", "processDeclarations"));
      }
      if (place == null) {
        throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "place", "com/intellij/sql/psi/impl/SqlFileImpl$GroupImpl", "processDeclarations"));
      }
      SqlFile file = getContainingFile();
      SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(file);
      boolean resolve = !(processor instanceof SqlScopeProcessor) || ((SqlScopeProcessor) processor).resolve;
      Condition<DasObject> importedCondition = importedCondition(file, dialect, place, resolve);
      for (SqlDefinition delegate : delegates()) {
        if (!delegate.processDeclarations(processor, state, lastParent, place)) {
          return false;
        }
      }
      for (SqlDefinition child : children()) {
        if (!processDeclarationsImpl(processor, state, child, importedCondition)) {
          return false;
        }
      }
      return true;
    }
  }

  /**
   * PSI element for a mirror, parented to the file or to another mirror. It stores a cased name
   * and a raw name, and forwards most behaviour to the definitions that the file's State says back
   * it.
   */
  public static abstract class FakeDefinition extends RenameableFakePsiElement implements SqlDefinition, SqlNameElement {
    private String myName;
    private String myOriginalName;

    protected FakeDefinition(@NotNull PsiElement parent, @NotNull String name, @Nullable String originalName) {
      super(parent);
      if (parent == null) {
        throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "parent", "com/intellij/sql/psi/impl/SqlFileImpl$FakeDefinition", "<init>"));
      }
      if (name == null) {
        throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "name", "com/intellij/sql/psi/impl/SqlFileImpl$FakeDefinition", "<init>"));
      }
      myName = name;
      myOriginalName = originalName;
    }

    @Override
    public boolean isPlainIdentifier() {
      return true;
    }

    public boolean isQuotedIdentifier() {
      return false;
    }

    @Override
    public SqlFile getContainingFile() {
      return (SqlFile)super.getContainingFile();
    }

    @NotNull
    @Override
    public PsiElement getNavigationElement() {
      SqlDefinition o = delegates().first();
      PsiElement element = o == null ? this : o.getNavigationElement();
      if (element == null) {
        throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/sql/psi/impl/SqlFileImpl$FakeDefinition", "getNavigationElement"));
      }
      return element;
    }

    @NotNull
    @Override
    public String getName() {
      String myName = this.myName;
      if (myName == null) {
        throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/sql/psi/impl/SqlFileImpl$FakeDefinition", "getName"));
      }
      return myName;
    }

    @Nullable
    @Override
    public String getComment() {
      return null;
    }

    @NotNull
    @Override
    public <C> JBIterable<C> getDbChildren(@NotNull Class<C> clazz, @NotNull ObjectKind kind) {
      if (clazz == null) {
        throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "clazz", "com/intellij/sql/psi/impl/SqlFileImpl$FakeDefinition", "getDbChildren"));
      }
      if (kind == null) {
        throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "kind", "com/intellij/sql/psi/impl/SqlFileImpl$FakeDefinition", "getDbChildren"));
      }
      JBIterable<C> iterable = JBIterable.empty();
      if (iterable == null) {
        throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/intellij/sql/psi/impl/SqlFileImpl$FakeDefinition", "getDbChildren"));
      }
      return iterable;
    }

    @Nullable
    public String getOriginalName() {
      return myOriginalName;
    }

    /**
     * Renames each backing definition whose name equals the mirror's current name, then sets both
     * stored names to the new one. Backing definitions spelled differently keep their names.
     */
    public FakeDefinition renameDefinition(@NonNls @NotNull String name) throws IncorrectOperationException {
      if (name == null) {
        throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "name", "com/intellij/sql/psi/impl/SqlFileImpl$FakeDefinition", "setName"));
      }
      for (SqlDefinition delegate : delegates()) {
        if (Comparing.equal(delegate.getName(), myName)) {
          delegate.setName(name);
        }
      }
      myName = name;
      myOriginalName = name;
      return this;
    }

    public String getTypeName() {
      return SqlElementDescriptionProvider.getKindName(this);
    }

    public Icon getIcon() {
      return DbPresentation.getIcon(this);
    }

    public void accept(SqlVisitor visitor) {
      visitor.visitSqlElement(this);
    }

    public void acceptChildren(SqlVisitor visitor) {
      SqlImplUtil.acceptChildren(this, visitor);
    }

    @Override
    public SqlNameElement getNameElement() {
      SqlDefinition o = delegates().first();
      return o == null ? this : o.getNameElement();
    }

    @Nullable
    public PsiElement getNameIdentifier() {
      return getNameElement();
    }

    /**
     * Returns the PSI parent when it is a DasObject, else null.
     */
    @Nullable
    @Override
    public DasObject getDbParent() {
      PsiElement parent = getParent();
      return parent instanceof DasObject ? (DasObject)parent : null;
    }

    /**
     * Equivalent to anything that one of its backing definitions is equivalent to, otherwise falls
     * back to the default check.
     */
    @Override
    public boolean isEquivalentTo(PsiElement another) {
      for (SqlDefinition delegate : delegates()) {
        if (delegate.isEquivalentTo(another)) return true;
      }
      return super.isEquivalentTo(another);
    }

    /**
     * Reads the containing file's State on each call, so this may trigger computing State.
     */
    public JBIterable<SqlDefinition> delegates() {
      SqlFileImpl file = (SqlFileImpl)getContainingFile();
      return file.myState.getValue().delegates(this);
    }

    public JBIterable<SqlDefinition> children() {
      SqlFileImpl file = (SqlFileImpl)getContainingFile();
      return file.myState.getValue().children(this);
    }

    public String toString() {
      return getKind() + ":" + getName();
    }

    /**
     * Routes through renameDefinition, so backing definitions are renamed together with the
     * mirror.
     */
    @Override
    public SqlNameElement setName(@NonNls @NotNull String s) throws IncorrectOperationException {
      if (s == null) {
        throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter of %s.%s must not be null", "0", "com/intellij/sql/psi/impl/SqlFileImpl$FakeDefinition", "setName"));
      }
      return renameDefinition(s);
    }
  }
}
