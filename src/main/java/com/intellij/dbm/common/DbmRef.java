package com.intellij.dbm.common;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A reference from an object to another one, given by names (a path and arguments) and resolved
 * to the target object on deref(), or set to the target right away. A resolved reference is
 * registered with both objects in the model; dropping either object drops the resolved reference,
 * and the names stay.
 */
public abstract class DbmRef<T extends DbmObject> {
  @NotNull public final DbmObject source;
  @Nullable private String[] myPath;
  @Nullable private String[] myArgs;
  @Nullable private ResolvedRef<DbmObject, T> myResolved;

  protected DbmRef(@NotNull DbmObject source) {
    this.source = source;
  }

  public void set(@Nullable String[] path, @Nullable String[] args) {
    // The source is marked as modifying before the old target is let go and the names are
    // replaced.
    source.modifying();
    // New names void the old target: its registrations with both objects go, and ResolvedRef.drop
    // clears myResolved.
    if (myResolved != null) myResolved.drop();
    myPath = path;
    myArgs = args;
  }

  /** A reference by the path alone, e.g. (schema, name). */
  public void set(@NotNull String... path) {
    set(path, null);
  }

  /** Refers to the target (names taken from it) and is resolved to it; null clears the reference. */
  public void set(@Nullable T target) {
    // Setting the current target again keeps its registered reference; null falls through and
    // clears the names.
    if (target == getTarget() && target != null) return;
    set(target != null ? pathOf(target) : null, target != null ? argsOf(target) : null);
    // Attaching comes after set(), since set() drops any earlier resolution.
    if (target != null) attach(target);
  }

  public void setObject(@Nullable T target) {
    set(target);
  }

  /** The names that refer to the target from the source: its path below their common ancestors. */
  @NotNull
  protected String[] pathOf(@NotNull T target) {
    return target.getPathInContextOf(source);
  }

  @Nullable
  protected String[] argsOf(@NotNull T target) {
    return null;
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

  @Nullable
  public T getObject() {
    return getTarget();
  }

  /** Resolves the names to the target; false when there is none. */
  public boolean deref() {
    T target = myPath != null ? resolve(myPath, myArgs) : null;
    // An unchanged target keeps its reference registered instead of dropping and re-adding it.
    if (myResolved != null && myResolved.target == target) return true;
    if (myResolved != null) myResolved.drop();
    // Missing target: the names stay, but nothing is resolved.
    if (target == null) return false;
    attach(target);
    return true;
  }

  private void attach(@NotNull T target) {
    myResolved = new ResolvedRef<DbmObject, T>(this, source, target);
    source.attachForwardReference(myResolved);
    target.attachBackwardReference(myResolved);
  }

  /** Forgets the names and the target. */
  public void drop() {
    set((String[])null, null);
  }

  @Nullable
  protected abstract T resolve(@NotNull String[] path, @Nullable String[] args);

  /** A reference resolved to its target object. */
  public static final class ResolvedRef<S extends DbmObject, T extends DbmObject> {
    @NotNull public final S source;
    @NotNull public final T target;
    @Nullable private final DbmRef<T> myOwner;

    ResolvedRef(@Nullable DbmRef<T> owner, @NotNull S source, @NotNull T target) {
      myOwner = owner;
      this.source = source;
      this.target = target;
    }

    public void drop() {
      source.detachForwardReference(this);
      target.detachBackwardReference(this);
      // Clears the owner's field only while it still holds this reference, so dropping an older
      // one cannot wipe a newer resolution.
      if (myOwner != null && myOwner.myResolved == this) myOwner.myResolved = null;
    }
  }
}
