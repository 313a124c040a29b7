// Stand-in for the host IDE platform: a dialog over one configurable: reset when it opens; OK and
// Apply apply it when modified (an error keeps the dialog open and is shown), and closing disposes
// its UI.
package com.intellij.openapi.options.ex;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;

public class SingleConfigurableEditor extends DialogWrapper {
  private final Configurable myConfigurable;
  private JComponent myCenterPanel;
  private final Action myApplyAction = new AbstractAction("Apply") {
    @Override
    public void actionPerformed(ActionEvent e) {
      applyConfigurable();
    }
  };

  public SingleConfigurableEditor(Project project, Configurable configurable) {
    super(project, true);
    myConfigurable = configurable;
    setTitle(configurable.getDisplayName());
  }

  @Override
  protected JComponent createCenterPanel() {
    if (myCenterPanel == null) {
      myCenterPanel = myConfigurable.createComponent();
      myConfigurable.reset();
    }
    return myCenterPanel;
  }

  @Override
  protected Action[] createActions() {
    return new Action[]{getOKAction(), getCancelAction(), myApplyAction};
  }

  private boolean applyConfigurable() {
    try {
      if (myConfigurable.isModified()) myConfigurable.apply();
      return true;
    }
    catch (ConfigurationException e) {
      Messages.showErrorDialog(e.getMessage(), "Cannot Save Settings");
      return false;
    }
  }

  @Override
  protected void doOKAction() {
    if (applyConfigurable()) super.doOKAction();
  }

  @Override
  protected void dispose() {
    myConfigurable.disposeUIResources();
    super.dispose();
  }
}
