package com.intellij.dbm.common;

import com.intellij.util.containers.MultiMap;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * What to introspect and how. The scope maps database names to schema names, or (where databases
 * and schemas are one) names the schemas; "*" means all and "@" the current one.
 */
public final class IntrospectionOptions {
  /**
   * Full and incremental options both read sources and dependencies, for the current schema of the
   * current database.
   */
  public static final IntrospectionOptions CURRENT_FULL_OPTIONS = new IntrospectionOptions(false, true, current());
  public static final IntrospectionOptions CURRENT_INC_OPTIONS = new IntrospectionOptions(true, true, current());

  public final boolean incremental;
  public final boolean withSources;
  /** Whether to read which objects depend on which. */
  public final boolean withDependencies;
  @NotNull private final MultiMap<String, String> myScope;

  public IntrospectionOptions(boolean incremental, boolean withSources, @NotNull MultiMap<String, String> scope) {
    // Dependencies are read unless stated otherwise.
    this(incremental, withSources, true, scope);
  }

  public IntrospectionOptions(boolean incremental, boolean withSources, boolean withDependencies, @NotNull MultiMap<String, String> scope) {
    this.incremental = incremental;
    this.withSources = withSources;
    this.withDependencies = withDependencies;
    // The scope is kept as given, not copied, so later changes to it show here.
    myScope = scope;
  }

  /** The schemas of the current database. */
  @NotNull
  public static IntrospectionOptions of(@NotNull List<String> schemaNames, boolean incremental, boolean withSources, boolean withDependencies) {
    MultiMap<String, String> scope = new MultiMap<String, String>();
    // E.g. schemas a and b give the scope {"@": [a, b]}.
    scope.putValues("@", schemaNames);
    return new IntrospectionOptions(incremental, withSources, withDependencies, scope);
  }

  @NotNull
  public MultiMap<String, String> getScope() {
    return myScope;
  }

  private static MultiMap<String, String> current() {
    MultiMap<String, String> scope = new MultiMap<String, String>();
    // Gives {"@": ["@"]}: the current schema of the current database.
    scope.putValues("@", Collections.singletonList("@"));
    return scope;
  }
}
