package com.intellij.dbm.common;

import com.intellij.util.containers.MultiMap;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

/**
 * What to introspect and how. The scope maps database names to schema names, or (where databases
 * and schemas are one) names the schemas; "*" means all and "@" the current one.
 */
public final class IntrospectionOptions {
  public static final IntrospectionOptions CURRENT_FULL_OPTIONS = new IntrospectionOptions(false, true, current());
  public static final IntrospectionOptions CURRENT_INC_OPTIONS = new IntrospectionOptions(true, true, current());

  public final boolean incremental;
  public final boolean withSources;
  @NotNull private final MultiMap<String, String> myScope;

  public IntrospectionOptions(boolean incremental, boolean withSources, @NotNull MultiMap<String, String> scope) {
    this.incremental = incremental;
    this.withSources = withSources;
    myScope = scope;
  }

  @NotNull
  public MultiMap<String, String> getScope() {
    return myScope;
  }

  private static MultiMap<String, String> current() {
    MultiMap<String, String> scope = new MultiMap<String, String>();
    scope.putValues("@", Collections.singletonList("@"));
    return scope;
  }
}
