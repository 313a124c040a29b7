/*
 * Represents one routine parameter as a typed field that points back to its procedure, which
 * serves both as its routine and as its model parent. The direction is taken from the parameter
 * type. The position is an index that neither constructor sets, so it is 0 until setIndex is
 * called. compareTo orders arguments by that index alone.
 */
package com.intellij.database.dataSource;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;

/**
 * An argument (or the return value) of a routine of the legacy model.
 */
public class DatabaseArgument extends DatabaseFieldBase implements DasArgument, Comparable<DatabaseArgument> {
  private final DatabaseProcedure myProcedure;
  private ProcedureParameterType myParameterType;
  /**
   * Position used for ordering by compareTo; it stays 0 until setIndex is called.
   */
  private int myIndex;

  public DatabaseArgument(ProcedureParameterType type, String name, String sqlType, int jdbcType, int length, int scale, boolean nullable,
                          DatabaseProcedure procedure) {
    super(name, sqlType, jdbcType, length, scale, nullable);
    myParameterType = type;
    myProcedure = procedure;
  }

  /** An argument typed as the given column (Sybase reads routine signatures from table columns). */
  public DatabaseArgument(ProcedureParameterType type, String name, DatabaseFieldBase column, DatabaseProcedure procedure) {
    // The type, length, scale and nullability are copied from the column; the name, parameter type
    // and procedure come from the arguments.
    this(type, name, column.getSqlType(), column.getJdbcType(), column.getLength(), column.getScale(), column.isNullable(), procedure);
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.ARGUMENT;
  }

  @Override
  public DasRoutine getRoutine() {
    return myProcedure;
  }

  @Override
  public DatabaseProcedure getDbParent() {
    return myProcedure;
  }

  public int getIndex() {
    return myIndex;
  }

  public void setIndex(int index) {
    myIndex = index;
  }

  public ProcedureParameterType getParameterType() {
    return myParameterType;
  }

  public void setParameterType(ProcedureParameterType type) {
    myParameterType = type;
  }

  @NotNull
  @Override
  public Direction getArgumentDirection() {
    // The direction is read from the current parameter type, so setParameterType changes it; a
    // null parameter type throws NullPointerException here.
    return myParameterType.getDirection();
  }

  @Override
  public int compareTo(@NotNull DatabaseArgument o) {
    // Integer.compare cannot overflow the way subtracting two indexes could. For example, indexes
    // 1 and 3 give a negative result, so index 1 sorts first.
    return Integer.compare(myIndex, o.myIndex);
  }
}
