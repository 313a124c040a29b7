// Stand-in for the host IDE platform: the host's own refactoring handlers.
package com.intellij.refactoring;

import com.intellij.refactoring.rename.PsiElementRenameHandler;

public class RefactoringActionHandlerFactory {
  private static final RefactoringActionHandlerFactory ourInstance = new RefactoringActionHandlerFactory();

  public static RefactoringActionHandlerFactory getInstance() {
    return ourInstance;
  }

  /** The rename of elements: the rename dialog of the element's processor. */
  public RefactoringActionHandler createRenameHandler() {
    return new PsiElementRenameHandler();
  }
}
