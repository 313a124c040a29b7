package com.intellij.dbm.oracle;

import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A PL/SQL package: its specification, its routines and its body.
 */
public class OraPackage extends OraModule {
  public OraPackage(@NotNull OraSchema schema, @Nullable String name) {
    super(schema, name);
  }

  @NotNull
  @Override
  public ObjectKind kind() {
    // Same kind as OraSchema's package family, so packages are kept there.
    return ObjectKind.PACKAGE;
  }
}
