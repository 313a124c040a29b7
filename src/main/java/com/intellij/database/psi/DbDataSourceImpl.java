/*
 * Mirrors the delegate's DasModel as a tree of DbElement wrappers. The tree is built lazily under
 * a read/write lock and rebuilt whenever the manager's modification count for this data source
 * changes. populateState walks the delegate model and gives each object a long id, keyed by object
 * identity or, for namespaces and packages of non-DbmModel models, by an encoded name key. It
 * reuses wrappers already stored under those ids, so element identity survives rebuilds. The
 * resulting State is itself a DasModel, and every lookup here (findElement, findChildren,
 * isValidImpl, mapElement) first makes sure a current State exists.
 */
package com.intellij.database.psi;

import com.google.common.collect.Iterables;
import com.intellij.database.access.ConnectionProvider;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasConstraint;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasSchemaChild;
import com.intellij.database.model.DasSynonym;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableChild;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.DasTrigger;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.util.Casing;
import com.intellij.database.util.CharOut;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.QNameUtil;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.dbm.common.DbmModel;
import com.intellij.lang.Language;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ClearableLazyValue;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ConcurrentFactoryMap;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.containers.TreeTraversal;

import gnu.trove.TLongHashSet;
import gnu.trove.TLongObjectHashMap;
import gnu.trove.TLongObjectProcedure;
import gnu.trove.TObjectIdentityHashingStrategy;
import gnu.trove.TObjectLongHashMap;
import gnu.trove.TObjectLongProcedure;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Root element of the wrapper tree: it has no parent and serves as the parent of namespaces whose
 * model parent has no wrapper.
 */
public class DbDataSourceImpl extends DbElementImpl<DatabaseSystem, DbElement> implements DbDataSource, UserDataHolder {
  @NotNull private final Project myProject;
  @NotNull private final DbPsiManagerSpi myManager;
  /**
   * Cached dialect; it is dropped at the start of every state rebuild, so the next
   * getDatabaseDialect call asks the manager again.
   */
  @NotNull private final ClearableLazyValue<DatabaseDialectEx> myDialect = new ClearableLazyValue<DatabaseDialectEx>() {
    @NotNull
    @Override
    protected DatabaseDialectEx compute() {
      return calcDialect();
    }
  };

  /**
   * Guards myState and the three id maps below; rebuilds and clearCaches take the write lock,
   * lookups the read lock.
   */
  private final ReadWriteLock myStateLock = new ReentrantReadWriteLock();
  /**
   * Ids come from incrementAndGet, so the first is 1; this lets 0, which the trove maps return for
   * a missing key, mean "no id".
   */
  private final AtomicLong myIdCounter = new AtomicLong();
  /**
   * Encoded namespace and package keys (such as "d:Db;s:public") mapped to their shared id.
   */
  private final TObjectLongHashMap<String> string2Id = new TObjectLongHashMap<String>();
  /**
   * Identity hashing: two equal but distinct model objects still get separate ids.
   */
  private final TObjectLongHashMap<DasObject> model2Id = new TObjectLongHashMap<DasObject>(new TObjectIdentityHashingStrategy<DasObject>());
  /**
   * Wrappers by id; entries outlive a single State, which is what lets a rebuild hand back the
   * same wrapper for the same id.
   */
  private final TLongObjectHashMap<DbElement> id2Psi = new TLongObjectHashMap<DbElement>();
  /**
   * Volatile so clearCaches can test it without taking the lock.
   */
  private volatile State myState;

  /**
   * True only while populateState runs on the thread holding the write lock; re-entrant state
   * requests then get the half-built state instead of starting another rebuild.
   */
  private boolean myStateRecursionGuard;
  private final UserDataHolderBase myUserData = new UserDataHolderBase();

  public DbDataSourceImpl(@NotNull Project project,
                          @NotNull DatabaseSystem dataSourceInfo,
                          @NotNull DbPsiManagerSpi managerSpi) {
    super(null, dataSourceInfo);
    myProject = project;
    myManager = managerSpi;
  }

  @Override
  public <T> T getUserData(Key<T> key) {
    return myUserData.getUserData(key);
  }

  @Override
  public <T> void putUserData(Key<T> key, T value) {
    myUserData.putUserData(key, value);
  }

