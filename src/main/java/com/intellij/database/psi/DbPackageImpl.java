package com.intellij.database.psi;

import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;

/**
 * A package of routines of a data source; its delegate is the package object of the model, or the
 * key of its name where the model only names it on its routines.
 */
public class DbPackageImpl extends DbElementImpl<Object, DbElement> implements DbPackage {
  private final String myName;

  public DbPackageImpl(DbElement parent, @NotNull String name, @NotNull Object delegate) {
    super(parent, delegate);
    // The name is held here, not read from the delegate, which may be only a key.
    myName = name;
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    // Always PACKAGE, whatever the delegate is.
    return ObjectKind.PACKAGE;
  }
}
