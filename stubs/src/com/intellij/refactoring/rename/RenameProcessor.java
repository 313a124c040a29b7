// Stand-in for the host IDE platform: the rename of elements: the references to each in the
// project's files are its usages; performing it makes them name the new name, then renames the
// element.
package com.intellij.refactoring.rename;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.refactoring.BaseRefactoringProcessor;
import com.intellij.usageView.UsageInfo;
import com.intellij.usageView.UsageViewDescriptor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RenameProcessor extends BaseRefactoringProcessor {
  private final Map<PsiElement, String> myAllRenames = new LinkedHashMap<PsiElement, String>();
  private final Map<UsageInfo, PsiElement> myTargets = new LinkedHashMap<UsageInfo, PsiElement>();

  /**
   * Both search flags are ignored, so only references are found; the platform also finds the name
   * in comments and in text occurrences when they are set.
   */
  public RenameProcessor(Project project, PsiElement element, String newName, boolean isSearchInComments, boolean isSearchTextOccurrences) {
    super(project);
    if (element != null) addElement(element, newName);
  }

  public void addElement(PsiElement element, String newName) {
    myAllRenames.put(element, newName);
  }

  @Override
  public UsageInfo[] findUsages() {
    List<UsageInfo> usages = new ArrayList<UsageInfo>();
    for (PsiElement element : myAllRenames.keySet()) {
      for (PsiReference reference : ReferencesSearch.search(element, GlobalSearchScope.projectScope(myProject)).findAll()) {
        UsageInfo usage = new UsageInfo(reference);
        myTargets.put(usage, element);
        usages.add(usage);
      }
    }
    return usages.toArray(new UsageInfo[0]);
  }

  @Override
  protected UsageViewDescriptor createUsageViewDescriptor(UsageInfo[] usages) {
    return new UsageViewDescriptor() {
      @Override
      public PsiElement[] getElements() {
        return myAllRenames.keySet().toArray(PsiElement.EMPTY_ARRAY);
      }

      @Override
      public String getProcessedElementsHeader() {
        return "Elements to be renamed";
      }
    };
  }

  @Override
  protected void performRefactoring(UsageInfo[] usages) {
    for (UsageInfo usage : usages) {
      PsiElement target = myTargets.get(usage);
      if (target != null) usage.getReference().handleElementRename(myAllRenames.get(target));
    }
    for (Map.Entry<PsiElement, String> e : myAllRenames.entrySet()) {
      if (e.getKey() instanceof PsiNamedElement) ((PsiNamedElement)e.getKey()).setName(e.getValue());
    }
  }
}
