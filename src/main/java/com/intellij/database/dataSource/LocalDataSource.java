/*
 * Holds one locally configured JDBC data source and turns it into live connections: driver, URL,
 * credentials, introspection filters, VM settings, SSH/SSL and explain-plan settings.
 * getConnection gets a java.sql.Driver from JdbcDriverManager and builds properties with
 * getConnectionProperties. It rewrites the URL with getEffectiveUrl and retries while the server
 * rejects credentials. serializeHeaderInner and deserializeHeaderInner write and read the same set
 * of tags, split by SaveMode into shared config and local config, and copy builds a clone by
 * round-tripping through an XML string. ensureDriverConfigured and acceptsDriver match the stored
 * driver class and classpath against the registered drivers.
 */
package com.intellij.database.dataSource;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.access.DatabaseCredentials.StorageType;
import com.intellij.database.console.JdbcConsoleRunContext;
import com.intellij.database.console.JdbcDriverManager;
import com.intellij.database.console.JdbcEngine;
import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.database.dataSource.url.ui.LocalDbParamEditor;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.components.PathMacroManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.progress.util.AbstractProgressIndicatorExBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.PasswordUtil;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.ex.ProgressIndicatorEx;
import com.intellij.psi.impl.ElementBase;
import com.intellij.util.PathUtil;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.classpath.SimpleClasspathElement;
import com.intellij.util.ui.classpath.SimpleClasspathElementFactory;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.copy.HierarchicalStreamCopier;
import com.thoughtworks.xstream.io.xml.CompactWriter;
import com.thoughtworks.xstream.io.xml.JDomReader;
import com.thoughtworks.xstream.io.xml.JDomWriter;
import com.thoughtworks.xstream.io.xml.XppReader;

import icons.DatabaseIcons;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import javax.swing.Icon;

import org.jdom.DefaultJDOMFactory;
import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.openapi.util.text.StringUtil.isNotEmpty;
import static com.intellij.openapi.util.text.StringUtil.notNullize;
import static com.intellij.openapi.util.text.StringUtil.nullize;
import static com.intellij.util.containers.ContainerUtil.newArrayList;
import static com.intellij.util.containers.ContainerUtil.newHashMap;
import static com.intellij.util.containers.ContainerUtil.newLinkedHashMap;

/**
 * Serves as its own RawConnectionConfig, since getConnectionConfig returns this, and as an
 * Iconable whose base icon comes from the resolved driver.
 */
public class LocalDataSource extends AbstractDataSource implements RawConnectionConfig, Iconable {
  private static final Logger LOG = Logger.getInstance("com.intellij.database.dataSource.LocalDataSource");

  @NonNls private static final String LIBRARIES_ELEMENT_NAME = "libraries";
  @NonNls private static final String LIBRARY_ELEMENT_NAME = "library";
  @NonNls private static final String USER_KEY = "user";
  @NonNls private static final String PASSWORD_KEY = "password";

  /**
   * Returned by getSourceName for every instance of this class.
   */
  @NonNls public static final String MY_ELEMENT_FLAG = "LOCAL";

  /**
   * myDriver and myDriverClass can differ: the driver-ref tag is written only when the driver's id
   * is not the class name, and otherwise init resolves the driver from the class alone.
   */
  private DatabaseDriver myDriver;
  private String myDriverClass;
  private String myUrl;
  /**
   * EMBEDDED is the default, so the secret-storage tag is written only for other values; the
   * driver-and-URL constructor switches new sources to MASTER_KEY.
   */
  private StorageType mySecretStorage = StorageType.EMBEDDED;
  private String myUsername;
  /**
   * Holds the PasswordUtil-encoded form. It is written to the user-password tag unchanged and
   * decoded only by getPassword.
   */
  private String myEncodedPassword;
  private String mySchemaPattern;
  private String myTablePattern;
  private boolean myUseLegacyIntrospector;
  private String myDefaultSchemas;
  private String myDefaultDialect;

  /**
   * Compared through nullize in equalConfiguration, so an empty string and null count as the same
   * options.
   */
  @Nullable
  private String myVmOptions;
  @NotNull
  private Map<String, String> myVmEnv = newLinkedHashMap();

  /**
   * Insertion-ordered, so properties are serialized in the order they were added. In
   * getConnectionProperties these entries override the driver's default properties with the same
   * name.
   */
  private final Map<String, String> myDriverProperties = newLinkedHashMap();

  /**
   * Filled from the libraries tag. ensureDriverConfigured hands this list to the chosen driver,
   * while getClasspathElements reports the driver's classpath instead of this one.
   */
  @Deprecated
  private final List<SimpleClasspathElement> myClasspathElements = newArrayList();

  private boolean myAutoSynchronize;
  private boolean myAutoCommit = true;
  private boolean myDomainAuthentication;
  /**
   * Starts UNSURE. Only YES makes setupDefaults install defaults, after which it becomes NO. Only
   * YES is written out.
   */
  private ThreeState myFirstSync = ThreeState.UNSURE;
  private boolean myConfiguredByUrl = false;

  private DataSourceSshTunnelConfiguration mySshConfiguration;
  private DataSourceSslConfiguration mySslCfg;
  @NotNull
  private DataSourceExplainPlanConfiguration myExplainPlanConfiguration = new DataSourceExplainPlanConfiguration();
  /**
   * getEffectiveUrl reads the LOCAL_DB_INSTANCE and LOCAL_DB_EXECUTABLE keys here to look up a
   * LocalDB pipe.
   */
  private Map<String, String> myAdditionalJdbcProperties = newHashMap();

  /**
   * Defaults to true, so the auth-required tag is written only when it is false.
   */
  private boolean myAuthRequired = true;
  /**
   * Set only by the boolean constructor or by reading the imported tag.
   */
  private boolean myImported = false;

  public LocalDataSource() {
  }

  public LocalDataSource(boolean imported) {
    myImported = imported;
  }

