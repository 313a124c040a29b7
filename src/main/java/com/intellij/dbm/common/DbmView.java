/*
 * Models a database view as a table-like element. It holds the view's source text, an invalid
 * flag, a with-check-option flag, a nullable modifiable flag and a list of errors. Most setters
 * call modifying() only when the value actually changes; setSourceText calls it on every call.
 * collectState adds the source text, the modifiable flag when known, and the check-option flag
 * after the superclass entries.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.intellij.database.model.ObjectKind;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbmView extends DbmLikeTable implements DbmSourceAware {

  @NotNull
  @Override
  public final ObjectKind kind() {
    return ObjectKind.VIEW;
  }

  @StateProperty
  public String mySourceText;

  @Nullable
  @Override
  public String getSourceText() {
    return mySourceText;
  }

  @Override
  public void setSourceText(@Nullable String sourceText) {
    modifying();
    mySourceText = sourceText;
  }

  boolean myInvalid = false;

  @Override
  public boolean isInvalid() {
    return myInvalid;
  }

  @Override
  public void setInvalid(boolean invalid) {
    if (myInvalid == invalid) {
      return;
    }
    modifying();
    myInvalid = invalid;
  }

  @StateProperty
  public boolean myWithCheckOption;

  /**
   * Null means modifiability is unknown; collectState then omits the "modifiable" entry.
   */
  @StateProperty
  public Boolean myModifiable;

  public boolean isModifiable() {
    return myModifiable;
  }

  public void setModifiable (Boolean modifiable) {
    if (myModifiable == modifiable) {
      return;
    }
    modifying();
    myModifiable = modifiable;
  }

  public boolean isWithCheckOption() {
    return myWithCheckOption;
  }

  public void setWithCheckOption(boolean withCheckOption) {
    if (myWithCheckOption == withCheckOption) {
      return;
    }
    modifying();
    myWithCheckOption = withCheckOption;
  }

  public DbmView(@NotNull DbmSchema schema, @Nullable String name) {
    super(schema, name);
  }

  @Override
  protected void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean surrogates) {
    super.collectState(stateBuilder, surrogates);
    putState(stateBuilder, "source_text", mySourceText);
    // Only a known value is written, so a null Boolean leaves no key in the state map at all.
    if (myModifiable != null) {
      putState(stateBuilder, "modifiable", myModifiable.booleanValue());
    }
    putState(stateBuilder, "with_check_option", myWithCheckOption);
  }

  @NotNull
  @Override
  public List<DbmError> getErrors() {
    List<DbmError> errors = myErrors;
    assert errors != null;
    return errors;
  }

  /**
   * Never null: it starts as the shared NO_ERRORS list and setErrors only ever stores NO_ERRORS or
   * an immutable copy.
   */
  @NotNull
  private List<DbmError> myErrors = NO_ERRORS;

  @Override
  public void setErrors(@NotNull List<DbmError> errors) {
    // Returns early only when both the old and new lists are empty. Any other call marks the view
    // modified, even if the new errors equal the old ones. A non-empty input is stored as an
    // ImmutableList copy, so later changes to the caller's list do not reach the view.
    boolean bad = !errors.isEmpty();
    if (myErrors.isEmpty() && !bad) {
      return;
    }
    modifying();
    myErrors = bad ? ImmutableList.copyOf(errors) : NO_ERRORS;
  }

}
