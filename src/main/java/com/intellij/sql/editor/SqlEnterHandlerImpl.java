package com.intellij.sql.editor;

import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

/**
 * The Enter handler of a dialect: after Enter, closes the block opened just before the caret.
 */
public class SqlEnterHandlerImpl implements EnterHandlerDelegate {
  private final SqlCloseBlockProcessorImpl myProcessor;

  public SqlEnterHandlerImpl(@NotNull SqlCloseBlockProcessorImpl processor) {
    myProcessor = processor;
  }

  @Override
  public Result postProcessEnter(PsiFile file, Editor editor, DataContext dataContext) {
    // The result of process is ignored. Continue is always returned, so the other Enter handlers
    // still run.
    myProcessor.process(editor, file);
    return Result.Continue;
  }
}
