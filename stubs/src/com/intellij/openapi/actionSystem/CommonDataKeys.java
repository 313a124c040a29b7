// Stand-in for the host IDE platform: the data keys every context may have.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

public class CommonDataKeys {
  public static final DataKey<Project> PROJECT = DataKey.create("project");
  public static final DataKey<PsiElement> PSI_ELEMENT = DataKey.create("psi.Element");
}
