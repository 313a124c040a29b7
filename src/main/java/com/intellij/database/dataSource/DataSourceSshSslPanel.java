package com.intellij.database.dataSource;

import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.view.ui.DsUiDefaults;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.ComponentWithBrowseButton;
import com.intellij.openapi.ui.TextComponentAccessor;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Getter;
import com.intellij.openapi.util.PasswordUtil;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.ui.CollectionComboBoxModel;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.TitledSeparator;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBList;
import com.intellij.ui.components.JBPasswordField;
import com.intellij.ui.components.labels.LinkLabel;
import com.intellij.ui.components.labels.LinkListener;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.Consumer;
import com.intellij.util.NotNullFunction;
import com.intellij.util.SystemProperties;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.ThreeStateCheckBox;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.update.Activatable;
import com.intellij.util.ui.update.UiNotifyConnector;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.KeyPair;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataSourceSshSslPanel {
  private static final String AUTH_PASSWORD = "Password";
  private static final String AUTH_KEYPAIR = "Key pair (OpenSSH)";
  private final Project myProject;
  private final LocalDataSource myDataSource;
  @NotNull private final DataSourceConfigurable myDialog;

  private JPanel myPanel;
  private JTextField myProxyHostField;
  private JTextField myProxyPortField;
  private JTextField myUserField;
  private JBPasswordField myPasswordField;
  private JCheckBox myUseSshCheckBox;
  private JPanel mySettingContainerPanel;
  private ComboBox myAuthTypeCombo;
  private JBPasswordField myPassphraseField;
  private TextFieldWithBrowseButton myPrivateKeyFileField;
  private JBLabel myInfoLabel;
  private JBCheckBox myUseSSLJBCheckBox;
  private JPanel mySslPanel;
  private LinkLabel mySslCopyFrom;
  private LinkLabel mySshCopyFrom;
  private TextFieldWithBrowseButton myCaCertFileField;
  private TextFieldWithBrowseButton myClientCertFileField;
  private TextFieldWithBrowseButton myClientKeyFileField;
  private ThreeStateCheckBox myRememberPasswordCheckBox;
  private JPanel myPasswordPanel;
  private JPanel myCertificatePanel;
  private JButton myTestConnectionButton;
  private LazyPasswordField myPasswordLazyField;
  private LazyPasswordField myPassphraseLazyField;

  public DataSourceSshSslPanel(@NotNull Project project, @NotNull final LocalDataSource dataSource, @NotNull DataSourceConfigurable dialog) {
    myProject = project;
    myDataSource = dataSource;
    myDialog = dialog;
    $$$setupUI$$$();

    myPanel.setBorder(DsUiDefaults.DEFAULT_PANEL_BORDER);

    DataSourceSshTunnelConfiguration ssh = myDataSource.getSshConfiguration();
    DataSourceSslConfiguration ssl = myDataSource.getSslCfg();
    setupFromSshCfg(ssh);
    setupFromSslCfg(ssl);

    new UiNotifyConnector(myPanel, new Activatable() {
      @Override
      public void showNotify() {
        refresh();
      }

      @Override
      public void hideNotify() {
      }
    });

    myRememberPasswordCheckBox.setFont(UIUtil.getLabelFont(UIUtil.FontSize.MINI));

    myUseSshCheckBox.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        updateSshPanel();
        updateTestConnectionButton();
      }
    });
    if (!dataSource.supportsTunnelling()) {
      myInfoLabel.setVisible(true);
      myInfoLabel.setBorder(new EmptyBorder(5, 10, 10, 10));
      myInfoLabel.setIcon(UIUtil.getBalloonErrorIcon());

      DatabaseDriver driver = dataSource.getDatabaseDriver();
      if (driver != null) {
        myInfoLabel.setText("Host/port parts not found in \"" + StringUtil.first(driver.getFullName(), 20, true) + "\" URL template");
      }
      else {
        myInfoLabel.setText("SSH tunnelling not supported for standalone data sources");
      }
    }
    else {
      myInfoLabel.setVisible(false);
    }

    myAuthTypeCombo.setModel(
      new CollectionComboBoxModel<String>(
        Arrays.asList(AUTH_PASSWORD, AUTH_KEYPAIR),
        ssh != null && !ssh.isUsePassword() ? AUTH_KEYPAIR : AUTH_PASSWORD));
    myAuthTypeCombo.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        updateOnAuthTypeChange();
        JComponent component = myAuthTypeCombo.getSelectedItem() == AUTH_PASSWORD ? myPasswordField : myPrivateKeyFileField.getTextField();
        IdeFocusManager.findInstanceByComponent(component).requestFocus(component, false);
      }
    });
    myUseSSLJBCheckBox.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        updateSslPanel();
        updateTestConnectionButton();
      }
    });
    myPrivateKeyFileField.getTextField().getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(DocumentEvent e) {
        updateNeedsPassphrase();
      }
    });
    FileChooserDescriptor descriptor = new FileChooserDescriptor(true, false, false, true, false, false) {
      @Override
      public boolean isFileVisible(VirtualFile file, boolean showHiddenFiles) {
        return true;
      }
    };
    if ((SystemInfo.isLinux || SystemInfo.isMac) && StringUtil.isEmptyOrSpaces(myPrivateKeyFileField.getText())) {
      myPrivateKeyFileField.setText(getSshDirectory());
    }
    myPrivateKeyFileField.addActionListener(new ComponentWithBrowseButton.BrowseFolderActionListener<JTextField>(
      "Choose Private Key File", "", (ComponentWithBrowseButton)myPrivateKeyFileField, null,
      descriptor, TextComponentAccessor.TEXT_FIELD_WHOLE_TEXT));
    myTestConnectionButton.setAction(dialog.getTestAction());

    addListener("Choose SSL Certificate Authority File", myCaCertFileField);
    addListener("Choose Client Certificate File", myClientCertFileField);
    addListener("Choose Client Key File", myClientKeyFileField);

    updateSshPanel();
    updateSslPanel();
    updateTestConnectionButton();
  }


  private void updateTestConnectionButton() {
    UIUtil.setEnabled(myTestConnectionButton, myUseSSLJBCheckBox.isSelected() || myUseSshCheckBox.isSelected(), true);
  }

  private void refresh() {
    myDialog.fireStateChanged();
  }

  public void updateSslPanel() {
    UIUtil.setEnabled(mySslPanel, myUseSSLJBCheckBox.isSelected(), true);
    mySslCopyFrom.setVisible(myUseSSLJBCheckBox.isSelected());
  }

  private static void addListener(final String title, TextFieldWithBrowseButton field) {
    FileChooserDescriptor descriptor = new FileChooserDescriptor(true, false, false, true, false, false);
    field.addActionListener(new ComponentWithBrowseButton.BrowseFolderActionListener<JTextField>(
      title, "", (ComponentWithBrowseButton)field, null,
      descriptor, TextComponentAccessor.TEXT_FIELD_WHOLE_TEXT));
  }

  @NotNull
  private static String getSshDirectory() {
    String userHome = SystemProperties.getUserHome();
    return userHome != null? userHome + "/.ssh/" : "";
  }

  private void updateNeedsPassphrase() {
    if (StringUtil.isNotEmpty(myPrivateKeyFileField.getText())) {
      boolean needsPassphrase = true;
      File file = new File(myPrivateKeyFileField.getText());
      if (file.isFile() && file.canRead()) {
        try {
          KeyPair keyPair = KeyPair.load(new JSch(), file.getAbsolutePath());
          needsPassphrase = keyPair == null || keyPair.isEncrypted();
        }
        catch (JSchException e) {
        }
      }
      if (needsPassphrase) {
        if (!myPassphraseField.isEnabled()) {
          myPassphraseField.setEnabled(true);
        }
      }
      else {
        myPassphraseField.setEnabled(false);
      }
    }
    else {
      myPasswordField.setEnabled(true);
    }
  }

  private void updateOnAuthTypeChange() {
    boolean usePassword = myAuthTypeCombo.getSelectedItem() == AUTH_PASSWORD;
    UIUtil.setEnabled(myPasswordPanel, usePassword, true);
    myPasswordPanel.setVisible(usePassword);
    UIUtil.setEnabled(myCertificatePanel, !usePassword, true);
    myCertificatePanel.setVisible(!usePassword);
    updateNeedsPassphrase();
  }

  private void updateSshPanel() {
    updateOnAuthTypeChange();
    updateNeedsPassphrase();
    UIUtil.setEnabled(mySettingContainerPanel, myUseSshCheckBox.isSelected(), true);
    mySshCopyFrom.setVisible(myUseSshCheckBox.isSelected());
  }

  @NotNull
  protected JPanel getComponent() {
    return myPanel;
  }

  @Nullable
  public DataSourceSshTunnelConfiguration createSshConfig(@NotNull LocalDataSource ds, boolean copyCredentials) {
    DatabaseCredentials.StorageType storageType = DataSourceGeneralPanel.getSecretStorageType(myRememberPasswordCheckBox.getState());
    boolean storeLocal = ds.getUniqueId() == null || storageType == DatabaseCredentials.StorageType.EMBEDDED;
    String password = storeLocal && copyCredentials ? PasswordUtil.encodePassword(getPassword()) : "";
    String passphrase = storeLocal && copyCredentials ? PasswordUtil.encodePassword(getPassphrase()) : "";
    DataSourceSshTunnelConfiguration result =
      new DataSourceSshTunnelConfiguration(myProxyHostField.getText().trim(), myProxyPortField.getText(), storageType,
                                           myUserField.getText().trim(), password,
                                           myPrivateKeyFileField.getText().equals(getSshDirectory()) ? "" : myPrivateKeyFileField.getText(), passphrase,
                                           myUseSshCheckBox.isSelected(),
                                           myAuthTypeCombo.getSelectedItem().equals(AUTH_PASSWORD));
    return result.isEmpty() ? null : result;
  }

  private void setupFromSshCfg(@Nullable DataSourceSshTunnelConfiguration config) {
    DatabaseCredentials.StorageType storageType = config != null ? config.getSecretStorage() : null;
    boolean thirdState = storageType == DatabaseCredentials.StorageType.EMBEDDED;

    myRememberPasswordCheckBox.setThirdStateEnabled(thirdState);
    if (thirdState) {
      myRememberPasswordCheckBox.setState(ThreeStateCheckBox.State.DONT_CARE);
    }
    else {
      myRememberPasswordCheckBox.setSelected(storageType != DatabaseCredentials.StorageType.MEMORY);
    }

    if (config == null) return;

    myProxyHostField.setText(config.getProxyHost());
    myProxyPortField.setText(config.getProxyPort());
    myUserField.setText(config.getUser());
    myUseSshCheckBox.setSelected(config.isEnabled());
    myAuthTypeCombo.setSelectedItem(config.isUsePassword() ? AUTH_PASSWORD : AUTH_KEYPAIR);
    myPasswordLazyField.reset();
    myPassphraseLazyField.reset();
    myPrivateKeyFileField.setText(config.getPrivateKeyPath());
  }

  private void createUIComponents() {
    mySslCopyFrom = createLabel(new Condition<LocalDataSource>() {
      @Override
      public boolean value(LocalDataSource ds) {
        return ds.getSslCfg() != null;
      }
    }, new Consumer<LocalDataSource>() {
      @Override
      public void consume(LocalDataSource dataSource) {
        setupFromSslCfg(dataSource.getSslCfg());
      }
    }, "No data sources with SSL");

    mySshCopyFrom = createLabel(new Condition<LocalDataSource>() {
      @Override
      public boolean value(LocalDataSource ds) {
        return ds.getSshConfiguration() != null;
      }
    }, new Consumer<LocalDataSource>() {
      @Override
      public void consume(LocalDataSource dataSource) {
        setupFromSshCfg(dataSource.getSshConfiguration());
      }
    }, "No data sources with SSH");

    myPasswordLazyField = new LazyPasswordField(myPasswordField = new JBPasswordField(), new Getter<String>() {
      @Override
      public String get() {
        return myDialog.getSecretService().getSshCredentials(myDialog.getProject(), (LocalDataSource)myDialog.getDataSource()).first;
      }
    });
    myPassphraseLazyField = new LazyPasswordField(myPassphraseField = new JBPasswordField(), new Getter<String>() {
      @Override
      public String get() {
        return myDialog.getSecretService().getSshCredentials(myDialog.getProject(), (LocalDataSource)myDialog.getDataSource()).second;
      }
    });
  }

  @NotNull
  private LinkLabel createLabel(@NotNull final Condition<LocalDataSource> condition,
                                @NotNull final Consumer<LocalDataSource> processor,
                                @NotNull final String emptyText) {
    LinkLabel copyLink = new LinkLabel(
      "Copy from ...",
      null,
      new LinkListener<Void>() {
        @Override
        public void linkSelected(final LinkLabel src, Void data) {
          final List<LocalDataSource> sources = findAvailableDataSources(condition);
          final JBList list = new JBList(sources);
          if (sources.isEmpty()) {
            JBList emptyList = new JBList(new Object[]{emptyText});
            emptyList.installCellRenderer(new NotNullFunction<Object, JComponent>() {
              @NotNull
              @Override
              public JComponent fun(Object item) {
                final JBLabel result = new JBLabel((String)item, null, SwingConstants.LEFT);
                result.setBorder(IdeBorderFactory.createEmptyBorder(2, 4, 2, 4));
                return result;
              }
            });
            JBPopupFactory.getInstance().createListPopupBuilder(emptyList).setRequestFocus(true)
              .createPopup()
              .showUnderneathOf(src);
            return;
          }
          list.installCellRenderer(new NotNullFunction<Object, JComponent>() {
            @NotNull
            @Override
            public JComponent fun(Object item) {
              final JBLabel result = new JBLabel(((LocalDataSource)item).getName(),
                                                 ((LocalDataSource)item).getBaseIcon(), SwingConstants.LEFT);
              result.setBorder(IdeBorderFactory.createEmptyBorder(2, 4, 2, 4));
              return result;
            }
          });
          JBPopupFactory.getInstance().createListPopupBuilder(list).setRequestFocus(true).setItemChoosenCallback(new Runnable() {
            @Override
            public void run() {
              int index = list.getSelectedIndex();
              if (index < 0) return;
              final LocalDataSource source = sources.get(index);
              processor.consume(source);
            }
          }).createPopup().showUnderneathOf(src);
        }
      }
    );
    return copyLink;
  }

  @NotNull
  private List<LocalDataSource> findAvailableDataSources(Condition<LocalDataSource> condition) {
    List<LocalDataSource> result = ContainerUtil.newArrayList();
    for (DataSource ds : DataSourceManager.getInstance(myProject).getDataSources()) {
      //noinspection ObjectEquality
      if (ds != myDataSource && ds instanceof LocalDataSource && condition.value((LocalDataSource)ds)) {
        ContainerUtil.addAllNotNull(result, (LocalDataSource)ds);
      }
    }
    return result;
  }

  private void setupFromSslCfg(@Nullable DataSourceSslConfiguration ssl) {
    if (ssl == null) return;

    myUseSSLJBCheckBox.setSelected(ssl.myEnabled);
    myCaCertFileField.setText(ssl.myCaCertPath);
    myClientCertFileField.setText(ssl.myClientCertPath);
    myClientKeyFileField.setText(ssl.myClientKeyPath);
  }

  public void reset(@NotNull LocalDataSource ds) {
    setupFromSshCfg(ds.getSshConfiguration());
    setupFromSslCfg(ds.getSslCfg());
  }

  public void saveData(@NotNull LocalDataSource ds, boolean copyCredentials) {
    DataSourceSshTunnelConfiguration newSsh = createSshConfig(ds, copyCredentials);
    DataSourceSshTunnelConfiguration prevSsh = ds.getSshConfiguration();
    ds.setSshConfiguration(newSsh);
    if (copyCredentials) {
      DatabaseCredentials.StorageType prevStorageType = prevSsh == null ? null : prevSsh.getSecretStorage();
      DatabaseCredentials.StorageType newStorageType = newSsh == null ? null : newSsh.getSecretStorage();
      if (prevStorageType != null && prevStorageType != newStorageType) {
        myDialog.getSecretService().removeSshCredentials(myProject, ds, prevStorageType);
      }
      if (newSsh != null && newStorageType != DatabaseCredentials.StorageType.EMBEDDED) {
        myDialog.getSecretService().setSshCredentials(myProject, ds, getPassword(), getPassphrase());
      }
    }

    DataSourceSslConfiguration newSsl = getSslCfg();
    if (ds.getSslCfg() == null && !newSsl.isEmpty() || ds.getSslCfg() != null) {
      ds.setSslCfg(newSsl.isEmpty() ? null : newSsl);
    }
  }

  @NotNull
  public String getPassword() {
    return myAuthTypeCombo.getSelectedItem() == AUTH_PASSWORD? myPasswordLazyField.getPassword() : "";
  }

  @NotNull
  public String getPassphrase() {
    return myAuthTypeCombo.getSelectedItem() == AUTH_KEYPAIR ? myPassphraseLazyField.getPassword() : "";
  }

  @NotNull
  public DataSourceSslConfiguration getSslCfg() {
    return new DataSourceSslConfiguration(getCaCertFilePath(), getClientCertFilePath(), getClientKeyFilePath(), getUseSsl());
  }

  @NotNull
  public String getCaCertFilePath() {
    return myCaCertFileField.getText();
  }

  @NotNull
  public String getClientCertFilePath() {
    return myClientCertFileField.getText();
  }

  @NotNull
  public String getClientKeyFilePath() {
    return myClientKeyFileField.getText();
  }

  public boolean getUseSsl() {
    return myUseSSLJBCheckBox.isSelected();
  }

  public boolean isPasswordChanged() {
    return myPasswordLazyField.isModified();
  }

  public boolean isPassphraseChanged() {
    return myPassphraseLazyField.isModified();
  }

  /**
   * Method generated by IntelliJ IDEA GUI Designer
   * >>> IMPORTANT!! <<<
   * DO NOT edit this method OR call it in your code!
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    createUIComponents();
    myPanel = new JPanel();
    myPanel.setLayout(new GridLayoutManager(9, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myUseSshCheckBox = new JCheckBox();
    myUseSshCheckBox.setHorizontalAlignment(0);
    myUseSshCheckBox.setText("Use SSH tunnel");
    myUseSshCheckBox.setMnemonic('H');
    myUseSshCheckBox.setDisplayedMnemonicIndex(6);
    myPanel.add(myUseSshCheckBox, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer1 = new Spacer();
    myPanel.add(spacer1, new GridConstraints(7, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    myInfoLabel = new JBLabel();
    myInfoLabel.setText("label");
    myPanel.add(myInfoLabel, new GridConstraints(0, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final TitledSeparator titledSeparator1 = new TitledSeparator();
    myPanel.add(titledSeparator1, new GridConstraints(3, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myUseSSLJBCheckBox = new JBCheckBox();
    myUseSSLJBCheckBox.setText("Use SSL");
    myUseSSLJBCheckBox.setMnemonic('L');
    myUseSSLJBCheckBox.setDisplayedMnemonicIndex(6);
    myPanel.add(myUseSSLJBCheckBox, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    mySettingContainerPanel = new JPanel();
    mySettingContainerPanel.setLayout(new GridLayoutManager(7, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myPanel.add(mySettingContainerPanel, new GridConstraints(2, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, true));
    final JBLabel jBLabel1 = new JBLabel();
    jBLabel1.setText("Proxy host:");
    jBLabel1.setDisplayedMnemonic('O');
    jBLabel1.setDisplayedMnemonicIndex(7);
    mySettingContainerPanel.add(jBLabel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JBLabel jBLabel2 = new JBLabel();
    jBLabel2.setText("Proxy user:");
    jBLabel2.setDisplayedMnemonic('U');
    jBLabel2.setDisplayedMnemonicIndex(6);
    mySettingContainerPanel.add(jBLabel2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myProxyHostField = new JTextField();
    mySettingContainerPanel.add(myProxyHostField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
    final JPanel panel1 = new JPanel();
    panel1.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    mySettingContainerPanel.add(panel1, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, true));
    final JBLabel jBLabel3 = new JBLabel();
    jBLabel3.setText("Port:");
    jBLabel3.setDisplayedMnemonic('P');
    jBLabel3.setDisplayedMnemonicIndex(0);
    panel1.add(jBLabel3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myProxyPortField = new JTextField();
    myProxyPortField.setColumns(5);
    myProxyPortField.setText("22");
    panel1.add(myProxyPortField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myUserField = new JTextField();
    mySettingContainerPanel.add(myUserField, new GridConstraints(1, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
    myAuthTypeCombo = new ComboBox();
    myAuthTypeCombo.setSwingPopup(true);
    mySettingContainerPanel.add(myAuthTypeCombo, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JBLabel jBLabel4 = new JBLabel();
    jBLabel4.setText("Auth type:");
    jBLabel4.setDisplayedMnemonic('T');
    jBLabel4.setDisplayedMnemonicIndex(5);
    mySettingContainerPanel.add(jBLabel4, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myRememberPasswordCheckBox = new ThreeStateCheckBox();
    myRememberPasswordCheckBox.setHorizontalAlignment(0);
    this.$$$loadButtonText$$$(myRememberPasswordCheckBox, ResourceBundle.getBundle("messages/DatabaseBundle").getString("save.on.disk.with.master.key"));
    myRememberPasswordCheckBox.setVerticalAlignment(0);
    mySettingContainerPanel.add(myRememberPasswordCheckBox, new GridConstraints(6, 1, 1, 2, GridConstraints.ANCHOR_NORTHEAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myCertificatePanel = new JPanel();
    myCertificatePanel.setLayout(new GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    mySettingContainerPanel.add(myCertificatePanel, new GridConstraints(4, 0, 2, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, true));
    myPrivateKeyFileField = new TextFieldWithBrowseButton();
    myCertificatePanel.add(myPrivateKeyFileField, new GridConstraints(0, 1, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JBLabel jBLabel5 = new JBLabel();
    jBLabel5.setText("Private key file:");
    jBLabel5.setDisplayedMnemonic('R');
    jBLabel5.setDisplayedMnemonicIndex(1);
    myCertificatePanel.add(jBLabel5, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myCertificatePanel.add(myPassphraseField, new GridConstraints(1, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
    final JBLabel jBLabel6 = new JBLabel();
    jBLabel6.setText("Passphrase:");
    jBLabel6.setDisplayedMnemonic('S');
    jBLabel6.setDisplayedMnemonicIndex(2);
    myCertificatePanel.add(jBLabel6, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myPasswordPanel = new JPanel();
    myPasswordPanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    mySettingContainerPanel.add(myPasswordPanel, new GridConstraints(3, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, true));
    final JBLabel jBLabel7 = new JBLabel();
    jBLabel7.setText("Proxy password:");
    jBLabel7.setDisplayedMnemonic('W');
    jBLabel7.setDisplayedMnemonicIndex(10);
    myPasswordPanel.add(jBLabel7, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myPasswordPanel.add(myPasswordField, new GridConstraints(0, 1, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
    mySslPanel = new JPanel();
    mySslPanel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myPanel.add(mySslPanel, new GridConstraints(5, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, true));
    final JBLabel jBLabel8 = new JBLabel();
    jBLabel8.setText("CA file:");
    jBLabel8.setDisplayedMnemonic('A');
    jBLabel8.setDisplayedMnemonicIndex(1);
    mySslPanel.add(jBLabel8, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JBLabel jBLabel9 = new JBLabel();
    jBLabel9.setText("Client certificate file:");
    jBLabel9.setDisplayedMnemonic('C');
    jBLabel9.setDisplayedMnemonicIndex(0);
    mySslPanel.add(jBLabel9, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myCaCertFileField = new TextFieldWithBrowseButton();
    mySslPanel.add(myCaCertFileField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(350, -1), null));
    myClientCertFileField = new TextFieldWithBrowseButton();
    mySslPanel.add(myClientCertFileField, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(350, -1), null));
    myClientKeyFileField = new TextFieldWithBrowseButton();
    mySslPanel.add(myClientKeyFileField, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(350, -1), null));
    final JBLabel jBLabel10 = new JBLabel();
    jBLabel10.setText("Client key file:");
    jBLabel10.setDisplayedMnemonic('K');
    jBLabel10.setDisplayedMnemonicIndex(7);
    mySslPanel.add(jBLabel10, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    mySslCopyFrom.setVerticalAlignment(1);
    mySslCopyFrom.setText("Copy from...");
    myPanel.add(mySslCopyFrom, new GridConstraints(4, 1, 1, 2, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(114, 12), null));
    mySshCopyFrom.setVerticalAlignment(1);
    mySshCopyFrom.setText("Copy from...");
    myPanel.add(mySshCopyFrom, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(114, 12), null));
    myTestConnectionButton = new JButton();
    myTestConnectionButton.setText("");
    myPanel.add(myTestConnectionButton, new GridConstraints(7, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer2 = new Spacer();
    myPanel.add(spacer2, new GridConstraints(8, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    final TitledSeparator titledSeparator2 = new TitledSeparator();
    myPanel.add(titledSeparator2, new GridConstraints(6, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 3, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    jBLabel1.setLabelFor(myProxyHostField);
    jBLabel2.setLabelFor(myUserField);
    jBLabel3.setLabelFor(myProxyPortField);
    jBLabel4.setLabelFor(myAuthTypeCombo);
    jBLabel5.setLabelFor(myPrivateKeyFileField);
    jBLabel6.setLabelFor(myPassphraseField);
    jBLabel7.setLabelFor(myPasswordField);
    jBLabel8.setLabelFor(myCaCertFileField);
    jBLabel9.setLabelFor(myClientCertFileField);
    jBLabel10.setLabelFor(myClientKeyFileField);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }

  /**
   * @noinspection ALL
   */
  private void $$$loadButtonText$$$(AbstractButton component, String text) {
    StringBuffer result = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        if (i == text.length()) break;
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          mnemonicIndex = result.length();
        }
      }
      result.append(text.charAt(i));
    }
    component.setText(result.toString());
    if (haveMnemonic) {
      component.setMnemonic(mnemonic);
      component.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