  @Override
  public boolean isValid() {
    if (getProject().isDisposed()) return false;
    return myManager.isDataSourceElementValid(this);
  }

  @Override
  public void clearCaches() {
    // Nothing built yet, so there is nothing to clear and no need to lock.
    State state = myState;
    if (state == null) return;
    myStateLock.writeLock().lock();
    try {
      // Forces the next lookup to rebuild; the id maps are kept so wrappers are reused.
      myState = null;
      // Namespaces collect their delegates through addDelegate on every build, so the lists are
      // emptied here to keep a rebuild from piling them up.
      for (DbNamespaceImpl ns : findChildrenImpl(this, DbNamespaceImpl.class, state)) {
        ns.getDelegates().clear();
      }
    }
    finally {
      myStateLock.writeLock().unlock();
    }
  }

  @Override
  public DbPsiManager getDbManager() {
    return myManager;
  }

  @NotNull
  @Override
  public DbDataSourceImpl getDataSource() {
    return this;
  }

  @Nullable
  @Override
  public String getComment() {
    return myDelegate.getComment();
  }

  @NotNull
  @Override
  public String getTypeName() {
    return "data source";
  }

  @NotNull
  @Override
  public Language getLanguage() {
    return SqlLanguage.INSTANCE;
  }

  @NotNull
  @Override
  public String getName() {
    return myDelegate.getName();
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    myManager.setDataSourceName(this, name);
    return this;
  }

  @Override
  public String getUniqueId() {
    return myDelegate.getUniqueId();
  }

  @Override
  public String getDatabaseProductName() {
    return myDelegate.getDatabaseProductName();
  }

  @Override
  public String getDatabaseProductVersion() {
    return myDelegate.getDatabaseProductVersion();
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.NONE;
  }

  @Override
  @Nullable
  public Icon getIcon(boolean open) {
    // Uses the delegate's own icon (flags 0, ignoring open) when it has one, otherwise the
    // inherited icon.
    return myDelegate instanceof Iconable ? ((Iconable)myDelegate).getIcon(0) : super.getIcon(open);
  }

  @Override
  public PsiFile getContainingFile() {
    return null;
  }

  @NotNull
  @Override
  public Project getProject() {
    return myProject;
  }

  @Nullable
  @Override
  public RawConnectionConfig getConnectionConfig() {
    return myDelegate.getConnectionConfig();
  }

  @NotNull
  public DatabaseDialectEx getDatabaseDialect() {
    checkValid();
    return myDialect.getValue();
  }

  @NotNull
  private DatabaseDialectEx calcDialect() {
    // Falls back to GenericDialect when the manager has no dialect for this source.
    return ObjectUtils.notNull(myManager.getDatabaseDialect(this), GenericDialect.INSTANCE);
  }

  @NotNull
  @Override
  public DasModel getModel() {
    checkValid();
    DatabaseSystem delegate = getDelegate();
    DasModel delegateModel = delegate == null ? DasUtil.emptyModel() : delegate.getModel();
    // Empty and loading models are shared instances compared by identity; they are returned as-is
    // so no state is built for them.
    if (delegateModel == DasUtil.emptyModel() || delegateModel == DasUtil.loadingModel()) return delegateModel;
    // Otherwise callers get the State, whose objects are the DbElement wrappers rather than the
    // delegate's objects.
    return getStateSafe();
  }

  @Override
  @NotNull
  public StringBuilder getDocumentation() {
    StringBuilder sb = super.getDocumentation();
    DatabaseDialect dialect = getDatabaseDialect();
    sb.append("<b>Dialect:</b> ").append(dialect.getDisplayName()).append("<br>");
    if (myDelegate instanceof LocalDataSource) {
      // Product details are shown only once a product name is known.
      if (!StringUtil.isEmpty(getDatabaseProductName())) {
        String str = DataSourceUiUtil.formatDataSourceInfoString((LocalDataSource)myDelegate);
        // The regex bolds each line's label up to its first colon, then lines become HTML breaks:
        // "Driver: X\nVersion: 1" turns into "<b>Driver:</b> X<br>\n<b>Version:</b> 1".
        sb.append("<br>").append("<!-- async-doc-cut -->")
          .append(str.replaceAll("(?m)(^[^:]+:)", "<b>$1</b>").replaceAll("\n", "<br>\n")).append("<br>");
      }
    }
    else {
      // first is null when the model has no roots; it only serves as context for the table casing
      // lookup.
      DasObject first = ContainerUtil.getFirstItem(myDelegate.getModel().getModelRoots());
      sb.append("<br>");
      Casing modes = myDelegate.getModel().getCasing(ObjectKind.TABLE, first);
      sb.append(MessageFormat.format("<b>Case sensitivity:</b> {0} (quoted: {1})", modes.plain, modes.quoted));
    }
    // The slow, connection-backed part is queued only when a connection can be made.
    if (DbImplUtil.canConnectTo(this)) {
      scheduleAsyncDocumentationUpdate(sb);
    }
    return sb;
  }

