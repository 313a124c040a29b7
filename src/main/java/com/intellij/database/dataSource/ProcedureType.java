/*
 * Maps JDBC PROCEDURE_TYPE codes to routine kinds, with findByID falling back to UNKNOWN, of kind
 * NONE, for any code that no constant carries.
 */
package com.intellij.database.dataSource;

import com.intellij.database.model.DasRoutine;

import java.sql.DatabaseMetaData;

import org.jetbrains.annotations.NotNull;

/**
 * The PROCEDURE_TYPE codes of JDBC metadata.
 */
public enum ProcedureType {
  /**
   * UNKNOWN is both the constant of the driver's "result unknown" code and the fallback, so both
   * cases give kind NONE.
   */
  UNKNOWN(DatabaseMetaData.procedureResultUnknown, DasRoutine.Kind.NONE),
  PROCEDURE(DatabaseMetaData.procedureNoResult, DasRoutine.Kind.PROCEDURE),
  FUNCTION(DatabaseMetaData.procedureReturnsResult, DasRoutine.Kind.FUNCTION);

  private final int myId;
  private final DasRoutine.Kind myKind;

  ProcedureType(int id, DasRoutine.Kind kind) {
    myId = id;
    myKind = kind;
  }

  @NotNull
  public DasRoutine.Kind getKind() {
    return myKind;
  }

  @NotNull
  public static ProcedureType findByID(int id) {
    for (ProcedureType type : values()) {
      if (type.myId == id) return type;
    }
    return UNKNOWN;
  }
}
