// Stand-in for the host platform: only the members this project calls.
package com.intellij.psi.tree;

import com.intellij.lang.ASTNode;

public interface ILeafElementType {
  ASTNode createLeafNode(CharSequence leafText);
}
