/*
 * Ties a toolbar spinner to a value held by the subclass. Edits in the spinner reach setValue, and
 * each update pass pushes getValue back into the spinner. Both directions compare first, so a
 * value pushed by update fires the change listener, finds the values equal and does not call
 * setValue again.
 */
package com.intellij.database.diff;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.ex.CustomComponentAction;

import java.awt.FlowLayout;
import java.util.Objects;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * A number in a toolbar: a spinner showing the value, setting it when changed.
 */
abstract class SpinnerAction extends AnAction implements CustomComponentAction {
  protected final JSpinner myField;

  SpinnerAction(SpinnerNumberModel model, String text, String description, Icon icon) {
    super(text, description, icon);
    myField = new JSpinner(model);
    myField.setToolTipText(description);
    myField.addChangeListener(e -> {
      // Without this check, a value set by update() would be written straight back through
      // setValue.
      if (!Objects.equals(myField.getValue(), getValue())) setValue(myField.getValue());
    });
  }

  public abstract Object getValue();

  public abstract void setValue(Object value);

  @Override
  public void update(AnActionEvent e) {
    if (!Objects.equals(myField.getValue(), getValue())) myField.setValue(getValue());
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
  }

  @Override
  public JComponent createCustomComponent(Presentation presentation) {
    // The label takes the presentation text once, when the component is made.
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
    panel.add(new JLabel(presentation.getText()));
    panel.add(myField);
    return panel;
  }
}
