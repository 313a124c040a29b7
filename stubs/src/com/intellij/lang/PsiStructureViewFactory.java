// Stand-in for the host IDE platform: a language's structure view, registered as lang.psiStructureViewFactory.
package com.intellij.lang;

import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.psi.PsiFile;

public interface PsiStructureViewFactory {
  StructureViewBuilder getStructureViewBuilder(PsiFile psiFile);
}
