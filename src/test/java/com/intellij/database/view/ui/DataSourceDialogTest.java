/*
 * Drives the data source editor of the settings dialog with no screen, finding its fields,
 * buttons, tables and combo boxes by walking the Swing component tree, the way a user finds them
 * by label or text. Each test builds a DataSourceSettings and opens a DatabaseConfigEditor on it.
 * It then edits components, calls flush so that events the editor queued reach the settings, and
 * calls applyTo. Where persistence is checked, saveSettings is followed by a fresh Application and
 * a read through a new project object with the same base path. All files live under a temporary
 * directory made for each test, and every message box text is captured in myMessages.
 */
package com.intellij.database.view.ui;

import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.DataSource;
import com.intellij.database.dataSource.DataSourceManager;
import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbPsiFacadeImpl;
import com.intellij.database.psi.DbPsiManagerSpi;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.sql.database.SqlDataSourceImpl;
import com.intellij.sql.database.SqlDbManager;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.psi.SqlDialectsUtil;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The "Data Sources and Drivers" dialog's editor, headless: a PostgreSQL data source added and
 * filled in through its fields, its connection tested against the PostgreSQL of .ci/postgres.sh,
 * applied and stored, and found by the next start; an empty URL refused; a driver and a DDL-file
 * data source edited and stored.
 */
public class DataSourceDialogTest {
  /**
   * Temporary root made fresh in setUp for each test, holding the project directory and the
   * application config directory, so stored data sources and drivers of one test are not seen by
   * another.
   */
  private File myDir;
  /**
   * Every text passed to a Messages dialog, in order; the tests read the last entry to see how
   * Test Connection ended.
   */
  private final List<String> myMessages = new ArrayList<String>();

  @Before
  public void setUp() throws Exception {
    myDir = Files.createTempDirectory("dialogs-test").toFile();
    // Created up front so the project's configuration directory exists before anything is stored
    // into it.
    new File(myDir, "project/.idea").mkdirs();
    // Points the application configuration at the temporary directory, so settings saved by a test
    // are read back by that test's own simulated restart.
    System.setProperty("plugin.config.path", new File(myDir, "config").getPath());
    // A fresh Application for each test; the tests install another one later to simulate the next
    // start after saving.
    ApplicationManager.setApplication(new Application(true));
    // Replaces every message box with a recorder that answers OK, so nothing blocks the headless
    // run and the tests can assert on the text.
    Messages.setTestDialog(message -> {
      myMessages.add(message);
      return Messages.OK;
    });
  }

  @After
  public void tearDown() {
    // Restores default message handling so this test's recorder does not carry over into other
    // tests.
    Messages.setTestDialog(null);
  }

  /**
   * Each call makes a new Project object over the same base directory; the restart checks use a
   * fresh one to read back what was stored through an earlier one.
   */
  private Project project() {
    final String path = new File(myDir, "project").getAbsolutePath();
    return new Project() {
      @Override
      public String getBasePath() {
        return path;
      }
    };
  }

  /** The editor over the project's data sources, a new one (made from the template) selected, as the dialog opens it. */
  private static DatabaseConfigEditor openWithNew(Project project, DbPsiManagerSpi manager, DatabaseSystem dataSource) {
    // No current data source is passed at construction; the new element is made current below,
    // after it has been added.
    DataSourceSettings settings = new DataSourceSettings(DbPsiFacade.getInstance(project), null);
    // Wraps the raw data source in the element the dialog works with, bound to the given manager:
    // the tests pass DataSourceManager for driver-based sources and SqlDbManager for DDL-file
    // ones.
    DbDataSource element = ((DbPsiFacadeImpl)DbPsiFacade.getInstance(project)).createDataSourceWrapperElement(dataSource, manager);
    settings.addNewDataSource(element);
    settings.setCurrentDataSource(element);
    DatabaseConfigEditor editor = new DatabaseConfigEditor(settings);
    // Builds the editor's component tree now, so callers can search it as soon as this returns.
    editor.getComponent();
    return editor;
  }