  /**
   * Fields are set in dependency order: checkUrlOnly needs both myDriver and myUrl, and the
   * explain-plan check runs last so that it sees the driver already in place.
   */
  public LocalDataSource(@NotNull DatabaseDriver driver, @NotNull String url) {
    super();

    myDriver = driver;
    myUrl = url;
    myConfiguredByUrl = checkUrlOnly();
    myDriverClass = myDriver.getDriverClass();
    myDriverProperties.putAll(myDriver.getDriverProperties());
    mySecretStorage = StorageType.MASTER_KEY;
    correctExplainPlanProvider();
  }

  /**
   * Builds a source from plain strings with no driver object; init later resolves the driver from
   * the class name. setUrl is used rather than setUrlSmart, so configured-by-url stays false.
   */
  public LocalDataSource(String name, String driver, String url, String uid, String pwd) {
    setName(name);
    setDriverClass(driver);
    setUrl(url);
    myUsername = uid;
    myEncodedPassword = pwd == null ? null : PasswordUtil.encodePassword(pwd);
  }

  @NotNull
  public DatabaseFamilyId getFamilyId() {
    // Derived from this source each time it is called; nothing is cached here.
    return DatabaseFamilyId.forDataSource(this);
  }

  @Nullable
  public DatabaseDriver getDatabaseDriver() {
    return myDriver;
  }

  /**
   * Keeps myDriverClass in step with the driver, so passing null clears both fields.
   */
  public void setDatabaseDriver(@Nullable DatabaseDriver databaseDriver) {
    myDriver = databaseDriver;
    myDriverClass = myDriver == null ? null : myDriver.getDriverClass();
  }

  @Override
  @Nullable
  public String getUrl() {
    return myUrl;
  }

  @NotNull
  public StorageType getSecretStorage() {
    return mySecretStorage;
  }

  public void setSecretStorage(@NotNull StorageType secretStorage) {
    mySecretStorage = secretStorage;
  }

  public String getUsername() {
    // Never returns null; a missing name becomes an empty string.
    return myUsername == null ? "" : myUsername;
  }

  @Deprecated
  public String getPassword() {
    // Returns an empty string when no password is stored, and otherwise decodes the stored form.
    return myEncodedPassword == null ? "" : PasswordUtil.decodePassword(myEncodedPassword);
  }

  public void setAutoSynchronize(boolean autoSynchronize) {
    myAutoSynchronize = autoSynchronize;
  }

  public boolean isAutoSynchronize() {
    return myAutoSynchronize;
  }

  public boolean isAutoCommit() {
    return myAutoCommit;
  }

  public void setAutoCommit(boolean autoCommit) {
    myAutoCommit = autoCommit;
  }

  @Override
  public final Icon getIcon(@Iconable.IconFlags int flags) {
    Icon icon = getBaseIcon();
    // 2048 is the "locked" layer flag
    return ElementBase.createLayeredIcon(this, icon, isReadOnly() ? 2048 : 0);
  }

  public Icon getBaseIcon() {
    // Falls back to the generic database icon while no driver is resolved.
    return myDriver != null ? myDriver.getIcon(0) : DatabaseIcons.Dbms;
  }

  public void resolveDriver() {
    // Does nothing when a driver is already set. Otherwise the guessed driver goes through
    // setDatabaseDriver, which also overwrites the driver class.
    if (myDriver == null) setDatabaseDriver(DbImplUtil.guessDatabaseDriver(this));
  }

  /**
   * Returns false only when no driver class is set, and true on every other path. It keeps the
   * current driver if acceptsDriver passes. Otherwise it takes the first registered driver that
   * passes. If none passes, it copies the current driver under "<name> driver", or creates a new
   * one from the class name when there is no driver at all. A new or copied driver gets this
   * source's own classpath and is written to the driver manager.
   */
  public boolean ensureDriverConfigured() {
    if (StringUtil.isEmpty(myDriverClass)) return false;

    if (myDriver != null && acceptsDriver(myDriver)) return true;

    final DatabaseDriverManager driverManager = DatabaseDriverManager.getInstance();
    if (myDriver != null) {
      for (DatabaseDriver driver : driverManager.getDrivers()) {
        if (acceptsDriver(driver)) {
          myDriver = driver;
          return true;
        }
      }
      // no registered driver matches: register a copy under a name of its own
      myDriver = ((DatabaseDriverImpl)myDriver).copy(getName() + " driver");
    }
    else {
      // Reached only when no driver object exists at all, so the driver is built from the class
      // name alone.
      myDriver = driverManager.createDriver(myDriverClass, myDriverClass, null);
    }

    ((DatabaseDriverImpl)myDriver).setClasspathElements(myClasspathElements);
    // Registers the new or copied driver so that later lookups through DatabaseDriverManager find
    // it.
    driverManager.updateDriver(myDriver);
    return true;
  }

  /**
   * Matches on driver class, then compares jar file names only, not full paths. Every file in this
   * source's own classpath must appear among the driver's files. Example: own /a/x.jar against a
   * driver with /b/x.jar and y.jar is accepted; own z.jar is rejected. A driver with no classpath
   * files is always accepted, and as a side effect it is given this source's classpath.
   */
  private boolean acceptsDriver(@NotNull DatabaseDriver driver) {
    if (!Comparing.equal(myDriverClass, driver.getDriverClass())) return false;

    Set<Object> set = ContainerUtil.newHashSet();
    for (SimpleClasspathElement element : driver.getClasspathElements()) {
      for (String s : element.getClassesRootUrls()) set.add(PathUtil.getFileName(s));
    }

    if (set.isEmpty()) {
      //to be stored
      ((DatabaseDriverImpl)driver).setClasspathElements(myClasspathElements);
      return true;
    }

    for (SimpleClasspathElement e : myClasspathElements) {
      for (String s : e.getClassesRootUrls()) if (!set.contains(PathUtil.getFileName(s))) return false;
    }

    return true;
  }

  @Override
  public void init() {
    super.init();
    // Resolves a driver only when a class name is known but no driver object was read, for example
    // when no driver-ref tag was present.
    if (myDriver == null && myDriverClass != null) resolveDriver();
  }

  @Override
  @Nullable
  public Connection getConnection(Project project) throws Exception {
    // Uses the driver manager's default run configuration for this source.
    final JdbcDriverManager driverManager = JdbcDriverManager.getDriverManager(project);
    return getConnection(driverManager, driverManager.getDefaultRunConfiguration(this));
  }

