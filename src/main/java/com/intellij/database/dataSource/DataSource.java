package com.intellij.database.dataSource;

import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A stored data source: its name, id and settings, and the model read from its database. It is
 * stored as a data-source element; which of its parts are written or read is told by the SaveMode.
 */
public abstract class DataSource extends SimpleModificationTracker implements DatabaseSystem {
  private String myName = "";
  /** A new id; none for the editing copy of a data source (LocalDataSource.copy). */
  String myUniqueId = UUID.randomUUID().toString();
  private String myComment;
  private boolean myReadOnly;
  private boolean myGlobal;

  /** The parts of a data source that are stored: the shared settings, the user's own settings, the model, or all of them. */
  public enum SaveMode {
    CONFIG, LOCAL_CONFIG, SCHEMA, ALL;

    public boolean includeConfig() {
      return this == CONFIG || this == ALL;
    }

    public boolean includeLocalConfig() {
      return this == LOCAL_CONFIG || this == ALL;
    }

    public boolean includeSchema() {
      return this == SCHEMA || this == ALL;
    }
  }

  public static void writeTag(@NotNull HierarchicalStreamWriter writer, @NotNull String name, @Nullable String value) {
    writer.startNode(name);
    // A null value is written as an empty element, so reading it back gives "" and not null.
    writer.setValue(value == null ? "" : value);
    writer.endNode();
  }

  @Override
  public String getName() {
    return myName;
  }

  public void setName(@Nullable String name) {
    // Keeps the name non-null after every call to this setter.
    myName = name == null ? "" : name;
  }

  @Override
  public String getUniqueId() {
    return myUniqueId;
  }

  @Nullable
  @Override
  public String getComment() {
    return myComment;
  }

  public void setComment(@Nullable String comment) {
    myComment = comment;
  }

  public boolean isReadOnly() {
    return myReadOnly;
  }

  /** Whether the data source belongs to the application rather than to a project. */
  public boolean isGlobal() {
    return myGlobal;
  }

  public void setGlobal(boolean global) {
    myGlobal = global;
  }

  /** Called once the data source is read or added to a storage. */
  public void init() {
  }

  /** The name the storage knows the data source's kind by (the source attribute). */
  public abstract String getSourceName();

  /** Replaces the model, as after a refresh. */
  public abstract void updateState(@NotNull DasModel state);

  /** Whether an object the database reports belongs in the model. */
  protected boolean shouldIncludeElement(DasObject element) {
    return true;
  }

  /** The name as SQL can use it: as it is when it is a plain identifier, else in double quotes. */
  public String quoteIdentifierIfNeeded(@Nullable String name) {
    // A plain identifier starts with a letter or underscore and goes on with letters, digits,
    // underscores or dollar signs. Null is returned as is. For example, my table becomes "my
    // table" and a"b becomes "a""b". Case is not checked, so a name like Orders stays unquoted.
    if (name == null || name.matches("[A-Za-z_][A-Za-z0-9_$]*")) return name;
    return '"' + name.replace("\"", "\"\"") + '"';
  }

  public void serialize(@Nullable Project project, @NotNull HierarchicalStreamWriter writer, @NotNull SaveMode mode) {
    writer.startNode("data-source");
    writer.addAttribute("source", getSourceName());
    writer.addAttribute("name", getName());
    // With no id, no uuid attribute is written.
    if (getUniqueId() != null) writer.addAttribute("uuid", getUniqueId());
    // Written only in config modes and only when true. When the element is absent, a read leaves
    // the flag unchanged.
    if (mode.includeConfig() && myReadOnly) writeTag(writer, "read-only", "true");
    serializeInner(project, writer, mode);
    writer.endNode();
  }

  /** Writes the parts of the mode below the data-source element. */
  protected abstract void serializeInner(@Nullable Project project, @NotNull HierarchicalStreamWriter writer, @NotNull SaveMode mode);

  /** Reads the data source from the reader standing at its data-source element. */
  public void deserialize(@Nullable Project project, @NotNull HierarchicalStreamReader reader, @NotNull SaveMode mode) {
    String name = reader.getAttribute("name");
    // A missing attribute keeps the current name.
    if (name != null) setName(name);
    String uuid = reader.getAttribute("uuid");
    // A stored id replaces the random one made at construction. Without the attribute, the random
    // id stays.
    if (uuid != null) myUniqueId = uuid;
    while (reader.hasMoreChildren()) {
      reader.moveDown();
      // In modes without config, a read-only child goes to deserializeInner like any other child.
      if (mode.includeConfig() && "read-only".equals(reader.getNodeName())) {
        myReadOnly = Boolean.parseBoolean(reader.getValue());
      }
      else {
        // The reader stands on the child here and is moved up afterwards, so deserializeInner must
        // leave it at that same level.
        deserializeInner(project, reader, mode);
      }
      reader.moveUp();
    }
  }

  /** Reads one child element of the data-source element. */
  protected abstract void deserializeInner(@Nullable Project project, @NotNull HierarchicalStreamReader reader, @NotNull SaveMode mode);

  @Override
  public String toString() {
    return getName();
  }
}
