// Stand-in for the host IDE platform: an action shown as a check box, selected as isSelected says.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

public abstract class CheckboxAction extends AnAction implements CustomComponentAction {
  protected CheckboxAction(String text, String description, Icon icon) {
    super(text, description, icon);
  }

  public abstract boolean isSelected(AnActionEvent e);

  public abstract void setSelected(AnActionEvent e, boolean state);

  @Override
  public void actionPerformed(AnActionEvent e) {
    setSelected(e, !isSelected(e));
  }

  @Override
  public JComponent createCustomComponent(Presentation presentation) {
    final JCheckBox box = new JCheckBox(presentation.getText());
    // Read once, with an empty data context; the IDE's check box gets the toolbar's data and
    // follows later updates.
    AnActionEvent e = new AnActionEvent(DataContext.EMPTY, presentation, "toolbar");
    box.setSelected(isSelected(e));
    box.addActionListener(event -> setSelected(new AnActionEvent(DataContext.EMPTY, presentation, "toolbar"), box.isSelected()));
    return box;
  }
}
