/*
 * Keeps a project's data source colours as a persistent state component saved in
 * databaseColors.xml, and finds the colour for an object file or a console file. loadState
 * replaces the whole state. getColorImpl reads the service's current state, matches the file's
 * data source by unique id and parses the stored hex text.
 */
package com.intellij.database.view;

import com.intellij.database.console.DbConsoleRootType;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.xmlb.annotations.AbstractCollection;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Tag;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The colours of a project's data sources, shown on their files' editors and toolbars where the
 * settings say so.
 */
@State(name = "DatabaseLocalColorSettings", storages = @Storage(file = "$PROJECT_CONFIG_DIR$/databaseColors.xml"))
public class DatabaseColorManager implements PersistentStateComponent<DatabaseColorManager.LocalColors> {
  /**
   * Defaults hold until loadState replaces them.
   */
  private LocalColors myState = new LocalColors();

  public static class LocalColors {
    /**
     * Both flags default to true; getColorImpl does not read them.
     */
    public boolean useColors = true;
    public boolean useInToolbars = true;

    /**
     * Serialized as the list of data-source-color entries.
     */
    @AbstractCollection(elementTypes = DataSourceColor.class)
    public List<DataSourceColor> colors = new ArrayList<DataSourceColor>();
  }

  @Tag("data-source-color")
  public static class DataSourceColor {
    /**
     * Matched against the data source's unique id.
     */
    @Attribute("id")
    public String id = "";

    /** The colour as RGB in hex, e.g. "e0f0ff". */
    @Attribute("color")
    public String color = "";
  }

  public static DatabaseColorManager getLocalColorManager(@NotNull Project project) {
    return ServiceManager.getService(project, DatabaseColorManager.class);
  }

  @NotNull
  @Override
  public LocalColors getState() {
    return myState;
  }

  @Override
  public void loadState(LocalColors state) {
    // getState returns this same object, so changes made to it are saved.
    myState = state;
  }

  /** The colour of the data source of the file (an object's or a console's); null when it has none. */
  @Nullable
  public static Color getColorImpl(@NotNull Project project, @NotNull VirtualFile file) {
    // Object files know their data source; any other file is resolved through the console root
    // type.
    DbDataSource dataSource = file instanceof DatabaseElementVirtualFileImpl ? ((DatabaseElementVirtualFileImpl)file).findDataSource()
                                                                             : DbConsoleRootType.getDataSource(project, file);
    if (dataSource == null) return null;
    for (DataSourceColor c : getLocalColorManager(project).getState().colors) {
      // The first entry with the matching id and a non-empty colour wins; "e0f0ff" parses to
      // 0xE0F0FF, that is red 224, green 240, blue 255.
      if (c.id.equals(dataSource.getUniqueId()) && !c.color.isEmpty()) return new Color(Integer.parseInt(c.color, 16));
    }
    return null;
  }
}
