/*
 * Holds the source text, the invalid flag and the compile errors of a package or object type body.
 * The source text and the invalid flag are state properties. Errors are kept in a plain field and
 * changed without calling modifying().
 */
package com.intellij.dbm.oracle;

import com.google.common.collect.ImmutableList;
import com.intellij.database.model.ObjectKind;
import com.intellij.dbm.common.DbmComplexElement;
import com.intellij.dbm.common.DbmError;
import com.intellij.dbm.common.DbmSourceAware;
import com.intellij.dbm.common.StateProperty;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The body of a package or an object type; it bears the name of its module.
 */
public class OraBody extends DbmComplexElement implements DbmSourceAware {
  @StateProperty @Nullable public String mySourceText;
  @StateProperty public boolean myInvalid;
  @NotNull private List<DbmError> myErrors = NO_ERRORS;

  public OraBody(@NotNull OraModule module, @Nullable String name) {
    super(module, name);
  }

  @NotNull
  @Override
  public ObjectKind kind() {
    return ObjectKind.BODY;
  }

  @Nullable
  @Override
  public String getSourceText() {
    return mySourceText;
  }

  @Override
  public void setSourceText(@Nullable String sourceText) {
    // modifying() is called on every set, even when the text is unchanged, unlike setInvalid.
    modifying();
    mySourceText = sourceText;
  }

  @Override
  public boolean isInvalid() {
    return myInvalid;
  }

  @Override
  public void setInvalid(boolean invalid) {
    // Returning early on an equal value means modifying() runs only on a real change.
    if (myInvalid == invalid) return;
    modifying();
    myInvalid = invalid;
  }

  @NotNull
  @Override
  public List<DbmError> getErrors() {
    return myErrors;
  }

  @Override
  public void setErrors(@NotNull List<DbmError> errors) {
    // An empty list is stored as the shared NO_ERRORS and any other as an immutable copy, so later
    // changes to the caller's list do not reach this body.
    myErrors = errors.isEmpty() ? NO_ERRORS : ImmutableList.copyOf(errors);
  }
}
