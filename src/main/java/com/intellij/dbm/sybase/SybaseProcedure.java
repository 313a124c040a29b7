package com.intellij.dbm.sybase;

import com.intellij.database.model.DasRoutine;
import com.intellij.dbm.common.DbmInnerRoutine;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One numbered procedure of a procedure group; its position is its number.
 */
public class SybaseProcedure extends DbmInnerRoutine {
  public SybaseProcedure(@NotNull SybaseProcedureGroup group, @Nullable String name) {
    super(group, name);
    // Every member of a group is a procedure, never a function.
    myRoutineKind = DasRoutine.Kind.PROCEDURE;
  }
}
