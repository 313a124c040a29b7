/*
 * Holds a data source's SSL switch and three certificate or key paths, and persists them through
 * XStream readers and writers. serialize writes an ssl-config element with four child tags.
 * deserialize reads the children of the node the reader is already on, starting from empty paths
 * and SSL off, and takes only the four known tag names. The getters turn null paths into empty
 * strings, and equalConfiguration compares through them, so a null path and an empty one count as
 * equal.
 */
package com.intellij.database.dataSource;

import com.intellij.openapi.util.text.StringUtil;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import org.jetbrains.annotations.NotNull;

/**
 * The SSL settings of a data source: whether to use SSL, and the CA certificate, client certificate
 * and client key files.
 */
public class DataSourceSslConfiguration {
  public static final String ELEMENT_NAME = "ssl-config";

  /**
   * Package-private fields: deserialize assigns them directly. The getters and isEmpty do not
   * assume they are non-null.
   */
  String myCaCertPath;
  String myClientCertPath;
  String myClientKeyPath;
  boolean myEnabled;

  public DataSourceSslConfiguration(@NotNull String caCertPath, @NotNull String clientCertPath, @NotNull String clientKeyPath, boolean enabled) {
    myCaCertPath = caCertPath;
    myClientCertPath = clientCertPath;
    myClientKeyPath = clientKeyPath;
    myEnabled = enabled;
  }

  @NotNull
  public static DataSourceSslConfiguration deserialize(@NotNull HierarchicalStreamReader reader) {
    // These are the values for any tag missing from the stored element. For example, a stored
    // element holding only enabled=true gives SSL on with three empty paths.
    DataSourceSslConfiguration result = new DataSourceSslConfiguration("", "", "", false);
    while (reader.hasMoreChildren()) {
      // Each moveDown is matched by the moveUp below, even for unknown tag names; otherwise the
      // reader would stay inside the child and the loop would read the wrong level.
      reader.moveDown();
      String name = reader.getNodeName();
      String value = StringUtil.notNullize(reader.getValue());
      if ("ca-cert".equals(name)) result.myCaCertPath = value;
      else if ("client-cert".equals(name)) result.myClientCertPath = value;
      else if ("client-key".equals(name)) result.myClientKeyPath = value;
      else if ("enabled".equals(name)) result.myEnabled = Boolean.parseBoolean(value);
      reader.moveUp();
    }
    return result;
  }

  public void serialize(@NotNull HierarchicalStreamWriter writer) {
    // The wrapping element is written here, but deserialize does not consume it, so the reader
    // must already be positioned inside ssl-config when deserialize is called.
    writer.startNode(ELEMENT_NAME);
    DataSource.writeTag(writer, "enabled", String.valueOf(myEnabled));
    DataSource.writeTag(writer, "ca-cert", myCaCertPath);
    DataSource.writeTag(writer, "client-cert", myClientCertPath);
    DataSource.writeTag(writer, "client-key", myClientKeyPath);
    writer.endNode();
  }

  @NotNull
  public String getCaCertPath() {
    return StringUtil.notNullize(myCaCertPath);
  }

  @NotNull
  public String getClientCertPath() {
    return StringUtil.notNullize(myClientCertPath);
  }

  @NotNull
  public String getClientKeyPath() {
    return StringUtil.notNullize(myClientKeyPath);
  }

  public boolean isEnabled() {
    return myEnabled;
  }

  /**
   * True only when SSL is off and every path is null or empty; a single set path makes the
   * configuration non-empty.
   */
  public boolean isEmpty() {
    return !myEnabled && StringUtil.isEmpty(myCaCertPath) && StringUtil.isEmpty(myClientCertPath) && StringUtil.isEmpty(myClientKeyPath);
  }

  public boolean equalConfiguration(@NotNull DataSourceSslConfiguration o) {
    // Comparing through the getters makes a null path equal to "".
    return myEnabled == o.myEnabled &&
           StringUtil.equals(getCaCertPath(), o.getCaCertPath()) &&
           StringUtil.equals(getClientCertPath(), o.getClientCertPath()) &&
           StringUtil.equals(getClientKeyPath(), o.getClientKeyPath());
  }
}
