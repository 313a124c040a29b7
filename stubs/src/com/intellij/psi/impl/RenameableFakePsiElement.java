// Stand-in for the host IDE platform: a PSI element with no tree node.
package com.intellij.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.util.IncorrectOperationException;
import javax.swing.Icon;

/** A PSI element with no tree node of its own, standing under a real parent. */
public abstract class RenameableFakePsiElement implements PsiNamedElement {
  private final PsiElement myParent;

  protected RenameableFakePsiElement(PsiElement parent) { myParent = parent; }

  @Override public PsiElement getParent() { return myParent; }

  @Override public ASTNode getNode() { return null; }

  @Override public PsiFile getContainingFile() { return myParent.getContainingFile(); }

  @Override public Language getLanguage() { return myParent.getLanguage(); }

  @Override public PsiElement[] getChildren() { return PsiElement.EMPTY_ARRAY; }

  @Override public PsiElement getFirstChild() { return null; }

  @Override public PsiElement getLastChild() { return null; }

  @Override public PsiElement getNextSibling() { return null; }

  @Override public PsiElement getPrevSibling() { return null; }

  @Override public String getText() { return getName(); }

  @Override public int getTextLength() { return getText() == null ? 0 : getText().length(); }

  @Override public int getTextOffset() { return myParent.getTextOffset(); }

  public PsiElement getNavigationElement() { return this; }

  public abstract String getTypeName();

  public abstract Icon getIcon();

  /**
   * Renaming always fails in this stub; the platform's renameable fake element does not throw
   * here.
   */
  @Override
  public PsiElement setName(String name) throws IncorrectOperationException {
    throw new IncorrectOperationException();
  }
}
