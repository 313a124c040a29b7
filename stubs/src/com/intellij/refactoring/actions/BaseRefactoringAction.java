// Stand-in for the host IDE platform: a refactoring action: enabled on the elements of the context
// (or in an editor of its language), it hands them to its handler.
package com.intellij.refactoring.actions;

import com.intellij.lang.Language;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.RefactoringActionHandler;

public abstract class BaseRefactoringAction extends AnAction {
  protected abstract boolean isAvailableInEditorOnly();

  protected abstract boolean isEnabledOnElements(PsiElement[] elements);

  protected boolean isEnabledOnElement(PsiElement element) {
    return isEnabledOnElements(new PsiElement[]{element});
  }

  protected boolean isAvailableForLanguage(Language language) {
    return true;
  }

  protected abstract RefactoringActionHandler getHandler(DataContext dataContext);

  @Override
  public void update(AnActionEvent e) {
    DataContext context = e.getDataContext();
    Editor editor = CommonDataKeys.EDITOR.getData(context);
    PsiFile file = CommonDataKeys.PSI_FILE.getData(context);
    boolean enabled;
    if (editor != null && file != null) {
      PsiElement element = file.findElementAt(editor.getCaretModel().getOffset());
      enabled = isAvailableForLanguage(file.getLanguage()) && element != null && isEnabledOnElement(element);
    }
    else {
      PsiElement[] elements = getElements(context);
      enabled = !isAvailableInEditorOnly() && elements.length > 0 && isEnabledOnElements(elements);
    }
    e.getPresentation().setEnabled(enabled);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    DataContext context = e.getDataContext();
    Project project = CommonDataKeys.PROJECT.getData(context);
    RefactoringActionHandler handler = getHandler(context);
    if (handler == null) return;
    Editor editor = CommonDataKeys.EDITOR.getData(context);
    PsiFile file = CommonDataKeys.PSI_FILE.getData(context);
    // Documents are not committed before the handler runs, while the platform commits all
    // documents first.
    if (editor != null && file != null) handler.invoke(project, editor, file, context);
    else handler.invoke(project, getElements(context), context);
  }

  private static PsiElement[] getElements(DataContext context) {
    PsiElement[] elements = LangDataKeys.PSI_ELEMENT_ARRAY.getData(context);
    if (elements != null) return elements;
    PsiElement element = CommonDataKeys.PSI_ELEMENT.getData(context);
    return element == null ? PsiElement.EMPTY_ARRAY : new PsiElement[]{element};
  }
}
