// Stand-in for the host IDE platform: tree helpers of formatters.
package com.intellij.psi.formatter;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;

public class FormatterUtil {
  /** Whether the next sibling, past whitespace and comments, is of this type. */
  public static boolean isFollowedBy(ASTNode node, IElementType expectedType) {
    ASTNode next = node == null ? null : node.getTreeNext();
    while (next != null && (next.getPsi() instanceof PsiWhiteSpace || next.getPsi() instanceof PsiComment)) next = next.getTreeNext();
    return next != null && next.getElementType() == expectedType;
  }
}
