// Stand-in for the host IDE platform: an action shown as a button of a toolbar decorator.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.AnAction;

import javax.swing.Icon;

public abstract class AnActionButton extends AnAction {
  public AnActionButton(String text, Icon icon) {
    super(text, null, icon);
  }
}
