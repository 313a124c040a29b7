package com.intellij.database.access;

import com.intellij.database.dataSource.DataSourceSshTunnelConfiguration;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.RoamingType;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.PasswordUtil;
import com.intellij.openapi.util.text.StringUtil;

import java.awt.GridLayout;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The user names and passwords of data sources and of their SSH tunnels. Where the secret storage
 * is EMBEDDED the password is the one stored with the data source's settings; MASTER_KEY keeps it
 * in the application's credentials file, encoded; MEMORY keeps it for the running application only.
 */
@State(name = "DatabaseCredentials", storages = @Storage(file = "$APP_CONFIG$/databaseCredentials.xml", roamingType = RoamingType.DISABLED))
public class DatabaseCredentials implements PersistentStateComponent<Element> {
  /** Where a password is kept. */
  public enum StorageType {
    EMBEDDED, MEMORY, MASTER_KEY
  }

  /**
   * Keys are "<unique id>:db", "<unique id>:ssh" or "<unique id>:ssh-passphrase". The map holds
   * MEMORY and MASTER_KEY secrets alike.
   */
  private Map<String, String> myPasswords = new ConcurrentHashMap<String, String>();
  /** The keys of the passwords kept on disk. */
  private Set<String> myOnDisk = ConcurrentHashMap.newKeySet();

  /** The credentials that a settings dialog works with: the application's passwords. */
  @NotNull
  public static DatabaseCredentials newUIInstance() {
    DatabaseCredentials credentials = new DatabaseCredentials();
    // Shares the maps rather than copying them, so what a dialog stores takes effect in the
    // application's instance at once.
    credentials.myPasswords = getInstance().myPasswords;
    credentials.myOnDisk = getInstance().myOnDisk;
    return credentials;
  }

  @NotNull
  public static DatabaseCredentials getInstance() {
    return ServiceManager.getService(DatabaseCredentials.class);
  }

  /** The user name and password to connect with. */
  @NotNull
  public Pair<String, String> getCredentials(@Nullable Project project, @NotNull DatabaseSystem dataSource) {
    return getCredentialsNoUI(dataSource);
  }

  /** The user name and password as stored, asking nobody. */
  @NotNull
  public Pair<String, String> getCredentialsNoUI(@NotNull DatabaseSystem dataSource) {
    if (!(dataSource instanceof LocalDataSource)) return Pair.create(null, null);
    LocalDataSource ds = (LocalDataSource)dataSource;
    // Empty user names and passwords read as null. A data source of any other kind has neither.
    String password = ds.getSecretStorage() == StorageType.EMBEDDED ? StringUtil.nullize(ds.getPassword()) : myPasswords.get(key(ds, "db"));
    return Pair.create(StringUtil.nullize(ds.getUsername()), password);
  }

  /** Stores the user name and password where the data source's secret storage says. */
  public void setCredentials(@Nullable Project project, @NotNull LocalDataSource dataSource, @Nullable String user, @Nullable String password) {
    dataSource.setUsername(user);
    if (dataSource.getSecretStorage() == StorageType.EMBEDDED) {
      dataSource.setPassword(password);
    }
    else {
      // MEMORY and MASTER_KEY both go to the map; only MASTER_KEY is also written to disk.
      put(key(dataSource, "db"), password, dataSource.getSecretStorage());
    }
  }

  /** Forgets the password kept in the given storage (the data source's settings or memory). */
  public void removeCredentials(@Nullable Project project, @NotNull LocalDataSource dataSource, @Nullable StorageType storageType) {
    // Any other storage type, null included, drops the key from memory and from disk.
    if (storageType == StorageType.EMBEDDED) dataSource.setPassword(null);
    else put(key(dataSource, "db"), null, null);
  }

  /** Keeps the SSH password and passphrase of a tunnel whose secrets are not stored with its settings. */
  public void setSshCredentials(@Nullable Project project, @NotNull LocalDataSource dataSource, @Nullable String password, @Nullable String passphrase) {
    DataSourceSshTunnelConfiguration ssh = dataSource.getSshConfiguration();
    // Without a tunnel configuration the storage is null, so both secrets are kept in memory only.
    StorageType storage = ssh == null ? null : ssh.getSecretStorage();
    put(key(dataSource, "ssh"), password, storage);
    put(key(dataSource, "ssh-passphrase"), passphrase, storage);
  }

  public void removeSshCredentials(@Nullable Project project, @NotNull LocalDataSource dataSource, @Nullable StorageType storageType) {
    // Embedded tunnel secrets live in the tunnel settings, not here.
    if (storageType == StorageType.EMBEDDED) return;
    put(key(dataSource, "ssh"), null, null);
    put(key(dataSource, "ssh-passphrase"), null, null);
  }

