package com.intellij.sql.editor;

import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlFile;

/**
 * The Enter handler registered with the host: hands Enter in an SQL file to the handler of the
 * file's dialect.
 */
public class SqlEnterHandlerDelegate implements EnterHandlerDelegate {
  @Override
  public Result postProcessEnter(PsiFile file, Editor editor, DataContext dataContext) {
    // Non-SQL files and dialects that are not SqlLanguageDialectEx are passed on unchanged. So is
    // a dialect with no Enter handler (null).
    if (!(file instanceof SqlFile) || !(((SqlFile)file).getSqlLanguage() instanceof SqlLanguageDialectEx)) return Result.Continue;
    EnterHandlerDelegate handler = ((SqlLanguageDialectEx)((SqlFile)file).getSqlLanguage()).getEnterHandler();
    return handler == null ? Result.Continue : handler.postProcessEnter(file, editor, dataContext);
  }
}