  @Override
  protected void loadSlowDocumentationInner(CharOut charOut, ConnectionProvider provider) throws Exception {
    ((LocalDataSource)myDelegate).refreshDatabaseInfo(provider.getConnection().getMetaData());
    String str = DataSourceUiUtil.formatDataSourceInfoString((LocalDataSource)myDelegate);
    charOut.append(str.replaceAll("(?m)(^[^:]+:)", "<b>$1</b>").replaceAll("\n", "<br>\n"));
  }

  @NotNull
  private State getStateSafe() {
    myStateLock.readLock().lock();
    try {
      return getStateWithStateReadLockAcquired();
    }
    finally {
      myStateLock.readLock().unlock();
    }
  }

  /**
   * Caller must hold the read lock, and the method returns with it held again. A
   * ReentrantReadWriteLock cannot upgrade a read lock, so the read lock is released before the
   * write lock is taken and the state is checked again afterwards.
   */
  private State getStateWithStateReadLockAcquired() {
    // Re-entered from populateState on this thread: hand back the state under construction.
    if (myStateRecursionGuard) return myState; // deal with recursion if caused by populateState
    long modCount = myManager.getModificationTracker(this).getModificationCount();
    // Fast path: the cached state still matches the current modification count.
    if (myState != null && myState.modCount == modCount) return myState;

    myStateLock.readLock().unlock();
    myStateLock.writeLock().lock();
    try {
      modCount = myManager.getModificationTracker(this).getModificationCount();
      // Another thread may have rebuilt while this one waited; >= also accepts a state built for a
      // newer count.
      if (myState != null && myState.modCount >= modCount) return myState; // state might have already been set by another caller

      myStateRecursionGuard = true;
      try {
        // The dialect may depend on the updated delegate, so it is recomputed lazily after the
        // rebuild.
        myDialect.drop();
        modCount = myManager.getModificationTracker(this).getModificationCount(); // may change after myDelegate has been updated
        // Published before populating so that re-entrant calls through the guard see it.
        State newState = myState = new State(modCount);
        populateState(newState, myDelegate.getModel());
        return newState;
      }
      finally {
        myStateRecursionGuard = false;
      }
    }
    finally {
      // Taking the read lock while still holding the write lock is an allowed downgrade, and it
      // keeps the caller's later unlock balanced.
      myStateLock.readLock().lock();
      myStateLock.writeLock().unlock();
    }
  }

  /**
   * Forgets every id and wrapper, so the next build would create fresh wrappers with fresh ids.
   */
  private void clearMaps() {
    string2Id.clear();
    model2Id.clear();
    id2Psi.clear();
  }

  <S extends DasObject> Function<S, S> mapper() {
    // Adapts mapElement for JBIterable.transform, casting the found wrapper back to S.
    return new Function<S, S>() {
      public S fun(S s) {
        return (S)mapElement(s);
      }
    };
  }

  @Nullable
  <S extends DasObject> DbElement mapElement(@Nullable S s) {
    // Null passes through; otherwise the lookup may trigger a state rebuild.
    return s == null ? null : findDbElement(s);
  }

