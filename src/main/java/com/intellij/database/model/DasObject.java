package com.intellij.database.model;

import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An object of a database model: its kind, name and place in the tree.
 */
public interface DasObject {
  @NotNull
  ObjectKind getKind();

  String getName();

  @Nullable
  String getComment();

  @Nullable
  DasObject getDbParent();

  @NotNull
  <C> JBIterable<C> getDbChildren(@NotNull Class<C> clazz, @NotNull ObjectKind kind);

  /**
   * An object with no name, comment, parent or children; subclasses tell the rest.
   */
  abstract class Adapter implements DasObject {
    @Override
    public String getName() {
      return "";
    }

    @Override
    public String getComment() {
      return null;
    }

    @Override
    public DasObject getDbParent() {
      return null;
    }

    @NotNull
    @Override
    public <C> JBIterable<C> getDbChildren(@NotNull Class<C> clazz, @NotNull ObjectKind kind) {
      return JBIterable.empty();
    }
  }
}
