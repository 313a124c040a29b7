// Stand-in for the host IDE platform: the dialog of a refactoring: Refactor (and Preview) run
// doAction; the refactoring closes the dialog when it is done.
package com.intellij.refactoring.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public abstract class RefactoringDialog extends DialogWrapper {
  private boolean myPreviewUsages;
  private final Action myRefactorAction = new AbstractAction("Refactor") {
    @Override
    public void actionPerformed(ActionEvent e) {
      myPreviewUsages = false;
      // The platform's dialog first checks the input through canRun and shows its error there,
      // while this stub goes straight to doAction.
      doAction();
    }
  };
  private final Action myPreviewAction = new AbstractAction("Preview") {
    @Override
    public void actionPerformed(ActionEvent e) {
      myPreviewUsages = true;
      doAction();
    }
  };

  protected RefactoringDialog(Project project, boolean canBeParent) {
    super(project, canBeParent);
  }

  protected abstract void doAction();

  protected boolean hasPreviewButton() {
    return true;
  }

  public boolean isPreviewUsages() {
    return myPreviewUsages;
  }

  @Override
  protected Action[] createActions() {
    return hasPreviewButton() ? new Action[]{getRefactorAction(), getPreviewAction(), getCancelAction()}
                              : new Action[]{getRefactorAction(), getCancelAction()};
  }

  protected Action getRefactorAction() {
    return myRefactorAction;
  }

  protected Action getPreviewAction() {
    return myPreviewAction;
  }

  @Override
  protected void doOKAction() {
    myPreviewUsages = false;
    doAction();
  }
}
