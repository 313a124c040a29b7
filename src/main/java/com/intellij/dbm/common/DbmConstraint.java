/*
 * Base for table constraints that refer to an ordered list of columns by name and carry deferrable
 * and initially-deferred flags. Subclasses supply the column reference and a one-character kind
 * prefix. These feed the identity string, the state map and a display order built from the column
 * positions, creation time and object id.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableMap;
import com.intellij.database.model.DasConstraint;
import com.intellij.util.Numbers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DbmConstraint extends DbmTableElement implements DasConstraint {
  @StateProperty
  public final DomObjectsRef<DbmLikeColumn> myColumns;
  @StateProperty
  public boolean myDeferrable;
  @StateProperty
  public boolean myInitiallyDeferred;

  public DbmConstraint(@NotNull DbmLikeTable table, @Nullable String name) {
    super(table, name);
    // This calls an abstract method from the constructor, so subclass implementations run before
    // the subclass's own fields are initialised.
    myColumns = createColumnsRef(table);
  }

  protected abstract DomObjectsRef<DbmLikeColumn> createColumnsRef(@NotNull DbmLikeTable table);

  public void addColumn(@NotNull String columnName) {
    // A duplicate name throws before modifying() is called, so the constraint is left unchanged.
    if (myColumns.contains(columnName)) {
      throw new IllegalArgumentException(kind() + " " + getName() + " already contains column " + columnName + '.');
    }
    modifying();
    myColumns.add(columnName);
  }

  @NotNull
  @Override
  public DomObjectsRef<DbmLikeColumn> getColumnsRef() {
    return myColumns;
  }

  @Override
  @NotNull
  public DbmObject parent() {
    return table;
  }

  public void setColumnNames(@NotNull String... names) {
    // Unlike the flag setters, this always calls modifying(), even when the names are the same.
    modifying();
    myColumns.setAll(names);
  }

  @Override
  @NotNull
  public String identity() {
    // Gives the kind followed by the column reference's text in parentheses. The constraint name
    // is not part of this identity.
    return kind().toString() +
           '(' + myColumns.toString() + ')';
  }

  public boolean isOneColumn() {
    return myColumns.size() == 1;
  }

  public boolean isOneColumn(@NotNull DbmColumn column) {
    // The column is compared by name against the only entry in the list.
    return myColumns.size() == 1 && column.isName(myColumns.firstName());
  }

  public boolean isDeferrable() {
    return myDeferrable;
  }

  public void setDeferrable(boolean deferrable) {
    if (myDeferrable == deferrable) return;

    modifying();
    myDeferrable = deferrable;
    // Any change to the deferrable flag also clears initially-deferred, so a constraint made
    // deferrable starts out not deferred.
    myInitiallyDeferred = false;
  }

  public boolean isInitiallyDeferred() {
    return myInitiallyDeferred;
  }

  public void setInitiallyDeferred(boolean initiallyDeferred) {
    if (myInitiallyDeferred == initiallyDeferred) return;

    modifying();
    myInitiallyDeferred = initiallyDeferred;
  }

  @Override
  protected void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean surrogates) {
    super.collectState(stateBuilder, surrogates);

    putState(stateBuilder, "columns", myColumns.names());
    putState(stateBuilder, "deferrable", myDeferrable);
    putState(stateBuilder, "initially deferred", myInitiallyDeferred);
  }

  protected abstract char getConstraintKindOrderPrefix();

  @NotNull
  @Override
  public String getDisplayOrder() {
    // For prefix 'K', columns at positions 2 and 7, no creation time and object id 0, the result
    // is 'K', then the two three-character position texts, then "|YZ". With no columns, 'X' takes
    // the place of the positions.
    StringBuilder sb = new StringBuilder();
    sb.append(getConstraintKindOrderPrefix());
    DomObjectsRef<DbmLikeColumn> columns = myColumns;
    if (columns.isNotEmpty()) {
      for (DbmLikeColumn column : columns.resolveObjects()) {
        sb.append(Numbers.toFixLengthNumber(column.getPosition(), 3));
      }
    }
    else {
      sb.append('X');
    }
    sb.append('|');
    // The creation time in milliseconds and the object id each get 12 fixed-length characters. 'Y'
    // and 'Z' stand in when they are missing or zero.
    sb.append(myCreatedTimestamp != null ? Numbers.toFixLengthNumber(myCreatedTimestamp.getTime(), 12) : "Y");
    sb.append(myObjectId != 0 ? Numbers.toFixLengthNumber(myObjectId, 12) : "Z");
    return sb.toString();
  }

  @NotNull
  @Override
  public DbmLikeTable getTable() {
    return super.getTable();
  }
}
