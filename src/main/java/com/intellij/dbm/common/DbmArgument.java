/*
 * Models one argument of a routine: its direction, optional data type, default expression and
 * position, with the owning routine as its parent. The direction starts as IN, and a missing data
 * type reads back as DataType.UNKNOWN. The display order joins the fixed-length position with the
 * natural name when there is one.
 */
package com.intellij.dbm.common;

import com.google.common.base.Objects;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasUserDefinedType;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.util.Numbers;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbmArgument extends DbmDetail implements NaturalPositioned, DasArgument {
  @NotNull
  final DbmRoutine myRoutine;

  @StateProperty
  public Direction myDirection;
  @StateProperty
  @Nullable
  public DataType myDataType;
  @StateProperty
  public String myDefaultExpression;

  private short myPosition;

  public DbmArgument(@NotNull DbmRoutine routine, @Nullable String name) {
    super(routine, name);
    myRoutine = routine;
    myDirection = Direction.IN;
  }

  @Override
  @Nullable
  public DbmObject parent() {
    // The parent is always the routine given to the constructor.
    return (DbmObject)myRoutine;
  }

  @Override
  @NotNull
  public ObjectKind kind() {
    return ObjectKind.ARGUMENT;
  }

  @Override
  public short getPosition() {
    return myPosition;
  }

  @Override
  public void setPosition(short position) {
    myPosition = position;
  }

  @NotNull
  @Override
  public String getDisplayOrder() {
    // For position 4 and natural name "p", the result is the three-character fixed-length text for
    // 4, then '.', then "p". With no natural name, only the fixed-length text is returned.
    String fixPosition = Numbers.toFixLengthNumber(getPosition(), 3);
    String name = getNaturalNameOrNull();
    return name != null ? fixPosition + '.' + name : fixPosition;
  }

  @NotNull
  public Direction getDirection() {
    return myDirection;
  }

  public void setDirection(@NotNull Direction direction) {
    myDirection = direction;
  }

  @Override
  @NotNull
  public DataType getDataType() {
    return myDataType != null ? myDataType : DataType.UNKNOWN;
  }

  @Override
  @Nullable
  public DasUserDefinedType getCustomType() {
    return null;
  }

  public void setDataType(@Nullable DataType dataType) {
    // UNKNOWN is stored as null, so the equality check treats UNKNOWN and null as the same value.
    // getDataType maps both back to UNKNOWN. modifying() is reached only when the stored value
    // really changes.
    dataType = dataType == DataType.UNKNOWN ? null : dataType;
    if (Objects.equal(myDataType, dataType)) return;

    modifying();
    myDataType = dataType;
  }

  @Nullable
  public String getDefaultExpression() {
    return myDefaultExpression;
  }

  public void setDefaultExpression(@Nullable String defaultExpression) {
    myDefaultExpression = defaultExpression;
  }

  @Override
  public DasRoutine getRoutine() {
    return myRoutine;
  }

  @Override
  @NotNull
  public Direction getArgumentDirection() {
    return myDirection;
  }

  @Override
  public boolean isNotNull() {
    // Arguments carry no nullability flag here, so this is always false.
    return false;
  }

  @Override
  @Nullable
  public String getDefault() {
    return getDefaultExpression();
  }

  @Override
  @NotNull
  public String description(boolean includeSurrogates) {
    String result = super.description(includeSurrogates);
    // Prefixes the base description with the lower-case direction name, such as "out " for OUT, or
    // with "??" when myDirection holds null.
    return ((myDirection != null ? myDirection.name().toLowerCase(Locale.ROOT) : "??") + " " + result);
  }
}