  @Nullable
  public Connection getConnection(@NotNull final JdbcDriverManager driverManager, @NotNull final ConsoleRunConfiguration runConfiguration)
    throws Exception {
    // Retries in a loop until it gets a connection or gives up. The first failure may switch
    // silently to stored credentials, and later failures prompt the user, up to attempt 20. A
    // cancel hook on the progress indicator releases the driver if the user cancels during the
    // first attempt.
    final Driver driver = driverManager.getDriver(this, runConfiguration);
    //initial value is true: -> canceled by default
    final AtomicReference<Boolean> stopProcessRef = new AtomicReference<>(true);

    ProgressIndicator indicator = ProgressManager.getInstance().getProgressIndicator();

    // Only a ProgressIndicatorEx accepts state delegates; with any other indicator no
    // release-on-cancel hook is installed.
    if (indicator instanceof ProgressIndicatorEx) {
      ((ProgressIndicatorEx)indicator).addStateDelegate(new AbstractProgressIndicatorExBase() {
        @Override
        public void cancel() {
          if (stopProcessRef.get()) driverManager.releaseDriver(LocalDataSource.this, runConfiguration);
        }
      });
    }

    Project project = driverManager.getProject();
    String connectionUrl = getEffectiveUrl(driverManager);
    Properties connectionProperties = getConnectionProperties();

    DatabaseCredentials databaseCredentials = DatabaseCredentials.getInstance();
    Pair<String, String> credentials = databaseCredentials.getCredentials(project, this);

    // The loop has no exit condition of its own: it ends only through return, a rethrown
    // SQLException or ProcessCanceledException.
    for (int attemptNo = 0; ; attemptNo++) {
      // Credentials overwrite user and password from the driver properties only when they are
      // non-empty; empty values leave any property values in place.
      if (isNotEmpty(credentials.first)) connectionProperties.setProperty(USER_KEY, credentials.first);
      if (isNotEmpty(credentials.second)) connectionProperties.setProperty(PASSWORD_KEY, credentials.second);

      Connection connection = null;
      try {
        LOG.info("Connecting to: " + connectionUrl);
        connection = driver.connect(connectionUrl, connectionProperties);
        if (connection != null && isReadOnly()) connection.setReadOnly(true);
        if (attemptNo == 0 && connection == null && DatabaseFamilyId.forConnection(this).isPostgres()) {
          connectionUrl += "/";
          continue;
        }
        else if (connection == null) LOG.warn("Null connection returned for: " + connectionUrl);
        return connection;
      }
      catch (SQLException e) {
        // Joins the vendor error code and message text; the result feeds both the
        // credential-failure check and the prompt text.
        String message = JdbcEngine.getSqlExceptionCode(e) + JdbcEngine.getMessage(e);
        String title = "Connecting to: " + connectionUrl;
        // When no user property is set, the literal word "user" stands in, and that word is
        // already in the match pattern.
        String user = StringUtil.notNullize(connectionProperties.getProperty(USER_KEY), USER_KEY);
        // Rethrows the original SQLException when attempts run out or the message does not look
        // like a credential failure.
        if (attemptNo >= 20 || !mayRequestPassword(message, user)) {
          LOG.warn(title);
          LOG.warn(message);

          throw e;
        }
        // On the first failure, if the stored credentials that need no dialog differ from those
        // just tried, it retries with them without prompting. Otherwise it asks the user, showing
        // the server message in HTML.
        if (attemptNo == 0 && !credentials.equals(databaseCredentials.getCredentialsNoUI(this))) {
          //if there are some offline/silent credentials and those credentials changed
          credentials = databaseCredentials.getCredentialsNoUI(this);
        }
        else {
          String prompt = "The specified user/password combination is rejected";
          prompt += (message.isEmpty() ? "." : (":<br>" + message));
          credentials = databaseCredentials.askCredentialsWhenFailed(project, this, "<html>" + prompt + "</html>", credentials.first);
        }
        // A null credential pair ends the attempt loop with a cancellation instead of the SQL
        // error.
        if (credentials == null) {
          LOG.warn(title);
          LOG.warn(message);

          throw new ProcessCanceledException();
        }
      }
      finally {
        // Runs after every attempt, including a successful one. Clearing the flag makes later
        // cancels leave the driver alone, and checkCanceled stops the loop once the indicator is
        // canceled, for example during a prompt.
        stopProcessRef.set(false);
        ProgressManager.checkCanceled();
      }
    }
  }

  private static boolean mayRequestPassword(@NotNull String message, @Nullable String user) {
    // In a headless environment no dialog can be shown, so it never asks.
    if (ApplicationManager.getApplication().isHeadlessEnvironment()) return false;
    // password expired
    if (message.contains("ORA-28001:")) return true;
    // invalid NLS settings
    if (message.contains("ORA-12705:")) return false;
    // The user name is escaped so that regex characters in it cannot break the pattern.
    String userPart = isNotEmpty(user) ? "|" + StringUtil.escapeToRegexp(user) : "";
    // Case-insensitive whole-word match. Example with user "scott": "Access denied for user
    // 'scott'" matches on "Access", so the user is asked again; "Connection refused" matches
    // nothing, so the error is thrown.
    String regex = "(?i)\\b(access|denied|password|user" + userPart + ")\\b";
    return Pattern.compile(regex).matcher(message).find();
  }

  @Nullable
  public String getEffectiveUrl(@NotNull final Project project) {
    return getEffectiveUrl(JdbcDriverManager.getDriverManager(project));
  }

