// Stand-in for the host IDE platform: how an element is renamed: its dialog. Plug-ins register
// their processors (renamePsiElementProcessor); the first that can process the element is taken.
package com.intellij.refactoring.rename;

import com.intellij.ide.plugins.PluginDescriptor;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import org.jdom.Element;

public abstract class RenamePsiElementProcessor {
  public static final RenamePsiElementProcessor DEFAULT = new RenamePsiElementProcessor() {
    @Override
    public boolean canProcessElement(PsiElement element) {
      return true;
    }
  };

  public abstract boolean canProcessElement(PsiElement element);

  public RenameDialog createRenameDialog(Project project, PsiElement element, PsiElement nameSuggestionContext, Editor editor) {
    return new RenameDialog(project, element, nameSuggestionContext, editor);
  }

  public static RenamePsiElementProcessor forElement(PsiElement element) {
    for (Element e : ApplicationManager.getApplication().getPluginDescriptor().getExtensions("renamePsiElementProcessor")) {
      RenamePsiElementProcessor processor = PluginDescriptor.instantiate(e.getAttributeValue("implementation"));
      if (processor.canProcessElement(element)) return processor;
    }
    return DEFAULT;
  }
}
