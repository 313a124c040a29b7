// Stand-in for the host IDE platform: a structure view model over a PSI file; the element at the
// caret is the innermost one of the suitable classes that holds it.
package com.intellij.ide.structureView;

import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.ide.util.treeView.smartTree.Grouper;
import com.intellij.ide.util.treeView.smartTree.Sorter;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public class StructureViewModelBase implements StructureViewModel {
  private final PsiFile myPsiFile;
  private final Editor myEditor;
  private final StructureViewTreeElement myRoot;
  private Class[] mySuitableClasses = new Class[0];

  public StructureViewModelBase(PsiFile psiFile, Editor editor, StructureViewTreeElement root) {
    myPsiFile = psiFile;
    myEditor = editor;
    myRoot = root;
  }

  public StructureViewModelBase withSuitableClasses(Class... suitableClasses) {
    mySuitableClasses = suitableClasses;
    return this;
  }

  public PsiFile getPsiFile() { return myPsiFile; }

  public Editor getEditor() { return myEditor; }

  @Override
  public StructureViewTreeElement getRoot() { return myRoot; }

  @Override
  public Grouper[] getGroupers() { return new Grouper[0]; }

  @Override
  public Sorter[] getSorters() { return new Sorter[0]; }

  @Override
  public Filter[] getFilters() { return new Filter[0]; }

  @Override
  public boolean shouldEnterElement(Object element) { return false; }

  @Override
  public Object getCurrentEditorElement() {
    if (myEditor == null) return null;
    PsiElement at = myPsiFile.getViewProvider().findElementAt(myEditor.getCaretModel().getOffset(), myPsiFile.getLanguage());
    for (PsiElement e = at; e != null; e = e.getParent()) {
      for (Class c : mySuitableClasses) if (c.isInstance(e)) return e;
      if (e == myPsiFile) break;
    }
    return null;
  }

  /** The element if it is of a suitable class, else null. */
  protected Object findAcceptableElement(PsiElement element) {
    if (element == null) return null;
    for (Class c : mySuitableClasses) if (c.isInstance(element)) return element;
    return null;
  }
}