  @Nullable
  public String getEffectiveUrl(@NotNull final JdbcDriverManager driverManager) {
    String instance = myAdditionalJdbcProperties.get("LOCAL_DB_INSTANCE");
    String exec = myAdditionalJdbcProperties.get("LOCAL_DB_EXECUTABLE");
    if (exec != null && instance != null) {
      JdbcUrlParser parser = JdbcUrlParserUtil.statefull(JdbcUrlParserUtil.select(myDriver.getJDBCUrlParsers(), notNullize(myUrl)));
      if (parser != null && parser.getParameters().contains("localdb_pipe")) {
        parser.setUrlText(myUrl);
        if (parser.isValid()) {
          final Ref<String> pipe = Ref.create();
          // Looks the pipe up in a modal task, waiting on the UI thread if needed, and carries the
          // result out through a Ref.
          UIUtil.invokeAndWaitIfNeeded((Runnable)() -> new Task.Modal(null, "Actualizing LocalDB instance info", true) {
            @Override
            public void run(@NotNull ProgressIndicator pi) {
              pipe.set(LocalDbParamEditor.getPipeForInstance(instance, exec, pi));
            }
          }.queue());
          // An empty pipe skips the substitution, and the method goes on to the local-port
          // rewrite.
          if (!StringUtil.isEmpty(pipe.get())) {
            parser.setParameter("localdb_pipe", pipe.get());
            return parser.getUrlText();
          }
        }
      }
    }
    final Integer localPort = driverManager.getLocalPort(this);
    // With no local port, the stored URL is returned unchanged, and may be null.
    if (localPort == null) return myUrl;

    // Only a parser for remote locations is used. If none fits, the stored URL is returned.
    JdbcUrlParser parser = JdbcUrlParserUtil.statefull(
      JdbcUrlParserUtil.select(myDriver.getJDBCUrlParsers(), notNullize(myUrl), StatelessJdbcUrlParser.LocationType.REMOTE));
    if (parser == null) return myUrl;

    // Example: a URL with host dbhost and port 3306, plus local port 53000, comes back with host
    // localhost and port 53000; the rest of the URL stays as the parser rebuilds it.
    parser.setUrlText(notNullize(myUrl));
    parser.setParameter("host", "localhost");
    parser.setParameter("port", String.valueOf(localPort));
    return parser.getUrlText();
  }

  public Driver getDriver(Project project) throws Exception {
    final JdbcDriverManager driverManager = JdbcDriverManager.getDriverManager(project);
    return driverManager.getDriver(this, driverManager.getDefaultRunConfiguration(this));
  }

  public void releaseDriver(Project project) {
    // Releases the driver only for sources with no unique id, such as a shallow copy made by
    // copy().
    if (getUniqueId() == null) JdbcDriverManager.getDriverManager(project).releaseDriver(this, null);
  }

  /**
   * Builds a new Properties on every call, so the credentials getConnection adds do not leak into
   * later calls. Order sets precedence: driver defaults first, then this source's own properties
   * overriding equal keys, then SSL and Windows-auth properties.
   */
  public Properties getConnectionProperties() {
    final Properties connectionProperties = new Properties();
    if (myDriver != null) connectionProperties.putAll(myDriver.getDriverProperties());
    connectionProperties.putAll(myDriverProperties);

    JdbcConsoleRunContext.addSslAndWinAuthProperties(this, connectionProperties);

    return connectionProperties;
  }

  @Override
  public void releaseConnection(final Project project, @Nullable final Connection connection) {
    try {
      // The finally block releases the driver even if releasing the connection throws.
      super.releaseConnection(project, connection);
    }
    finally {
      releaseDriver(project);
    }
  }

  @Override
  protected boolean shouldIncludeElement(DasObject element) {
    // Expects a driver class to be set. For Oracle driver classes, objects in the sys or system
    // schemas, matched case-insensitively, are hidden if their name, or a routine's package,
    // contains "$". Elsewhere, names or packages starting with one of the listed prefixes are
    // hidden. Example: table "BIN$X" in schema HR is hidden, and "MY$T" is kept in HR but hidden
    // in SYS.
    if (getDriverClass().startsWith("oracle.")) {
      String schema = DasUtil.getSchema(element);
      String name = element.getName();
      String pkg = element instanceof DasRoutine ? ((DasRoutine)element).getPackage() : null;
      if (Comparing.equal(schema, "sys", false) || Comparing.equal(schema, "system", false)) {
        if (pkg != null && pkg.contains("$")) return false;
        return !name.contains("$");
      }
      else {
        for (String prefix : Arrays.asList("BIN$", "CREATE$", "JAVA$", "DR$", "XDB$", "DRV$", "RUPD$", "MLOG$")) {
          if (StringUtil.startsWithIgnoreCase(name, prefix)) return false;
          if (pkg != null && StringUtil.startsWithIgnoreCase(pkg, prefix)) return false;
        }
      }
    }
    return true;
  }

  public String getSourceName() {
    return MY_ELEMENT_FLAG;
  }

  @Override
  public String getDriverClass() {
    return myDriverClass;
  }

  public void setDriverClass(String driver) {
    myDriverClass = driver;
  }

  public void setUrl(String url) {
    myUrl = url;
  }

  /**
   *
   * @param url url to set
   * 
   * same as setUrl, but also updates the configured-by-url flag
   *
   * @see #setConfiguredByUrl
   */
  public void setUrlSmart(String url) {
    setUrl(url);
    setConfiguredByUrl(checkUrlOnly());
  }

  /**
   * Returns false without both a URL and a driver, or when no parser fits the URL. Otherwise it
   * returns true when the URL does not parse as valid or carries a non-empty user or password
   * parameter, as in a URL whose parsed user parameter is "scott".
   */
  private boolean checkUrlOnly() {
    if (myUrl == null || myDriver == null) return false;
    StatelessJdbcUrlParser parser = JdbcUrlParserUtil.select(myDriver.getJDBCUrlParsers(), myUrl);
    if (parser == null) return false;
    JdbcUrlParser sparser = parser.createStatefull();
    sparser.setUrlText(myUrl);
    return !sparser.isValid() || !StringUtil.isEmpty(sparser.getParameter("user")) ||
           !StringUtil.isEmpty(sparser.getParameter("password"));
  }

  public void setUsername(String username) {
    myUsername = username;
  }

  @Deprecated
  public void setPassword(String password) {
    myEncodedPassword = password == null ? null : PasswordUtil.encodePassword(password);
  }

