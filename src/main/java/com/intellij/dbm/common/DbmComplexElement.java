package com.intellij.dbm.common;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An inner object of a complex one (a routine of a package, an attribute of a type).
 */
public abstract class DbmComplexElement extends DbmObject {
  @NotNull protected final DbmComplex myParent;

  protected DbmComplexElement(@NotNull DbmComplex parent, @Nullable String name) {
    // Takes the complex's model; the parent is the complex itself, not its schema.
    super(parent.model, name);
    myParent = parent;
  }

  @NotNull
  @Override
  public DbmComplex parent() {
    return myParent;
  }
}
