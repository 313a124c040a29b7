/*
 * Models a table column: its mandatory flag, data type, sequence identity, default expression and
 * position. Each of these setters calls modifying() only when the new value differs from the
 * stored one. The class also finds the keys, indices and checks of the owning table that cover
 * this column alone, and resolves a user-defined type through the table's schema. It writes its
 * values into the state map and into a short space-separated description.
 */
package com.intellij.dbm.common;

import com.google.common.base.Objects;
import com.google.common.collect.ImmutableMap;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.util.Numbers;
import com.intellij.util.ObjectUtils;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.util.Strings;

public class DbmColumn extends DbmTableElement implements DbmLikeColumn, DasColumn {
  @StateProperty
  public boolean myMandatory;
  @StateProperty
  @Nullable
  public DataType myDataType;
  @StateProperty
  @Nullable
  public SequenceIdentity mySequenceIdentity;
  @StateProperty
  @Nullable
  public String myDefaultExpression;

  private short myPosition;

  public DbmColumn(@NotNull DbmLikeTable table, @Nullable String name) {
    super(table, name);
  }

  @Override
  @NotNull
  public final ObjectKind kind() {
    return ObjectKind.COLUMN;
  }

  @Override
  public short getPosition() {
    return myPosition;
  }

  @Override
  public void setPosition(short position) {
    if (myPosition == position) return;

    modifying();
    myPosition = position;
  }

  @Override
  @NotNull
  public String getDisplayOrder() {
    return Numbers.toFixLengthNumber(getPosition(), 3);
  }

  @NotNull
  @Override
  public DataType getDataType() {
    return ObjectUtils.notNull(myDataType, DataType.UNKNOWN);
  }

  @Override
  public boolean isNotNull() {
    return myMandatory;
  }

  @Override
  @Nullable
  public DbmUserDefinedType getCustomType() {
    // A type without a schema name is never looked up as a custom type. Only schema-qualified
    // types go to table.schema().resolveCustomType.
    if (myDataType == null) {
      return null;
    }
    if (myDataType.schemaName == null) {
      return null;
    }
    return table.schema().resolveCustomType(myDataType);
  }

  public void setDataType(@Nullable DataType dataType) {
    // UNKNOWN is normalised to null both for the comparison and for storage. Setting UNKNOWN over
    // a null type therefore changes nothing and does not call modifying().
    if (Objects.equal(myDataType, dataType == DataType.UNKNOWN ? null : dataType)) return;

    modifying();
    myDataType = dataType == DataType.UNKNOWN ? null : dataType;
  }

  @Override
  public boolean isMandatory() {
    return myMandatory;
  }

  public void setMandatory(boolean mandatory) {
    if (myMandatory == mandatory) return;

    modifying();
    myMandatory = mandatory;
  }

  @Nullable
  public SequenceIdentity getSequenceIdentity() {
    return mySequenceIdentity;
  }

  public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
    if (Objects.equal(mySequenceIdentity, sequenceIdentity)) return;

    modifying();
    mySequenceIdentity = sequenceIdentity;
  }

  @Override
  @Nullable
  public String getDefaultExpression() {
    return myDefaultExpression;
  }

  public void setDefaultExpression(@Nullable String defaultExpression) {
    if (Strings.eq(myDefaultExpression, defaultExpression)) return;

    modifying();
    myDefaultExpression = defaultExpression;
  }

  @Override
  @NotNull
  public String description(boolean includeSurrogates) {
    // Each present part is appended with a trailing space. A mandatory column with default "0" and
    // no type builds "NN default 0 ", and the last space is removed below.
    StringBuilder sb = new StringBuilder(60);
    if (myDataType != null) {
      sb.append(myDataType.getSpecification()).append(' ');
    }
    if (myMandatory) {
      sb.append("NN ");
    }
    if (mySequenceIdentity != null) {
      sb.append("identity ").append(mySequenceIdentity.getSpecification()).append(' ');
    }
    if (myDefaultExpression != null) {
      sb.append("default ").append(myDefaultExpression).append(' ');
    }
    int trimLen = sb.length();
    // With no parts set, the builder stays empty and nothing is deleted.
    if (trimLen > 2) {
      sb.deleteCharAt(trimLen - 1);
    }
    return sb.toString();
  }

  @Nullable
  public DbmKey getSimpleKey() {
    // Returns the first key of the table whose column list is exactly this column, or null when
    // none matches.
    for (DbmKey key : table.keys()) {
      if (key.isOneColumn(this)) {
        return key;
      }
    }
    return null;
  }

  @Nullable
  public DbmIndex getSimpleIndex() {
    for (DbmIndex index : table.indices()) {
      // Index columns are matched by name through isName, not by object identity.
      if (index.myColumns.size() == 1 && isName(index.myColumns.firstName())) {
        return index;
      }
    }
    return null;
  }

  @NotNull
  public DbmCheck[] getSimpleChecks() {
    // Unlike the key and index lookups, this collects every single-column check on this column. It
    // returns an empty array, not null, when none exist.
    ArrayList<DbmCheck> list = new ArrayList<>(1);
    for (DbmCheck check : table.checks()) {
      if (check.isOneColumn(this)) {
        list.add(check);
      }
    }
    return list.toArray(new DbmCheck[list.size()]);
  }

  @Override
  protected void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean surrogates) {
    super.collectState(stateBuilder, surrogates);
    // The mandatory flag is always recorded. The type and identity are recorded as specification
    // text only when present. The default and the comment are passed even when null.
    putState(stateBuilder, "mandatory", myMandatory);
    if (myDataType != null) {
      putState(stateBuilder, "type", myDataType.getSpecification());
    }
    if (mySequenceIdentity != null) {
      putState(stateBuilder, "identity", mySequenceIdentity.getSpecification());
    }
    putState(stateBuilder, "default_expression", myDefaultExpression);
    putState(stateBuilder, "comment", myComment);
  }

  @Override
  @Nullable
  public String getDefault() {
    return myDefaultExpression;
  }

  @NotNull
  @Override
  public DbmLikeTable getTable() {
    return super.getTable();
  }
}