  /**
   * Config tags are written when mode.includeConfig() holds, and local tags when
   * mode.includeLocalConfig() holds. Fields at their defaults are skipped, so reading leaves them
   * at their defaults. The URL and library paths go through path macros for the project, or for
   * the application when project is null, and deserializeHeaderInner expands them again.
   */
  public void serializeHeaderInner(@Nullable final Project project, final HierarchicalStreamWriter serializer, SaveMode mode) {
    final PathMacroManager pathMacroManager = PathMacroManager.getInstance(project == null ? (ComponentManager)ApplicationManager.getApplication() : (ComponentManager)project);

    if (mode.includeConfig()) {
      // driver-ref is written only when the driver's id differs from its class name; otherwise
      // reading recovers the driver from jdbc-driver through init.
      if (myDriver != null && !myDriver.getId().equals(myDriverClass)) writeTag(serializer, "driver-ref", myDriver.getId());
      if (myAutoSynchronize) writeTag(serializer, "synchronize", String.valueOf(true));
      if (myImported) writeTag(serializer, "imported", String.valueOf(true));
      if (myConfiguredByUrl) writeTag(serializer, "configured-by-url", String.valueOf(true));
      if (!StringUtil.isEmpty(getComment())) writeTag(serializer, "remarks", getComment());
      if (!myAutoCommit) writeTag(serializer, "auto-commit", String.valueOf(false));

      if (isNotEmpty(myDriverClass)) writeTag(serializer, "jdbc-driver", myDriverClass);
      if (isNotEmpty(myUrl)) writeTag(serializer, "jdbc-url", pathMacroManager.collapsePathsRecursively(myUrl));

      if (!myAdditionalJdbcProperties.isEmpty()) {
        serializer.startNode("jdbc-additional-properties");
        for (Map.Entry<String, String> entry : getAdditionalJdbcProperties().entrySet()) {
          serializer.startNode("property");
          serializer.addAttribute("name", entry.getKey());
          serializer.addAttribute("value", entry.getValue());
          serializer.endNode();
        }
        serializer.endNode();
      }

      // Written only when the configuration is non-empty and either has provider settings or names
      // a provider other than the default for this source.
      if (!myExplainPlanConfiguration.isEmpty()) {
        if (!myExplainPlanConfiguration.getProviderConfig().isEmpty() ||
            !isDefaultExplainPlanProvider(myExplainPlanConfiguration.getProviderClass())) {
          serializer.startNode("explain-plan-config");
          myExplainPlanConfiguration.serialize(serializer);
          serializer.endNode();
        }
      }
    }

    if (mode.includeLocalConfig()) {
      // Stored in lowercase; reading uppercases it again for StorageType.valueOf.
      if (mySecretStorage != StorageType.EMBEDDED) writeTag(serializer, "secret-storage", StringUtil.toLowerCase(mySecretStorage.name()));
      if (myDomainAuthentication) writeTag(serializer, "domain-auth", String.valueOf(true));
      if (!myAuthRequired) writeTag(serializer, "auth-required", String.valueOf(false));
      if (myFirstSync == ThreeState.YES) writeTag(serializer, "first-sync", String.valueOf(true));

      if (isNotEmpty(myUsername)) writeTag(serializer, "user-name", myUsername);
      // The password is written in its encoded form.
      if (isNotEmpty(myEncodedPassword)) writeTag(serializer, "user-password", myEncodedPassword);

      if (isNotEmpty(mySchemaPattern)) writeTag(serializer, "schema-pattern", mySchemaPattern);
      if (isNotEmpty(myDefaultSchemas)) writeTag(serializer, "default-schemas", myDefaultSchemas);
      if (isNotEmpty(myTablePattern)) writeTag(serializer, "table-pattern", myTablePattern);
      if (myUseLegacyIntrospector) writeTag(serializer, "legacy-introspector", "true");
    }

    if (mode.includeConfig()) {
      if (isNotEmpty(myDefaultDialect)) writeTag(serializer, "default-dialect", myDefaultDialect);
      if (isNotEmpty(myVmOptions)) writeTag(serializer, "vm-options", myVmOptions);

      if (!myVmEnv.isEmpty()) {
        serializer.startNode("vm-env");
        for (String name : myVmEnv.keySet()) {
          serializer.startNode("property");
          serializer.addAttribute("name", name);
          serializer.addAttribute("value", myVmEnv.get(name));
          serializer.endNode();
        }
        serializer.endNode();
      }
      if (!myDriverProperties.isEmpty()) {
        serializer.startNode("driver-properties");
        for (String name : myDriverProperties.keySet()) {
          serializer.startNode("property");
          serializer.addAttribute("name", name);
          serializer.addAttribute("value", myDriverProperties.get(name));
          serializer.endNode();
        }
        serializer.endNode();
      }

      if (!myClasspathElements.isEmpty()) {
        serializer.startNode(LIBRARIES_ELEMENT_NAME);
        for (SimpleClasspathElement classpathElement : myClasspathElements) {
          // Each classpath element is serialized into a JDOM "library" element, its paths are
          // collapsed to macros, and the element is then streamed into the serializer by
          // HierarchicalStreamCopier.
          final Element element = new Element(LIBRARY_ELEMENT_NAME);
          try {
            classpathElement.serialize(element);
          }
          catch (IOException e) {
          }
          pathMacroManager.collapsePaths(element);
          new HierarchicalStreamCopier().copy(new JDomReader(element), serializer);
        }
        serializer.endNode();
      }
    }

    if (mode.includeLocalConfig()) {
      // Each configuration writes its own nodes, and only when it is present and non-empty.
      if (mySshConfiguration != null && !mySshConfiguration.isEmpty()) mySshConfiguration.serialize(serializer);
      if (mySslCfg != null && !mySslCfg.isEmpty()) mySslCfg.serialize(serializer);
    }
  }

  @Override
  public void deserialize(@Nullable Project project, @NotNull HierarchicalStreamReader reader, @NotNull SaveMode mode) {
    // The old library list is cleared only when config is being read, so a local-only read keeps
    // it. The explain-plan provider is checked after reading, because the stored one may not suit
    // the driver that was read.
    if (mode.includeConfig()) myClasspathElements.clear();
    super.deserialize(project, reader, mode);
    correctExplainPlanProvider();
  }

