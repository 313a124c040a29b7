/*
 * Models a stand-alone stored routine that owns a family of arguments and holds a routine kind,
 * source text, an invalid flag, a deterministic flag and a list of errors. The setters for kind
 * and determinism call modifying() only when the value changes, while source text and the invalid
 * flag are assigned without it. The return argument is found among the arguments by its direction.
 * getOrCreateReturnArgument adds one when none exists and also turns the routine into a function.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableList;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbmSingleRoutine extends DbmMajor implements DbmRoutine, DbmSourceAware {
  @NotNull
  @Override
  public Family<DbmArgument> arguments() {
    return myArguments;
  }

  final Family<DbmArgument> myArguments;


  @StateProperty @NotNull public DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;
  @Nullable public String mySourceText;
  private boolean myInvalid;

  public DbmSingleRoutine(@NotNull DbmSchema schema, @Nullable String name) {
    super(schema, name);
    myArguments = Family.of(this, ObjectKind.ARGUMENT);
    assignFamilies(myArguments);
  }

  @NotNull @Override
  public ObjectKind kind() {
    return ObjectKind.ROUTINE;
  }

  @NotNull @Override
  public DasRoutine.Kind getRoutineKind() {
    return myRoutineKind;
  }

  @Override
  public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
    if (myRoutineKind == routineKind) return;
    modifying();
    myRoutineKind = routineKind;
  }

  /**
   * The text is the kind's toString, followed, for routines that are also DbmOverloadable, by the
   * spec items in parentheses. For example, items {"a", "b"} append "(a,b)", and a routine that is
   * not overloadable yields the kind text alone.
   */
  @NotNull @Override
  public String description(boolean includeSurrogates) {
    StringBuilder b = new StringBuilder(60);
    b.append(myRoutineKind.toString());
    if (this instanceof DbmOverloadable) {
      DbmOverloadable ov = (DbmOverloadable)this;
      String[] specItems = ov.getSpecItems();
      b.append('(');
      for (int j = 0, m = specItems.length; j < m; j++) {
        if (j > 0) {
          b.append(',');
        }
        b.append(specItems[j]);
      }
      b.append(')');
    }
    return b.toString();
  }

  @Nullable @Override
  public String getSourceText() {
    return mySourceText;
  }

  @Override
  public void setSourceText(@Nullable String sourceText) {
    mySourceText = sourceText;
  }

  @Override
  public boolean isInvalid() {
    return myInvalid;
  }

  @Override
  public void setInvalid(boolean invalid) {
    myInvalid = invalid;
  }

  /**
   * The first argument in family order whose direction is RETURN or RESULT is returned, or null if
   * there is none.
   */
  @Nullable
  @Override
  public DbmArgument getReturnArgument() {
    for (DbmArgument a : myArguments) {
      DasArgument.Direction d = a.getDirection();
      if (d == DasArgument.Direction.RETURN || d == DasArgument.Direction.RESULT) {
        return a;
      }
    }
    return null;
  }

  @NotNull
  @Override
  public DbmArgument getOrCreateReturnArgument() {
    // A new return argument is created without a name and given direction RETURN. The routine kind
    // becomes FUNCTION, and the argument is moved to position 0 so it is listed before the
    // parameters.
    DbmArgument r = getReturnArgument();
    if (r == null) {
      r = myArguments.create(null);
      r.setDirection(DasArgument.Direction.RETURN);
      setRoutineKind(DasRoutine.Kind.FUNCTION);
      myArguments.move(r, 0);
    }
    return r;
  }

  @StateProperty public boolean myDeterministic;

  @Override
  public boolean isDeterministic() {
    return myDeterministic;
  }

  @Override
  public void setDeterministic(boolean deterministic) {
    if (myDeterministic == deterministic) {
      return;
    }
    modifying();
    myDeterministic = deterministic;
  }

  @Nullable
  @Override
  public String getPackage() {
    return null;
  }

  @NotNull
  private List<DbmError> myErrors = NO_ERRORS;

  @NotNull
  @Override
  public List<DbmError> getErrors() {
    return myErrors;
  }

  /**
   * When both the stored list and the new one are empty, nothing happens. Any non-empty input
   * calls modifying() even if it matches the current errors, and it is stored as an immutable
   * copy. An empty list resets the field to the shared NO_ERRORS.
   */
  @Override
  public void setErrors(@NotNull List<DbmError> errors) {
    boolean bad = !errors.isEmpty();
    if (myErrors.isEmpty() && !bad) {
      return;
    }
    modifying();
    myErrors = bad ? ImmutableList.copyOf(errors) : NO_ERRORS;
  }

  @NotNull
  @Override
  public Iterable<? extends DasArgument> getArguments() {
    return arguments();
  }
}