  @Test
  public void addsPostgresDataSourceTestsItAndStoresIt() throws Exception {
    Project project = project();
    DatabaseDriver driver = DatabaseDriverManager.getInstance().getDriver("postgresql");
    DatabaseConfigEditor editor = openWithNew(project, DataSourceManager.getInstance(project), driver.createDataSource(project, null, null));
    Container root = editor.getComponent();
    // Typing into Host, Port and Database rebuilds the URL field from the driver's URL template,
    // which the assertion below checks.
    type(root, "Host:", "127.0.0.1");
    type(root, "Port:", "5433");
    type(root, "Database:", "intro_demo");
    type(root, "User:", "intro");
    type(root, "Password:", "intro");
    assertEquals("jdbc:postgresql://127.0.0.1:5433/intro_demo", field(root, "URL:").getText());

    // Lets the field changes queued on the event thread reach the settings before the connection
    // test reads them.
    flush();
    button(root, "Test Connection").doClick();
    // The last recorded message must begin with the success text and the product name; on failure
    // the assertion shows the whole message list.
    assertTrue(myMessages.toString(), myMessages.get(myMessages.size() - 1).startsWith("Connection successful\nDBMS: PostgreSQL"));

    // applyTo copies the edited data source into the settings, and saveSettings then writes them
    // to disk for the restart below.
    editor.applyTo(editor.getSettings());
    ApplicationManager.getApplication().saveSettings();

    // the next start
    ApplicationManager.setApplication(new Application(true));
    // A new Project object with the same base path, read through the project storage, so the
    // assertions check what was persisted.
    List<DataSource> stored = DataSourceStorage.getProjectStorage(project()).getDataSources();
    assertEquals(1, stored.size());
    LocalDataSource dataSource = (LocalDataSource)stored.get(0);
    // The generated name combines the driver name, the database and the host; the port is not part
    // of it.
    assertEquals("PostgreSQL - intro_demo@127.0.0.1", dataSource.getName());
    assertEquals("jdbc:postgresql://127.0.0.1:5433/intro_demo", dataSource.getUrl());
    assertEquals("intro", dataSource.getUsername());
    assertEquals("postgresql", dataSource.getDatabaseDriver().getId());
    // Credentials are kept apart from the data source's stored fields; both user and password come
    // back here, looked up with no project.
    assertEquals(Pair.create("intro", "intro"), DatabaseCredentials.getInstance().getCredentials(null, dataSource));
  }

  @Test
  public void emptyUrlIsRefusedWithItsMessage() throws Exception {
    Project project = project();
    DatabaseDriver driver = DatabaseDriverManager.getInstance().getDriver("postgresql");
    DatabaseConfigEditor editor = openWithNew(project, DataSourceManager.getInstance(project), driver.createDataSource(project, null, null));
    Container root = editor.getComponent();
    // Clearing the URL itself leaves the data source with no address to connect to.
    field(root, "URL:").setText("");
    flush();
    // Once the change has reached the editor, Test Connection is disabled and the first
    // JEditorPane in the tree carries the validation text.
    assertFalse(button(root, "Test Connection").isEnabled());
    assertTrue(find(root, JEditorPane.class).getText(), find(root, JEditorPane.class).getText().contains("Specify the database URL"));
  }

  /** A connection test of an unchanged stored data source gives its database information to it (the edited copy's key equals the stored one's). */
  @Test
  public void testedDatabaseInfoGoesToTheUnchangedDataSource() throws Exception {
    Project project = project();
    DatabaseDriver driver = DatabaseDriverManager.getInstance().getDriver("postgresql");
    // A named data source with a fixed URL; the user and password are typed in the editor below.
    LocalDataSource dataSource = (LocalDataSource)driver.createDataSource(project, null, "pg");
    dataSource.setUrl("jdbc:postgresql://127.0.0.1:5433/intro_demo");
    DatabaseConfigEditor editor = openWithNew(project, DataSourceManager.getInstance(project), dataSource);
    type(editor.getComponent(), "User:", "intro");
    type(editor.getComponent(), "Password:", "intro");
    flush();
    editor.applyTo(editor.getSettings());
    // Applying alone does not connect, so no product name is known yet.
    assertNull(dataSource.getDatabaseProductName());

    // Reopens the dialog on the stored element, the first of the project's data sources, rather
    // than on a new one.
    DataSourceSettings settings = new DataSourceSettings(DbPsiFacade.getInstance(project), DbPsiFacade.getInstance(project).getDataSources().get(0));
    DatabaseConfigEditor again = new DatabaseConfigEditor(settings);
    flush();
    button(again.getComponent(), "Test Connection").doClick();
    assertTrue(myMessages.toString(), myMessages.get(myMessages.size() - 1).startsWith("Connection successful"));
    // The product name lands on the object created at the start of the test, not only on the
    // editor's copy.
    assertEquals("PostgreSQL", dataSource.getDatabaseProductName());
  }

