// Stand-in for the host IDE platform: runs a command (an undoable unit of changes): at once here.
package com.intellij.openapi.command;

import com.intellij.openapi.project.Project;

public class CommandProcessor {
  private static final CommandProcessor INSTANCE = new CommandProcessor();

  public static CommandProcessor getInstance() {
    return INSTANCE;
  }

  public void executeCommand(Project project, Runnable runnable, String name, Object groupId) {
    runnable.run();
  }
}
