/*
 * Edits a local data source in a dialog: a name field sits above tabs for general, SSH/SSL,
 * schemas, options and advanced settings. Edits are first written into a private copy of the data
 * source, which is used to test connections and to compare against the original in isModified.
 * apply writes the same panels into the original, releases the JDBC driver when driver, classpath
 * or SSH settings changed, and notifies the manager. createCenterPanel must run before reset,
 * saveData and the other panel-backed methods, because it builds the panels they read.
 */
package com.intellij.database.dataSource;

import com.intellij.database.DatabaseMessages;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.console.JdbcDriverManager;
import com.intellij.database.psi.DefaultDbPsiManager;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.LoaderContext;
import com.intellij.database.view.ui.DatabaseDriverPropertiesPanel;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringHash;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlDialectsUtil;
import com.intellij.ui.TabbedPaneWrapper;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ThreeState;
import com.intellij.util.ui.classpath.SimpleClasspathElement;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataSourceConfigurable extends AbstractDataSourceConfigurable {

  /**
   * Stored in the controller's user data as (tab title, tab index). The title is kept because the
   * tab set varies between data sources, so an index alone could point at a different tab.
   */
  private static final Key<Pair<String, Integer>> SELECTED_TAB_KEY = new Key<>("DataSourceConfigurable.defaultTabIndex");

  private static final String TAB_GENERAL = "General";
  private static final String TAB_SSH_SSL = "SSH/SSL";
  private static final String TAB_SCHEMAS = "Schemas";
  private static final String TAB_OPTIONS = "Options";
  private static final String TAB_ADVANCED = "Advanced";

  private JPanel myPanel;
  private TabbedPaneWrapper myTabbedPane;

  /**
   * Copy made in the constructor; panel edits land here before apply touches the original.
   */
  private final LocalDataSource myTempDataSource;

  private DataSourceNameComponent myNameComponent;
  private DataSourceGeneralPanel myGeneralPanel;
  private DataSourceSchemasPanel mySchemasPanel;
  /**
   * Stays null when remote connections are unsupported, and the save, reset and comparison code
   * then skips SSH handling.
   */
  @Nullable private DataSourceSshSslPanel mySshSslPanel;
  private DataSourceOptionsPanel myOptionsPanel;
  private DatabaseDriverPropertiesPanel myAdvancedPanel;
  /**
   * Starts true when the original could not be connected to at construction; apply ORs in
   * schema-affecting changes, and disposal reads it to decide on a refresh.
   */
  private boolean mySyncOnClose;

  /**
   * Set by reset and setGlobal, and written to a data source by saveGeneralSettings.
   */
  private boolean myGlobal;

  private final Action myTestAction = createTestAction();

  public DataSourceConfigurable(DefaultDbPsiManager manager,
                                LocalDataSource dataSource,
                                Project project) {
    super(manager, dataSource, project);

    // Uses myDataSource as set by the super constructor, i.e. the original rather than the copy.
    mySyncOnClose = !DbImplUtil.canConnectTo((LocalDataSource) myDataSource);
    myTempDataSource = dataSource.copy(project, false);
  }

  /**
   * Builds a string from every connection-relevant setting (user, password hash, driver class,
   * URL, classpath roots, VM options). Equal keys mean two data sources connect the same way, so
   * database info learned through one also holds for the other.
   */
  Object createKey(@NotNull LocalDataSource dataSource) {
    StringBuilder cpString = new StringBuilder();
    for (SimpleClasspathElement cpe : dataSource.getClasspathElements()) {
      cpString.append(cpe.getClassesRootUrls()).append(";");
    }
    Pair<String, String> credentials;
    // For the edited copy, credentials come from the general panel rather than secret storage,
    // because unsaved edits exist only in the UI. The pair is (user name, password), as
    // getCredentials returns it, so that the keys of the copy and the original compare equal.
    if (dataSource == myTempDataSource) {
      credentials = Pair.create(myGeneralPanel.getUserName(), myGeneralPanel.getPassword());
    }
    else {
      credentials = getSecretService().getCredentials(myProject, dataSource);
    }
    // A null user or password becomes empty; only a hash of the password enters the key.
    String cre = StringUtil.notNullize(credentials.first) + "@" + StringHash.calc(StringUtil.notNullize(credentials.second));
    return "auth:" + cre + ";" + "driver:" + dataSource.getDriverClass() + "; url:" + dataSource.getUrl() + "; cp:" + cpString + "; vm-options: " + dataSource.getVmOptions();
  }

  @Nullable
  String getUserName() {
    return myGeneralPanel.getUserName();
  }

  /**
   * Database info learned by a test on the copy moves to the original only when both keys match,
   * so info from a differently configured server is never stored.
   */
  void updateDatabaseInfo() {
    if (Comparing.equal(createKey(myTempDataSource), createKey((LocalDataSource) myDataSource))) {
      ((LocalDataSource) myDataSource).copyDatabaseInfo(myTempDataSource);
    }
  }

  @Override
  @NotNull
  public LocalDataSource getTempDataSource() {
    // The copy is refilled from the panels on every call, so callers see current UI edits;
    // credentials are not copied here, unlike getTempDataSourceForConnection.
    saveData(myTempDataSource, false);
    return myTempDataSource;
  }

  @NotNull
  public LocalDataSource getTempDataSourceForConnection() {
    saveData(myTempDataSource, true);
    return myTempDataSource;
  }

  /**
   * A blank URL shows an error, focuses the URL field and returns false. Otherwise the refresh
   * result's isDone is read right when it returns; its done callback copies database info to the
   * original when keys match and reloads credentials from the copy.
   */
  public boolean testConnection() {
    final LocalDataSource tempDataSource = getTempDataSourceForConnection();
    if (StringUtil.isEmptyOrSpaces(tempDataSource.getUrl())) {
      Messages.showErrorDialog(DatabaseMessages.message("message.text.specify.database.url"), "Connect to Database...");
      myGeneralPanel.requestUrlFocus();
      return false;
    }

    return DataSourceUiUtil.refreshDatasource(myProject, myPanel, new LoaderContext(tempDataSource)).doWhenDone(new Runnable() {
      @Override
      public void run() {
        updateDatabaseInfo();
        myGeneralPanel.resetCredentials(myTempDataSource);
      }
    }).isDone();
  }

  /**
   * All panels are built before any tab is added. The Options tab is added unconditionally here;
   * updateTabs, called from reset, removes it for non-Oracle dialects.
   */
  protected JComponent createCenterPanel() {
    myPanel = new JPanel(new BorderLayout(0, 5));

    myNameComponent = new DataSourceNameComponent(this, myController);
    myPanel.add(myNameComponent.getComponent(), BorderLayout.NORTH);

    myTabbedPane = new TabbedPaneWrapper(this);
    myPanel.add(myTabbedPane.getComponent(), BorderLayout.CENTER);

    myGeneralPanel = new DataSourceGeneralPanel(this);
    mySchemasPanel = new DataSourceSchemasPanel(this);

    // The advanced panel starts from the original's driver properties and VM options.
    myAdvancedPanel = new DatabaseDriverPropertiesPanel(
      myProject,
      ((LocalDataSource) myDataSource).getDriverProperties(),
      ((LocalDataSource) myDataSource).getVmOptions(),
      this,
      myController
    );
    myOptionsPanel = new DataSourceOptionsPanel(this);

    myTabbedPane.addTab(TAB_GENERAL, myGeneralPanel.getComponent());
    if (DbImplUtil.isRemoteConnectionSupported((LocalDataSource) myDataSource)) {
      mySshSslPanel = new DataSourceSshSslPanel(getProject(), (LocalDataSource) myDataSource, this);
      myTabbedPane.addTab(TAB_SSH_SSL, mySshSslPanel.getComponent());
    }
    myTabbedPane.addTab(TAB_SCHEMAS, mySchemasPanel.getComponent());
    myTabbedPane.addTab(TAB_OPTIONS, myOptionsPanel.getComponent());
    myTabbedPane.addTab(TAB_ADVANCED, myAdvancedPanel.getComponent());
    // The remembered tab is restored only after all tabs exist, so index and title checks see the
    // final set.
    myTabbedPane.setSelectedIndex(getDefaultTabIndex());
    // Every tab switch records the new title and index for later dialogs.
    myTabbedPane.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(@NotNull ChangeEvent e) {
        updateDefaultTabIndex();
      }
    });

    // Runs the close-time schema sync when this configurable is disposed.
    Disposer.register(this, new Disposable() {
      @Override
      public void dispose() {
        syncSchemaOnClose();
      }
    });

    return myPanel;
  }

  @Override
  public void beforeShowNotify() {
    super.beforeShowNotify();
    // Reselected because updateTabs may have changed the tab set since creation.
    myTabbedPane.setSelectedIndex(getDefaultTabIndex());
  }

  @Override
  public void onUserActivity() {
    // General settings go into the copy first so canConnectTo judges the current edits.
    saveGeneralSettings(myTempDataSource, false);
    myGeneralPanel.setCanConnect(DbImplUtil.canConnectTo(myTempDataSource));
  }

  /**
   * The stored index is used only if it is in range and its title still matches; otherwise tabs
   * are searched by title from last down to 1, with 0 as the fallback. Example: stored ("Schemas",
   * 2) with no SSH/SSL tab gives tabs General, Schemas, Options, Advanced; index 2 is Options, so
   * the search returns 1.
   */
  private int getDefaultTabIndex() {
    Pair<String, Integer> p = myController.getUserData(SELECTED_TAB_KEY);
    if (p == null) {
      return 0;
    }

    if (p.second < myTabbedPane.getTabCount() && p.second >= 0 && Comparing.equal(p.first, myTabbedPane.getTitleAt(p.second))) {
      return p.second;
    }

    for (int i = myTabbedPane.getTabCount() - 1; i > 0; i--) {
      if (Comparing.equal(p.first, myTabbedPane.getTitleAt(i))) {
        return i;
      }
    }

    return 0;
  }

  private void updateDefaultTabIndex() {
    Pair<String, Integer> p = Pair.create(myTabbedPane.getSelectedTitle(), myTabbedPane.getSelectedIndex());
    myController.putUserData(SELECTED_TAB_KEY, p);
  }

  public String getNameValue() {
    return myNameComponent.getNameValue();
  }

  public void setGeneratedName(@NotNull String name) {
    myNameComponent.setGeneratedName(name);
  }

  /**
   * Writes every panel's state into the given data source and serves both the copy and the
   * original. The options panel has no null check, so createCenterPanel must have run.
   */
  public void saveData(@NotNull LocalDataSource dataSource, boolean copyCredentials) {
    saveGeneralSettings(dataSource, copyCredentials);

    // A new data source whose first-sync state is undecided is marked for first sync.
    if (dataSource.getFirstSync() == ThreeState.UNSURE && isNewDataSource()) {
      dataSource.setFirstSync(ThreeState.YES);
    }

    if (mySchemasPanel != null) mySchemasPanel.saveData(dataSource);
    if (myAdvancedPanel != null) {
      myAdvancedPanel.saveProperties(dataSource.getDriverProperties());
      // Empty VM options are stored as null.
      dataSource.setVmOptions(StringUtil.nullize(myAdvancedPanel.getVmOptions()));
      dataSource.setVmEnv(myAdvancedPanel.getVmEnv());
    }
    if (mySshSslPanel != null) {
      mySshSslPanel.saveData(dataSource, copyCredentials);
    }

    myOptionsPanel.saveData(dataSource);
  }

  public void saveGeneralSettings(@NotNull LocalDataSource dataSource, boolean copyCredentials) {
    dataSource.setName(getNameValue());
    dataSource.setGlobal(myGlobal);
    myGeneralPanel.saveSettings(dataSource, copyCredentials);
  }

  public JComponent getPreferredFocusedComponent() {
    return myNameComponent.getPreferredFocusedComponent();
  }

  protected String getDimensionServiceKey() {
    return "com.intellij.database.dataSource.DataSourceConfigurable";
  }

  @Override
  @Nls
  public String getDisplayName() {
    return getNameValue();
  }

  @Nullable
  @Override
  public String getHelpTopic() {
    return "reference.tools.datasource.properties";
  }

  @Nullable
  @Override
  public JComponent createComponent() {
    return createCenterPanel();
  }

  @Override
  public void apply() throws ConfigurationException {
    // The copy is refreshed with credentials so the checks and comparisons below see current
    // edits.
    saveData(myTempDataSource, true);


    String error = null;
    if (StringUtil.isEmpty(myTempDataSource.getDriverClass())) {
      error = DatabaseMessages.message("error.text.database.driver.not.configured");
    }

    // A missing driver class only asks: answering No returns with the original untouched, Yes
    // saves anyway.
    if (error != null) {
      final int ret = Messages.showYesNoDialog(
        DatabaseMessages.message("confirmation.text.error.occured.save.datasource", error),
        DatabaseMessages.message("message.title.invalid.datasource"),
        Messages.getErrorIcon()
      );

      if (ret != Messages.YES) return;
    }

    LocalDataSource dataSource = (LocalDataSource) myDataSource;
    // Both flags are computed before saveData overwrites the original, after which the two would
    // always match.
    boolean resetConnections = !Comparing.equal(myTempDataSource.getDriverClass(), dataSource.getDriverClass()) ||
                               !myTempDataSource.getClasspathElements().equals(dataSource.getClasspathElements()) ||
                               !Comparing.equal(myTempDataSource.getSshConfiguration(), dataSource.getSshConfiguration());
    boolean schemaChanged = myTempDataSource.isAutoSynchronize() && !dataSource.isAutoSynchronize() ||
                            !equalCredentials(myTempDataSource, dataSource) ||
                            !Comparing.strEqual(myTempDataSource.getUrl(), dataSource.getUrl()) ||
                            !Comparing.strEqual(myTempDataSource.getSchemaPattern(), dataSource.getSchemaPattern()) ||
                            !Comparing.strEqual(myTempDataSource.getTablePattern(), dataSource.getTablePattern());
    saveData(dataSource, true);
    // The original takes the copy's first-sync state, which saveData on the copy may have set to
    // YES.
    dataSource.setFirstSync(myTempDataSource.getFirstSync());
    updateDatabaseInfo();
    // Cached connections built with the old driver, classpath or SSH settings are released.
    if (resetConnections) {
      JdbcDriverManager.getDriverManager(myProject).releaseDriver(dataSource, null);
    }

    // A new data source is registered with the manager; an existing one gets an update event.
    if (isNewDataSource()) {
      ((DefaultDbPsiManager) myManager).processAddOrRemove(dataSource, true);
    }
    else {
      ((DefaultDbPsiManager) myManager).fireDataSourceUpdated(dataSource);
    }

    // OR keeps a sync requested by an earlier apply from being cleared by a later one without
    // schema changes.
    mySyncOnClose |= schemaChanged;
  }

  /**
   * Skipped when the data source was removed in the controller; otherwise refreshes only if a sync
   * is pending, auto-sync is on and the source can be connected to.
   */
  private void syncSchemaOnClose() {
    if (myController.isObjectRemoved(myDataSource)) return;

    LocalDataSource dataSource = (LocalDataSource) myDataSource;
    if (mySyncOnClose && dataSource.isAutoSynchronize() && DbImplUtil.canConnectTo(dataSource)) {
      DataSourceUiUtil.refreshDatasource(myProject, true, true, LoaderContext.loadAll(dataSource));
    }
  }

  /**
   * Loads the UI from the original. An empty or null stored name is replaced by one generated from
   * the general panel's parameters; updateTabs then fixes the Options tab for the loaded driver.
   */
  @Override
  public void reset() {
    LocalDataSource dataSource = (LocalDataSource) myDataSource;
    myGlobal = dataSource.isGlobal();
    myGeneralPanel.reset(dataSource);
    myAdvancedPanel.setVmOptions(dataSource.getVmOptions());
    myAdvancedPanel.setVmEnv(dataSource.getVmEnv());
    myNameComponent
      .setNameValue(ObjectUtils.chooseNotNull(StringUtil.nullize(dataSource.getName()), myGeneralPanel.generateNameFromParameters()));
    myOptionsPanel.reset(dataSource);

    if (mySshSslPanel != null) {
      mySshSslPanel.reset(dataSource);
    }
    updateTabs();
  }

  /**
   * A new data source always counts as modified. getTempDataSource refills the copy as a side
   * effect; a different secret storage, edited password, changed user name or edited SSH password
   * or passphrase count as modified before the full configuration comparison.
   */
  @Override
  public boolean isModified() {
    if (isNewDataSource()) return true;

    LocalDataSource dataSource = (LocalDataSource) myDataSource;
    final LocalDataSource tempDataSource = getTempDataSource();
    if (!StringUtil.equals(tempDataSource.getName(), dataSource.getName())) return true;
    if (tempDataSource.getSecretStorage() != dataSource.getSecretStorage()) {
      return true;
    }
    if (!myGeneralPanel.isPasswordChanged() && Comparing.equal(tempDataSource.getUsername(), dataSource.getUsername())) {
      if (mySshSslPanel != null) {
        if (mySshSslPanel.isPasswordChanged() || mySshSslPanel.isPassphraseChanged()) return true;
      }
      return !tempDataSource.equalConfiguration(dataSource);
    }

    return true;
  }

  /**
   * When both require auth, storage kinds must match, stored credentials are compared only if the
   * password was edited or user names differ, and SSH credentials only if SSH secrets were edited.
   * When neither requires auth they are equal; when only one does they are not.
   */
  private boolean equalCredentials(LocalDataSource d1, LocalDataSource d2) {
    if (d1.isAuthRequired() && d2.isAuthRequired()) {
      DatabaseCredentials cre = getSecretService();
      if (d1.getSecretStorage() != d2.getSecretStorage()) {
        return false;
      }

      if (myGeneralPanel.isPasswordChanged() ||
          !Comparing.equal(d1.getUsername(), d2.getUsername())) {
        Pair<String, String> c1 = cre.getCredentials(myProject, d1);
        Pair<String, String> c2 = cre.getCredentials(myProject, d2);
        if (!c1.equals(c2)) {
          return false;
        }
      }

      if (mySshSslPanel != null) {
        if (mySshSslPanel.isPasswordChanged() || mySshSslPanel.isPassphraseChanged()) {
          Pair<String, String> ssh1 = cre.getSshCredentials(myProject, d1);
          Pair<String, String> ssh2 = cre.getSshCredentials(myProject, d2);
          return ssh1.equals(ssh2);
        }
      }

      return true;
    }

    return !d1.isAuthRequired() && !d2.isAuthRequired();
  }

  public void showErrorNotification(Exception ex, @NotNull Object id) {
    myController.showErrorNotification(this, id, ex);
  }

  /**
   * Tabs are updated before listeners are told, so they see the tab set for the new driver.
   */
  public void setDriver(@Nullable DatabaseDriver driver) {
    myGeneralPanel.setDriver(driver);
    updateTabs();
    fireStateChanged();
  }

  /**
   * The Options tab is shown only when the driver's dialect belongs to the Oracle family; a null
   * driver or unknown dialect removes it.
   */
  public void updateTabs() {
    DatabaseDriver driver = myGeneralPanel.getActualDriver();
    SqlLanguageDialect dialect = driver == null ? null : SqlDialectsUtil.findById(StringUtil.notNullize(driver.getDialect()));
    int index = myTabbedPane.indexOfComponent(myOptionsPanel.getComponent());
    if (dialect != null && dialect.getDatabaseDialect().getFamilyId().isOracle()) {
      if (index == -1) {
        // addTab appends, so a re-added Options tab follows Advanced; the remembered-tab lookup
        // still finds it by title.
        myTabbedPane.addTab(TAB_OPTIONS, myOptionsPanel.getComponent());
      }
    }
    else {
      if (index != -1) {
        myTabbedPane.removeTabAt(index);
      }
    }
  }

  public void setGlobal(boolean global) {
    myGlobal = global;
    fireStateChanged();
  }

  @NotNull
  private Action createTestAction() {
    return new AbstractAction(DatabaseMessages.message("button.test.connection")) {
      @Override
      public void actionPerformed(@NotNull ActionEvent e) {
        testConnection();
      }
    };
  }

  public Action getTestAction() {
    return myTestAction;
  }

  /**
   * Reapplies the general panel's driver so tabs and listeners are refreshed for it.
   */
  public void actualizeDriver() {
    setDriver(myGeneralPanel.getDriver());
  }
}
