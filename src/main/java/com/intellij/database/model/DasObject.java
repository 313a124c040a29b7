package com.intellij.database.model;

import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An object of a database: it has a name, a kind, a parent and children.
 */
public interface DasObject {
  @NotNull String getName();

  @Nullable String getComment();

  @Nullable DasObject getDbParent();

  @NotNull ObjectKind getKind();

  /** Children of the given class in the families of the given kind (of all kinds for NONE). */
  @NotNull <C> JBIterable<C> getDbChildren(@NotNull Class<C> clazz, @NotNull ObjectKind kind);

  /**
   * An object with no name, comment, parent or children; subclasses tell the rest.
   */
  abstract class Adapter implements DasObject {
    /**
     * getKind is not given here, so each subclass must supply it.
     */
    @NotNull
    @Override
    public String getName() {
      // The name is empty, never null, so getName keeps its NotNull rule.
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
      // No children of any class or kind, NONE included.
      return JBIterable.empty();
    }
  }
}
