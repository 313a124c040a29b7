package com.intellij.dbm.sybase;

import com.intellij.database.model.ObjectKind;
import com.intellij.dbm.common.DbmComplex;
import com.intellij.dbm.common.Family;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A Sybase procedure: a group of procedures of one name told apart by their numbers (name;1,
 * name;2, ...), created and dropped together.
 */
public class SybaseProcedureGroup extends DbmComplex {
  /**
   * A kind of its own for the group level that sits between schema and numbered procedures.
   */
  public static final ObjectKind PROCEDURE_GROUP = new ObjectKind("PROCEDURE_GROUP") {};

  final Family<SybaseProcedure> myProcedures = Family.of(this, ObjectKind.ROUTINE);

  public SybaseProcedureGroup(@NotNull SybaseSchema schema, @Nullable String name) {
    super(schema, name);
    assignFamilies(myProcedures);
  }

  @NotNull
  @Override
  public ObjectKind kind() {
    return PROCEDURE_GROUP;
  }

  @NotNull
  public Family<SybaseProcedure> procedures() {
    return myProcedures;
  }

  /** The procedure of the number, created when there is none. */
  @NotNull
  public SybaseProcedure getOrCreateOverload(final short number) {
    // Found by position, not by name, so a renamed member still counts as that number.
    SybaseProcedure procedure = myProcedures.get(p -> p.getPosition() == number);
    if (procedure == null) {
      // Group "p" and number 2 give the name "p;2"; the position must be set too, as lookups go by
      // it.
      procedure = myProcedures.create(getName() + ';' + number);
      procedure.setPosition(number);
    }
    return procedure;
  }
}