  private void populateState(@NotNull final State state, final DasModel model) {
    JBTreeTraverser<DasObject> traverser = model.traverser();
    final TLongHashSet ids = new TLongHashSet();
    // First pass: every non-argument object gets an id (new or kept from an earlier build), and
    // ids collects the ids alive in this build; arguments never get wrappers.
    for (DasObject o : traverser.traverse()) {
      if (o instanceof DasArgument) continue;
      long id = model2Id.get(o);
      if (id == 0) model2Id.put(o, id = myIdCounter.incrementAndGet());
      ids.add(id);
    }
    // A DbmModel's traversal parent is trusted as the wrapper parent; other models derive parents
    // from encoded catalog, schema and package keys.
    boolean isWellFormed = model instanceof DbmModel;
    // Breadth-first tracing visits parents before children, so a parent's wrapper is already in
    // id2Psi, and it exposes it.parent().
    TreeTraversal.TracingIt<DasObject> it = traverser.tracingBfsTraversal().typedIterator();
    while (it.advance()) {
      DasObject o = it.current();
      if (o instanceof DasArgument) continue;
      ObjectKind kind = o.getKind();
      long id = isWellFormed
                ? model2Id.get(o)
                : getLegacyObjectId(model, o, ids, state);
      DbElement existing = id2Psi.get(id);
      // A known id keeps its wrapper; namespaces also gain this object as a further delegate,
      // since several model objects can share one namespace id through its key.
      if (existing != null) {
        state.addElement(existing);
        if (existing instanceof DbNamespaceImpl) {
          ((DbNamespaceImpl)existing).addDelegate(o);
        }
        continue;
      }
      long parentId = isWellFormed
                      ? model2Id.get(it.parent())
                      : getLegacyParentId(model, o, ids, state);
      // May be null; namespaces then hang directly under the data source.
      DbElement parent = id2Psi.get(parentId);

      String name = getActualName(model, o);
      DbElement element;
      if (kind == ObjectKind.DATABASE || kind == ObjectKind.SCHEMA) {
        element = new DbNamespaceImpl(parent == null ? this : parent, name, kind, o);
        Object delegate = element.getDelegate();
        // When the new namespace reports a string key as its delegate, its id is merged with any
        // id already registered for that key.
        if (delegate instanceof String) id = replaceObjectWithKey(o, ids, id, (String)delegate);
        ((DbNamespaceImpl)element).addDelegate(o);
      }
      else if (o instanceof DasTable) {
        element = new DbTableImpl(parent, (DasTable)o);
      }
      else if (kind == ObjectKind.COLUMN && o instanceof DasColumn) {
        // The cast requires the parent wrapper to be a table; the same holds for keys, foreign
        // keys, indexes and triggers below.
        element = new DbColumnImpl((DbTable)parent, (DasColumn)o);
      }
      else if (kind == ObjectKind.KEY && o instanceof DasTableKey) {
        element = new DbTableKeyImpl((DbTable)parent, (DasTableKey)o);
      }
      else if (kind == ObjectKind.FOREIGN_KEY && o instanceof DasForeignKey) {
        element = new DbForeignKeyImpl((DbTable)parent, (DasForeignKey)o);
      }
      else if (kind == ObjectKind.INDEX && o instanceof DasIndex) {
        element = new DbIndexImpl((DbTable)parent, (DasIndex)o);
      }
      else if (kind == ObjectKind.PACKAGE) {
        element = new DbPackageImpl(parent, name, o);
      }
      else if (o instanceof DasRoutine) {
        element = new DbRoutineImpl(parent, (DasRoutine)o);
      }
      else if (kind == ObjectKind.TRIGGER && o instanceof DasTrigger) {
        element = new DbTriggerImpl((DbTable)parent, (DasTrigger)o);
      }
      else if (o instanceof DasSynonym) {
        element = new DbSynonymImpl(parent, (DasSynonym)o);
      }
      else if (o instanceof DasSchemaChild) {
        element = new DbSchemaChildImpl(parent, (DasSchemaChild)o);
      }
      else {
        element = new DbElementImpl<>(parent, o);
      }
      id2Psi.put(id, element);
      state.addElement(element);
    }

    // Drops wrappers and object ids that did not occur in this build; ids also holds the synthetic
    // catalog and package ids added during it.
    id2Psi.retainEntries(new TLongObjectProcedure<DbElement>() {
      public boolean execute(long key, DbElement value) {
        return ids.contains(key);
      }
    });
    model2Id.retainEntries(new TObjectLongProcedure<DasObject>() {
      public boolean execute(DasObject key, long value) {
        return ids.contains(value);
      }
    });
    // Every retained wrapper should be recorded exactly once. On a mismatch the state is
    // discarded, if it is still current, and ProcessCanceledException cancels the build so a later
    // call rebuilds.
    if (id2Psi.size() != state.classified.values().size()) {
      if (myState == state) myState = null;
      throw new ProcessCanceledException();
    }
  }

