package com.intellij.dbm.common;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DataTypeFactory;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Spec items of routines: the data types of their IN (and INOUT) arguments, in order.
 */
public final class RoutineUtil {
  private RoutineUtil() {
  }

  @NotNull
  public static String[] makeSpecItemsByInArguments(@NotNull Family<DbmArgument> arguments) {
    List<String> items = new ArrayList<String>();
    for (DbmArgument argument : arguments) {
      // Only arguments whose direction isIn() count, in family order.
      if (argument.getDirection().isIn()) items.add(argument.getDataType().getSpecification());
    }
    return items.toArray(new String[0]);
  }

  /** Gives the IN arguments these types in order; adds unnamed IN arguments for the types left over. */
  public static void assignSpecItems(@NotNull Family<DbmArgument> arguments, @Nullable String[] specItems) {
    // Null leaves the arguments unchanged.
    if (specItems == null) return;
    int i = 0;
    for (DbmArgument argument : arguments) {
      // Arguments that are not IN are skipped; with fewer types than IN arguments, the rest keep
      // their types.
      if (argument.getDirection().isIn() && i < specItems.length) argument.setDataType(DataTypeFactory.of(specItems[i++]));
    }
    // E.g. two IN arguments and types [int, text, date]: one unnamed IN argument of type date is
    // added.
    for (; i < specItems.length; i++) {
      DbmArgument argument = arguments.create(null);
      argument.setDirection(DasArgument.Direction.IN);
      argument.setDataType(DataTypeFactory.of(specItems[i]));
    }
  }

  /** Whether the types of the IN arguments are these (ignoring case); null means none. */
  public static boolean checkSpecItemsAreEqual(@NotNull Family<DbmArgument> arguments, @Nullable String[] specItems) {
    String[] items = makeSpecItemsByInArguments(arguments);
    // A null specItems is treated like an empty array.
    int n = specItems == null ? 0 : specItems.length;
    if (items.length != n) return false;
    for (int i = 0; i < n; i++) {
      // Each given type is normalized through DataTypeFactory first, so spellings with the same
      // specification match.
      if (!items[i].equalsIgnoreCase(DataTypeFactory.of(specItems[i]).getSpecification())) return false;
    }
    return true;
  }
}
