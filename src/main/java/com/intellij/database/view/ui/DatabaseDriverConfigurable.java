/*
 * Edits a driver through a working copy, myTempDriver, made from the driver at construction.
 * isModified refreshes the copy from the fields and compares its configuration with the driver's.
 * apply writes the fields into the driver itself and passes it to
 * DatabaseDriverManager.updateDriver. The fields exist only after createComponent, so
 * getTempDriver and isModified check myPanel before reading them.
 */
package com.intellij.database.view.ui;

import com.intellij.database.dataSource.DatabaseDriverImpl;
import com.intellij.database.dataSource.DatabaseDriverManager;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.options.BaseConfigurableWithChangeSupport;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The editor of a driver in the data sources dialog: its name, the General tab (class, dialect,
 * options, URL templates, files) and the Advanced tab (properties, VM); apply writes them into the
 * driver and stores it.
 */
public class DatabaseDriverConfigurable extends BaseConfigurableWithChangeSupport implements Disposable {
  private final Project myProject;
  private final DatabaseDriverImpl myDriver;
  private final DatabaseConfigController myController;
  /**
   * The copy is overwritten by saveTo on every getTempDriver call once the panel exists.
   */
  private final DatabaseDriverImpl myTempDriver;
  private final JBTextField myNameField = new JBTextField();
  private DatabaseDriverGeneralPanel myGeneralPanel;
  private DatabaseDriverPropertiesPanel myPropertiesPanel;
  private JPanel myPanel;

  public DatabaseDriverConfigurable(@Nullable Project project, @NotNull DatabaseDriverImpl driver, @NotNull DatabaseConfigController controller) {
    myProject = project;
    myDriver = driver;
    myController = controller;
    myTempDriver = driver.copy(null);
  }

  @Nullable
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public DatabaseConfigController getController() {
    return myController;
  }

  /** The driver being edited. */
  @NotNull
  public DatabaseDriverImpl getDriver() {
    return myDriver;
  }

  /** A copy of the driver with the editor's current values. */
  @NotNull
  public DatabaseDriverImpl getTempDriver() {
    // Before the panel exists there are no fields to read, so the copy keeps the values it was
    // made with.
    if (myPanel != null) saveTo(myTempDriver);
    return myTempDriver;
  }

  @Override
  public String getDisplayName() {
    // Before the panel exists the driver's stored name is shown; after that, the trimmed field
    // text, so a rename shows while typing.
    return myPanel == null ? myDriver.getName() : myNameField.getText().trim();
  }

  @Override
  public String getHelpTopic() {
    return null;
  }

  @Override
  public JComponent createComponent() {
    // Panels are built once; later calls return the same component.
    if (myPanel != null) return myPanel;
    myGeneralPanel = new DatabaseDriverGeneralPanel(this);
    // The properties panel starts from the driver's own properties and VM options, not from the
    // working copy.
    myPropertiesPanel = new DatabaseDriverPropertiesPanel(myProject, myDriver.getDriverProperties(), myDriver.getVmOptions(), this, myController);
    JPanel name = new JPanel(new BorderLayout(5, 0));
    name.setBorder(JBUI.Borders.empty(5, 5, 0, 5));
    name.add(new JBLabel("Name:"), BorderLayout.WEST);
    name.add(myNameField, BorderLayout.CENTER);
    // Predefined drivers keep their name.
    myNameField.setEditable(!myDriver.isPredefined());
    myNameField.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(DocumentEvent e) {
        // Every edit to the name fires a state change, so listeners can refresh the shown name and
        // the modified state.
        fireStateChanged();
      }
    });
    JTabbedPane tabs = new JTabbedPane();
    tabs.addTab("General", myGeneralPanel.getComponent());
    tabs.addTab("Advanced", myPropertiesPanel.getComponent());
    myPanel = new JPanel(new BorderLayout(0, 5));
    myPanel.add(name, BorderLayout.NORTH);
    myPanel.add(tabs, BorderLayout.CENTER);
    return myPanel;
  }

  private void saveTo(@NotNull DatabaseDriverImpl driver) {
    // The name is trimmed, so "  x " is stored as "x".
    driver.setName(myNameField.getText().trim());
    myGeneralPanel.saveDriver(driver);
    myPropertiesPanel.saveProperties(driver.getDriverProperties());
    // An empty VM-options string from the panel is stored as null.
    driver.setVmOptions(myPropertiesPanel.getVmOptions().isEmpty() ? null : myPropertiesPanel.getVmOptions());
    driver.setVmEnv(myPropertiesPanel.getVmEnv());
  }

  @Override
  public boolean isModified() {
    // Returns false until the UI exists; after that, getTempDriver refreshes the copy before the
    // comparison.
    return myPanel != null && !getTempDriver().equalConfiguration(myDriver);
  }

  @Override
  public void apply() {
    // The fields are written into the real driver first, and only then is the driver handed to the
    // manager.
    saveTo(myDriver);
    DatabaseDriverManager.getInstance().updateDriver(myDriver);
  }

  @Override
  public void reset() {
    // The fields are refilled from the driver, discarding unsaved edits.
    myNameField.setText(myDriver.getName());
    myGeneralPanel.reset();
    myPropertiesPanel.setVmOptions(myDriver.getVmOptions());
    myPropertiesPanel.setVmEnv(myDriver.getVmEnv());
  }

  @Override
  public void disposeUIResources() {
    // Disposing through Disposer also disposes anything registered under this object.
    Disposer.dispose(this);
  }

  @Override
  public void dispose() {
  }
}
