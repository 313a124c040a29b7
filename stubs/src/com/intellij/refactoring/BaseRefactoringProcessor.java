// Stand-in for the host IDE platform: a refactoring: finds its usages, shows them first when asked
// (a usage view), then performs the change.
package com.intellij.refactoring;

import com.intellij.openapi.project.Project;
import com.intellij.usageView.UsageInfo;
import com.intellij.usageView.UsageViewDescriptor;
import com.intellij.usages.UsageView;

public abstract class BaseRefactoringProcessor {
  protected final Project myProject;
  private boolean myPreviewUsages;

  protected BaseRefactoringProcessor(Project project) {
    myProject = project;
  }

  public void setPreviewUsages(boolean previewUsages) {
    myPreviewUsages = previewUsages;
  }

  public abstract UsageInfo[] findUsages();

  protected abstract UsageViewDescriptor createUsageViewDescriptor(UsageInfo[] usages);

  protected abstract void performRefactoring(UsageInfo[] usages);

  /** The usage view of the usages, before the change is performed. */
  protected void customizeUsagesView(UsageViewDescriptor viewDescriptor, UsageView usageView) {
  }

  protected void execute(UsageInfo[] usages) {
    performRefactoring(usages);
  }

  public void run() {
    UsageInfo[] usages = findUsages();
    if (myPreviewUsages) {
      UsageViewDescriptor descriptor = createUsageViewDescriptor(usages);
      UsageView view = new UsageView(descriptor, usages, () -> execute(usages));
      customizeUsagesView(descriptor, view);
      view.show();
    }
    else {
      // No command or write action wraps the change here, unlike the platform.
      execute(usages);
    }
  }
}