  /** A duplicate (a deep copy, as the dialog's Duplicate makes it) has an id of its own and keeps the copied password when stored. */
  @Test
  public void duplicateKeepsItsPasswordWhenStored() throws Exception {
    Project project = project();
    DatabaseDriver driver = DatabaseDriverManager.getInstance().getDriver("postgresql");
    LocalDataSource original = (LocalDataSource)driver.createDataSource(project, null, "pg");
    original.setUrl("jdbc:postgresql://127.0.0.1:5433/intro_demo");
    // Credentials are saved for the original only, so the copy can pass the connection test only
    // if it carries the password over.
    DatabaseCredentials.getInstance().setCredentials(project, original, "intro", "intro");
    DataSourceManager.getInstance(project).processAddOrRemove(original, true);
    // Passing the original as the second argument makes pg2 a copy of it.
    LocalDataSource copy = (LocalDataSource)driver.createDataSource(project, original, "pg2");
    DatabaseConfigEditor editor = openWithNew(project, DataSourceManager.getInstance(project), copy);
    flush();
    // No user or password is typed, so success shows that the copy holds the original's
    // credentials.
    button(editor.getComponent(), "Test Connection").doClick();
    assertTrue(myMessages.toString(), myMessages.get(myMessages.size() - 1).startsWith("Connection successful"));
    editor.applyTo(editor.getSettings());
    DataSource stored = DataSourceStorage.getProjectStorage(project).getDataSourceByName("pg2");
    // The copy is stored under its own unique id rather than replacing the original.
    assertNotEquals(original.getUniqueId(), stored.getUniqueId());
    assertEquals(Pair.create("intro", "intro"), DatabaseCredentials.getInstance().getCredentials(null, stored));
  }

  @Test
  public void newDriverIsStoredWithItsUrlTemplate() throws Exception {
    Project project = project();
    DataSourceSettings settings = new DataSourceSettings(DbPsiFacade.getInstance(project), null);
    // A driver with a default name, created given the list of existing drivers.
    DatabaseDriver driver = DatabaseDriverManager.createDefaultDatabaseDriver(DatabaseDriverManager.getInstance().getDrivers());
    settings.addNewDriver(driver);
    DatabaseConfigEditor editor = new DatabaseConfigEditor(settings);
    // Shows the driver's page, so the URL template table is in the component tree.
    editor.navigateTo(driver);
    // The first table found is taken to be the URL templates, and a row of name and template is
    // added to its model. In the template, {host::localhost} is a placeholder with a default value
    // and square brackets mark optional parts.
    JTable templates = find(editor.getComponent(), JTable.class);
    ((StringRowTableModel)templates.getModel()).addNewRow(new String[]{"default", "jdbc:mariadb://{host::localhost}[:{port::3306}][/{database}]"});
    flush();
    editor.applyTo(settings);
    ApplicationManager.getApplication().saveSettings();

    ApplicationManager.setApplication(new Application(true));
    DatabaseDriver stored = DatabaseDriverManager.getInstance().getDriver(driver.getId());
    assertEquals("User Driver", stored.getName());
    assertEquals(1, stored.getJDBCUrlParsers().size());
    // After the restart, the driver found by id parses a full URL with host, port and database;
    // the port part fills {port::3306} with another port.
    assertTrue(stored.getJDBCUrlParsers().get(0).matches("jdbc:mariadb://127.0.0.1:3307/intro_demo"));
  }

