/*
 * Wraps a model procedure or function as an element. Every accessor returns the delegate's answer
 * unchanged, so the arguments stay model objects rather than elements.
 */
package com.intellij.database.psi;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasRoutine;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A procedure or function of a data source.
 */
public class DbRoutineImpl extends DbElementImpl<DasRoutine, DbElement> implements DbRoutine {
  public DbRoutineImpl(DbElement parent, @NotNull DasRoutine delegate) {
    super(parent, delegate);
  }

  @NotNull
  @Override
  public Kind getRoutineKind() {
    return myDelegate.getRoutineKind();
  }

  @Nullable
  @Override
  public DasArgument getReturnArgument() {
    return myDelegate.getReturnArgument();
  }

  @NotNull
  @Override
  public Iterable<? extends DasArgument> getArguments() {
    return myDelegate.getArguments();
  }

  @Override
  public boolean isDeterministic() {
    return myDelegate.isDeterministic();
  }

  /**
   * Only a name from the delegate, possibly null; it is not mapped to a package element here.
   */
  @Nullable
  @Override
  public String getPackage() {
    return myDelegate.getPackage();
  }
}