  @NotNull
  private static String getActualName(DasModel model, DasObject o) {
    // A null object, such as a missing parent, yields DasUtil.NO_NAME.
    if (o == null) return DasUtil.NO_NAME;
    if (o instanceof SqlDefinition && !(o instanceof RenameableFakePsiElement)) {
      SqlNameElement e = ((SqlDefinition)o).getNameElement();
      // The model's casing rule for the kind, chosen by whether the name element is a plain
      // identifier, is applied to the raw name.
      return model.getCasing(o.getKind(), o).choose(e != null && e.isPlainIdentifier()).apply(o.getName());
    }
    else {
      return o.getName();
    }
  }

  /**
   * Gives namespaces of non-DbmModel models ids shared by name. Database "Db" gets key "d:Db";
   * schema "public" under it gets cat "d:Db" and key "d:Db;s:public". Other kinds keep their
   * object id.
   */
  private long getLegacyObjectId(DasModel model, DasObject o, TLongHashSet ids, State state) {
    ObjectKind kind = o.getKind();
    long id = model2Id.get(o);
    if (kind == ObjectKind.SCHEMA || kind == ObjectKind.DATABASE) {
      String oName = getActualName(model, o);
      String cat, key;
      if (kind == ObjectKind.DATABASE) {
        cat = key = getLegacyKey(oName, null, true);
      }
      else {
        String pName = getActualName(model, o.getDbParent());
        cat = getLegacyKey(pName, null, true);
        key = getLegacyKey(pName, oName, false);
      }

      id = replaceObjectWithKey(o, ids, id, key);
      // A schema also needs its catalog namespace: one keyed by the cat string is created on first
      // sight and added to the state at most once per build, since ids.add is false after the
      // first time.
      if (kind == ObjectKind.SCHEMA) {
        long catId = string2Id.get(cat);
        if (catId == 0) {
          string2Id.put(cat, catId = myIdCounter.incrementAndGet());
        }
        DbElement element = id2Psi.get(catId);
        if (element == null) {
          String pName = getActualName(model, o.getDbParent());
          element = new DbNamespaceImpl(this, pName, ObjectKind.DATABASE, cat);
          id2Psi.put(catId, element);
        }
        if (ids.add(catId)) state.addElement(element);
      }
    }
    return id;
  }

  /**
   * The first object seen with a key claims the key with its own id. Later objects with the same
   * key but a different id are moved to the key's id, and their own id leaves the live set, so
   * they share one wrapper.
   */
  private long replaceObjectWithKey(DasObject o, TLongHashSet ids, long id, String key) {
    long stringId = string2Id.get(key);
    if (stringId == 0) {
      string2Id.put(key, id);
    }
    else if (id != stringId) {
      model2Id.put(o, stringId);
      ids.remove(id);
      ids.add(id = stringId);
    }
    return id;
  }

  private long getLegacyParentId(DasModel model, @NotNull DasObject o, @NotNull TLongHashSet ids, @NotNull State state) {
    // Routines that name a package, unless they are PSI elements, get a synthetic package parent
    // instead of their model parent.
    boolean packagedRoutine = o instanceof DasRoutine && !(o instanceof PsiElement) && !StringUtil.isEmpty(((DasRoutine)o).getPackage());
    if (!packagedRoutine) {
      DasObject parent = o.getDbParent();
      // The model parent's id is used when one exists.
      long feelLucky = parent == null ? 0 : model2Id.get(parent);
      if (feelLucky != 0) return feelLucky;
    }
    String schemaKey = getLegacyKey(DasUtil.getCatalog(o), DasUtil.getSchema(o), false);
    String packageKey = null;

    if (packagedRoutine) {
      String packageName = ((DasRoutine)o).getPackage();
      // Schema key plus package, such as "d:Db;s:public;p:pkg".
      packageKey = schemaKey + ";" + encode(ObjectKind.PACKAGE, packageName);
      long stringId = string2Id.get(packageKey);
      if (stringId == 0) {
        string2Id.put(packageKey, stringId = myIdCounter.incrementAndGet());
      }
      DbElement element = id2Psi.get(stringId);
      if (element == null) {
        // The package's parent is the schema wrapper found by its key; it is null when no such
        // schema was registered.
        element = new DbPackageImpl(id2Psi.get(string2Id.get(schemaKey)), packageName, packageKey);
        id2Psi.put(stringId, element);
      }
      if (ids.add(stringId)) state.addElement(element);
    }

    // -1 means no rule applies; no id is ever -1, so the parent lookup finds nothing.
    long parentId = -1;
    if (o.getKind() == ObjectKind.SCHEMA) {
      parentId = string2Id.get(getLegacyKey(DasUtil.getCatalog(o), null, true));
    }
    else if (o instanceof DasRoutine) {
      parentId = string2Id.get(packageKey != null ? packageKey : schemaKey);
    }
    else if (o instanceof DasSchemaChild) {
      parentId = string2Id.get(schemaKey);
    }
    else if (o instanceof DasTableChild) {
      parentId = model2Id.get(((DasTableChild)o).getTable());
    }
    return parentId;
  }

