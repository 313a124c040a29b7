/*
 * Holds an Oracle sequence's settings as state properties. Each setter returns early on an equal
 * value and otherwise calls modifying() before writing. The description renders the settings as
 * DDL-like text, and collectState records all seven of them under short keys after the base state.
 */
package com.intellij.dbm.oracle;

import com.google.common.collect.ImmutableMap;
import com.intellij.database.model.ObjectKind;
import com.intellij.dbm.common.DbmMajor;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.StateProperty;

import java.math.BigInteger;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An Oracle sequence; a null bound means no limit, a null cache size no cache.
 */
public class OraSequence extends DbmMajor {
  @StateProperty @Nullable public BigInteger myMinValue;
  @StateProperty @Nullable public BigInteger myMaxValue;
  /**
   * Defaults to a step of 1, and unlike the bounds and the cache it has no null form.
   */
  @StateProperty public long myIncrementBy = 1;
  @StateProperty public boolean myOrdered;
  @StateProperty public boolean myCycled;
  @StateProperty @Nullable public Integer myCacheSize;
  @StateProperty @Nullable public BigInteger myNextValue;

  public OraSequence(@NotNull DbmSchema schema, @Nullable String name) {
    super(schema, name);
  }

  @NotNull
  @Override
  public ObjectKind kind() {
    return ObjectKind.SEQUENCE;
  }

  public void setMinValue(@Nullable BigInteger value) {
    // Objects.equals treats two nulls as equal and compares BigInteger values, so re-setting the
    // current value writes nothing and does not call modifying().
    if (Objects.equals(myMinValue, value)) return;
    // Runs only when the value really differs, and always before the field is written.
    modifying();
    myMinValue = value;
  }

  public void setMaxValue(@Nullable BigInteger value) {
    if (Objects.equals(myMaxValue, value)) return;
    modifying();
    myMaxValue = value;
  }

  public void setIncrementBy(long value) {
    if (myIncrementBy == value) return;
    modifying();
    myIncrementBy = value;
  }

  public void setOrdered(boolean value) {
    if (myOrdered == value) return;
    modifying();
    myOrdered = value;
  }

  public void setCycled(boolean value) {
    if (myCycled == value) return;
    modifying();
    myCycled = value;
  }

  public void setCacheSize(@Nullable Integer value) {
    if (Objects.equals(myCacheSize, value)) return;
    modifying();
    myCacheSize = value;
  }

  public void setNextValue(@Nullable BigInteger value) {
    if (Objects.equals(myNextValue, value)) return;
    modifying();
    myNextValue = value;
  }

  /** E.g. "sequence next 5 increment by 1 minvalue 1 cache 20 cycle". */
  @NotNull
  @Override
  public String description(boolean includeSurrogates) {
    StringBuilder b = new StringBuilder("sequence");
    // The next value is left out when it is unknown, while the increment is always printed.
    if (myNextValue != null) b.append(" next ").append(myNextValue);
    // For example, increment -1, max 10, ordered and everything else null or false gives "sequence
    // increment by -1 maxvalue 10 order".
    b.append(" increment by ").append(myIncrementBy);
    if (myMinValue != null) b.append(" minvalue ").append(myMinValue);
    if (myMaxValue != null) b.append(" maxvalue ").append(myMaxValue);
    // A cache size of zero or less is left out just like a null one, so cache 20 prints " cache
    // 20" but 0 prints nothing.
    if (myCacheSize != null && myCacheSize > 0) b.append(" cache ").append(myCacheSize);
    if (myCycled) b.append(" cycle");
    if (myOrdered) b.append(" order");
    return b.toString();
  }

  @Override
  protected void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean surrogates) {
    // The base state goes first; null bounds and cache are passed to putState as they are, and a
    // zero cache is recorded even though the description omits it.
    super.collectState(stateBuilder, surrogates);
    putState(stateBuilder, "min", myMinValue);
    putState(stateBuilder, "max", myMaxValue);
    putState(stateBuilder, "increment", myIncrementBy);
    putState(stateBuilder, "ordered", myOrdered);
    putState(stateBuilder, "cycled", myCycled);
    putState(stateBuilder, "cache", myCacheSize);
    putState(stateBuilder, "next", myNextValue);
  }
}
