// Stand-in for the host IDE platform: the rename of an element: the rename processor registered for
// it (renamePsiElementProcessor) makes the dialog. Where the context holds DEFAULT_NAME (no one to
// ask: the launcher, tests), the dialog renames to that name without showing itself.
package com.intellij.refactoring.rename;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public class PsiElementRenameHandler implements RenameHandler {
  public static final DataKey<String> DEFAULT_NAME = DataKey.create("DEFAULT_NAME");

  public static PsiElement getElement(DataContext dataContext) {
    return CommonDataKeys.PSI_ELEMENT.getData(dataContext);
  }

  @Override
  public boolean isAvailableOnDataContext(DataContext dataContext) {
    // Any element counts here; the platform also checks that the element can be renamed.
    return getElement(dataContext) != null;
  }

  @Override
  public boolean isRenaming(DataContext dataContext) {
    return isAvailableOnDataContext(dataContext);
  }

  @Override
  public void invoke(Project project, Editor editor, PsiFile file, DataContext dataContext) {
    PsiElement element = getElement(dataContext);
    if (element != null) invoke(project, new PsiElement[]{element}, dataContext);
  }

  @Override
  public void invoke(Project project, PsiElement[] elements, DataContext dataContext) {
    if (elements.length != 1) return;
    PsiElement element = elements[0];
    RenameDialog dialog = RenamePsiElementProcessor.forElement(element).createRenameDialog(project, element, null, null);
    String name = dataContext == null ? null : DEFAULT_NAME.getData(dataContext);
    if (name != null) dialog.performRename(name);
    else dialog.show();
  }
}