  @NotNull
  private static String getLegacyKey(String catalog, String schema, boolean ignoreSchema) {
    // With ignoreSchema the key names the catalog only, such as "d:Db"; otherwise "d:Db;s:public".
    return encode(ObjectKind.DATABASE, catalog) + (ignoreSchema ? "" : ";" + encode(ObjectKind.SCHEMA, schema));
  }

  @NotNull
  static String getNamespaceKey(String name, ObjectKind kind, DbElement parent) {
    // Joins the encoded kind:name pairs of the parent's DAS ancestry with the element's own pair
    // appended, separated by ";".
    return StringUtil.join(JBIterable.from(DasUtil.dasParents(parent)).transform(new Function<DasObject, String>() {
      public String fun(DasObject object) {
        return encode(object.getKind(), object.getName());
      }
    }).append(encode(kind, name)), ";");
  }

  private static String encode(ObjectKind kind, String name) {
    // Lowercased first letter of the kind name, a colon, and the name with null turned into empty:
    // (SCHEMA, null) gives "s:".
    return StringUtil.toLowerCase(kind.name().charAt(0)) + ":" + StringUtil.notNullize(name);
  }

  @Override
  public void navigate(boolean requestFocus) {
    super.navigate(requestFocus);
  }

  /**
   * @param type Kind
   * @param encodedName Model-friendly name
   */
  @Nullable
  public DbElement findElement(@NotNull String encodedName, @NotNull ObjectKind type) {
    checkValid();
    // Resolved by qualified name and kind on first request, then cached in the current State.
    return getStateSafe().elementMap.get(Pair.create(type, encodedName));
  }

  public <S> JBIterable<S> findChildren(@NotNull DbElement element, @NotNull Class<? extends S> aClass) {
    checkValid();
    State state = getStateSafe();
    return findChildrenImpl(element, aClass, state);
  }

  @NotNull
  private static <S> JBIterable<S> findChildrenImpl(@NotNull DbElement element,
                                                    @NotNull final Class<? extends S> aClass,
                                                    final State state) {
    // childrenKeys lists the (parent, class) groups of an element; groups whose class is neither
    // aClass nor a subclass of it are skipped and the rest are concatenated lazily over the given
    // state.
    JBIterable<S> iterable = JBIterable.from(Iterables.concat(Iterables.transform(state.childrenKeys.get(element), new com.google.common.base.Function<Pair<DbElement, Class<?>>, Iterable<S>>() {
      @Override
      public Iterable<S> apply(Pair<DbElement, Class<?>> pair) {
        if (pair.second != aClass && !aClass.isAssignableFrom(pair.second)) return ContainerUtil.emptyIterable();
        return (Iterable<S>)state.children.get(pair);
      }
    })));
    return iterable;
  }

  public boolean isValidImpl(DbElement element) {
    // An element counts as valid only while its delegate still maps to this very wrapper, so
    // wrappers dropped in a rebuild turn invalid.
    if (!isValid()) return false;
    Object delegate = element.getDelegate();
    PsiElement delegatePsi = delegate instanceof PsiElement ? (PsiElement)delegate : null;
    if (delegatePsi != null && !((PsiElement)delegate).isValid()) return false;
    if (delegate == null) return false;
    return findDbElement(delegate) == element;
  }

