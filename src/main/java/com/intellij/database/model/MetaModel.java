package com.intellij.database.model;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Which kind of object may hold which kind of children, and the class of those children. The
 * top objects of a model are the children of {@link ObjectKind#NONE}.
 */
public final class MetaModel<T> {
  private final Map<ObjectKind, Map<ObjectKind, Class<? extends T>>> myChildren;

  private MetaModel(Map<ObjectKind, Map<ObjectKind, Class<? extends T>>> children) {
    myChildren = children;
  }

  public static Builder builder() {
    return new Builder();
  }

  /** The class of children of the given kind under a parent of the given kind, or null if none. */
  @Nullable
  public Class<? extends T> getChildClass(@NotNull ObjectKind parentKind, @NotNull ObjectKind childKind) {
    Map<ObjectKind, Class<? extends T>> map = myChildren.get(parentKind);
    return map != null ? map.get(childKind) : null;
  }

  public static final class Builder {
    private final Map<ObjectKind, Map<ObjectKind, Class<?>>> myChildren = new HashMap<>();

    public Builder put(@NotNull ObjectKind parentKind, @NotNull ObjectKind childKind, @NotNull Class<?> childClass) {
      myChildren.computeIfAbsent(parentKind, k -> new HashMap<>()).put(childKind, childClass);
      return this;
    }

    @SuppressWarnings("unchecked")
    public <T> MetaModel<T> build() {
      return new MetaModel<T>((Map)myChildren);
    }
  }
}