  @Override
  protected boolean deserializeHeaderInner(@Nullable Project project, HierarchicalStreamReader xmlReader, SaveMode mode) {
    // With neither config nor local config requested, the tag is not consumed and the superclass
    // is not consulted.
    if (!mode.includeConfig() && !mode.includeLocalConfig()) return false;
    // Stops reading when the project has already been disposed.
    if (project != null && project.isDisposed()) throw new ProcessCanceledException();

    final PathMacroManager pathMacroManager = PathMacroManager.getInstance(project == null ? (ComponentManager)ApplicationManager.getApplication() : (ComponentManager)project);

    String nodeName = xmlReader.getNodeName();
    // Each library child is copied into a JDOM element, its path macros are expanded, and it is
    // turned into classpath elements; other children are skipped.
    if (LIBRARIES_ELEMENT_NAME.equals(nodeName)) {
      //noinspection deprecation
      myClasspathElements.clear();
      while (xmlReader.hasMoreChildren()) {
        xmlReader.moveDown();
        if (LIBRARY_ELEMENT_NAME.equals(xmlReader.getNodeName())) {
          JDomWriter writer = new JDomWriter(new DefaultJDOMFactory());
          new HierarchicalStreamCopier().copy(xmlReader, writer);
          Element element = (Element)ContainerUtil.getFirstItem(writer.getTopLevelNodes());
          pathMacroManager.expandPaths(element);
          //noinspection deprecation
          myClasspathElements.addAll(SimpleClasspathElementFactory.createElements(project, element));
        }
        xmlReader.moveUp();
      }
    }
    else if ("explain-plan-config".equals(nodeName)) {
      myExplainPlanConfiguration.deserialize(xmlReader);
    }
    else if ("driver-ref".equals(nodeName)) {
      myDriver = DatabaseDriverManager.getInstance().getDriver(xmlReader.getValue());
    }
    else if ("synchronize".equals(nodeName)) {
      myAutoSynchronize = Boolean.valueOf(xmlReader.getValue());
    }
    else if ("imported".equals(nodeName)) {
      myImported = Boolean.valueOf(xmlReader.getValue());
    }
    else if ("configured-by-url".equals(nodeName)) {
      myConfiguredByUrl = Boolean.valueOf(xmlReader.getValue());
    }
    else if ("remarks".equals(nodeName)) {
      setComment(xmlReader.getValue());
    }
    else if ("auto-commit".equals(nodeName)) {
      myAutoCommit = Boolean.valueOf(xmlReader.getValue());
    }
    else if ("auth-required".equals(nodeName)) {
      myAuthRequired = Boolean.valueOf(xmlReader.getValue());
    }
    else if ("domain-auth".equals(nodeName)) {
      myDomainAuthentication = Boolean.valueOf(xmlReader.getValue());
    }
    else if ("first-sync".equals(nodeName)) {
      // fromBoolean yields YES for "true" and NO for anything else, so UNSURE remains only when
      // the tag is absent.
      myFirstSync = ThreeState.fromBoolean(Boolean.valueOf(xmlReader.getValue()));
    }
    else if ("jdbc-driver".equals(nodeName)) {
      myDriverClass = xmlReader.getValue();
    }
    else if ("jdbc-url".equals(nodeName)) {
      myUrl = pathMacroManager.expandPath(xmlReader.getValue());
    }
    else if ("jdbc-additional-properties".equals(nodeName)) {
      while (xmlReader.hasMoreChildren()) {
        xmlReader.moveDown();
        if ("property".equals(xmlReader.getNodeName())) {
          // The map is not cleared first, so stored entries are merged over any existing ones; the
          // driver-properties and vm-env tags below work the same way.
          myAdditionalJdbcProperties.put(xmlReader.getAttribute("name"), xmlReader.getAttribute("value"));
        }
        xmlReader.moveUp();
      }
    }
    else if ("secret-storage".equals(nodeName)) {
      // A value with no matching StorageType makes valueOf throw IllegalArgumentException.
      mySecretStorage = StorageType.valueOf(StringUtil.toUpperCase(xmlReader.getValue()));
    }
    else if ("user-name".equals(nodeName)) {
      myUsername = xmlReader.getValue();
    }
    else if ("user-password".equals(nodeName)) {
      myEncodedPassword = xmlReader.getValue();
    }
    else if ("schema-pattern".equals(nodeName)) {
      mySchemaPattern = xmlReader.getValue();
    }
    else if ("default-schemas".equals(nodeName)) {
      myDefaultSchemas = xmlReader.getValue();
    }
    else if ("table-pattern".equals(nodeName)) {
      myTablePattern = xmlReader.getValue();
    }
    else if ("legacy-introspector".equals(nodeName)) {
      // Only the exact text "true" turns this on.
      myUseLegacyIntrospector = "true".equals(xmlReader.getValue());
    }
    else if ("default-dialect".equals(nodeName)) {
      myDefaultDialect = xmlReader.getValue();
    }
    else if ("vm-options".equals(nodeName)) {
      myVmOptions = xmlReader.getValue();
    }
    else if ("use-ssl".equals(nodeName) && Boolean.valueOf(xmlReader.getValue())) {
      if (mySslCfg == null) {
        mySslCfg = new DataSourceSslConfiguration("", "", "", true);
      }
      else {
        mySslCfg.myEnabled = true;
      }
    }
    else if ("ssl-ca-cert".equals(nodeName) && !StringUtil.isEmptyOrSpaces(xmlReader.getValue())) {
      if (mySslCfg == null) {
        mySslCfg = new DataSourceSslConfiguration(xmlReader.getValue(), "", "", false);
      }
      else {
        mySslCfg.myCaCertPath = xmlReader.getValue();
      }
    }
    else if ("driver-properties".equals(nodeName)) {
      while (xmlReader.hasMoreChildren()) {
        xmlReader.moveDown();
        if ("property".equals(xmlReader.getNodeName())) {
          myDriverProperties.put(xmlReader.getAttribute("name"), xmlReader.getAttribute("value"));
        }
        xmlReader.moveUp();
      }
    }
    else if ("vm-env".equals(nodeName)) {
      while (xmlReader.hasMoreChildren()) {
        xmlReader.moveDown();
        if ("property".equals(xmlReader.getNodeName())) {
          myVmEnv.put(xmlReader.getAttribute("name"), xmlReader.getAttribute("value"));
        }
        xmlReader.moveUp();
      }
    }
    else if ("ssh-properties".equals(nodeName)) {
      mySshConfiguration = DataSourceSshTunnelConfiguration.deserialize(xmlReader, this);
    }
    else if ("ssl-config".equals(nodeName)) {
      mySslCfg = DataSourceSslConfiguration.deserialize(xmlReader);
    }
    else {
      // Tags not handled here go to the superclass, whose answer is returned.
      return super.deserializeHeaderInner(project, xmlReader, mode);
    }
    return true;
  }

