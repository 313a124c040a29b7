/*
 * Builds the General tab as a bordered panel with the URL editor at the top and a labelled comment
 * field below it, and hands most reads and writes of URL, credentials and driver on to that
 * editor. Each change the URL editor reports makes a name from its parameters, passes it to the
 * configurable's setGeneratedName and then fires a state change; comment edits only fire a state
 * change. reset fills the fields from a data source and saveSettings writes them back. The two
 * static methods map a password storage type to a three-state check box state and back.
 */
package com.intellij.database.dataSource;

import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.url.ui.DynamicJdbcUrlEditor;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.ThreeStateCheckBox;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The General tab of a data source: the URL editor (the fields of the driver's URL template, the
 * URL, user and password, the driver) and the comment. Its changes name the data source after its
 * URL while the user gave it no name of their own.
 */
public class DataSourceGeneralPanel {
  private final DataSourceConfigurable myConfigurable;
  private final DynamicJdbcUrlEditor myUrlEditor;
  private final JBTextField myCommentField = new JBTextField();
  private final JPanel myPanel = new JPanel(new BorderLayout(0, 5));

  public DataSourceGeneralPanel(@NotNull DataSourceConfigurable configurable) {
    myConfigurable = configurable;
    // The callback runs on each change the URL editor reports; the generated name is set before
    // fireStateChanged, so the state change already carries the new name.
    myUrlEditor = new DynamicJdbcUrlEditor(configurable, new Runnable() {
      @Override
      public void run() {
        myConfigurable.setGeneratedName(generateNameFromParameters());
        myConfigurable.fireStateChanged();
      }
    });
    myPanel.setBorder(JBUI.Borders.empty(10, 10));
    myPanel.add(myUrlEditor.getComponent(), BorderLayout.NORTH);
    JPanel comment = new JPanel(new BorderLayout(5, 0));
    comment.add(new JBLabel("Comment:"), BorderLayout.WEST);
    comment.add(myCommentField, BorderLayout.CENTER);
    // The comment row sits in the NORTH of a panel that fills the CENTER, so BorderLayout gives
    // the row its preferred height instead of stretching it to the remaining space.
    JPanel south = new JPanel(new BorderLayout());
    south.add(comment, BorderLayout.NORTH);
    myPanel.add(south, BorderLayout.CENTER);
    myCommentField.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(DocumentEvent e) {
        myConfigurable.fireStateChanged();
      }
    });
  }

  @NotNull
  public JComponent getComponent() {
    return myPanel;
  }

  /** The check box state that shows where a password is kept: on disk (checked), in memory (unchecked), with the settings (third state). */
  @NotNull
  public static ThreeStateCheckBox.State getSecretStorageState(@NotNull DatabaseCredentials.StorageType storageType) {
    // MASTER_KEY maps to SELECTED and MEMORY to NOT_SELECTED; every other storage type shows as
    // the third state, DONT_CARE.
    switch (storageType) {
      case MASTER_KEY: return ThreeStateCheckBox.State.SELECTED;
      case MEMORY: return ThreeStateCheckBox.State.NOT_SELECTED;
      default: return ThreeStateCheckBox.State.DONT_CARE;
    }
  }

  @NotNull
  public static DatabaseCredentials.StorageType getSecretStorageType(@NotNull ThreeStateCheckBox.State state) {
    switch (state) {
      case SELECTED: return DatabaseCredentials.StorageType.MASTER_KEY;
      case NOT_SELECTED: return DatabaseCredentials.StorageType.MEMORY;
      // The inverse of getSecretStorageState: DONT_CARE gives EMBEDDED, so any storage type other
      // than MASTER_KEY or MEMORY comes back as EMBEDDED after a round trip.
      default: return DatabaseCredentials.StorageType.EMBEDDED;
    }
  }

  public void reset(@NotNull LocalDataSource dataSource) {
    myUrlEditor.reset(dataSource);
    myCommentField.setText(dataSource.getComment());
  }

  public void saveSettings(@NotNull LocalDataSource dataSource, boolean copyCredentials) {
    myUrlEditor.saveSettings(dataSource, copyCredentials);
    // An empty comment field is stored as null; the text is not trimmed, so a comment of only
    // spaces is kept as it is.
    dataSource.setComment(myCommentField.getText().isEmpty() ? null : myCommentField.getText());
  }

  public void resetCredentials(@NotNull LocalDataSource dataSource) {
    myUrlEditor.resetCredentials(dataSource);
  }

  @NotNull
  public String generateNameFromParameters() {
    return myUrlEditor.generateNameFromParameters();
  }

  public void requestUrlFocus() {
    myUrlEditor.requestUrlFocus();
  }

  public void setCanConnect(boolean canConnect) {
    myUrlEditor.setCanConnect(canConnect);
  }

  @Nullable
  public String getUserName() {
    return myUrlEditor.getUserName();
  }

  @Nullable
  public String getPassword() {
    return myUrlEditor.getPassword();
  }

  public boolean isPasswordChanged() {
    return myUrlEditor.isPasswordChanged();
  }

  /** Changes the driver, keeping the URL. */
  public void setDriver(@Nullable DatabaseDriver driver) {
    // The editor's current URL and URL-only flag are passed back in, so switching the driver keeps
    // what the user typed.
    myUrlEditor.setDriver(driver, myUrlEditor.getUrl(), myUrlEditor.isUrlOnly());
  }

  @Nullable
  public DatabaseDriver getDriver() {
    return myUrlEditor.getDriver();
  }

  @Nullable
  public DatabaseDriver getActualDriver() {
    return myUrlEditor.getActualDriver();
  }
}
