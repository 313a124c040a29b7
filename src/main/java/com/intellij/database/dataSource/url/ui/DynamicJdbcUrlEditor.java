/*
 * Edits the JDBC connection settings of a local data source: a URL text field, one property panel
 * per URL format group of the driver's parsers, user and password fields, a save-credentials
 * checkbox, an optional domain authentication checkbox and a link to the driver. Edits made in the
 * URL field, the group switcher, the property panels or the credential fields go into a
 * UrlEditorModel, which is then committed. The model calls stateChanged, which pushes its state
 * back into every widget while myUpdating is set, so the widget listeners do not feed those writes
 * back into the model. setDriver builds a new model and new panels when the driver's configuration
 * changes. reset loads a LocalDataSource into the editor, and saveSettings writes it back, with
 * the credentials going to the secret service and the URL saved with them blanked.
 */
package com.intellij.database.dataSource.url.ui;

import com.intellij.database.DatabaseMessages;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.DataSourceConfigurable;
import com.intellij.database.dataSource.DataSourceGeneralPanel;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverImpl;
import com.intellij.database.dataSource.LazyPasswordField;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.url.DataInterchange;
import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.database.dataSource.url.template.StatelessParametersHolder;
import com.intellij.database.dataSource.url.template.UrlEditorModel;
import com.intellij.database.dataSource.url.template.UrlEditorModelBase;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.event.DocumentAdapter;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.markup.EffectType;
import com.intellij.openapi.editor.markup.HighlighterTargetArea;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Getter;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBTextField;
import com.intellij.ui.components.labels.SwingActionLink;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.ThreeStateCheckBox;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.classpath.SimpleClasspathElement;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DynamicJdbcUrlEditor implements UrlEditorModelBase.StateChangeListener {
  @NotNull
  private final JComponent myPanel;
  /**
   * The driver as stored in the data source; the driver link navigates to it and saveSettings
   * writes it back.
   */
  @Nullable
  private DatabaseDriver myDriver;
  /**
   * Result of the controller's actualize(myDriver); it supplies the model's URL parsers and the
   * driver name used in the generated data source name.
   */
  @Nullable
  private DatabaseDriver myActualDriver;
  /**
   * One panel per model group, in group order, so a list index is also a group index and a
   * switcher item index; createPanels disposes and rebuilds the list.
   */
  private final List<UrlPropertiesPanel> myUrlPropertiesPanels = new ArrayList<>();
  @NotNull
  private final EditorTextField myUrlField;
  @NotNull
  private final Runnable myChangedCallback;
  @NotNull
  private final ComboBox myPanelsSwitcher;
  @NotNull private final DataSourceConfigurable myConfigurable;
  private JCheckBox myDomainAuthCheckBox;
  private ThreeStateCheckBox myRememberCheckBox;
  private JBTextField myUserField;
  private LazyPasswordField myPasswordField;
  private JComponent myAuthPanel;
  private JComponent myUrlPanel;
  private SwingActionLink myDriverLink;

  /**
   * Persistent properties of the current panel, saved as additional JDBC properties; createPanels
   * copies them into the DataInterchange of each new panel, and the linked map keeps their
   * insertion order.
   */
  private final Map<String, String> myInterchangeProperties = ContainerUtil.newLinkedHashMap();
  /**
   * True while the URL field has focus. It starts true so that the setUrlFieldActive(false) call
   * in createPanels is not skipped as a no-op and the field backgrounds get set.
   */
  private boolean myEditUrl = true;
  /**
   * Index of the panel shown in the constructor area; createPanels sets it to -1 so that the next
   * setCurrentTag call does not return early for the new panels.
   */
  private int myCurrentPropPanel;
  /**
   * Set by a panel's property listener when a persistent property changes, then consumed and
   * cleared when the outermost grouped change ends.
   */
  private boolean myPersistentPropertyChanged;
  @NotNull
  private String myApprovedUser = "";
  @Nullable
  private String myApprovedPassword;
  @NotNull
  private final JComponent myConstructorPanel;
  private UrlEditorModel myModel;
  /**
   * Reentrancy guard: stateChanged and setCredentials set it while they write to widgets, and
   * every widget listener returns early while it is set.
   */
  private boolean myUpdating;

  /**
   * Builds the whole layout; the driver stays null until setDriver, so the URL area holds no field
   * and the constructor area stays empty until createPanels and the first state sync run.
   */
  public DynamicJdbcUrlEditor(@NotNull DataSourceConfigurable configurable, @NotNull Runnable changedCallback) {
    myConfigurable = configurable;
    myPanel = new JPanel(new GridLayoutManager(3, 6));

    myChangedCallback = changedCallback;
    myDriver = null;
    myActualDriver = null;
    // With a null driver the model gets an empty parser list.
    myModel = createModelForDriver(myDriver);

    createAuthBox();

    JButton testConnectionButton = new JButton();
    testConnectionButton.setAction(myConfigurable.getTestAction());
    myDriverLink = new SwingActionLink(new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Navigates to the stored driver, not to its actualized form.
        myConfigurable.getController().navigateTo(myDriver);
      }
    });

    myConstructorPanel = new JPanel();
    myConstructorPanel.setBorder(JBUI.Borders.emptyBottom(getVSpacing()));
    // Row 0 is refilled by setCurrentTag with the current property panel and/or the authentication
    // panel.
    myPanel.add(myConstructorPanel, UrlPropertiesPanel.createRowConstraints(0));
    myPanelsSwitcher = new ComboBox();
    myPanelsSwitcher.setEditable(false);
    myPanelsSwitcher.setSelectedIndex(-1);
    myPanelsSwitcher.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(@NotNull ItemEvent e) {
        // Only selection events count. The myUpdating check ignores the setSelectedIndex call that
        // setCurrentTag makes during a sync. Index -1 maps to the first group.
        if (e.getStateChange() == ItemEvent.SELECTED) {
          if (myUpdating) return;
          myModel.selectGroup(Math.max(0, myPanelsSwitcher.getSelectedIndex()));
          myModel.commit(true);
        }
      }
    });
    myUrlField = new EditorTextField();
    myUrlField.addSettingsProvider(new UniformLookSettingsProvider());
    // Focus decides which side is being edited, the URL or the fields, and so which backgrounds
    // look active.
    myUrlField.addFocusListener(new FocusListener() {
      @Override
      public void focusGained(@NotNull FocusEvent e) {
        setUrlFieldActive(true);
      }

      @Override
      public void focusLost(@NotNull FocusEvent e) {
        setUrlFieldActive(false);
      }
    });
    // Typing in the URL goes into the model and is committed; the text that stateChanged writes
    // back is skipped through myUpdating.
    myUrlField.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      public void documentChanged(DocumentEvent e) {
        if (myUpdating) return;
        myModel.setUrl(myUrlField.getText());
        myModel.commit(true);
      }
    });
    int URL_ROW = 1;
    GridLayoutManager urlLayout = new GridLayoutManager(2, 6);
    urlLayout.setVGap(0);
    // Row 0 holds the label and myUrlPanel across columns 1 to 5; row 1 holds the hint and the
    // test connection button under the field.
    JComponent urlPanel = new JPanel(urlLayout);
    JBLabel urlLabel = new JBLabel("URL:");
    urlPanel.add(urlLabel, UrlPropertiesPanel.createLabelConstraints(0, 0, urlLabel.getPreferredSize().getWidth()));
    // Box filled by createPanels with the URL field and, when there are several groups, the group
    // switcher.
    myUrlPanel = new Box(BoxLayout.X_AXIS);
    myUrlPanel.setPreferredSize(new Dimension(-1, -1));
    urlPanel.add(myUrlPanel, UrlPropertiesPanel.createSimpleConstraints(0, 1, 5));
    JComponent underUrl = new Box(BoxLayout.Y_AXIS);
    JBLabel underLabel = new JBLabel(" Overrides settings above", UIUtil.ComponentStyle.MINI);
    underUrl.add(underLabel);
    underUrl.add(Box.createVerticalStrut(4));
    underUrl.add(testConnectionButton);
    urlPanel.add(underUrl, UrlPropertiesPanel.createAlignedConstraints(1, 1, 5, 9));

    myPanel.add(urlPanel, UrlPropertiesPanel.createRowConstraints(1));
    GridLayoutManager driverLayout = new GridLayoutManager(2, 6);
    driverLayout.setVGap(0);
    JComponent driverPanel = new JPanel(driverLayout);

    JBLabel driverLabel = new JBLabel("Driver:");
    driverPanel.add(driverLabel, UrlPropertiesPanel.createLabelConstraints(0, 0, driverLabel.getPreferredSize().getWidth()));
    driverPanel.add(myDriverLink, UrlPropertiesPanel.createSimpleConstraints(0, 1, 5));

    myPanel.add(driverPanel, UrlPropertiesPanel.createRowConstraints(2));

  }

  /**
   * Builds a model over the driver's JDBC URL parsers, or over none for a null driver, and
   * registers this editor as its state listener together with the configurable.
   */
  @NotNull
  private UrlEditorModel createModelForDriver(@Nullable DatabaseDriver driver) {
    UrlEditorModel model = new UrlEditorModel(driver == null ? Collections.emptyList() : driver.getJDBCUrlParsers());
    model.addListener(this, myConfigurable);
    return model;
  }

  /**
   * Called by the model after a commit. A Boolean.FALSE argument is ignored, while null and TRUE
   * run the sync: URL text, then the shown group panel, then the panel's parameter values, the
   * credential fields, the URL highlights and finally the change callback.
   */
  @Override
  public void stateChanged(@Nullable Object arg) {
    if (arg == Boolean.FALSE) return;
    myUpdating = true;
    try {
      // The text is set only when it differs, which avoids a redundant document change.
      if (!myUrlField.getText().equals(myModel.getUrl())) {
        myUrlField.setText(myModel.getUrl());
      }

      setCurrentTag(myModel.getActiveGroupId());

      UrlPropertiesPanel panel = getPropertyPanel(myCurrentPropPanel);
      if (panel != null) {
        for (String param : myModel.getParameters()) {
          // Empty model values become null in the panel's interchange.
          panel.getDataInterchange().putProperty(param, StringUtil.nullize(myModel.getParameter(param)));
        }
      }
      // An empty "user" parameter falls back to the typed user. For example, when the URL has no
      // user and myApprovedUser is "sa", the field shows "sa"; when the URL holds "bob", the field
      // shows "bob".
      String user = StringUtil.defaultIfEmpty(myModel.getParameter("user"), myApprovedUser);
      if (!myUserField.getText().equals(user)) {
        myUserField.setText(user);
      }
      String password = StringUtil.defaultIfEmpty(myModel.getParameter("password"), myApprovedPassword);
      myPasswordField.setPassword(password);

      // The highlights run after setCurrentTag so that they use the panel that is shown now.
      updateUrlFieldState();

      myChangedCallback.run();
    }
    finally {
      myUpdating = false;
    }
  }

  private static int getVSpacing() {
    return 12;
  }


  public boolean isUrlOnly() {
    return myModel.isUrlOnly();
  }

  public void requestUrlFocus() {
    myUrlField.requestFocus();
  }

  // The URL with user and password parameters blanked out, so credentials are not stored in it
  public String getAnonymizedUrl() {
    // The parameters are blanked only when the model's parser is valid and the URL carries a user
    // or a password. A new stateful parser re-reads the current text, and if it cannot be made or
    // does not parse, the URL is returned as is.
    if (myModel.isParserValid()) {
      if (!StringUtil.isEmpty(myModel.getParameter("user")) ||
          !StringUtil.isEmpty(myModel.getParameter("password"))) {
        // A stateful parser is used so that the model's own state is not changed.
        JdbcUrlParser parser = JdbcUrlParserUtil.statefull(myModel.getCurrentParser());
        if (parser != null) {
          parser.setUrlText(getUrl());
          if (parser.isValid()) {
            parser.setParameter("user", "");
            parser.setParameter("password", "");
            return parser.getUrlText();
          }
        }
      }
    }
    return getUrl();
  }

  public String getUrl() {
    return myUrlField.getText();
  }

  /**
   * Builds a short label from the parts of the URL that the meaningful parser recognizes, and
   * falls back to the whole URL when there is no parser or the URL does not parse.
   */
  @NotNull
  public String getIdentifier() {
    StatelessJdbcUrlParser sparser = myModel.getMeaningfullParser();
    JdbcUrlParser parser = sparser == null ? null : sparser.createStatefull();
    if (parser != null) {
      parser.setUrlText(getUrl());
    }
    if (parser != null && parser.isValid()) {
      EnumSet<StatelessJdbcUrlParser.LocationType> locations = sparser.getPossibleLocations();
      StringBuilder identifier = new StringBuilder();

      // Remote locations win over the others. For example, database "/data/shop" and host "db1"
      // give "shop@db1", and with both empty the result is "".
      if (locations.contains(StatelessJdbcUrlParser.LocationType.REMOTE)) {
        String databaseName = parser.getParameter("database");
        String hostName = parser.getParameter("host");
        if (!StringUtil.isEmpty(databaseName)) {
          identifier.append(new File(databaseName).getName());
        }
        if (!StringUtil.isEmpty(hostName)) {
          identifier.append("@").append(hostName);
        }
      }
      else if (locations.contains(StatelessJdbcUrlParser.LocationType.FILE)) {
        // Only the last path element is kept, so "/tmp/app.db" gives "app.db".
        String file = StringUtil.notNullize(parser.getParameter("file"));
        identifier.append(new File(file).getName());
      }
      else if (locations.contains(StatelessJdbcUrlParser.LocationType.DIRECTORY)) {
        String path = StringUtil.notNullize(parser.getParameter("path"));
        identifier.append(new File(path).getName());
      }
      else {
        // Used when no location type matches: the raw database parameter, or "" when it is absent.
        identifier.append(StringUtil.notNullize(parser.getParameter("database")));
      }
      return identifier.toString();
    }
    else {
      return getUrl();
    }
  }

  /**
   * Gives "<actual driver name> - <identifier>", with "Unknown" in place of the name when no
   * actual driver is set.
   */
  @NotNull
  public String generateNameFromParameters() {
    StringBuilder name = new StringBuilder();
    if (myActualDriver != null) {
      name.append(myActualDriver.getName());
    }
    else {
      name.append("Unknown");
    }

    name.append(" - ");
    name.append(getIdentifier());
    return name.toString();
  }

  @NotNull
  public JComponent getComponent() {
    return myPanel;
  }

  /**
   * Casts the configured data source to LocalDataSource. "Custom Jars" is added when its classpath
   * list is not empty, an actual driver exists and the list is not the same object as the driver's
   * own list; the parts are joined with " and ".
   */
  private void updateDriverLink() {
    List<SimpleClasspathElement> cp = ((LocalDataSource)myConfigurable.getDataSource()).getClasspathElements();
    boolean noJars = cp.isEmpty() || myActualDriver == null || cp != myActualDriver.getClasspathElements();
    String s1 = noJars ? null : "Custom Jars";
    String s2 = myActualDriver == null ? null : myActualDriver.getName();
    myDriverLink.setText(StringUtil.join(Arrays.asList(s1, s2), " and "));
  }

  /**
   * Copies the stored properties into the interchange; with persistentOnly set, only keys that the
   * interchange lists as persistent are copied. createPanels passes false and so copies all of
   * them.
   */
  private void updatePanel(@NotNull DataInterchange interchange, boolean persistentOnly) {
    for (Map.Entry<String, String> entry : myInterchangeProperties.entrySet()) {
      if (!persistentOnly || interchange.getPersistentProperties().contains(entry.getKey())) {
        interchange.putProperty(entry.getKey(), entry.getValue());
      }
    }
  }

  /**
   * Only the current panel may replace the stored properties; events from hidden panels and a null
   * panel are ignored.
   */
  private void panelPropertiesChanged(@Nullable UrlPropertiesPanel panel) {
    if (panel != getPropertyPanel(myCurrentPropPanel)) return;
    if (panel == null) return;

    // The map is rebuilt rather than merged, so properties that are now null drop out of it.
    myInterchangeProperties.clear();
    for (String prop : panel.getDataInterchange().getPersistentProperties()) {
      String val = panel.getDataInterchange().getProperty(prop);
      if (val != null) {
        myInterchangeProperties.put(prop, val);
      }
    }
    myChangedCallback.run();
  }

  /**
   * Writes the driver, storage type and user name first; the credentials are written only when
   * copyCredentials is set, and after them the URL and flags.
   */
  public void saveSettings(@NotNull LocalDataSource dataSource, boolean copyCredentials) {
    dataSource.setDatabaseDriver(myDriver);
    DatabaseCredentials.StorageType prevStorageType = dataSource.getSecretStorage();
    DatabaseCredentials.StorageType newStorageType = getSecretStorageType();
    dataSource.setSecretStorage(newStorageType);
    String prevUserName = dataSource.getUsername();
    dataSource.setUsername(getUserName());
    if (copyCredentials) {
      // When the storage type changes, the credentials are removed from the old storage before
      // they are written to the new one.
      if (prevStorageType != newStorageType) myConfigurable.getSecretService().removeCredentials(myConfigurable.getProject(), dataSource, prevStorageType);
      // The user name stored before this save is compared with the edited one, so a change of the
      // user name alone writes the credentials too.
      boolean changed = prevStorageType != newStorageType || !Comparing.equal(prevUserName, getUserName()) || isPasswordChanged();
      if (dataSource.getUniqueId() == null || changed) {
        myConfigurable.getSecretService().setCredentials(myConfigurable.getProject(), dataSource, getUserName(), getPassword());
      }
    }
    // The URL is stored without credentials; they live only in the secret service.
    dataSource.setUrl(getAnonymizedUrl());
    dataSource.setAdditionalJdbcProperties(myInterchangeProperties);
    // Domain authentication is saved as true only when the checkbox is enabled, which
    // createAuthBox allows just on Windows for matching drivers.
    dataSource.setDomainAuthentication(myDomainAuthCheckBox.isEnabled() && myDomainAuthCheckBox.isSelected());
    dataSource.setAuthRequired(isCurAuthRequired());
    dataSource.setConfiguredByUrl(isUrlOnly());
  }

  /**
   * Order matters: the stored properties are loaded before setDriver so that any panels it builds
   * are seeded with them.
   */
  public void reset(@NotNull LocalDataSource dataSource) {
    setSecretStorageType(dataSource.getSecretStorage());
    // No password is given here; the password field was built with a getter that reads the stored
    // password from the secret service.
    setCredentials(dataSource.getUsername(), null);
    myInterchangeProperties.clear();
    myInterchangeProperties.putAll(dataSource.getAdditionalJdbcProperties());
    String url = StringUtil.notNullize(dataSource.getUrl());
    // When the actualized driver has the same configuration as before, setDriver changes nothing,
    // and this URL is not applied.
    setDriver(dataSource.getDatabaseDriver(), url, dataSource.isConfiguredByUrl());
    if (myDomainAuthCheckBox.isEnabled()) {
      myDomainAuthCheckBox.setSelected(dataSource.isDomainAuthentication());
    }
    updateDriverLink();
  }

  /**
   * The commit leads to stateChanged, which refreshes all widgets from the new URL.
   */
  public void setUrl(@NotNull String url, boolean isUrlOnly) {
    myModel.setUrl(url);
    myModel.setUrlOnly(isUrlOnly);
    myModel.commit(true);
  }

  /**
   * Builds the authentication panel once, at construction time.
   */
  private void createAuthBox() {
    myDomainAuthCheckBox = new JBCheckBox(DatabaseMessages.message("use.windows.domain.authentication"));
    myUserField = new JBTextField();
    // The getter takes the second element of the stored credentials pair, the password.
    myPasswordField = new LazyPasswordField(new Getter<String>() {
      @Override
      public String get() {
        return myConfigurable.getSecretService()
          .getCredentials(myConfigurable.getProject(), myConfigurable.getDataSource()).second;
      }
    });
    myRememberCheckBox = new ThreeStateCheckBox(DatabaseMessages.message("save.on.disk.with.master.key"));
    myRememberCheckBox.setFont(UIUtil.getLabelFont(UIUtil.FontSize.MINI));

    // Typing a user or a password moves the credentials out of the URL: the typed values become
    // the approved ones, the URL parameters are blanked, and the commit's sync shows the approved
    // values because the parameters are now empty.
    com.intellij.ui.DocumentAdapter adapter = new com.intellij.ui.DocumentAdapter() {
      @Override
      protected void textChanged(javax.swing.event.DocumentEvent e) {
        if (myUpdating) return;
        removeCredentialsFromActiveParser();
        myModel.commit(true);
      }
    };
    myUserField.getDocument().addDocumentListener(adapter);
    myPasswordField.getComponent().getDocument().addDocumentListener(adapter);


    DatabaseDriver driver = ((LocalDataSource)myConfigurable.getDataSource()).getDatabaseDriver();
    // Evaluated only once, against the data source's driver at construction: true only on Windows
    // and when the driver id or the driver class equals one of two fixed values.
    boolean domainAuth = SystemInfo.isWindows && driver != null &&
                         ("sqlserver.ms".equals(driver.getId()) || "com.microsoft.sqlserver.jdbc.SQLServerDriver".equals(driver.getDriverClass()));
    myDomainAuthCheckBox.setEnabled(domainAuth);

    // With the domain checkbox taking row 0, the user and password rows move down by one; with
    // offs 1 the grid has 3 rows, the user in row 1 and the password in row 2.
    int offs = domainAuth ? 1 : 0;
    GridLayoutManager layout = new GridLayoutManager(2 + offs, 6);
    myAuthPanel = new JPanel(layout);

    if (offs == 1) {
      myAuthPanel.setBorder(JBUI.Borders.emptyTop(12));
      myAuthPanel.add(myDomainAuthCheckBox, UrlPropertiesPanel.createAlignedConstraints(0, 1, 3, 10));
    }

    JBLabel userLabel = new JBLabel("User:");
    myAuthPanel.add(userLabel, UrlPropertiesPanel.createLabelConstraints(offs, 0, userLabel.getPreferredSize().getWidth()));

    JBLabel passwordLabel = new JBLabel("Password:");
    myAuthPanel.add(passwordLabel, UrlPropertiesPanel.createLabelConstraints(offs + 1, 0, passwordLabel.getPreferredSize().getWidth()));

    JPanel fieldsPanel = new JPanel(new GridLayoutManager(2, 2));

    myAuthPanel.add(fieldsPanel, UrlPropertiesPanel.createSimpleConstraints(offs, 1, 2, 5));

    fieldsPanel.add(myUserField, UrlPropertiesPanel.notUseParent(UrlPropertiesPanel.createSimpleConstraints(0, 0, 1)));
    fieldsPanel.add(myPasswordField.getComponent(), UrlPropertiesPanel.notUseParent(UrlPropertiesPanel.createSimpleConstraints(1, 0, 1)));
    fieldsPanel.add(myRememberCheckBox, UrlPropertiesPanel.notUseParent(UrlPropertiesPanel.createAlignedConstraints(1, 1, 1, 8)));

    // Selecting domain authentication disables the credential widgets, then runs a full sync with
    // a null argument, which stateChanged does not skip.
    myDomainAuthCheckBox.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(@NotNull ChangeEvent e) {
        boolean selected = myDomainAuthCheckBox.isSelected();
        myUserField.setEnabled(!selected);
        myPasswordField.getComponent().setEnabled(!selected);
        myRememberCheckBox.setEnabled(!selected);
        userLabel.setEnabled(!selected);
        passwordLabel.setEnabled(!selected);
        DynamicJdbcUrlEditor.this.stateChanged(null);
      }
    });
  }

  /**
   * Gives null for any index out of range, including -1.
   */
  @Nullable
  private UrlPropertiesPanel getPropertyPanel(int idx) {
    return idx >= 0 && idx < myUrlPropertiesPanels.size() ? myUrlPropertiesPanels.get(idx) : null;
  }

  /**
   * Rebuilds the constructor area for the group at idx: a non-empty panel, plus the authentication
   * panel when the panel supports it, or else the authentication panel alone, for example for idx
   * -1.
   */
  private void setCurrentTag(int idx) {
    if (idx == myCurrentPropPanel) return;

    UrlPropertiesPanel curPanel = getPropertyPanel(idx);
    myCurrentPropPanel = idx;
    myConstructorPanel.removeAll();

    if (curPanel != null && !curPanel.isEmpty()) {
      myConstructorPanel.setLayout(new GridLayoutManager(curPanel.isAuthSupported() ? 2 : 1, 6));
      myConstructorPanel.add(curPanel, UrlPropertiesPanel.createRowConstraints(0));
      if (curPanel.isAuthSupported()) {
        myConstructorPanel.add(myAuthPanel, UrlPropertiesPanel.createRowConstraints(1));
      }
      // The panel's fields are active only while the URL field is not being edited.
      curPanel.setFieldsActive(!myEditUrl);
    }
    else {
      myConstructorPanel.setLayout(new GridLayoutManager(1, 6));
      myConstructorPanel.add(myAuthPanel, UrlPropertiesPanel.createRowConstraints(0));
    }

    myConstructorPanel.repaint();
    // The listener ignores this selection change because setCurrentTag runs inside stateChanged,
    // where myUpdating is set.
    myPanelsSwitcher.setSelectedIndex(myCurrentPropPanel);
    myAuthPanel.revalidate();
    ((JComponent)myUrlField.getParent()).revalidate();
  }

  /**
   * Backgrounds are recomputed only when the edit side really changes.
   */
  private void setUrlFieldActive(boolean urlActive) {
    if (myEditUrl == urlActive) return;

    myEditUrl = urlActive;
    resetFieldsBackground();
  }

  /**
   * Gives the URL field the active background when it is being edited, and the other fields theirs
   * when they are.
   */
  private void resetFieldsBackground() {
    // In URL-only mode every field is given the active background.
    boolean ignore = isUrlOnly();
    myUrlField.setBackground(ParamEditorBase.getBackground(myEditUrl || ignore));
    myUserField.setBackground(ParamEditorBase.getBackground(!myEditUrl || ignore));
    myPasswordField.getComponent().setBackground(ParamEditorBase.getBackground(!myEditUrl || ignore));
    UrlPropertiesPanel panel = getPropertyPanel(myCurrentPropPanel);
    if (panel != null) {
      panel.setFieldsActive(!myEditUrl || ignore);
    }
  }

  /**
   * Red marks: a box for empty ranges, which are insertion points, and a wavy underline for ranges
   * with text.
   */
  @NotNull
  private static TextAttributes getErrorAttributes(boolean insert) {
    return new TextAttributes(null, null, JBColor.RED, insert ? EffectType.BOXED : EffectType.WAVE_UNDERSCORE, 0);
  }

  private static TextAttributes getCurrentParamAttributes(@NotNull Color fg) {
    return new TextAttributes(null, null, fg, EffectType.LINE_UNDERSCORE, 0);
  }

  /**
   * Redraws all URL highlights: invalid ranges on layer 100, then a plain marker for each
   * parameter range on layer 101, and an underline in the field's text color for the parameter the
   * panel marks as active. An invalid range 10..10 gets the boxed mark.
   */
  private void updateUrlFieldState() {
    UrlPropertiesPanel panel = getPropertyPanel(myCurrentPropPanel);
    if (panel != null) {
      Editor editor = myUrlField.getEditor();
      if (editor != null) {
        TextAttributes errorAttributes = getErrorAttributes(false);
        TextAttributes insertErrorAttributes = getErrorAttributes(true);
        // All old highlights are dropped first, so each call draws them from scratch.
        editor.getMarkupModel().removeAllHighlighters();
        for (TextRange range : myModel.getInvalidRanges()) {
          int s = range.getStartOffset();
          int e = range.getEndOffset();
          // A range whose start equals its end is an insertion point.
          editor.getMarkupModel()
            .addRangeHighlighter(s, e,
                                 100,
                                 s == e ? insertErrorAttributes : errorAttributes,
                                 HighlighterTargetArea.EXACT_RANGE);
        }

        String activeParam = panel.getActiveParameter();
        TextAttributes currentParamAttributes = getCurrentParamAttributes(myUrlField.getForeground());
        for (String param : myModel.getParameters()) {
          TextRange range = myModel.getParameterRange(param);
          if (range != null) {
            // Plain highlighter with no attributes, added for every parameter range.
            editor.getMarkupModel().addRangeHighlighter(range.getStartOffset(), range.getEndOffset(),
                                                        101, null, HighlighterTargetArea.EXACT_RANGE);
            if (param.equals(activeParam)) {
              editor.getMarkupModel().addRangeHighlighter(range.getStartOffset(), range.getEndOffset(),
                                                          101, currentParamAttributes,
                                                          HighlighterTargetArea.EXACT_RANGE);
            }
          }
        }
      }
    }
    else {
      // With no current panel, only the clearing is done.
      Editor editor = myUrlField.getEditor();
      if (editor != null) {
        editor.getMarkupModel().removeAllHighlighters();
      }
    }
  }

  /**
   * Does nothing unless a group panel is current. The typed values are kept as approved before the
   * URL parameters are blanked, so the fields still show them after the next sync.
   */
  private void removeCredentialsFromActiveParser() {
    UrlPropertiesPanel panel = getPropertyPanel(myCurrentPropPanel);
    if (panel != null) {
      // Saves the password the field currently holds, if any.
      myApprovedUser = myUserField.getText();
      myApprovedPassword = myPasswordField.getPasswordOpt();
      myModel.setParameter("user", "");
      myModel.setParameter("password", "");
    }
  }

  /**
   * Sets both fields under myUpdating so the document listener does not move credentials out of
   * the URL.
   */
  private void setCredentials(@NotNull String username, @Nullable String password) {
    myApprovedUser = username;
    myApprovedPassword = password;
    // Guards both setText and setPassword.
    myUpdating = true;
    try {
      myUserField.setText(myApprovedUser);
      myPasswordField.setPassword(myApprovedPassword);
    }
    finally {
      myUpdating = false;
    }
  }

  /**
   * The third state of the checkbox can be chosen only when the storage type maps to DONT_CARE.
   */
  public void setSecretStorageType(@NotNull DatabaseCredentials.StorageType storageType) {
    ThreeStateCheckBox.State state = DataSourceGeneralPanel.getSecretStorageState(storageType);
    myRememberCheckBox.setThirdStateEnabled(state == ThreeStateCheckBox.State.DONT_CARE);
    myRememberCheckBox.setState(state);
  }

  @NotNull
  public DatabaseCredentials.StorageType getSecretStorageType() {
    return DataSourceGeneralPanel.getSecretStorageType(myRememberCheckBox.getState());
  }

  /**
   * Null when the current panel does not support authentication; with no current panel it counts
   * as supported.
   */
  @Nullable
  public String getUserName() {
    return isAuthSupported() ? myUserField.getText() : null;
  }

  public boolean isPasswordChanged() {
    return myPasswordField.isModified();
  }

  @Nullable
  public String getPassword() {
    if (!isAuthSupported()) return null;
    return myPasswordField.getPassword();
  }

  /**
   * True when no panel is current or the current panel supports authentication.
   */
  private boolean isAuthSupported() {
    UrlPropertiesPanel panel = getPropertyPanel(myCurrentPropPanel);
    return panel == null || panel.isAuthSupported();
  }

  public boolean isCurAuthRequired() {
    return isAuthSupported();
  }

  public void setCanConnect(boolean canConnect) {
    myConfigurable.getTestAction().setEnabled(canConnect);
  }

  /**
   * Always records the driver, but builds a new model, new panels and a sync only when there was
   * no previous actual driver or the new one's configuration differs. The casts assume
   * DatabaseDriverImpl instances.
   */
  public void setDriver(@Nullable DatabaseDriver driver, @NotNull String url, boolean isUrlOnly) {
    myDriver = driver;
    DatabaseDriver prevDriver = myActualDriver;
    myActualDriver = myConfigurable.getController().actualize(myDriver);
    // A null actual driver is passed to equalConfiguration as it is.
    if (prevDriver == null || !((DatabaseDriverImpl)prevDriver).equalConfiguration((DatabaseDriverImpl)myActualDriver)) {
      UrlEditorModel newModel = createModelForDriver(myActualDriver);
      // An unchanged URL keeps the old model's state, which is assigned to the new model; a
      // different URL is parsed from scratch.
      if (myModel.getUrl().equals(url)) {
        newModel.assign(myModel);
      }
      else {
        newModel.setUrl(url);
      }
      newModel.setUrlOnly(isUrlOnly);

      myModel = newModel;
      // The explicit stateChanged(Boolean.TRUE) below runs the sync only after createPanels has
      // built panels for the new groups.
      myModel.commit(false);
      createPanels();
      updateDriverLink();
      // Forces the full sync, which also shows the panel of the active group.
      stateChanged(Boolean.TRUE);
    }
  }

  /**
   * Disposes the old panels and creates one per model group, each with its own interchange seeded
   * with the stored properties and disposed together with the configurable.
   */
  private void createPanels() {
    for (UrlPropertiesPanel panel : myUrlPropertiesPanels) {
      Disposer.dispose(panel);
    }
    myUrlPropertiesPanels.clear();
    Runnable focusCallback = new Runnable() {
      @Override
      public void run() {
        updateUrlFieldState();
      }
    };
    String[] items = new String[myModel.getGroupsCount()];
    for (int i = 0; i < myModel.getGroupsCount(); i++) {
      // Seeded with every stored property, whether persistent or not.
      DataInterchange interchange = new DataInterchange(myConfigurable);
      updatePanel(interchange, false);
      StatelessParametersHolder group = myModel.getGroup(i);
      UrlPropertiesPanel panel = new UrlPropertiesPanel(group, interchange, focusCallback);
      Disposer.register(myConfigurable, panel);
      // Reacts only to the current panel outside a sync. The listener records persistent changes,
      // copies values of this group's parameters into the model, with a non-String value becoming
      // "", and refreshes the stored properties.
      panel.getDataInterchange().addPropertyChangeListener(new PropertyChangeListener() {
        @Override
        public void propertyChange(@NotNull PropertyChangeEvent evt) {
          if (panel == getPropertyPanel(myCurrentPropPanel) && !myUpdating) {
            myPersistentPropertyChanged |=
              panel == getPropertyPanel(myCurrentPropPanel) &&
              panel.getDataInterchange().getPersistentProperties().contains(evt.getPropertyName());
            // Properties that are not URL parameters of this group never reach the model.
            if (group.getParameters().contains(evt.getPropertyName())) {
              myModel.setParameter(evt.getPropertyName(),
                                   StringUtil.notNullize(ObjectUtils.tryCast(evt.getNewValue(), String.class)));
            }
            panelPropertiesChanged(panel);
          }
        }
      }, panel);
      // Grouped changes nest; the work is done once, when the outermost level (depth 0) ends.
      panel.getDataInterchange().addGroupedChangeListener(new DataInterchange.NestedChangeListener() {
        @Override
        public void nestedChange(int depth) {
          if (myUpdating) return;
          // At the end, pending persistent changes are flushed and the flag is cleared. If the
          // model is not VALID, the credentials are taken out of the URL, then the commit runs.
          if (depth == 0) {
            if (myPersistentPropertyChanged) {
              panelPropertiesChanged(getPropertyPanel(myCurrentPropPanel));
              myPersistentPropertyChanged = false;
            }

            // Any state other than VALID triggers the removal.
            if (myModel.getState() != UrlEditorModelBase.State.VALID) {
              removeCredentialsFromActiveParser();
            }
            myModel.commit(true);
          }
        }
      }, panel);
      myUrlPropertiesPanels.add(panel);
      items[i] = myModel.getGroupName(i);
    }
    myPanelsSwitcher.setModel(new DefaultComboBoxModel<>(items));
    myPanelsSwitcher.setSelectedIndex(-1);
    myUrlPanel.removeAll();
    // The switcher appears only when there are two or more groups.
    if (myModel.getGroupsCount() > 1) {
      myUrlPanel.add(myUrlField);
      myUrlPanel.add(Box.createHorizontalStrut(5));
      myUrlPanel.add(myPanelsSwitcher);
    }
    else {
      myUrlPanel.add(myUrlField);
    }
    // Sets the fields-active backgrounds for the new panels.
    setUrlFieldActive(false);
    // Makes the next setCurrentTag call rebuild the constructor area, whatever group is active,
    // unless that group id is -1.
    myCurrentPropPanel = -1;
  }

  /**
   * Does nothing when authentication is not supported. When the given source's stored credentials
   * equal those of the configured data source, only the user is set and the password is left null;
   * otherwise both provided values are set.
   */
  public void resetCredentials(@NotNull LocalDataSource source) {
    if (!isAuthSupported()) return;
    Pair<String, String> saved = myConfigurable.getSecretService().getCredentials(myConfigurable.getProject(), myConfigurable.getDataSource());
    Pair<String, String> provided = myConfigurable.getSecretService().getCredentials(myConfigurable.getProject(), source);
    // Pair equality compares both the user and the password.
    if (saved.equals(provided)) {
      setCredentials(StringUtil.notNullize(saved.first), null);
    }
    else {
      setCredentials(StringUtil.notNullize(provided.first), provided.second);
    }
  }

  @Nullable
  public DatabaseDriver getActualDriver() {
    return myActualDriver;
  }

  @Nullable
  public DatabaseDriver getDriver() {
    return myDriver;
  }
}