  @NotNull
  public List<SimpleClasspathElement> getClasspathElements() {
    // Reports the driver's classpath, and only once the driver is downloaded; otherwise it returns
    // an empty list. The source's own list is available through getOwnClasspath.
    return myDriver != null && myDriver.isDownloaded() ? myDriver.getClasspathElements() : Collections.<SimpleClasspathElement>emptyList();
  }

  @Deprecated
  public void setClasspathElements(List<SimpleClasspathElement> classpathElements) {
    // Replaces the contents in place, so the same list instance is kept.
    myClasspathElements.clear();
    myClasspathElements.addAll(classpathElements);
  }

  @Deprecated
  @NotNull
  public List<SimpleClasspathElement> getOwnClasspath() {
    // Returns the live list, so changes made by callers change this source.
    return myClasspathElements;
  }

  @Override
  public String getSchemaPattern() {
    return mySchemaPattern;
  }

  public void setSchemaPattern(String schemaPattern) {
    mySchemaPattern = schemaPattern;
  }

  public String getDefaultSchemas() {
    return myDefaultSchemas;
  }

  public void setDefaultSchemas(String defaultSchemas) {
    myDefaultSchemas = defaultSchemas;
  }

  public String getDefaultDialect() {
    // Prefers the dialect set on this source, then the driver's dialect, and returns null when
    // neither is available.
    if (myDefaultDialect != null) return myDefaultDialect;
    if (myDriver != null) return myDriver.getDialect();
    return null;
  }

  public void setDefaultDialect(String defaultDialect) {
    myDefaultDialect = defaultDialect;
  }

  @Nullable
  public String getVmOptions() {
    return myVmOptions;
  }

  public void setVmOptions(@Nullable String vmOptions) {
    myVmOptions = vmOptions;
  }

  @NotNull
  public Map<String, String> getDriverProperties() {
    // Returns the live map; callers edit driver properties in place.
    return myDriverProperties;
  }

  @Override
  public String getTablePattern() {
    return myTablePattern;
  }

  @Override
  protected boolean useLegacyIntrospector() {
    return myUseLegacyIntrospector;
  }

  public void setUseLegacyIntrospector(boolean useLegacyIntrospector) {
    myUseLegacyIntrospector = useLegacyIntrospector;
  }

  public void setTablePattern(String tablePattern) {
    myTablePattern = tablePattern;
  }

  @NotNull
  public DataSourceExplainPlanConfiguration getExplainPlanConfiguration() {
    return myExplainPlanConfiguration;
  }

  public DataSourceSshTunnelConfiguration getSshConfiguration() {
    return mySshConfiguration;
  }

  public void setSshConfiguration(DataSourceSshTunnelConfiguration configuration) {
    mySshConfiguration = configuration;
  }

  public DataSourceSslConfiguration getSslCfg() {
    return mySslCfg;
  }

  public void setSslCfg(DataSourceSslConfiguration sslCfg) {
    mySslCfg = sslCfg;
  }

  public boolean isDomainAuthentication() {
    return myDomainAuthentication;
  }

  public void setDomainAuthentication(boolean domainAuthentication) {
    myDomainAuthentication = domainAuthentication;
  }

  public ThreeState getFirstSync() {
    return myFirstSync;
  }

  public void setFirstSync(ThreeState firstSync) {
    myFirstSync = firstSync;
  }

