// Stand-in for the host IDE platform: a token type that builds its own leaf.
package com.intellij.psi.tree;

import com.intellij.lang.ASTNode;

public interface ILeafElementType {
  ASTNode createLeafNode(CharSequence leafText);
}
