package com.intellij.database.dataSource;

import com.intellij.database.model.DasModel;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.LoaderContext;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A data source reached over JDBC: it connects, reads its model through database metadata (the
 * legacy loader) and keeps what it learnt of the database (product, version, driver) with the model.
 */
public abstract class AbstractDataSource extends DataSource {
  /**
   * Element name of the product and driver info in stored data sources; changing it leaves info
   * stored before unread.
   */
  static final String DATABASE_INFO = "database-info";

  /**
   * Volatile so threads reading the model see the one last set by updateState without locking.
   */
  protected volatile DasModel myState = DasUtil.emptyModel();
  private String myDatabaseProductName;
  private String myDatabaseProductVersion;
  private String myDriverName;
  private String myDriverVersion;


  @NotNull
  @Override
  public DasModel getModel() {
    return myState;
  }

  @Override
  public void updateState(@NotNull DasModel state) {
    myState = state;
    // Counted after the swap, so a reader reacting to the new count gets the new model.
    incModificationCount();
  }

  @Nullable
  public abstract Connection getConnection(Project project) throws Exception;

  public void releaseConnection(Project project, @Nullable Connection connection) {
    // Null is accepted so the result of getConnection can be passed as is.
    if (connection == null) return;
    try {
      // A failure to close is dropped: releasing never throws.
      connection.close();
    }
    catch (SQLException ignored) {
    }
  }

  /** Space- or comma-separated catalog.schema patterns of what to load; null loads what the database lists. */
  @Nullable
  public String getSchemaPattern() {
    return null;
  }

  @Nullable
  public String getTablePattern() {
    return null;
  }

  protected boolean useLegacyIntrospector() {
    return false;
  }

  /** Set up on the first connection after the data source was created. */
  protected void setupDefaults(@NotNull Connection connection) throws SQLException {
  }

  @Override
  public String getDatabaseProductName() {
    return myDatabaseProductName;
  }

  @Override
  public String getDatabaseProductVersion() {
    return myDatabaseProductVersion;
  }

  public String getDriverName() {
    return myDriverName;
  }

  public String getDriverVersion() {
    return myDriverVersion;
  }

  /** Takes what the other data source learnt of its database (product, version, driver). */
  public void copyDatabaseInfo(@NotNull AbstractDataSource other) {
    myDatabaseProductName = other.myDatabaseProductName;
    myDatabaseProductVersion = other.myDatabaseProductVersion;
    myDriverName = other.myDriverName;
    myDriverVersion = other.myDriverVersion;
  }

  public void refreshDatabaseInfo(@NotNull DatabaseMetaData metaData) throws SQLException {
    myDatabaseProductName = metaData.getDatabaseProductName();
    myDatabaseProductVersion = metaData.getDatabaseProductVersion();
    myDriverName = metaData.getDriverName();
    myDriverVersion = metaData.getDriverVersion();
  }

  /**
   * Connects and reads the model of the database through its metadata into the data source; the
   * connection is released afterwards.
   */
  public void refreshMetaData(@NotNull Project project, @NotNull LoaderContext context, @NotNull ProgressIndicator indicator) throws Exception {
    Connection connection = getConnection(project);
    // A null connection becomes an error rather than leaving the old model as if loaded.
    if (connection == null) throw new SQLException("No connection to " + getName());
    try {
      setupDefaults(connection);
      DatabaseMetaData metaData = connection.getMetaData();
      // The database info is updated before loading, so it changes even when the load then fails.
      refreshDatabaseInfo(metaData);
      // Loads into the current model object rather than replacing it through updateState.
      DatabaseModelLegacyLoader.loadInner(context, getModel(), connection, metaData, indicator);
    }
    finally {
      // Released also when setup or loading fails.
      releaseConnection(project, connection);
    }
  }

  @Override
  protected void serializeInner(@Nullable Project project, @NotNull HierarchicalStreamWriter writer, @NotNull SaveMode mode) {
    serializeHeaderInner(project, writer, mode);
    // Without the schema only the settings are written.
    if (!mode.includeSchema()) return;
    // Version and driver are written only with a product name; without one none of them is stored.
    if (myDatabaseProductName != null) {
      writer.startNode(DATABASE_INFO);
      writer.addAttribute("product", myDatabaseProductName);
      if (myDatabaseProductVersion != null) writer.addAttribute("version", myDatabaseProductVersion);
      if (myDriverName != null) writer.addAttribute("driver-name", myDriverName);
      if (myDriverVersion != null) writer.addAttribute("driver-version", myDriverVersion);
      writer.endNode();
    }
    // Only a model of the legacy form is written here.
    if (myState instanceof LegacySerializer.State) LegacySerializer.serialize((LegacySerializer.State)myState, writer);
  }

  /** Writes the settings of the mode. */
  public abstract void serializeHeaderInner(@Nullable Project project, HierarchicalStreamWriter serializer, SaveMode mode);

  @Override
  protected void deserializeInner(@Nullable Project project, @NotNull HierarchicalStreamReader reader, @NotNull SaveMode mode) {
    String node = reader.getNodeName();
    // Without the schema in the mode, these elements are passed to deserializeHeaderInner like any
    // setting.
    if (mode.includeSchema() && DATABASE_INFO.equals(node)) {
      myDatabaseProductName = reader.getAttribute("product");
      // An attribute absent from the element reads as null.
      myDatabaseProductVersion = reader.getAttribute("version");
      myDriverName = reader.getAttribute("driver-name");
      myDriverVersion = reader.getAttribute("driver-version");
    }
    else if (mode.includeSchema() && LegacySerializer.ELEMENT_NAME.equals(node)) {
      // Replaces the model and counts a modification.
      updateState(LegacySerializer.deserialize(reader));
    }
    else {
      deserializeHeaderInner(project, reader, mode);
    }
  }

  /** Reads one settings element; false when the element is none of this data source's. */
  protected boolean deserializeHeaderInner(@Nullable Project project, HierarchicalStreamReader xmlReader, SaveMode mode) {
    return false;
  }
}
