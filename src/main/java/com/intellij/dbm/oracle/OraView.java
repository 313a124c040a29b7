/*
 * An Oracle view with no members of its own; its constructor passes schema and name straight to
 * DbmView.
 */
package com.intellij.dbm.oracle;

import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.DbmView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An Oracle view.
 */
public class OraView extends DbmView {
  public OraView(@NotNull DbmSchema schema, @Nullable String name) {
    super(schema, name);
  }
}
