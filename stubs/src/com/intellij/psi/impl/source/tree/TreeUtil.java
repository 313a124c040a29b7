// Stand-in for the host IDE platform: tree node helpers.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.IElementType;

public class TreeUtil {
  /** The last child of this type, searching from the end. */
  public static ASTNode findChildBackward(ASTNode parent, IElementType type) {
    for (ASTNode c = parent.getLastChildNode(); c != null; c = c.getTreePrev()) if (c.getElementType() == type) return c;
    return null;
  }

  /** The deepest last descendant, or the node itself when it has no children. */
  public static ASTNode getLastChild(ASTNode node) {
    ASTNode result = node;
    while (result.getLastChildNode() != null) result = result.getLastChildNode();
    return result;
  }

  /** The next sibling of this type, or null. */
  public static ASTNode findSibling(ASTNode start, IElementType type) {
    for (ASTNode c = start; c != null; c = c.getTreeNext()) if (c.getElementType() == type) return c;
    return null;
  }
}