  private void put(String key, @Nullable String secret, @Nullable StorageType storage) {
    // A null secret removes the key. Only a non-null MASTER_KEY secret is marked for disk, so
    // storing a key again as MEMORY also takes it off disk.
    if (secret == null) myPasswords.remove(key);
    else myPasswords.put(key, secret);
    if (secret != null && storage == StorageType.MASTER_KEY) myOnDisk.add(key);
    else myOnDisk.remove(key);
  }

  /** The passwords kept on disk, encoded. */
  @Override
  public Element getState() {
    Element state = new Element("credentials");
    for (String key : myOnDisk) {
      String secret = myPasswords.get(key);
      // Keys whose secret was removed meanwhile are skipped. Values are written encoded, since
      // loadState decodes them.
      if (secret != null) state.addContent(new Element("secret").setAttribute("key", key).setAttribute("value", PasswordUtil.encodePassword(secret)));
    }
    return state;
  }

  @Override
  public void loadState(Element state) {
    for (Object o : state.getChildren("secret")) {
      Element e = (Element)o;
      myPasswords.put(e.getAttributeValue("key"), PasswordUtil.decodePassword(e.getAttributeValue("value")));
      // Loaded secrets are marked for disk again, so the next save writes them back.
      myOnDisk.add(e.getAttributeValue("key"));
    }
  }

  /** The SSH password and key passphrase of the data source's tunnel. */
  @NotNull
  public Pair<String, String> getSshCredentials(@Nullable Project project, @NotNull LocalDataSource dataSource) {
    DataSourceSshTunnelConfiguration ssh = dataSource.getSshConfiguration();
    if (ssh == null) return Pair.create(null, null);
    // Embedded secrets come from the tunnel settings as they are, without turning empty ones into
    // null.
    if (ssh.getSecretStorage() == StorageType.EMBEDDED) return Pair.create(ssh.getPassword(), ssh.getPassphrase());
    return Pair.create(myPasswords.get(key(dataSource, "ssh")), myPasswords.get(key(dataSource, "ssh-passphrase")));
  }

  /** Gives the copy the credentials of the original. */
  public void copyCredentials(@Nullable Project project, @NotNull DatabaseSystem from, @NotNull DatabaseSystem to) {
    if (!(from instanceof LocalDataSource) || !(to instanceof LocalDataSource)) return;
    Pair<String, String> credentials = getCredentialsNoUI(from);
    // The copy's database password goes where the copy's own secret storage says.
    setCredentials(project, (LocalDataSource)to, credentials.first, credentials.second);
    for (String kind : new String[]{"ssh", "ssh-passphrase"}) {
      String secret = myPasswords.get(key((LocalDataSource)from, kind));
      // Tunnel secrets keep the original's disk marking. Embedded ones sit in the settings and are
      // not in the map.
      if (secret != null) put(key((LocalDataSource)to, kind), secret, myOnDisk.contains(key((LocalDataSource)from, kind)) ? StorageType.MASTER_KEY : null);
    }
  }

  /**
   * Asks the user for a user name and password after the database refused those given; null when
   * the user cancels or no one can be asked.
   */
  @Nullable
  public Pair<String, String> askCredentialsWhenFailed(@Nullable Project project, @NotNull LocalDataSource dataSource, @NotNull String prompt,
                                                      @Nullable String user) {
    // No dialog can be shown when headless, so the caller gets null, as for a cancel.
    if (ApplicationManager.getApplication().isHeadlessEnvironment()) return null;
    JTextField userField = new JTextField(StringUtil.notNullize(user), 20);
    JPasswordField passwordField = new JPasswordField(20);
    JPanel panel = new JPanel(new GridLayout(0, 1));
    panel.add(new JLabel(prompt));
    panel.add(new JLabel("User:"));
    panel.add(userField);
    panel.add(new JLabel("Password:"));
    panel.add(passwordField);
    int answer = JOptionPane.showConfirmDialog(null, panel, "Connect to " + dataSource.getName(), JOptionPane.OK_CANCEL_OPTION);
    if (answer != JOptionPane.OK_OPTION) return null;
    String password = new String(passwordField.getPassword());
    // The typed values are stored before returning, so the next connect uses them without asking.
    setCredentials(project, dataSource, userField.getText(), password);
    return Pair.create(userField.getText(), password);
  }

  private static String key(LocalDataSource dataSource, String kind) {
    return dataSource.getUniqueId() + ":" + kind;
  }
}
