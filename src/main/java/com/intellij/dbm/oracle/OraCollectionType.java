/*
 * Models an Oracle collection type through three state properties: whether it is a varray, its
 * upper bound and its element type. Each setter calls modifying() only when the value differs.
 * description renders the type as text. collectState adds the three fields to the parent's state
 * under their own keys.
 */
package com.intellij.dbm.oracle;

import com.google.common.collect.ImmutableMap;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.dbm.common.DbmMajor;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.DbmUserDefinedType;
import com.intellij.dbm.common.StateProperty;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A collection type: a varray of at most its upper bound of elements, or a nested table.
 */
public class OraCollectionType extends DbmMajor implements DbmUserDefinedType {
  @StateProperty public boolean myArray;
  @StateProperty public int myUpperBound;
  @StateProperty @Nullable public DataType myElementType;

  public OraCollectionType(@NotNull DbmSchema schema, @Nullable String name) {
    super(schema, name);
  }

  @NotNull
  @Override
  public ObjectKind kind() {
    return ObjectKind.COLLECTION_TYPE;
  }

  public void setArray(boolean array) {
    if (myArray == array) return;
    modifying();
    myArray = array;
  }

  public void setUpperBound(int upperBound) {
    if (myUpperBound == upperBound) return;
    modifying();
    myUpperBound = upperBound;
  }

  public void setElementType(@Nullable DataType elementType) {
    // Objects.equals treats two nulls as equal, so setting null on an already null type changes
    // nothing.
    if (Objects.equals(myElementType, elementType)) return;
    modifying();
    myElementType = elementType;
  }

  /** E.g. "varray(10) of number" or "table of varchar2(30)". */
  @NotNull
  @Override
  public String description(boolean includeSurrogates) {
    // A null element type shows as "?", as in "table of ?". The upper bound appears only for
    // varrays, so a nested table with bound 10 still reads "table of ...".
    String element = myElementType != null ? myElementType.getSpecification() : "?";
    return (myArray ? "varray(" + myUpperBound + ")" : "table") + " of " + element;
  }

  @Override
  protected void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean surrogates) {
    // The parent's state goes first. upper_bound is recorded even for nested tables, where
    // description leaves it out.
    super.collectState(stateBuilder, surrogates);
    putState(stateBuilder, "array", myArray);
    putState(stateBuilder, "upper_bound", myUpperBound);
    putState(stateBuilder, "element_type", myElementType);
  }
}
