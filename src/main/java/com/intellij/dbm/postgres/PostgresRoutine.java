/*
 * Models a PostgreSQL routine that can be overloaded, identified among its overloads by the types
 * of its arguments. RoutineUtil turns the argument list into spec items, compares it against given
 * types and writes items back. The display order joins the natural name with those spec items.
 * Requesting a return argument turns the routine into a function, and a boolean state property
 * tracks whether it returns a set.
 */
package com.intellij.dbm.postgres;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasRoutine;
import com.intellij.dbm.common.DbmArgument;
import com.intellij.dbm.common.DbmOverloadable;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.DbmSingleRoutine;
import com.intellij.dbm.common.RoutineUtil;
import com.intellij.dbm.common.StateProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PostgresRoutine extends DbmSingleRoutine implements DbmOverloadable {
  @StateProperty
  public boolean myReturnsSet;

  public PostgresRoutine(@NotNull DbmSchema schema, @Nullable String id) {
    super(schema, id);
  }

  @NotNull
  @Override
  public String[] getSpecItems() {
    //noinspection ConstantConditions
    return RoutineUtil.makeSpecItemsByInArguments(arguments());
  }

  @Override
  public void setSpecItems(String[] specItems) {
    RoutineUtil.assignSpecItems(arguments(), specItems);
  }

  @Override
  public boolean isApplicableTo(String[] inArgumentTypes) {
    return RoutineUtil.checkSpecItemsAreEqual(arguments(), inArgumentTypes);
  }

  @Override
  @NotNull
  public String getDisplayOrder() {
    // The key is the name followed directly by each spec item with no separator, so a name plus
    // items A and B gives name+A+B.
    String[] specItems = getSpecItems();
    int n = specItems.length;
    // This is only a capacity estimate of 16 characters for the name and for each item; the
    // builder still grows if it needs more.
    StringBuilder b = new StringBuilder(16 * (n + 1));
    String name = getNaturalNameOrNull();
    if (name != null) {
      b.append(name);
    }
    else {
      // unnamed routines get a private-use marker in place of the name
      b.append('\uf001');
    }
    for (int j = 0; j < n; j++) {
      b.append(specItems[j]);
    }
    return b.toString();
  }

  @Override
  @NotNull
  public DbmArgument getOrCreateReturnArgument() {
    // A new argument is created only when getReturnArgument finds none; an existing one is
    // returned unchanged.
    DbmArgument returnArgument = getReturnArgument();
    if (returnArgument == null) {
      // The return argument is created with a null name and then marked as RETURN.
      returnArgument = arguments().create(null);
      returnArgument.setDirection(DasArgument.Direction.RETURN);
      // Having a return argument makes the routine a FUNCTION, so the kind is switched together
      // with the argument's creation.
      setRoutineKind(DasRoutine.Kind.FUNCTION);
    }
    return returnArgument;
  }

  public boolean isReturnsSet() {
    return myReturnsSet;
  }

  public void setReturnsSet(boolean returnsSet) {
    myReturnsSet = returnsSet;
  }
}
