/*
 * Maps the integer column-type codes of JDBC procedure column metadata to argument directions.
 * findByID scans the constants in declaration order and falls back to UNKNOWN for any code no
 * constant carries, so its result is never null.
 */
package com.intellij.database.dataSource;

import com.intellij.database.model.DasArgument;

import java.sql.DatabaseMetaData;

import org.jetbrains.annotations.NotNull;

/**
 * The COLUMN_TYPE codes of JDBC procedure column metadata.
 */
public enum ProcedureParameterType {
  /**
   * UNKNOWN maps to IN, so an argument whose kind the driver leaves unreported, or reports with an
   * unrecognized code, is handled as an input.
   */
  UNKNOWN(DatabaseMetaData.procedureColumnUnknown, DasArgument.Direction.IN),
  IN(DatabaseMetaData.procedureColumnIn, DasArgument.Direction.IN),
  INOUT(DatabaseMetaData.procedureColumnInOut, DasArgument.Direction.INOUT),
  OUT(DatabaseMetaData.procedureColumnOut, DasArgument.Direction.OUT),
  RETURN(DatabaseMetaData.procedureColumnReturn, DasArgument.Direction.RETURN),
  RESULT(DatabaseMetaData.procedureColumnResult, DasArgument.Direction.RESULT);

  private final int myId;
  private final DasArgument.Direction myDirection;

  ProcedureParameterType(int id, DasArgument.Direction direction) {
    myId = id;
    myDirection = direction;
  }

  @NotNull
  public DasArgument.Direction getDirection() {
    return myDirection;
  }

  @NotNull
  public static ProcedureParameterType findByID(int id) {
    for (ProcedureParameterType type : values()) {
      if (type.myId == id) return type;
    }
    return UNKNOWN;
  }
}
