/*
 * Checks that database settings survive being saved and read back. Before each test, the config
 * path is pointed at a fresh temporary folder and a new Application is installed. Values are
 * written through the settings pages or the DatabaseSettings object, then saved. Another
 * Application is installed, so the values are read through a new instance. The last test calls
 * loadState directly, with no save step.
 */
package com.intellij.database.settings;

import com.intellij.database.csv.CsvFormat;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.Collections;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class DatabaseSettingsTest {
  /**
   * JUnit makes a new folder for each test and removes it afterwards, so one test's saved
   * databaseSettings.xml never reaches the next.
   */
  @Rule
  public TemporaryFolder config = new TemporaryFolder();

  @Before
  public void startApplication() {
    // Set before the Application is constructed; the saved file is later expected under this
    // folder.
    System.setProperty("plugin.config.path", config.getRoot().getPath());
    ApplicationManager.setApplication(new Application(false));
  }

  @Test
  public void appliedPageValueIsStoredAndReadBack() throws Exception {
    DatabaseSettingsConfigurable.DataViews page = new DatabaseSettingsConfigurable.DataViews();
    // The first text field found depth-first is taken as the page-size field, which starts at its
    // default of 500.
    JTextField pageSize = firstTextField(page.createComponent());
    assertEquals("500", pageSize.getText());
    pageSize.setText("123");
    // Editing the field alone must already mark the page modified, before apply is called.
    assertTrue(page.isModified());
    page.apply();
    ApplicationManager.getApplication().saveSettings();
    assertTrue(new File(config.getRoot(), "options/databaseSettings.xml").isFile());

    // A fresh Application means the 123 must come back from the saved file, not from the object
    // edited above.
    ApplicationManager.setApplication(new Application(false));
    assertEquals(123, DatabaseSettings.getSettings().getPageSize());
  }

  @Test
  public void formatsAndPatternsSurviveTheStorage() {
    DatabaseSettings settings = DatabaseSettings.getSettings();
    settings.setCsvFormats(Collections.singletonList(DatabaseSettings.CSV_FORMAT));
    settings.getUserPatterns().patterns.add(new DatabaseSettings.ParameterPattern("@(\\w+)", "SQL"));
    ApplicationManager.getApplication().saveSettings();

    ApplicationManager.setApplication(new Application(false));
    DatabaseSettings loaded = DatabaseSettings.getSettings();
    assertEquals(Collections.<CsvFormat>singletonList(DatabaseSettings.CSV_FORMAT), loaded.getCsvFormats());
    // The loaded object is a different instance, so this relies on the pattern container comparing
    // by value.
    assertEquals(settings.getUserPatterns(), loaded.getUserPatterns());
  }

  @Test
  public void quotationPolicyTypedInItsCellKeepsThePageWorking() {
    DatabaseSettings settings = DatabaseSettings.getSettings();
    settings.setCsvFormats(Collections.singletonList(DatabaseSettings.CSV_FORMAT));
    CsvFormatsComponent page = new CsvFormatsComponent();
    page.reset(settings);
    // The page's first child is a scroll pane, and its viewport holds the formats table.
    JTable table = (JTable)((JScrollPane)page.getComponent().getComponent(0)).getViewport().getView();
    // Row 0 is the single format set above; the test name calls column 3 the quotation-policy
    // cell.
    assertTrue(table.editCellAt(0, 3));
    ((JTextField)table.getEditorComponent()).setText("always");
    // stopCellEditing returns true only when the editor accepts the typed text.
    assertTrue(table.getCellEditor().stopCellEditing());
    // The committed text must leave the page equal to the stored formats, so it does not report a
    // change.
    assertFalse(page.isModified(settings));
  }

  @Test
  public void emptyPatternsGetDefaultsAndOldOnesAreMigrated() {
    DatabaseSettings state = new DatabaseSettings();
    state.userPatterns.patterns.clear();
    DatabaseSettings settings = new DatabaseSettings();
    // An emptied pattern list is filled with defaults on load rather than kept empty.
    settings.loadState(state);
    assertFalse(settings.getUserPatterns().patterns.isEmpty());

    state.userPatterns.patterns = new java.util.ArrayList<>(Collections.singletonList(new DatabaseSettings.ParameterPattern("\\$\\w+\\$")));
    settings.loadState(state);
    DatabaseSettings.ParameterPattern migrated = settings.getUserPatterns().patterns.get(0);
    // Migration example: the old pattern \$\w+\$ gains a capture group, giving \$(\w+)\$, and its
    // scope becomes "*,-PostgreSQL".
    assertEquals("\\$(\\w+)\\$", migrated.pattern);
    assertEquals("*,-PostgreSQL", migrated.scope);
  }

  /**
   * Depth-first, pre-order search that returns the first JTextField, or null when the tree has
   * none.
   */
  private static JTextField firstTextField(Component c) {
    if (c instanceof JTextField) return (JTextField)c;
    if (c instanceof Container) {
      for (Component child : ((Container)c).getComponents()) {
        JTextField found = firstTextField(child);
        if (found != null) return found;
      }
    }
    return null;
  }
}
