package com.intellij.database.dataSource;

import com.intellij.database.view.ui.DatabaseConfigController;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The name row of a data source editor: the name field (a name made from the URL until the user
 * types one; a name another data source has is a problem) and the reset button of the dialog.
 */
public class DataSourceNameComponent {
  private static final String NAME_PROBLEM = "name";
  private final AbstractDataSourceConfigurable myConfigurable;
  private final DatabaseConfigController myController;
  private final JPanel myPanel = new JPanel(new BorderLayout(5, 0));
  private final JBTextField myNameField = new JBTextField();
  private String myGeneratedName;
  /**
   * Set while the field is filled from code, so the listener neither checks the name nor fires a
   * state change. setNameValue then checks the name once itself.
   */
  private boolean myUpdating;

  public DataSourceNameComponent(@NotNull AbstractDataSourceConfigurable configurable, @NotNull DatabaseConfigController controller) {
    myConfigurable = configurable;
    myController = controller;
    myPanel.setBorder(JBUI.Borders.empty(5, 5, 0, 5));
    myPanel.add(new JBLabel("Name:"), BorderLayout.WEST);
    myPanel.add(myNameField, BorderLayout.CENTER);
    JComponent reset = controller.createResetAction(configurable);
    // The controller may offer no reset action; then the row has no east component.
    if (reset != null) myPanel.add(reset, BorderLayout.EAST);
    myNameField.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(DocumentEvent e) {
        if (myUpdating) return;
        checkName();
        myConfigurable.fireStateChanged();
      }
    });
  }

  private void checkName() {
    String name = getNameValue();
    // The editor's own data source is passed, so that it does not clash with its own name. The
    // trimmed text is what gets compared.
    boolean unique = myController.isObjectNameUnique(myConfigurable.getDataSource(), name);
    myController.showErrorNotification(myConfigurable, NAME_PROBLEM, unique ? null : "Duplicate name",
                                       unique ? null : "Another data source is named '" + StringUtil.escapeXml(name) + "'");
  }

  @NotNull
  public JComponent getComponent() {
    return myPanel;
  }

  public JComponent getPreferredFocusedComponent() {
    return myNameField;
  }

  @NotNull
  public String getNameValue() {
    return myNameField.getText().trim();
  }

  public void setNameValue(@Nullable String name) {
    myUpdating = true;
    try {
      // setText can fire more than one document event, for the removal and for the insertion, and
      // the flag covers all of them.
      myNameField.setText(StringUtil.notNullize(name));
    }
    finally {
      myUpdating = false;
    }
    checkName();
  }

  /** Takes the name made from the settings, unless the user gave the data source a name of their own. */
  public void setGeneratedName(@NotNull String name) {
    String current = getNameValue();
    // Replaced only when empty or still equal to the last generated name. For example, if
    // "db@host1" was generated and left alone, a new "db@host2" replaces it, but a typed "prod" is
    // kept.
    if (current.isEmpty() || Comparing.equal(current, myGeneratedName)) {
      setNameValue(name);
    }
    // Always recorded, so the next comparison is made against the latest generated name.
    myGeneratedName = name;
  }
}
