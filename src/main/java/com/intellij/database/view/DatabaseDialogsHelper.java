package com.intellij.database.view;

import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;

import org.jetbrains.annotations.NotNull;

/**
 * Helpers of the dialogs that change a data source's objects.
 */
public class DatabaseDialogsHelper {
  private DatabaseDialogsHelper() {
  }

  /** A builder of the element's dialect for statements to run, quoting identifiers where asked. */
  @NotNull
  public static DdlBuilder createDdlBuilder(@NotNull DbElement element, boolean quoteIdentifiers) {
    return DbImplUtil.createBuilderForExec(DbImplUtil.getDatabaseDialect(element)).quoteIdentifiers(quoteIdentifiers);
  }
}
