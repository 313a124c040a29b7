package com.intellij.dbm.common;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * References from an object to other objects of a class (e.g. the objects it depends on), one a
 * target; each is resolved to its target when added and leaves the list when dropped.
 */
public class ObjectsRef<S extends DbmObject, T extends DbmObject> {
  @NotNull public final S source;
  @NotNull public final Class<T> targetClass;
  private final List<DbmRef<T>> myRefs = new ArrayList<DbmRef<T>>();

  public ObjectsRef(@NotNull S source, @NotNull Class<T> targetClass) {
    this.source = source;
    this.targetClass = targetClass;
  }

  /** The reference to the target: the one already there, else a new one. */
  @NotNull
  public DbmRef<T> add(@NotNull T target) {
    for (DbmRef<T> ref : myRefs) {
      // One reference per target, compared by identity.
      if (ref.getTarget() == target) return ref;
    }
    DbmRef<T> ref = new DbmRef<T>(source) {
      @Nullable
      @Override
      protected T resolve(@NotNull String[] path, @Nullable String[] args) {
        DbmObject object = source.schema().generalResolver().resolve2(path, args);
        // Results of another class count as unresolved.
        return targetClass.isInstance(object) ? targetClass.cast(object) : null;
      }

      @Override
      public void drop() {
        super.drop();
        // The reference leaves the list when it is dropped.
        myRefs.remove(this);
      }
    };
    // Resolved to the target before it joins the list.
    ref.set(target);
    myRefs.add(ref);
    return ref;
  }

  @NotNull
  public List<DbmRef<T>> getAllRefs() {
    // A copy, so dropping references while iterating over it is allowed.
    return ImmutableList.copyOf(myRefs);
  }
}
