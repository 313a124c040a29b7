// Stand-in for the host IDE platform: a structure view element over a PSI element, presenting itself.
package com.intellij.ide.structureView.impl.common;

import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;

import java.util.Collection;

import javax.swing.Icon;

public abstract class PsiTreeElementBase<T extends PsiElement> implements StructureViewTreeElement, ItemPresentation {
  private final T myElement;

  protected PsiTreeElementBase(T element) {
    myElement = element;
  }

  public T getElement() { return myElement; }

  @Override
  public Object getValue() { return myElement; }

  @Override
  public ItemPresentation getPresentation() { return this; }

  public abstract Collection<StructureViewTreeElement> getChildrenBase();

  @Override
  public final TreeElement[] getChildren() { return getChildrenBase().toArray(new TreeElement[0]); }

  @Override
  public String getLocationString() { return null; }

  /**
   * Always null in this stub, where the platform's version asks the element for its icon.
   */
  @Override
  public Icon getIcon(boolean open) { return null; }

  @Override
  public String toString() { return getPresentableText(); }
}
