/*
 * Models a stored routine within a schema. The name, optional package and routine kind are given
 * at construction. The arguments and return value are kept together in a State object that
 * updateState replaces in one volatile write, so the loader can build a complete State before
 * putting it in place. Catalog and schema are not stored here but read from the parent schema
 * object.
 */
package com.intellij.database.dataSource;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasSchemaChild;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DbUtil;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A procedure or function of the legacy model; its arguments are a State that the loader builds.
 */
public class DatabaseProcedure extends DatabaseObject implements DasRoutine, DasSchemaChild {
  private final DatabaseSchema mySchema;
  private final String myPackage;
  private Kind myRoutineKind;
  /**
   * Starts with no arguments and no return value, so getArguments never returns null before the
   * loader runs.
   */
  private volatile State myState = new State(Collections.<DatabaseArgument>emptyList(), null);

  public DatabaseProcedure(String name, DatabaseSchema schema, @Nullable String packageName, Kind kind) {
    super(name);
    mySchema = schema;
    myPackage = DbUtil.intern(packageName);
    myRoutineKind = kind;
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.ROUTINE;
  }

  @Override
  public DatabaseSchema getDbParent() {
    return mySchema;
  }

  @Nullable
  public String getCatalog() {
    return mySchema.getCatalog();
  }

  @Nullable
  public String getSchema() {
    return mySchema.getSchemaName();
  }

  @Nullable
  @Override
  public String getPackage() {
    return myPackage;
  }

  @NotNull
  @Override
  public Kind getRoutineKind() {
    return myRoutineKind;
  }

  public void setRoutineKind(@NotNull Kind kind) {
    myRoutineKind = kind;
  }

  @Nullable
  @Override
  public DasArgument getReturnArgument() {
    return myState.returnArgument;
  }

  @NotNull
  @Override
  public List<DatabaseArgument> getArguments() {
    return myState.arguments;
  }

  @Override
  public boolean isDeterministic() {
    // Always reported as not deterministic, since the model keeps no such flag.
    return false;
  }

  @NotNull
  public State getState() {
    return myState;
  }

  public void updateState(@Nullable State state) {
    // A null State is replaced by an empty one rather than stored, so the accessors keep working.
    myState = state == null ? new State(Collections.<DatabaseArgument>emptyList(), null) : state;
  }

  @NotNull
  @Override
  public <C> JBIterable<C> getDbChildren(@NotNull Class<C> clazz, @NotNull ObjectKind kind) {
    // Copies the arguments so the return value can be put first without changing the State's own
    // list; for example, arguments (a, b) with return value r give r, a, b.
    List<DatabaseArgument> args = new ArrayList<DatabaseArgument>(myState.arguments);
    if (myState.returnArgument != null) args.add(0, myState.returnArgument);
    // Kind NONE keeps every child and any other kind keeps only matching ones; filter(clazz) then
    // drops children that are not of the requested class.
    return JBIterable.from(args).filter(o -> kind == ObjectKind.NONE || o.getKind() == kind).filter(clazz);
  }

  /** The arguments of a routine and its return value. */
  public static class State {
    public final List<DatabaseArgument> arguments;
    public final DatabaseArgument returnArgument;

    public State(@NotNull List<DatabaseArgument> arguments, @Nullable DatabaseArgument returnArgument) {
      // Keeps the given list itself without copying it, so the caller must not change it
      // afterwards.
      this.arguments = arguments;
      this.returnArgument = returnArgument;
    }
  }
}
