/*
 * Serves as the base of the model's objects: it keeps an interned name and a free-text comment,
 * turns a null name into the empty string for readers, and reports no children unless a subclass
 * overrides getDbChildren.
 */
package com.intellij.database.dataSource;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DbUtil;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An object of the legacy model, read through JDBC database metadata: it has a name and a comment.
 */
public abstract class DatabaseObject implements DasObject {
  protected String myName;
  private String myComment;

  protected DatabaseObject() {
  }

  protected DatabaseObject(@Nullable String name) {
    myName = DbUtil.intern(name);
  }

  @NotNull
  @Override
  public String getName() {
    // Readers never see null; an unset name and a name set to null both read as the empty string.
    return myName == null ? "" : myName;
  }

  public void setName(@Nullable String name) {
    myName = DbUtil.intern(name);
  }

  @Nullable
  @Override
  public String getComment() {
    return myComment;
  }

  public void setComment(@Nullable String comment) {
    myComment = comment;
  }

  @NotNull
  @Override
  public <C> JBIterable<C> getDbChildren(@NotNull Class<C> clazz, @NotNull ObjectKind kind) {
    // Leaf objects such as columns and keys answer an empty iterable; tables and routines override
    // this.
    return JBIterable.empty();
  }

  @Override
  public String toString() {
    // Uses the subclass's getKind, so the printed text names the actual kind of object followed by
    // its name.
    return getKind() + " " + getName();
  }
}
