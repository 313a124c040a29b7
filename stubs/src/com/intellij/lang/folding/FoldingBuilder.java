// Stand-in for the host IDE platform: a language's folding, registered as lang.foldingBuilder.
package com.intellij.lang.folding;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

public interface FoldingBuilder {
  FoldingDescriptor[] buildFoldRegions(PsiElement root, Document document, boolean quick);

  String getPlaceholderText(ASTNode node, TextRange range);

  boolean isCollapsedByDefault(ASTNode node);
}
