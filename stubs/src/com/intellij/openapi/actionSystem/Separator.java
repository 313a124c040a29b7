// Stand-in for the host IDE platform: a separator between actions.
package com.intellij.openapi.actionSystem;

public class Separator extends AnAction {
  public static final Separator INSTANCE = new Separator();

  @Override
  public void actionPerformed(AnActionEvent e) {
  }
}
