// Stand-in for the host IDE platform: the in-place rename of members: the renamer is made for the
// element that owns the name.
package com.intellij.refactoring.rename.inplace;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNameIdentifierOwner;

public abstract class MemberInplaceRenameHandler extends VariableInplaceRenameHandler {
  @Override
  public InplaceRefactoring doRename(PsiElement elementToRename, Editor editor, DataContext dataContext) {
    if (!(elementToRename instanceof PsiNameIdentifierOwner)) return super.doRename(elementToRename, editor, dataContext);
    MemberInplaceRenamer renamer = createMemberRenamer(elementToRename, (PsiNameIdentifierOwner)elementToRename, editor);
    return renamer.performInplaceRefactoring(null) ? renamer : null;
  }

  protected MemberInplaceRenamer createMemberRenamer(PsiElement element, PsiNameIdentifierOwner elementToRename, Editor editor) {
    return new MemberInplaceRenamer(elementToRename, element, editor);
  }
}
