// Stand-in for the host IDE platform: a rename that a plug-in registers (renameHandler) for the
// elements of a context it knows.
package com.intellij.refactoring.rename;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.refactoring.RefactoringActionHandler;

public interface RenameHandler extends RefactoringActionHandler {
  boolean isAvailableOnDataContext(DataContext dataContext);

  boolean isRenaming(DataContext dataContext);
}