  @Test
  public void ddlFileDataSourceIsStoredWithItsFilesAndParent() throws Exception {
    Project project = project();
    File ddl = new File(myDir, "project/schema.sql");
    // A one-table DDL script inside the project, from which the DDL-file data source is built.
    Files.write(ddl.toPath(), "create table t (id int primary key);\n".getBytes(StandardCharsets.UTF_8));
    LocalDataSource parent = (LocalDataSource)DatabaseDriverManager.getInstance().getDriver("postgresql").createDataSource(project, null, "pg");
    // Registers the parent so that it can be found as a DbDataSource and offered in the parents
    // combo box.
    DataSourceManager.getInstance(project).processAddOrRemove(parent, true);

    SqlDbManager manager = SqlDbManager.getInstance(project);
    // Creates the DDL-file data source from the first template of that manager.
    SqlDataSourceImpl dataSource = (SqlDataSourceImpl)manager.getDataSourceTemplates().iterator().next().createDataSource(project, null, "ddl");
    dataSource.setUrls(Collections.singletonList(VfsUtilCore.pathToUrl(ddl.getAbsolutePath())));
    // Maps the script to the PostgreSQL dialect so its statements are parsed with that grammar.
    SqlDialectMappings.getInstance(project).setMapping(dataSource.getFiles().get(0), SqlDialectsUtil.findById("PostgreSQL"));
    DatabaseConfigEditor editor = openWithNew(project, manager, dataSource);
    // The first combo box in the editor's tree is taken to be the parent selector.
    JComboBox parents = find(editor.getComponent(), JComboBox.class);
    // The combo box holds DbDataSource elements, so the parent is selected through its element,
    // looked up by unique id.
    parents.setSelectedItem(DbPsiFacade.getInstance(project).findDataSource(parent.getUniqueId()));
    flush();
    editor.applyTo(editor.getSettings());
    ApplicationManager.getApplication().saveSettings();

    ApplicationManager.setApplication(new Application(true));
    List<SqlDataSourceImpl> stored = SqlDbManager.getInstance(project()).getDataSources();
    assertEquals(1, stored.size());
    assertEquals("ddl", stored.get(0).getName());
    assertEquals(Collections.singletonList(VfsUtilCore.pathToUrl(ddl.getAbsolutePath())), stored.get(0).getUrls());
    assertEquals("pg", stored.get(0).getParentDataSource().getName());
    // Table t from the script appears in the model read back, found by walking every object of
    // that model.
    assertEquals("t", stored.get(0).getModel().traverser().traverse().filter(o -> "t".equals(o.getName())).first().getName());
  }

  /** Lets the event thread take what the editor queued for it. */
  private static void flush() throws Exception {
    // invokeAndWait returns only after the event queue has run everything that was posted before
    // this empty task.
    SwingUtilities.invokeAndWait(() -> { });
  }

  // the components of the editor, found as a user finds them: by their label or text

  private static void type(Container root, String label, String text) {
    field(root, label).setText(text);
  }

  /** The text field that follows the label (a password field after a password label). */
  private static JTextComponent field(Container root, String label) {
    // Password labels look only for a JPasswordField; any other label accepts any text component.
    Class<?> kind = label.contains("Password") ? JPasswordField.class : JTextComponent.class;
    List<Component> all = new ArrayList<Component>();
    collect(root, all);
    // Searches the flattened tree in order: first a label with exactly this text, then the first
    // enabled component of the wanted kind after it, skipping disabled ones. If none follows, a
    // later label with the same text is tried.
    for (int i = 0; i < all.size(); i++) {
      if (all.get(i) instanceof JLabel && label.equals(((JLabel)all.get(i)).getText())) {
        for (int j = i + 1; j < all.size(); j++) {
          if (kind.isInstance(all.get(j)) && all.get(j).isEnabled()) return (JTextComponent)all.get(j);
        }
      }
    }
    // No match fails the test instead of returning null.
    throw new AssertionError("no field " + label);
  }

  private static AbstractButton button(Container root, String text) {
    List<Component> all = new ArrayList<Component>();
    collect(root, all);
    // Returns the first button in depth-first order whose text matches in full; a partial label
    // does not match.
    for (Component c : all) {
      if (c instanceof AbstractButton && text.equals(((AbstractButton)c).getText())) return (AbstractButton)c;
    }
    throw new AssertionError("no button " + text);
  }

  private static <T> T find(Container root, Class<T> aClass) {
    List<Component> all = new ArrayList<Component>();
    collect(root, all);
    for (Component c : all) {
      // The first component of the class in depth-first order, the root included; the tests take
      // that first one as the one they want.
      if (aClass.isInstance(c)) return aClass.cast(c);
    }
    throw new AssertionError("no " + aClass.getSimpleName());
  }

  private static void collect(Component c, List<Component> all) {
    // Pre-order: a container is added before its children, and children follow in the order
    // getComponents returns them.
    all.add(c);
    if (c instanceof Container) {
      for (Component child : ((Container)c).getComponents()) collect(child, all);
    }
  }
}
