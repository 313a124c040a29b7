package com.intellij.database.view;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.psi.PsiElement;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The view of the database objects: what is selected in it.
 */
public class DatabaseView {
  private DatabaseView() {
  }

  /** The tool window of the view. */
  @NotNull
  public static ToolWindow getDatabaseToolWindow(@NotNull Project project) {
    return ToolWindowManager.getInstance(project).getToolWindow("Database");
  }

  /** The selected elements of the class, in the order of the selection. */
  @NotNull
  public static <T> Set<T> getSelectedElements(@NotNull DataContext dataContext, @NotNull Class<T> clazz) {
    PsiElement[] elements = LangDataKeys.PSI_ELEMENT_ARRAY.getData(dataContext);
    if (elements == null) {
      PsiElement element = CommonDataKeys.PSI_ELEMENT.getData(dataContext);
      elements = element == null ? PsiElement.EMPTY_ARRAY : new PsiElement[]{element};
    }
    Set<T> result = new LinkedHashSet<T>();
    for (PsiElement element : elements) {
      if (clazz.isInstance(element)) result.add(clazz.cast(element));
    }
    return result;
  }
}
