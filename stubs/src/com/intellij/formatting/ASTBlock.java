// Stand-in for the host IDE platform: a block made for a tree node.
package com.intellij.formatting;

import com.intellij.lang.ASTNode;

public interface ASTBlock extends Block {
  ASTNode getNode();
}