  @Nullable
  private DbElement findDbElement(@NotNull Object delegate) {
    myStateLock.readLock().lock();
    try {
      getStateWithStateReadLockAcquired();
      // String delegates are looked up by key and model objects by identity; a missing id is 0,
      // which id2Psi never holds, so the result is null.
      long id = delegate instanceof DasObject ? model2Id.get((DasObject)delegate) : string2Id.get((String)delegate);
      return id2Psi.get(id);
    }
    finally {
      myStateLock.readLock().unlock();
    }
  }


  /**
   * Snapshot built for one modification count, exposing the wrappers as a DasModel.
   */
  private class State implements DasModel {
    final long modCount;
    /**
     * Wrappers by kind; also used in the consistency check at the end of populateState.
     */
    final MultiMap<ObjectKind, DbElement> classified = MultiMap.createLinkedSet();
    /**
     * Wrappers grouped by parent and exact runtime class; linked sets keep insertion order and
     * ignore duplicates.
     */
    final MultiMap<Pair<DbElement, Class<?>>, DbElement> children = MultiMap.createLinkedSet();
    final MultiMap<DbElement, Pair<DbElement, Class<?>>> childrenKeys = MultiMap.createLinkedSet();
    /**
     * Maps (kind, qualified name) to the first wrapper of that kind found by qualified-name search
     * over this state, computed on demand.
     */
    final ConcurrentFactoryMap<Pair<ObjectKind, String>, DbElement> elementMap = new ConcurrentFactoryMap<Pair<ObjectKind, String>, DbElement>() {
      @Nullable
      @Override
      protected DbElement create(Pair<ObjectKind, String> key) {
        return ContainerUtil
          .getFirstItem(QNameUtil.<DbElement>findByQName(State.this, key.second, DatabaseElementVirtualFileImpl.NAMER)
                          .filter(DasUtil.<DbElement>byKind(key.first)));
      }
    };

    public State(long count) {
      modCount = count;
    }

    void addElement(@NotNull DbElement element) {
      // The exact class, not an interface, forms the group key; findChildrenImpl does the subtype
      // matching.
      Pair<DbElement, Class<?>> key = Pair.create(element.getDbParent(), ((Object)element).getClass());
      children.putValue(key, element);
      childrenKeys.putValue(key.first, key);
      classified.putValue(element.getKind(), element);
    }

    @NotNull
    @Override
    public JBIterable<DbElement> getModelRoots() {
      return findChildrenImpl(DbDataSourceImpl.this, DbElement.class, this);
    }

    @Nullable
    @Override
    public DasNamespace getCurrentRoot() {
      // Maps the delegate's current root to its wrapper, or null when there is none.
      DasObject database = myDelegate.getModel().getCurrentRoot();
      return database == null ? null : (DasNamespace)findDbElement(database);
    }

    @NotNull
    @Override
    public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
      // Wrappers are unwrapped to their delegate. A namespace whose delegate is a key string has
      // no model object, so its casing comes from the dialect.
      Object delegate = context instanceof DbElement ? ((DbElement)context).getDelegate() : context;
      if (delegate instanceof DasObject || delegate == null) {
        return myDelegate.getModel().getCasing(kind, (DasObject)delegate);
      }
      else {
        return getDatabaseDialect().getCasing(kind, context);
      }
    }

    @NotNull
    @Override
    public JBTreeTraverser<DasObject> traverser() {
      return new JBTreeTraverser<DasObject>(TREE_STRUCTURE()).withRoots(getModelRoots());
    }

    @NotNull
    @Override
    public JBIterable<? extends DasConstraint> getExportedKeys(DasTable table) {
      // Unwraps the table, asks the delegate model, maps results back to wrappers and keeps only
      // constraints, which also drops unmapped nulls.
      DasTable t = table instanceof DbTable ? (DasTable)((DbTable)table).getDelegate() : table;
      return myDelegate.getModel().getExportedKeys(t).transform(mapper()).filter(DasConstraint.class);
    }

    @NotNull
    private Function<DasObject, Iterable<? extends DasObject>> TREE_STRUCTURE() {
      return new Function<DasObject, Iterable<? extends DasObject>>() {
        @Override
        public Iterable<? extends DasObject> fun(DasObject node) {
          // Non-wrapper nodes are treated as leaves.
          return node instanceof DbElement ? findChildrenImpl((DbElement)node, DbElement.class, State.this) : Collections.<DasObject>emptyList();
        }
      };
    }
  }
}
