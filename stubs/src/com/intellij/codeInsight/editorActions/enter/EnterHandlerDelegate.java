// Stand-in for the host IDE platform: a handler that the editor's Enter action calls after it has
// broken the line and the file has been parsed again.
package com.intellij.codeInsight.editorActions.enter;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

public interface EnterHandlerDelegate {
  enum Result { Continue, Stop }

  Result postProcessEnter(PsiFile file, Editor editor, DataContext dataContext);
}
