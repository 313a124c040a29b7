// Stand-in for the host IDE platform: a separator between actions.
package com.intellij.openapi.actionSystem;

public class Separator extends AnAction {
  private static final Separator ourInstance = new Separator();

  public static Separator getInstance() {
    return ourInstance;
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
  }
}
