// Stand-in for the Oracle, Sybase ASE and SQL Server servers, which can't be had here: a JDBC driver
// for the URLs jdbc:oracle:standin:postgresql://HOST:PORT/DATABASE (and jdbc:sybase:standin:...,
// jdbc:sqlserver:standin:...) that connects to the PostgreSQL the rest of the URL names and puts the
// family's dictionary on the search path: the views under the names the introspection scripts read,
// computed from PostgreSQL's own catalog (stubs/resources/standin/*.sql, loaded by .ci/standins.sh).
// A failed statement leaves the transaction going (as on those servers); for Sybase and SQL Server it
// turns [bracketed] names into "quoted" ones; the connection tells the family's product name.
// Everything else is PostgreSQL's.
package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInDriver implements Driver {
  private static final Pattern URL = Pattern.compile("jdbc:(oracle|sybase|sqlserver):standin:(postgresql:.*)");
  private static final Pattern BRACKETED = Pattern.compile("\\[([^\\]\\[]*)\\]");

  static {
    try {
      DriverManager.registerDriver(new StandInDriver());
    }
    catch (SQLException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  @Override
  public Connection connect(String url, Properties info) throws SQLException {
    Matcher m = URL.matcher(url);
    if (!m.matches()) return null;
    String family = m.group(1);
    // A failed statement leaves the transaction going, as on those servers.
    Properties properties = new Properties();
    properties.putAll(info);
    properties.setProperty("autosave", "always");
    Connection connection = DriverManager.getConnection("jdbc:" + m.group(2), properties);
    try (Statement statement = connection.createStatement()) {
      statement.execute("select set_config('search_path', current_setting('search_path') || ', " +
                        (family.equals("oracle") ? "standin_oracle" : family.equals("sybase") ? "dbo" : "sys") + "', false)");
    }
    String product = family.equals("oracle") ? "Oracle" : family.equals("sybase") ? "Adaptive Server Enterprise" : "Microsoft SQL Server";
    return wrap(Connection.class, connection, family.equals("oracle") ? null : BRACKETED, product, url);
  }

  /** The object with its SQL texts rewritten, and the connection's metadata telling the product. */
  @SuppressWarnings("unchecked")
  private static <T> T wrap(Class<T> type, T object, Pattern brackets, String product, String url) {
    InvocationHandler handler = (proxy, method, args) -> {
      if (method.getName().equals("getDatabaseProductName")) return product;
      if (method.getName().equals("getURL")) return url;
      if (brackets != null && args != null && args.length > 0 && args[0] instanceof String && !method.getName().startsWith("get")) {
        // Every bracketed run is rewritten, string literals and comments included, whereas SQL
        // Server and Sybase keep brackets inside them as text.
        args[0] = brackets.matcher((String)args[0]).replaceAll("\"$1\"");
      }
      Object result;
      try {
        result = method.invoke(object, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Class<?> r = method.getReturnType();
      // A Connection got back from a statement or from metadata is left unwrapped, so it reports
      // PostgreSQL's product name, unlike those servers.
      if (r == DatabaseMetaData.class || r == Statement.class || r == java.sql.PreparedStatement.class || r == java.sql.CallableStatement.class) {
        return wrap((Class<Object>)r, result, brackets, product, url);
      }
      return result;
    };
    return (T)Proxy.newProxyInstance(StandInDriver.class.getClassLoader(), new Class<?>[]{type}, handler);
  }

  @Override
  public boolean acceptsURL(String url) {
    return URL.matcher(url).matches();
  }

  @Override
  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
    return new DriverPropertyInfo[0];
  }

  @Override
  public int getMajorVersion() {
    return 1;
  }

  @Override
  public int getMinorVersion() {
    return 0;
  }

  @Override
  public boolean jdbcCompliant() {
    return false;
  }

  @Override
  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException();
  }
}
