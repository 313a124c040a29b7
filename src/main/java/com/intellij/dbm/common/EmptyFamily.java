package com.intellij.dbm.common;

import com.intellij.database.model.ObjectKind;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The family of a kind of children that an object cannot have: always empty.
 */
final class EmptyFamily<C extends DbmObject> extends BaseFamily<C> {
  @SuppressWarnings("unchecked")
  EmptyFamily(@NotNull ObjectKind childKind) {
    // The meta model gives no class here, so DbmObject stands for the child class.
    super(childKind, (Class<C>)DbmObject.class);
  }

  @NotNull
  @Override
  public C create(@Nullable String name) {
    // Always throws, because no child of this kind can exist.
    throw new UnsupportedOperationException("No " + getFamilyName() + " can be created here");
  }

  @Override
  public String getFamilyDescription() {
    return "no " + getFamilyName();
  }

  /**
   * Nothing ever changes, so there is nothing to mark.
   */
  @Override
  protected void modifying() {
  }
}
