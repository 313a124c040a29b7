// Stand-in for the host IDE platform: the in-place rename of an element: when the template ends, a
// valid name (isIdentifier) renames the element and the references of the template; an invalid one
// gives an error hint and renames nothing.
package com.intellij.refactoring.rename.inplace;

import com.intellij.codeInsight.hint.HintManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;

public class VariableInplaceRenamer extends InplaceRefactoring {
  public VariableInplaceRenamer(PsiNamedElement elementToRename, Editor editor) {
    this(elementToRename, editor, elementToRename.getProject(), elementToRename.getName(), elementToRename.getName());
  }

  public VariableInplaceRenamer(PsiNamedElement elementToRename, Editor editor, Project project, String initialName, String oldName) {
    super(editor, elementToRename, project, initialName, oldName);
  }

  @Override
  protected boolean performRefactoring() {
    if (!isIdentifier(myInsertedName, myElementToRename.getLanguage())) {
      HintManager.getInstance().showErrorHint(myEditor, "Inserted identifier is not valid");
      return false;
    }
    performRefactoringRename(myInsertedName, myMarkAction);
    return true;
  }

  /** Renames the references of the template, then the element. */
  protected void performRefactoringRename(String newName, Object markAction) {
    PsiNamedElement element = getVariable();
    if (element == null) return;
    // Only the template's references are renamed here; the platform runs a whole rename processor.
    for (PsiReference reference : getReferences()) reference.handleElementRename(newName);
    element.setName(newName);
  }

  protected VariableInplaceRenamer createInplaceRenamerToRestart(PsiNamedElement variable, Editor editor, String initialName) {
    return new VariableInplaceRenamer(variable, editor, myProject, initialName, myOldName);
  }
}
