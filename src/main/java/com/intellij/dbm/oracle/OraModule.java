/*
 * Models a schema-owned module holding three child families (bodies, attributes and inner
 * routines) plus its source text, an invalid flag and its error list. The constructor registers
 * the families with assignFamilies, getOrCreateBody creates the body on demand, and nameIsChanged
 * renames the body along with the module.
 */
package com.intellij.dbm.oracle;

import com.google.common.collect.ImmutableList;
import com.intellij.database.model.ObjectKind;
import com.intellij.dbm.common.DbmComplex;
import com.intellij.dbm.common.DbmError;
import com.intellij.dbm.common.DbmInnerRoutine;
import com.intellij.dbm.common.DbmSourceAware;
import com.intellij.dbm.common.Family;
import com.intellij.dbm.common.StateProperty;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class OraModule
        extends DbmComplex
        implements DbmSourceAware
{
  final Family<OraBody> myBodies = Family.of(this, ObjectKind.BODY);
  final Family<OraModuleAttribute> myAttribute = Family.of(this, ObjectKind.OBJECT_ATTRIBUTE);
  final Family<DbmInnerRoutine> myRoutines = Family.of(this, ObjectKind.ROUTINE);

  @NotNull
  public Family<OraBody> bodies() {
    return myBodies;
  }

  @NotNull
  public Family<OraModuleAttribute> attributes() {
    return myAttribute;
  }

  @NotNull
  public Family<? extends DbmInnerRoutine> routines() {
    return myRoutines;
  }

  protected OraModule(@NotNull OraSchema schema, @Nullable String name) {
    super(schema, name);
    // Field initializers have already run once super returns, so the three families exist by the
    // time they are handed over here.
    assignFamilies(myBodies, myAttribute, myRoutines);
  }

  @Nullable
  public OraBody getBody() {
    return myBodies.isNotEmpty() ? myBodies.first() : null;
  }

  /**
   * Double-checked: the unlocked test skips the lock once a body exists, and the second test under
   * the lock stops two threads that both saw an empty family from each creating a body; the new
   * body takes the module's name.
   */
  @NotNull
  public OraBody getOrCreateBody() {
    if (myBodies.isEmpty()) {
      modifying();
      synchronized (myBodies) {
        if (myBodies.isEmpty()) {
          myBodies.create(getName());
        }
      }
    }
    assert myBodies.isNotEmpty();
    return myBodies.first();
  }

  @Override
  protected void nameIsChanged(@Nullable String oldName, @Nullable String newName) {
    super.nameIsChanged(oldName, newName);

    // Keeps the body named like the module, the same name getOrCreateBody gives it; a module
    // without a body has nothing to rename.
    final OraBody body = getBody();
    if (body != null) {
      body.setName(newName);
    }
  }

  @StateProperty
  public String mySourceText;

  @Nullable
  @Override
  public String getSourceText() {
    return mySourceText;
  }
  @Override
  public void setSourceText(@Nullable String value) {
    mySourceText = value;
  }


  @StateProperty
  public boolean myInvalid;

  @Override
  public boolean isInvalid() {
    return myInvalid;
  }
  @Override
  public void setInvalid(boolean invalid) {
    myInvalid = invalid;
  }


  @NotNull private List<DbmError> myErrors = NO_ERRORS;

  @NotNull @Override
  public List<DbmError> getErrors() {
    return myErrors;
  }

  /**
   * An empty list is replaced by the shared NO_ERRORS; any other list is copied into an
   * ImmutableList, so later changes to the caller's list do not show through and a null element
   * makes the copy throw.
   */
  @Override
  public void setErrors(@NotNull List<DbmError> errors) {
    final boolean bad = ! errors.isEmpty();
    myErrors = bad ? ImmutableList.copyOf(errors) : NO_ERRORS;
  }
}
