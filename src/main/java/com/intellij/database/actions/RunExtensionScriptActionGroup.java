/*
 * Builds a menu group with one action per extension script file, followed by a separator and an
 * action that opens the scripts directory. The group is enabled only when
 * DatabaseViewExtensionScripts reports that scripts are available for the current data context.
 * Its children are rebuilt from the current script files on every getChildren call. Each script
 * action runs its file against the data context of the event that triggered it.
 */
package com.intellij.database.actions;

import com.intellij.database.view.generators.DatabaseViewExtensionScripts;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RunExtensionScriptActionGroup extends ActionGroup {
  @Override
  public void update(@NotNull AnActionEvent e) {
    e.getPresentation().setEnabled(DatabaseViewExtensionScripts.areAvailableIn(e.getDataContext()));
  }

  @NotNull
  @Override
  public AnAction[] getChildren(@Nullable AnActionEvent e) {
    List<RunScriptAction> runActions = ContainerUtil.map(DatabaseViewExtensionScripts.getScriptFiles(), new Function<VirtualFile, RunScriptAction>() {
      @Override
      public RunScriptAction fun(VirtualFile script) {
        return new RunScriptAction(script);
      }
    });
    // The separator and the directory action are always appended, so the group contains them even
    // when there are no scripts.
    List<AnAction> allActions = ContainerUtil.<AnAction>append(runActions, new Separator(), new EditScriptsAction());
    return ContainerUtil.toArray(allActions, new AnAction[allActions.size()]);
  }

  private static class EditScriptsAction extends AnAction {
    public EditScriptsAction() {
      super("Go to Scripts Directory", "", null);
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      Project project = e.getProject();
      VirtualFile scriptsDir = DatabaseViewExtensionScripts.getScriptsDirectory();
      // Does nothing when there is no project or the scripts directory cannot be found.
      if (project != null && scriptsDir != null) {
        new OpenFileDescriptor(project, scriptsDir).navigate(true);
      }
    }
  }

  private static class RunScriptAction extends AnAction {

    /**
     * The script file this action runs; its name is also the menu text.
     */
    private final VirtualFile myScript;

    private RunScriptAction(@NotNull VirtualFile script) {
      super(script.getName(), "Execute extension script", null);
      myScript = script;
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      DatabaseViewExtensionScripts.runScript(e.getDataContext(), myScript);
    }
  }
}
