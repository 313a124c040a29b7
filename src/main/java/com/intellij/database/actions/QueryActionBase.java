/*
 * Base of actions that need an editor and a console for the current file. The same lookup both
 * enables the action and supplies the console and context passed to invokeImpl.
 */
package com.intellij.database.actions;

import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.JdbcConsoleProvider;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

/**
 * An action on the queries of an SQL file in an editor that has a console: the file's own or the one
 * attached to it.
 */
public abstract class QueryActionBase extends AnAction {
  @Override
  public void update(AnActionEvent e) {
    // The action is disabled when there is no editor, no file, or no console owned by or attached
    // to the file.
    e.getPresentation().setEnabled(getInfo(e) != null);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    JdbcConsoleProvider.Info info = getInfo(e);
    // The lookup is repeated here because the context may have changed since update ran; a null
    // result does nothing.
    if (info != null) invokeImpl(e, info.console, info);
  }

  private static JdbcConsoleProvider.Info getInfo(AnActionEvent e) {
    Editor editor = e.getData(CommonDataKeys.EDITOR);
    PsiFile file = e.getData(CommonDataKeys.PSI_FILE);
    JdbcConsole console = file == null ? null : JdbcConsoleProvider.getSelfOrAttachedConsole(file);
    return editor == null || console == null ? null : new JdbcConsoleProvider.Info(console, file, editor);
  }

  protected abstract void invokeImpl(@NotNull AnActionEvent e, JdbcConsole console, @NotNull JdbcConsoleProvider.Info info);
}
