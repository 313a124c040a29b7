/*
 * Gives an object another name: the origin keeps the target's path as names, and `resolveTarget`
 * resolves that path through the `schema()` general resolver each time it is called.
 * `getTargetPath`, `description` and the saved state use only the stored names, so they work
 * whether or not the target resolves.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableMap;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasSynonym;
import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Another name for an object: the origin's path ([link,] [schema,] name) is resolved within the
 * model where it can be.
 */
public class DbmSynonym extends DbmMajor implements DasSynonym {
  @StateProperty @NotNull public final DbmRef<DbmObject> origin = new DbmRef<DbmObject>(this) {
    @Nullable
    @Override
    protected DbmObject resolve(@NotNull String[] path, @Nullable String[] args) {
      return schema().generalResolver().resolve2(path, args);
    }
  };

  public DbmSynonym(@NotNull DbmSchema schema, @Nullable String name) {
    super(schema, name);
  }

  @NotNull
  @Override
  public ObjectKind kind() {
    return ObjectKind.SYNONYM;
  }

  @Override
  public DasObject resolveTarget() {
    // Resolving first makes the answer follow the current model; when nothing matches, the old
    // target is dropped and null comes back.
    origin.deref();
    return origin.getTarget();
  }

  @Override
  public Iterable<String> getTargetPath() {
    String[] path = origin.getPath();
    return path == null ? java.util.Collections.<String>emptyList() : java.util.Arrays.asList(path);
  }

  @NotNull
  @Override
  public String description(boolean includeSurrogates) {
    String[] path = origin.getPath();
    // For example, the path ["s", "t"] gives "synonym for s.t". With no path, the state below also
    // leaves "origin" out.
    return path != null ? "synonym for " + String.join(".", path) : "synonym";
  }

  @Override
  protected void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean surrogates) {
    super.collectState(stateBuilder, surrogates);
    if (origin.getPath() != null) putState(stateBuilder, "origin", String.join(".", origin.getPath()));
  }
}
