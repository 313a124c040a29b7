/*
 * Holds the SSH tunnel settings of a data source and uses them to open a local port forward to its
 * database through an SSH host. deserialize reads the settings from an XStream XML node and
 * returns null when nothing meaningful is set; serialize writes them back under the ssh-properties
 * element. createTunnel parses the data source's JDBC URL for the database host and port, picks a
 * free local port and connects a JSch session that forwards that port. The caller gets back the
 * session and the port to connect to in place of the database address.
 */
package com.intellij.database.dataSource;

import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.SystemProperties;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataSourceSshTunnelConfiguration {
  /**
   * Logs each created tunnel at info level.
   */
  private static final Logger LOG = Logger.getInstance("com.intellij.database.dataSource.DataSourceSshTunnelConfiguration");

  /**
   * Name of the XML element that serialize writes and deserialize is expected to be positioned
   * inside.
   */
  public static final String ELEMENT_NAME = "ssh-properties";

  @NotNull
  private final String myProxyHost;

  @NotNull
  private final String myProxyPort;

  @NotNull
  private final String myUser;

  @NotNull
  private final String myPassword;

  @NotNull
  private final String myPrivateKeyPath;

  @NotNull
  private final String myPassphrase;

  @NotNull
  private final DatabaseCredentials.StorageType mySecretStorage;

  private final boolean myEnabled;

  /**
   * True selects password login; false selects a private key with its passphrase.
   */
  private final boolean myUsePassword;

  public DataSourceSshTunnelConfiguration(
    @NotNull String proxyHost, @NotNull String proxyPort, @NotNull DatabaseCredentials.StorageType storage, @NotNull String user,
    @NotNull String password, @NotNull String privateKeyPath, @NotNull String passphrase, boolean enabled, boolean usePassword) {
    myProxyHost = proxyHost;
    myUser = user;
    myPassword = password;
    myPrivateKeyPath = privateKeyPath;
    myPassphrase = passphrase;
    myProxyPort = proxyPort;
    myEnabled = enabled;
    myUsePassword = usePassword;
    mySecretStorage = storage;
  }

  /**
   * Reads every child node of the current element and ignores unknown names, so the reader must be
   * positioned on the ssh-properties element before the call.
   */
  @Nullable
  public static DataSourceSshTunnelConfiguration deserialize(@NotNull HierarchicalStreamReader xmlReader, @NotNull LocalDataSource dataSource) {
    String proxyHost = "", proxyPort = "", user = "", password = "", key = "", passphrase = "", remoteHost = "", remotePort = "", localPort = "";
    boolean enabled = false;
    boolean usePassword = true; //default
    // When no secret-storage child is present, EMBEDDED is kept, and serialize omits the tag for
    // that value too.
    DatabaseCredentials.StorageType storage = DatabaseCredentials.StorageType.EMBEDDED; //default
    while (xmlReader.hasMoreChildren()) {
      xmlReader.moveDown();

      String name = xmlReader.getNodeName();
      String value = xmlReader.getValue();
      // Unrecognised names fall through silently. secret-storage is upper-cased and passed to
      // valueOf, so an unknown value throws IllegalArgumentException. use-password defaults to
      // true and enabled to false when unparseable.
      if ("proxy-host".equals(name)) proxyHost = value;
      else if ("proxy-port".equals(name)) proxyPort = value;
      else if ("secret-storage".equals(name)) storage = DatabaseCredentials.StorageType.valueOf(StringUtil.toUpperCase(xmlReader.getValue()));
      else if ("user".equals(name)) user = value;
      else if ("use-password".equals(name)) usePassword = StringUtil.parseBoolean(value, true);
      else if ("password".equals(name)) password = value;
      else if ("passphrase".equals(name)) passphrase = value;
      else if ("private-key-path".equals(name)) key = value;
      else if ("remote-host".equals(name)) remoteHost = value;
      else if ("remote-port".equals(name)) remotePort = value;
      else if ("local-port".equals(name)) localPort = value;
      else if ("enabled".equals(name)) enabled = StringUtil.parseBoolean(value, false);

      xmlReader.moveUp();
    }

    if (!StringUtil.isEmpty(remoteHost) && !StringUtil.isEmpty(remotePort) && !StringUtil.isEmpty(localPort)) {
      String url = dataSource.getUrl();
      url = url.replace(localPort, remotePort);
      url = url.replace("localhost", remoteHost);
      url = url.replace("127.0.0.1", remoteHost);
      dataSource.setUrl(url);
    }

    DataSourceSshTunnelConfiguration properties = new DataSourceSshTunnelConfiguration(proxyHost, proxyPort, storage, user, password, key, passphrase, enabled, usePassword);
    // A configuration that isEmpty counts as no tunnel, so the caller gets null instead of an
    // object.
    return properties.isEmpty() ? null : properties;
  }

  /**
   * Returns null without connecting when the tunnel is disabled, the data source has no driver or
   * URL, no parser matches the URL, or host or port can't be found. Otherwise it returns the
   * connected session and the local forwarded port.
   */
  @Nullable
  public Pair<Session, Integer> createTunnel(@NotNull Project project, @NotNull LocalDataSource dataSource) throws JSchException {
    if (!isEnabled()) {
      return null;
    }

    if (dataSource.getDatabaseDriver() == null) return null;

    String connectionUrl = dataSource.getUrl();
    if (connectionUrl == null) return null;

    // The parser is chosen for the REMOTE location type and fed the URL before parameters are read
    // from it.
    JdbcUrlParser parser = JdbcUrlParserUtil.statefull(JdbcUrlParserUtil.select(dataSource.getDatabaseDriver().getJDBCUrlParsers(), connectionUrl, StatelessJdbcUrlParser.LocationType.REMOTE));
    if (parser == null) return null;
    parser.setUrlText(connectionUrl);
    String remoteDbHost = parser.getParameter("host");
    String remoteDbPort = parser.getParameter("port");
    // A URL without an explicit port falls back to the driver's default port.
    if (StringUtil.isEmpty(remoteDbPort)) {
      remoteDbPort = parser.getParameterDefValue("port");
    }
    if (remoteDbHost == null || remoteDbPort == null) return null;

    // Binding port 0 lets the OS pick a free port. The socket is closed at once so that JSch can
    // bind the same port for forwarding.
    int freeLocalPort = -1;
    try {
      ServerSocket serverSocket = new ServerSocket(0);
      try {
        freeLocalPort = serverSocket.getLocalPort();
      }
      finally {
        serverSocket.close();
      }
    }
    catch (IOException e) {
      throw new JSchException("Can't find a free port", e);
    }

    JSch jsch = new JSch();
    // Sets the key exchange list globally on JSch, which affects every later session in the
    // process, not just this one.
    JSch.setConfig("kex", "diffie-hellman-group1-sha1,diffie-hellman-group14-sha1,diffie-hellman-group-exchange-sha1,diffie-hellman-group-exchange-sha256");
    jsch.setKnownHosts(SystemProperties.getUserHome() + "/.ssh/known_hosts");
    // Secrets come from DatabaseCredentials, not the fields. first is used as the password and
    // second as the key passphrase.
    Pair<String, String> secrets = DatabaseCredentials.getInstance().getSshCredentials(project, dataSource);
    if (!isUsePassword()) {
      jsch.addIdentity(getPrivateKeyPath(), secrets.second);
    }
    // A proxy port that isn't a number is passed as -1.
    Session session = jsch.getSession(getUser(), getProxyHost(), StringUtil.parseInt(getProxyPort(), -1));
    if (isUsePassword()) {
      session.setPassword(secrets.first);
    }
    Properties config = new Properties();
    // no one is asked: a host key that known_hosts doesn't hold is refused, its fingerprint named
    config.put("StrictHostKeyChecking", "ask");
    config.put("TCPKeepAlive", "yes");
    session.setConfig(config);
    // Keep-alives are sent every 120000 ms, and up to 1000 may go unanswered before the session
    // drops.
    session.setServerAliveInterval((int)TimeUnit.MINUTES.toMillis(2));
    session.setServerAliveCountMax(1000);

    // The port forward can only be set up after connect succeeds.
    session.connect();
    try {
      // Forwards localhost:freeLocalPort to the database host and port as seen from the SSH
      // server.
      session.setPortForwardingL(freeLocalPort, remoteDbHost, StringUtil.parseInt(remoteDbPort, -1));
    }
    catch (JSchException e) {
      // Only a bind failure is swallowed. Any other forwarding error propagates with the session
      // already connected.
      if (e.getCause() instanceof BindException) {
        // The local port is already bound; the failure is ignored.
      }
      else {
        throw e;
      }
    }
    LOG.info(
      "SSH tunnel created: " + Arrays.asList(session.getPortForwardingL()) + " via " + session.getHost() + ":" + session.getPort() + " on localhost:" +
      freeLocalPort);

    // The caller owns the returned session and must disconnect it to close the tunnel.
    return Pair.create(session, freeLocalPort);
  }


  /**
   * Writes secret-storage only when it isn't EMBEDDED, which matches the default in deserialize.
   * Password and passphrase are written from the fields as they are.
   */
  public void serialize(@NotNull HierarchicalStreamWriter serializer) {
    serializer.startNode(ELEMENT_NAME);
    DataSource.writeTag(serializer, "enabled", Boolean.toString(myEnabled));
    DataSource.writeTag(serializer, "proxy-host", myProxyHost);
    DataSource.writeTag(serializer, "proxy-port", myProxyPort);
    if (mySecretStorage != DatabaseCredentials.StorageType.EMBEDDED) {
      DataSource.writeTag(serializer, "secret-storage", StringUtil.toLowerCase(mySecretStorage.name()));
    }
    DataSource.writeTag(serializer, "user", myUser);
    DataSource.writeTag(serializer, "use-password", Boolean.toString(myUsePassword));
    DataSource.writeTag(serializer, "password", myPassword);
    DataSource.writeTag(serializer, "private-key-path", myPrivateKeyPath);
    DataSource.writeTag(serializer, "passphrase", myPassphrase);
    serializer.endNode();
  }

  @NotNull
  public String getProxyHost() {
    return myProxyHost;
  }

  @NotNull
  public String getUser() {
    return myUser;
  }

  @NotNull
  public String getProxyPort() {
    return myProxyPort;
  }

  @NotNull
  public String getPassword() {
    return myPassword;
  }

  @NotNull
  public String getPrivateKeyPath() {
    return myPrivateKeyPath;
  }

  @NotNull
  public String getPassphrase() {
    return myPassphrase;
  }

  @NotNull
  public DatabaseCredentials.StorageType getSecretStorage() {
    return mySecretStorage;
  }

  public boolean isEnabled() {
    return myEnabled;
  }

  public boolean isUsePassword() {
    return myUsePassword;
  }

  /**
   * Compares connection-relevant settings only. Password and passphrase are not compared, and
   * nullize makes an empty string equal to null.
   */
  public boolean equalConfiguration(@NotNull DataSourceSshTunnelConfiguration configuration) {
    if (myEnabled != configuration.myEnabled) return false;
    if (myUsePassword != configuration.myUsePassword) return false;
    if (!StringUtil.equals(StringUtil.nullize(myProxyHost), StringUtil.nullize(configuration.myProxyHost))) return false;
    if (!StringUtil.equals(StringUtil.nullize(myProxyPort), StringUtil.nullize(configuration.myProxyPort))) return false;
    if (!StringUtil.equals(StringUtil.nullize(myUser), StringUtil.nullize(configuration.myUser))) return false;
    if (mySecretStorage != configuration.getSecretStorage()) return false;
    if (!StringUtil.equals(StringUtil.nullize(myPrivateKeyPath), StringUtil.nullize(configuration.myPrivateKeyPath))) return false;
    return true;
  }

  /**
   * Only enabled, proxy host, user and key path decide emptiness. Port, password and passphrase
   * alone don't make a configuration non-empty.
   */
  public boolean isEmpty() {
    if (myEnabled) return false;
    if (StringUtil.isNotEmpty(myProxyHost)) return false;
    if (StringUtil.isNotEmpty(myUser)) return false;
    if (StringUtil.isNotEmpty(myPrivateKeyPath)) return false;
    return true;
  }
}
