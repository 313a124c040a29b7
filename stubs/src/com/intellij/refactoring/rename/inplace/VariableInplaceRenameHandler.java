// Stand-in for the host IDE platform: starts the in-place rename of the element of the context (the
// editor's element under the caret) where it is available.
package com.intellij.refactoring.rename.inplace;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.refactoring.rename.RenameHandler;

public abstract class VariableInplaceRenameHandler implements RenameHandler {
  protected abstract boolean isAvailable(PsiElement element, Editor editor, PsiFile file);

  @Override
  public boolean isAvailableOnDataContext(DataContext dataContext) {
    PsiElement element = CommonDataKeys.PSI_ELEMENT.getData(dataContext);
    Editor editor = CommonDataKeys.EDITOR.getData(dataContext);
    PsiFile file = CommonDataKeys.PSI_FILE.getData(dataContext);
    return element != null && editor != null && isAvailable(element, editor, file);
  }

  @Override
  public boolean isRenaming(DataContext dataContext) {
    return isAvailableOnDataContext(dataContext);
  }

  @Override
  public void invoke(Project project, Editor editor, PsiFile file, DataContext dataContext) {
    PsiElement element = CommonDataKeys.PSI_ELEMENT.getData(dataContext);
    if (element != null) doRename(element, editor, dataContext);
  }

  @Override
  public void invoke(Project project, PsiElement[] elements, DataContext dataContext) {
    Editor editor = CommonDataKeys.EDITOR.getData(dataContext);
    if (elements.length == 1 && editor != null) doRename(elements[0], editor, dataContext);
  }

  public InplaceRefactoring doRename(PsiElement elementToRename, Editor editor, DataContext dataContext) {
    VariableInplaceRenamer renamer = new VariableInplaceRenamer((PsiNamedElement)elementToRename, editor);
    // Where the template cannot start, this stub returns null and shows nothing, while the
    // platform's handler falls back to the rename dialog.
    return renamer.performInplaceRefactoring(null) ? renamer : null;
  }
}
