/*
 * Models a routine nested inside a complex parent, with its arguments, routine kind, determinism
 * flag and position among its siblings. The package name is the parent's name, and the schema is
 * taken from the parent. The return argument is the first argument whose direction is RETURN or
 * RESULT. Asking to create one makes a RETURN argument, switches the routine to FUNCTION and moves
 * that argument to the front of the argument list.
 */
package com.intellij.dbm.common;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasInnerRoutine;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;
import com.intellij.util.Numbers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbmInnerRoutine extends DbmComplexElement implements DbmRoutine, NaturalPositioned, DasInnerRoutine {
  @StateProperty
  public DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;

  @StateProperty
  public boolean myDeterministic;

  /**
   * Not marked as a state property, unlike the kind and determinism fields. It feeds
   * getDisplayOrder.
   */
  private short myPosition;

  @NotNull final Family<DbmArgument> myArguments;

  public DbmInnerRoutine(@NotNull DbmComplex parent, @Nullable String name) {
    super(parent, name);

    // The family must be registered through assignFamilies after it is created.
    myArguments = Family.of(this, ObjectKind.ARGUMENT);

    assignFamilies(myArguments);
  }

  @Override
  public @NotNull Family<DbmArgument> arguments() {
    return myArguments;
  }

  @Override
  public @NotNull ObjectKind kind() {
    return ObjectKind.ROUTINE;
  }

  @Override
  public @NotNull DbmSchema schema() {
    return parent().schema();
  }

  @Override
  public short getPosition() {
    return myPosition;
  }

  @Override
  public void setPosition(short position) {
    if (myPosition == position) return;
    modifying();
    myPosition = position;
  }

  @Override
  public @NotNull String getDisplayOrder() {
    // Formats the position with a fixed length of 3, so that display orders compare by position.
    return Numbers.toFixLengthNumber(getPosition(), 3);
  }

  @Override
  public @NotNull DasRoutine.Kind getRoutineKind() {
    return myRoutineKind;
  }

  @Override
  public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
    if (myRoutineKind == routineKind) return;
    modifying();
    myRoutineKind = routineKind;
  }

  /**
   * Scans the arguments in family order and returns the first argument whose direction is RETURN
   * or RESULT, or null if there is none.
   */
  @Override
  public @Nullable DbmArgument getReturnArgument() {
    for (DbmArgument argument : myArguments) {
      DasArgument.Direction direction = argument.getDirection();
      if (direction == DasArgument.Direction.RETURN || direction == DasArgument.Direction.RESULT)
        return argument;
    }
    return null;
  }

  /**
   * An existing return argument is returned without touching the routine kind. Only a newly
   * created, unnamed argument triggers the FUNCTION kind and the move to index 0 ahead of the
   * other arguments.
   */
  @Override
  public @NotNull DbmArgument getOrCreateReturnArgument() {
    DbmArgument retArg = getReturnArgument();
    if (retArg == null) {
      retArg = myArguments.create(null);
      retArg.setDirection(DasArgument.Direction.RETURN);
      setRoutineKind(DasRoutine.Kind.FUNCTION);
      myArguments.move(retArg, 0);
    }
    return retArg;
  }

  @Override
  public boolean isDeterministic() {
    return myDeterministic;
  }

  @Override
  public void setDeterministic(boolean deterministic) {
    if (myDeterministic == deterministic) return;
    modifying();
    myDeterministic = deterministic;
  }

  @Override
  public @Nullable String getPackage() {
    return parent().getName();
  }

  @Override
  public @NotNull Iterable<? extends DasArgument> getArguments() {
    return arguments();
  }
}
