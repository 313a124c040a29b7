/*
 * Lets an SQL token type build its own tree leaf: createLeafNode wraps the given text in a plain
 * LeafPsiElement that carries this token type.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.ILeafElementType;

import org.jetbrains.annotations.NotNull;

/**
 * A token type that builds its own leaf node.
 */
public class SqlLeafTokenType extends SqlTokenType implements ILeafElementType {
  public SqlLeafTokenType(String debugName) {
    super(debugName);
  }

  @NotNull
  @Override
  public ASTNode createLeafNode(CharSequence leafText) {
    return new LeafPsiElement(this, leafText);
  }
}
