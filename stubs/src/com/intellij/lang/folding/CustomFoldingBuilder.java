// Stand-in for the host IDE platform: a folding builder that a language fills with its own regions.
package com.intellij.lang.folding;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

public abstract class CustomFoldingBuilder implements FoldingBuilder {
  protected abstract void buildLanguageFoldRegions(List<FoldingDescriptor> descriptors, PsiElement root, Document document, boolean quick);

  protected abstract String getLanguagePlaceholderText(ASTNode node, TextRange range);

  protected abstract boolean isRegionCollapsedByDefault(ASTNode node);

  /**
   * Only the language's own regions are collected here; the platform's version also adds regions
   * marked by custom folding comments.
   */
  @Override
  public final FoldingDescriptor[] buildFoldRegions(PsiElement root, Document document, boolean quick) {
    List<FoldingDescriptor> descriptors = new ArrayList<FoldingDescriptor>();
    buildLanguageFoldRegions(descriptors, root, document, quick);
    return descriptors.toArray(FoldingDescriptor.EMPTY);
  }

  @Override
  public final String getPlaceholderText(ASTNode node, TextRange range) {
    return getLanguagePlaceholderText(node, range);
  }

  @Override
  public final boolean isCollapsedByDefault(ASTNode node) {
    return isRegionCollapsedByDefault(node);
  }
}
