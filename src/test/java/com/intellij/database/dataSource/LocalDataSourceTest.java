/*
 * Tests for database drivers and local data sources. URL templates must parse JDBC URLs and build
 * them again, driver settings must survive a save and load through the driver manager's state, and
 * copies of a data source must compare equal only while their settings match. Before each test,
 * setUp installs a fresh application, and data sources are made for a bare project.
 */
package com.intellij.database.dataSource;

import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.dataSource.url.template.UrlTemplate;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Drivers' URL templates, and copying and comparing data sources.
 */
public class LocalDataSourceTest {
  /**
   * An empty anonymous Project, enough here for creating and copying data sources.
   */
  private final Project myProject = new Project() {
  };

  @Before
  public void setUp() {
    // Runs before every test, so each test starts with a new application instance.
    ApplicationManager.setApplication(new Application(true));
  }

  @Test
  public void urlTemplatesTakeUrlsApartAndPutThemTogether() {
    DatabaseDriver driver = DatabaseDriverManager.getInstance().getDriver("postgresql");
    assertEquals("jdbc:postgresql://localhost:5432/", driver.getSampleUrl());
    // The parser is chosen from the driver's URL parsers by matching the URL, and the statefull
    // wrapper keeps the text it is given, so parameters can be read and set.
    JdbcUrlParser parser = JdbcUrlParserUtil.statefull(JdbcUrlParserUtil.select(driver.getJDBCUrlParsers(), "jdbc:postgresql://db.example/sales?ssl=true"));
    parser.setUrlText("jdbc:postgresql://db.example/sales?ssl=true");
    assertTrue(parser.isValid());
    // The URL names no port, so the port parameter reads null while the database parameter reads
    // sales.
    assertNull(parser.getParameter("port"));
    assertEquals("sales", parser.getParameter("database"));
    parser.setParameter("host", "localhost");
    parser.setParameter("port", "40001");
    // Setting host and port rewrites only those parts; the database path and the ssl query stay
    // unchanged.
    assertEquals("jdbc:postgresql://localhost:40001/sales?ssl=true", parser.getUrlText());
    assertFalse(driver.matchesUrl("jdbc:mariadb://localhost/sales"));

    DatabaseDriverImpl broken = new DatabaseDriverImpl(null, false);
    // The default template opens an optional part with a bracket it never closes, so only the file
    // template becomes a parser and one template error is recorded.
    broken.setURLTemplates(Arrays.asList(new UrlTemplate("default", "jdbc:x://{host}[:{port}"), new UrlTemplate("file", "jdbc:x:{file}")));
    assertEquals(1, broken.getJDBCUrlParsers().size());
    assertEquals(1, broken.getTemplatesErrors().size());
  }

  @Test
  public void driverDefinitionsAreSavedAndLoaded() {
    DatabaseDriverManagerImpl manager = (DatabaseDriverManagerImpl)DatabaseDriverManager.getInstance();
    DatabaseDriverImpl mariadb = (DatabaseDriverImpl)manager.getDriver("mariadb");
    // The first classpath root must be a jar URL for the client jar, with a version made of digits
    // and dots.
    assertTrue(mariadb.getClasspathElements().get(0).getClassesRootUrls().get(0).matches("jar://.*/mariadb-java-client-[\\d.]+\\.jar!/"));
    assertTrue(mariadb.getOption(DatabaseDriver.OPTION_AUTO_SYNC));
    assertTrue(mariadb.equalConfiguration(mariadb.copy(null)));

    DatabaseDriverImpl own = (DatabaseDriverImpl)manager.createDriver("Own", "org.example.Driver", "jdbc:own:{database}");
    own.getDriverProperties().put("fetchSize", "10");
    own.setOption(DatabaseDriver.OPTION_AUTO_COMMIT, false);
    mariadb.setVmOptions("-Xmx64m");
    // The saved state covers the new driver as well as the changed predefined one.
    org.jdom.Element state = manager.getState();

    DatabaseDriverManagerImpl loaded = new DatabaseDriverManagerImpl();
    // A fresh manager loaded from that state must give back equal configurations and the changed
    // option and VM options.
    loaded.loadState(state);
    DatabaseDriverImpl ownLoaded = (DatabaseDriverImpl)loaded.getDriver(own.getId());
    assertTrue(own.equalConfiguration(ownLoaded));
    assertFalse(ownLoaded.getOption(DatabaseDriver.OPTION_AUTO_COMMIT));
    assertEquals("-Xmx64m", loaded.getDriver("mariadb").getVmOptions());
    assertTrue(loaded.getDriver("mariadb").isPredefined());
  }

  @Test
  public void copiesCompareEqualUnlessSettingsDiffer() {
    DatabaseDriver driver = DatabaseDriverManager.getInstance().getDriver("postgresql");
    LocalDataSource source = (LocalDataSource)driver.createDataSource(myProject, null, "pg");
    source.setUrl("jdbc:postgresql://127.0.0.1:5433/intro_demo");
    source.setUsername("intro");
    source.setSchemaPattern("intro_demo.public");
    // The tunnel belongs to the source's configuration, which the shallow copy below leaves out.
    source.setSshConfiguration(new DataSourceSshTunnelConfiguration("127.0.0.1", "2022", DatabaseCredentials.StorageType.EMBEDDED, "tunnel", "",
                                                                     "/tmp/key", "", true, false));

    LocalDataSource deep = source.copy(myProject, true);
    // A deep copy gets its own id but keeps every setting, so equalConfiguration still holds.
    assertNotEquals(source.getUniqueId(), deep.getUniqueId());
    assertTrue(source.equalConfiguration(deep));
    assertEquals("intro_demo.public", deep.getSchemaPattern());

    // a shallow copy carries the shared settings only: no SSH tunnel
    assertFalse(source.equalConfiguration(source.copy(myProject, false)));

    // Changing a single setting on the copy is enough to break equality.
    deep.setUrl("jdbc:postgresql://127.0.0.1:5433/other");
    assertFalse(source.equalConfiguration(deep));
  }
}