  @NotNull
  public LocalDataSource copy(Project project, boolean deep) {
    final String uuidPrefix = "uuid=\"";
    final SaveMode saveMode = deep ? SaveMode.ALL : SaveMode.CONFIG;
    final LocalDataSource clone = new LocalDataSource();
    try {
      final StringWriter writer = new StringWriter();
      CompactWriter serializer = new CompactWriter(writer);
      this.serialize(project, serializer, saveMode);
      serializer.close();
      StringBuffer buffer = writer.getBuffer();
      int idx = buffer.indexOf(uuidPrefix);
      // The end index is the closing quote after the prefix plus one, so the whole uuid="..."
      // attribute, quotes included, is removed.
      if (idx > -1) buffer.replace(idx, buffer.indexOf("\"", idx + uuidPrefix.length()) + 1, "");
      clone.deserialize(project, new XppReader(new StringReader(buffer.toString())), saveMode);
      // These setters run after deserialize because a CONFIG-mode copy does not carry local tags
      // such as user name, schema pattern and secret storage.
      clone.setGlobal(isGlobal());
      clone.setDatabaseDriver(getDatabaseDriver());
      clone.setSchemaPattern(getSchemaPattern());
      clone.setDefaultSchemas(getDefaultSchemas());
      clone.setSecretStorage(getSecretStorage());
      clone.setUsername(getUsername());

      // The shallow copy is the one a dialog edits: it has no id, so its credentials are always
      // written to it (DynamicJdbcUrlEditor.saveSettings).
      if (!deep) {
        clone.myState = myState;
        clone.myUniqueId = null;
      }
    }
    catch (RuntimeException e) {
      throw e;
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
    return clone;
  }

  @Nullable
  @Override
  public RawConnectionConfig getConnectionConfig() {
    return this;
  }

  @Override
  protected void setupDefaults(@NotNull Connection connection) throws SQLException {
    // Runs only when the first sync is marked YES. Setting it to NO afterwards keeps defaults from
    // being installed again, and serialization then omits the first-sync tag.
    if (myFirstSync != ThreeState.YES) return;

    new DefaultsInstaller(this).loadSchemaNames(connection).setupDefaults(connection, getUsername()).saveSchemas();

    myFirstSync = ThreeState.NO;
  }

  public boolean supportsTunnelling() {
    // True only when a driver is set and it supports remote locations.
    return myDriver != null && myDriver.getSupportedLocations().contains(StatelessJdbcUrlParser.LocationType.REMOTE);
  }

  /**
   * Compares the configuration a user edits. User name, password, secret storage, first-sync
   * state, default dialect and the source's own classpath list are not compared. SSH and SSL
   * settings count as equal when both are absent or empty.
   */
  public boolean equalConfiguration(@NotNull LocalDataSource o) {
    if (isConfiguredByUrl() != o.isConfiguredByUrl()) return false;
    if (isImported() != o.isImported()) return false;
    if (!StringUtil.equals(getComment(), o.getComment())) return false;
    if (isAuthRequired() != o.isAuthRequired()) return false;
    if (!StringUtil.equals(getUrl(), o.getUrl())) return false;
    if (isAutoSynchronize() != o.isAutoSynchronize()) return false;
    if (isReadOnly() != o.isReadOnly()) return false;
    if (isAutoCommit() != o.isAutoCommit()) return false;
    if (isGlobal() != o.isGlobal()) return false;
    if (!Comparing.equal(getDatabaseDriver(), o.getDatabaseDriver())) return false;
    if (isDomainAuthentication() != o.isDomainAuthentication()) return false;
    //noinspection deprecation
    if (!getClasspathElements().equals(o.getClasspathElements())) return false;
    if (!getDriverProperties().equals(o.getDriverProperties())) return false;
    if (!StringUtil.equals(getDriverClass(), o.getDriverClass())) return false;
    if (!StringUtil.equals(getSchemaPattern(), o.getSchemaPattern())) return false;
    if (!StringUtil.equals(getDefaultSchemas(), o.getDefaultSchemas())) return false;
    if (!StringUtil.equals(getTablePattern(), o.getTablePattern())) return false;
    if (myUseLegacyIntrospector != o.useLegacyIntrospector()) return false;
    if (!StringUtil.equals(nullize(myVmOptions), nullize(o.myVmOptions))) return false;
    // Uses the null-tolerant helper below rather than Map.equals.
    if (!equals(myVmEnv, o.myVmEnv)) return false;
    if (!equals(getAdditionalJdbcProperties(), o.getAdditionalJdbcProperties())) return false;
    if (!myExplainPlanConfiguration.equalConfiguration(o.myExplainPlanConfiguration)) return false;
    boolean hasSsh1 = mySshConfiguration != null && !mySshConfiguration.isEmpty();
    boolean hasSsh2 = o.mySshConfiguration != null && !o.mySshConfiguration.isEmpty();
    if (hasSsh1 != hasSsh2) return false;
    if (hasSsh1 && !mySshConfiguration.equalConfiguration(o.mySshConfiguration)) return false;
    boolean hasSsl1 = mySslCfg != null && !mySslCfg.isEmpty();
    boolean hasSsl2 = o.mySslCfg != null && !o.mySslCfg.isEmpty();
    if (hasSsl1 != hasSsl2) return false;
    if (hasSsl1 && !mySslCfg.equalConfiguration(o.mySslCfg)) return false;
    return true;
  }

  /**
   * Checks both directions with Comparing.equal, so a key mapped to null counts as equal to a
   * missing key. Example: {a=null} and {} are equal here, although Map.equals would say they
   * differ.
   */
  private static <K, V> boolean equals(@NotNull Map<K, V> m1, @NotNull Map<K, V> m2) {
    for (Map.Entry<K, V> e: m1.entrySet()) {
      if (!Comparing.equal(e.getValue(), m2.get(e.getKey()))) return false;
    }
    for (Map.Entry<K, V> e: m2.entrySet()) {
      if (!Comparing.equal(e.getValue(), m1.get(e.getKey()))) return false;
    }
    return true;
  }

  public void setAdditionalJdbcProperties(@NotNull Map<String, String> additionalJdbcProperties) {
    // Replaces the contents while keeping the same map instance, which getAdditionalJdbcProperties
    // hands out.
    myAdditionalJdbcProperties.clear();
    myAdditionalJdbcProperties.putAll(additionalJdbcProperties);
  }

  @NotNull
  public Map<String, String> getAdditionalJdbcProperties() {
    return myAdditionalJdbcProperties;
  }

  public boolean isAuthRequired() {
    return myAuthRequired;
  }

  public void setAuthRequired(boolean authRequired) {
    myAuthRequired = authRequired;
  }

  public boolean isImported() {
    return myImported;
  }

  private void correctExplainPlanProvider() {
    // Replaces a provider that does not suit this source with the default; it is called after
    // construction and after every deserialize.
    String providerClass = myExplainPlanConfiguration.getProviderClass();
    myExplainPlanConfiguration.setProviderClass(DataSourceExplainPlanConfiguration.resetToDefaultIfInvalid(providerClass, this));
  }

  private boolean isDefaultExplainPlanProvider(String className) {
    // The default depends on this source, so the same class name can be the default for one source
    // and not for another.
    String defaultProvider = DataSourceExplainPlanConfiguration.getDefaultProvider(this);
    return defaultProvider.equals(className);
  }

  public boolean isConfiguredByUrl() {
    return myConfiguredByUrl;
  }

  public void setConfiguredByUrl(boolean configuredByUrl) {
    myConfiguredByUrl = configuredByUrl;
  }

  @NotNull
  public Map<String, String> getVmEnv() {
    return myVmEnv;
  }

  public void setVmEnv(@NotNull Map<String, String> vmEnv) {
    // Replaces the contents while keeping the same insertion-ordered map instance.
    myVmEnv.clear();
    myVmEnv.putAll(vmEnv);
  }

  @NotNull
  @Override
  public String toString() {
    // Appends the dialect from getDefaultDialect in parentheses, or " (unknown dialect)" when it
    // is null or empty.
    String str = super.toString();

    String dialect = getDefaultDialect();
    str += (dialect == null || dialect.isEmpty()) ? " (unknown dialect)" : " (" + dialect + ")";
    return str;
  }
}
