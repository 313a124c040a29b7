package com.intellij.database.dataSource;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.RoamingType;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The user's own part of the data sources (user name, password where stored, schema patterns, SSH
 * and SSL settings), kept apart from the shared part: for the application in its options, for a
 * project in its dataSources.local.xml.
 */
@State(name = "dataSourceStorageLocal", storages = @Storage(file = "$APP_CONFIG$/dataSources.local.xml", roamingType = RoamingType.DISABLED))
public class DataSourceStorageLocal implements PersistentStateComponent<Element> {
  /**
   * The stored XML is kept and given back as it is. It is null until a state has been loaded.
   */
  private Element myState;

  @NotNull
  public static DataSourceStorageLocal getInstance(@Nullable Project project) {
    // A null project gives the application-wide instance. A project gives its Prj service, kept in
    // the project's own file. Neither roams.
    return project == null ? ServiceManager.getService(DataSourceStorageLocal.class) : ServiceManager.getService(project, Prj.class);
  }

  @Nullable
  @Override
  public Element getState() {
    return myState;
  }

  @Override
  public void loadState(Element state) {
    myState = state;
  }

  /** The project's own part. */
  @State(name = "dataSourceStorageLocal", storages = @Storage(file = "$PROJECT_CONFIG_DIR$/dataSources.local.xml", roamingType = RoamingType.DISABLED))
  public static class Prj extends DataSourceStorageLocal {
  }
}
