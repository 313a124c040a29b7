/*
 * Loads a data source's JDBC driver in a class loader of its own and fills connection properties
 * for SSL and Windows authentication. start checks the driver class name, takes the driver's
 * classpath elements (the data source's own classpath when that list is empty), turns every class
 * root into a local file URL and instantiates the driver class through a URLClassLoader. The
 * static addSslAndWinAuthProperties needs no instance and only adds entries to the properties it
 * is given.
 */
package com.intellij.database.console;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.dataSource.DataSourceSslConfiguration;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.PathUtil;
import com.intellij.util.ui.classpath.SimpleClasspathElement;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Driver;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

/**
 * Runs a data source's JDBC driver: loads the driver class from the driver's jars (the data source's
 * own jars where the driver has none) in a class loader of its own.
 */
public class JdbcConsoleRunContext implements ConsoleRunConfiguration.RunContext {
  private final LocalDataSource myDataSource;

  public JdbcConsoleRunContext(@NotNull LocalDataSource dataSource, @NotNull ConsoleRunConfiguration configuration) {
    myDataSource = dataSource;
  }

  @NotNull
  @Override
  public Object start() throws Exception {
    String driverClass = myDataSource.getDriverClass();
    // Checked before any file is looked at, so a missing class name fails with the data source's
    // name in the message.
    if (StringUtil.isEmpty(driverClass)) throw new IllegalStateException("No driver class for " + myDataSource.getName());
    List<SimpleClasspathElement> classpath = myDataSource.getClasspathElements();
    //noinspection deprecation
    if (classpath.isEmpty()) classpath = myDataSource.getOwnClasspath();
    List<URL> urls = new ArrayList<URL>();
    for (SimpleClasspathElement element : classpath) {
      for (String url : element.getClassesRootUrls()) {
        // Each root URL is made a local path and then a file URL again; one missing file stops the
        // whole start instead of being skipped.
        File file = new File(PathUtil.toPresentableUrl(url));
        if (!file.exists()) throw new IllegalStateException("Driver file not found: " + file);
        urls.add(file.toURI().toURL());
      }
    }
    // Reached when the classpath list was empty or none of its elements had class roots.
    if (urls.isEmpty()) throw new IllegalStateException("No driver files for " + myDataSource.getName());
    // With the platform class loader as parent, the driver sees only JDK platform classes and its
    // own jars, not classes on the application class path.
    ClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader());
    // Initializing the class runs the driver's static initializer; asSubclass throws
    // ClassCastException when the class is no java.sql.Driver, and a class without a no-argument
    // constructor fails with NoSuchMethodException.
    return Class.forName(driverClass, true, loader).asSubclass(Driver.class).getDeclaredConstructor().newInstance();
  }

  /** Adds the connection properties of the data source's SSL settings and of Windows authentication. */
  public static void addSslAndWinAuthProperties(@NotNull LocalDataSource dataSource, @NotNull Properties properties) {
    // The family picks the property names, since each driver family reads its own keys.
    DatabaseFamilyId family = DatabaseFamilyId.forConnection(dataSource);
    DataSourceSslConfiguration ssl = dataSource.getSslCfg();
    if (ssl != null && ssl.isEnabled()) {
      if (family.isPostgres()) {
        properties.setProperty("ssl", "true");
        // Example: Postgres with no CA path gives ssl=true and sslmode=require; with a CA path it
        // gives sslmode=verify-ca and sslrootcert set to that path.
        properties.setProperty("sslmode", StringUtil.isEmpty(ssl.getCaCertPath()) ? "require" : "verify-ca");
        if (!StringUtil.isEmpty(ssl.getCaCertPath())) properties.setProperty("sslrootcert", ssl.getCaCertPath());
        if (!StringUtil.isEmpty(ssl.getClientCertPath())) properties.setProperty("sslcert", ssl.getClientCertPath());
        if (!StringUtil.isEmpty(ssl.getClientKeyPath())) properties.setProperty("sslkey", ssl.getClientKeyPath());
      }
      else if (family.isMysql()) {
        // MySQL gets sslMode=trust without a CA path and verify-ca with one, the path going into
        // serverSslCert; client certificate and key are not passed here.
        properties.setProperty("sslMode", StringUtil.isEmpty(ssl.getCaCertPath()) ? "trust" : "verify-ca");
        if (!StringUtil.isEmpty(ssl.getCaCertPath())) properties.setProperty("serverSslCert", ssl.getCaCertPath());
      }
      else {
        // Any other family gets only ssl=true, whatever certificate paths are set.
        properties.setProperty("ssl", "true");
      }
    }
    // Checked apart from SSL, so it applies whether or not SSL is enabled.
    if (dataSource.isDomainAuthentication() && family.isMicrosoft()) {
      properties.setProperty("integratedSecurity", "true");
    }
  }
}
