// Stand-in for the host IDE platform: an action shown in a toolbar by a component of its own.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.Presentation;

import javax.swing.JComponent;

public interface CustomComponentAction {
  JComponent createCustomComponent(Presentation presentation);
}
