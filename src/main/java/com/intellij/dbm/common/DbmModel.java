/*
 * Holds the schemas as a root family built from the meta model, plus the current root, and guards
 * every change with a nesting counter. startModifications raises the level. The create, modify and
 * remove hooks throw IllegalStateException while the level is zero. finishModifications lowers the
 * level and bumps the modification count only when the outermost pair closes. forwardRefs and
 * backwardRefs map objects to resolved references for the reference code in this package. Casing
 * follows the first model root.
 */
package com.intellij.dbm.common;

import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.dbm.common.DbmRef.ResolvedRef;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import com.intellij.util.containers.MultiMap;

import java.lang.reflect.Constructor;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.Rdbms;

/**
 * A model of a database: its schemas, their objects and the references between them. Changes are
 * allowed only between startModifications() and finishModifications(), which nest.
 */
public class DbmModel<S extends DbmSchema> implements DasModel {
  @NotNull private final MetaModel<DbmObject> myMetaModel;
  @NotNull private final Family<S> mySchemas;
  @Nullable private DbmObject myCurrentRoot;
  /**
   * Nesting depth of open modification batches; zero means no change is allowed.
   */
  private int myModificationLevel;
  /**
   * Counts closed outermost batches: start, start, finish, finish adds one.
   */
  private long myModificationCount;

  final MultiMap<DbmObject, ResolvedRef<?, ?>> forwardRefs = new MultiMap<DbmObject, ResolvedRef<?, ?>>();
  final MultiMap<DbmObject, ResolvedRef<?, ?>> backwardRefs = new MultiMap<DbmObject, ResolvedRef<?, ?>>();

  protected DbmModel(@NotNull MetaModel<DbmObject> metaModel) {
    myMetaModel = metaModel;
    mySchemas = rootFamily(ObjectKind.SCHEMA);
  }

  @NotNull
  public MetaModel<DbmObject> getMetaModel() {
    return myMetaModel;
  }

  /** The family of top objects of the kind, or an empty family if the meta model has none. */
  @SuppressWarnings("unchecked")
  protected <C extends DbmObject> Family<C> rootFamily(@NotNull ObjectKind kind) {
    Class<? extends DbmObject> childClass = myMetaModel.getChildClass(ObjectKind.NONE, kind);
    // ObjectKind.NONE as the parent asks for the top-level class; with none, an EmptyFamily stands
    // in, so schemas() is never null.
    return childClass == null ? new EmptyFamily<C>(kind) : new RootFamily<C>(this, kind, (Class<C>)childClass);
  }

  /** The kind of server the model comes from, where the model tells it. */
  @Nullable
  public Rdbms getRdbms() {
    // The base model always returns null; subclasses may report their server kind.
    return null;
  }

  @NotNull
  public Family<S> schemas() {
    return mySchemas;
  }

  @NotNull
  public List<S> getAllSchemas() {
    // A copy, via the family's asList.
    return mySchemas.asList();
  }

  @NotNull
  @Override
  public JBIterable<? extends DasNamespace> getModelRoots() {
    return JBIterable.from(mySchemas);
  }

  @NotNull
  @Override
  public JBTreeTraverser<DasObject> traverser() {
    return DasUtil.dasTraverser().withRoots(getModelRoots());
  }

  /** The case rules of the first top namespace. */
  @NotNull
  @Override
  public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    DasNamespace root = getModelRoots().first();
    // Falls back to EXACT when the model has no roots or the first root is not a DbmNamespace. In
    // a multi-database model the first root is a database, which gives MIXED_EXACT.
    return root instanceof DbmNamespace ? ((DbmNamespace)root).getCasing(kind, context) : Casing.EXACT;
  }

  @Nullable
  public DbmObject getCurrentRoot() {
    return myCurrentRoot;
  }

  public void setCurrentRoot(@Nullable DbmObject root) {
    // Not guarded by the modification check.
    myCurrentRoot = root;
  }

  public void startModifications() {
    myModificationLevel++;
  }

  public void finishModifications() {
    // An unmatched finish throws instead of driving the level below zero.
    if (myModificationLevel == 0) throw new IllegalStateException("finishModifications() without startModifications()");
    if (--myModificationLevel == 0) myModificationCount++;
  }

  void doingObjectCreate(@NotNull DbmObject object) {
    checkModifying();
  }

  void doingObjectModify(@NotNull DbmObject object) {
    checkModifying();
  }

  void doingObjectRemove(@NotNull DbmObject object) {
    checkModifying();
    // Clears the current root when it is removed, so the model does not keep pointing at it.
    if (myCurrentRoot == object) myCurrentRoot = null;
  }

  private void checkModifying() {
    if (myModificationLevel == 0) throw new IllegalStateException("The model is changed outside startModifications()/finishModifications()");
  }

  /** The family of top objects; they are made through their (model, name) constructor. */
  static final class RootFamily<C extends DbmObject> extends BaseFamily<C> {
    private final DbmModel<?> myModel;
    private final Constructor<C> myConstructor;

    RootFamily(@NotNull DbmModel<?> model, @NotNull ObjectKind childKind, @NotNull Class<C> childClass) {
      super(childKind, childClass);
      myModel = model;
      try {
        // The constructor is looked up once per family; setAccessible allows a non-public one.
        myConstructor = childClass.getDeclaredConstructor(DbmModel.class, String.class);
        myConstructor.setAccessible(true);
      }
      catch (NoSuchMethodException e) {
        // A missing (DbmModel, String) constructor fails when the model is built, not at the first
        // create.
        throw new IllegalArgumentException("The class " + childClass.getSimpleName() + " should have a constructor (DbmModel, String)", e);
      }
    }

    @NotNull
    @Override
    public C create(@Nullable String name) {
      // The check runs first, so no object is built outside a batch. The new child is then added,
      // given its parent family, and reported to the model.
      modifying();
      C child;
      try {
        child = myConstructor.newInstance(myModel, name);
      }
      catch (ReflectiveOperationException e) {
        // Wraps any reflective failure, a throwing constructor included, with the kind and name.
        throw new IllegalStateException("Failed to create a " + myChildKind + " " + name + ": " + e, e);
      }
      doAddChild(child);
      child.setParentFamily(this);
      myModel.doingObjectCreate(child);
      return child;
    }

    @Override
    public String getFamilyDescription() {
      return getFamilyName();
    }

    @Override
    protected void modifying() {
      // Only checks the modification level; it records nothing itself.
      myModel.checkModifying();
    }
  }
}
