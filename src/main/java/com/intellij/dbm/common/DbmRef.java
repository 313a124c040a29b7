package com.intellij.dbm.common;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A reference from an object to another one, given by names (a path and arguments) and resolved
 * to the target object on deref(). A resolved reference is registered with both objects in the
 * model; dropping either object drops the resolved reference, and the names stay.
 */
public abstract class DbmRef<S extends DbmObject, T extends DbmObject> {
  @NotNull public final S source;
  @Nullable private String[] myPath;
  @Nullable private String[] myArgs;
  @Nullable private ResolvedRef<S, T> myResolved;

  protected DbmRef(@NotNull S source) {
    this.source = source;
  }

  public void set(@Nullable String[] path, @Nullable String[] args) {
    source.modifying();
    if (myResolved != null) myResolved.drop();
    myPath = path;
    myArgs = args;
  }

  @Nullable
  public String[] getPath() {
    return myPath;
  }

  @Nullable
  public String[] getArgs() {
    return myArgs;
  }

  @Nullable
  public T getTarget() {
    return myResolved != null ? myResolved.target : null;
  }

  /** Resolves the names to the target; false when there is none. */
  public boolean deref() {
    T target = myPath != null ? resolve(myPath, myArgs) : null;
    if (myResolved != null && myResolved.target == target) return true;
    if (myResolved != null) myResolved.drop();
    if (target == null) return false;
    myResolved = new ResolvedRef<S, T>(this, source, target);
    source.attachForwardReference(myResolved);
    target.attachBackwardReference(myResolved);
    return true;
  }

  @Nullable
  protected abstract T resolve(@NotNull String[] path, @Nullable String[] args);

  /** A reference resolved to its target object. */
  public static final class ResolvedRef<S extends DbmObject, T extends DbmObject> {
    @NotNull public final S source;
    @NotNull public final T target;
    @Nullable private final DbmRef<S, T> myOwner;

    ResolvedRef(@Nullable DbmRef<S, T> owner, @NotNull S source, @NotNull T target) {
      myOwner = owner;
      this.source = source;
      this.target = target;
    }

    public void drop() {
      source.detachForwardReference(this);
      target.detachBackwardReference(this);
      if (myOwner != null && myOwner.myResolved == this) myOwner.myResolved = null;
    }
  }
}
