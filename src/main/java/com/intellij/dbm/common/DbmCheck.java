/*
 * Models a check constraint whose predicate is kept as raw text and shows up in the description
 * and in the state under "predicate". Its columns resolve through the table's column resolver with
 * an ensemble reference, whereas keys and foreign keys use the ordered one.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableMap;
import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.util.Strings;

/**
 * A check constraint over some columns of the table: a predicate on each row.
 */
public class DbmCheck extends DbmConstraint {
  @StateProperty @Nullable public String myPredicate;

  public DbmCheck(@NotNull DbmLikeTable table, @Nullable String name) {
    super(table, name);
  }

  @NotNull
  @Override
  public ObjectKind kind() {
    return ObjectKind.CHECK;
  }

  @Override
  protected DomObjectsRef<DbmLikeColumn> createColumnsRef(@NotNull DbmLikeTable table) {
    return new DomEnsembleObjectsRef<DbmLikeColumn>(this, table.columnResolver);
  }

  @Override
  protected char getConstraintKindOrderPrefix() {
    // Kind prefix used to order constraints: checks 'C', foreign keys 'F', keys 'P' or 'U'.
    return 'C';
  }

  @Nullable
  public String getPredicate() {
    return myPredicate;
  }

  public void setPredicate(@Nullable String predicate) {
    // An equal predicate returns before modifying(), so setting the same value outside a
    // modification batch does not throw.
    if (Strings.eq(myPredicate, predicate)) return;
    modifying();
    myPredicate = predicate;
  }

  @NotNull
  @Override
  public String description(boolean includeSurrogates) {
    // A predicate "qty > 0" gives "check (qty > 0)"; a null predicate gives "check".
    return myPredicate != null ? "check (" + myPredicate + ")" : "check";
  }

  @Override
  protected void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean surrogates) {
    super.collectState(stateBuilder, surrogates);
    putState(stateBuilder, "predicate", myPredicate);
  }
}
