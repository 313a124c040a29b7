/*
 * Models a table or view within a schema. Its columns, keys, indices and the keys of other tables
 * that point at it sit in one State, which the loader fills and installs with updateState in one
 * volatile write. Foreign keys find their referenced tables through findTable, which searches only
 * the collection given to resolveReferences; until that call, every lookup returns null.
 * getDbChildren and getColumnAttrs read the State once into a local, so each works on a single
 * State even if it is replaced meanwhile.
 */
package com.intellij.database.dataSource;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasSchemaChild;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.openapi.util.Comparing;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A table or view of the legacy model. Its details (columns, keys, indices) are a State that the
 * loader builds and then puts in place.
 */
public class DatabaseTableData extends DatabaseObject implements DasTable, DasSchemaChild {
  private final DatabaseSchema mySchema;
  private ObjectKind myKind;
  /**
   * Starts with an empty State, so the list accessors never return null.
   */
  private volatile State myState = new State();
  /**
   * Stays empty until resolveReferences is called, so findTable answers null for every name before
   * then.
   */
  private volatile Collection<DatabaseTableData> myKnownTables = Collections.emptyList();

  public DatabaseTableData(String name, DatabaseSchema schema, ObjectKind kind) {
    super(name);
    mySchema = schema;
    myKind = kind;
  }

  public DatabaseTableData(String name, String schema, String catalog, ObjectKind kind) {
    // Builds a fresh schema object from the catalog and schema names; objects built this way are
    // later grouped by equality with the listed schemas.
    this(name, new DatabaseSchema(catalog, schema), kind);
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return myKind;
  }

  public void setType(@NotNull ObjectKind kind) {
    myKind = kind;
  }

  @Override
  public DatabaseSchema getDbParent() {
    return mySchema;
  }

  @Nullable
  public String getCatalog() {
    return mySchema.getCatalog();
  }

  @Nullable
  public String getSchema() {
    return mySchema.getSchemaName();
  }

  @Override
  public boolean isSystem() {
    return false;
  }

  @Override
  public boolean isTemporary() {
    return false;
  }

  @Nullable
  public DatabaseTableKey getPrimaryKey() {
    return myState.primaryKey;
  }

  @NotNull
  public List<DatabaseForeignKey> getForeignKeys() {
    return myState.foreignKeys;
  }

  /** Keys of other tables that refer to this one. */
  @NotNull
  public List<DatabaseKIFK> getExportedKeys() {
    // Returns the live list of the current State, and the deserializer adds to it after all tables
    // are read; replacing the State afterwards drops those entries.
    return myState.exportedKeys;
  }

  @NotNull
  public State getState() {
    return myState;
  }

  public void updateState(@Nullable State state) {
    // A null State is replaced by an empty one, which clears all columns, keys and indices.
    myState = state == null ? new State() : state;
  }

  /** Makes the tables known that the foreign keys of this table (now and after updates) refer to. */
  public void resolveReferences(@NotNull Collection<DatabaseTableData> tables) {
    // Keeps the given collection itself rather than a copy, so tables added to it later can still
    // be found.
    myKnownTables = tables;
  }

  /** The known table of that name, schema and catalog; null if none. */
  @Nullable
  DatabaseTableData findTable(@Nullable String name, @Nullable String schema, @Nullable String catalog) {
    for (DatabaseTableData table : myKnownTables) {
      // Uses null-aware equality: a null schema or catalog matches only a table whose own value is
      // also null, and a null name matches nothing because getName never returns null. The first
      // match in the collection's order wins.
      if (Comparing.equal(table.getName(), name) && Comparing.equal(table.getSchema(), schema) && Comparing.equal(table.getCatalog(), catalog)) {
        return table;
      }
    }
    return null;
  }

  @NotNull
  @Override
  public <C> JBIterable<C> getDbChildren(@NotNull Class<C> clazz, @NotNull ObjectKind kind) {
    State state = myState;
    // Children come in this order: columns, then the primary key if there is one, then foreign
    // keys, then indices. Exported keys belong to other tables and are left out.
    List<DasObject> children = new ArrayList<DasObject>(state.columns);
    if (state.primaryKey != null) children.add(state.primaryKey);
    children.addAll(state.foreignKeys);
    children.addAll(state.indices);
    // Kind NONE keeps every child and any other kind keeps only matching ones, before the class
    // filter is applied.
    return JBIterable.from(children).filter(o -> kind == ObjectKind.NONE || o.getKind() == kind).filter(clazz);
  }

  @NotNull
  @Override
  public Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn column) {
    Set<DasColumn.Attribute> result = EnumSet.noneOf(DasColumn.Attribute.class);
    // A null column gets an empty but mutable EnumSet.
    if (column == null) return result;
    State state = myState;
    String name = column.getName();
    // Attributes are matched by column name alone against each key's column names. For example,
    // column id in primary key (id) and in a unique index (id, code) gets PRIMARY_KEY and
    // CANDIDATE_KEY; with a non-unique index it would get INDEX instead.
    if (state.primaryKey != null && state.primaryKey.getColumnsRef().names().contains(name)) result.add(DasColumn.Attribute.PRIMARY_KEY);
    for (DatabaseForeignKey key : state.foreignKeys) {
      if (key.getColumnsRef().names().contains(name)) result.add(DasColumn.Attribute.FOREIGN_KEY);
    }
    for (DatabaseKIFK index : state.indices) {
      if (index.getColumnsRef().names().contains(name)) result.add(index.isUnique() ? DasColumn.Attribute.CANDIDATE_KEY : DasColumn.Attribute.INDEX);
    }
    // Auto-increment columns get AUTO_GENERATED; version columns add no attribute here.
    if (state.autoIncrement.contains(name)) result.add(DasColumn.Attribute.AUTO_GENERATED);
    return result;
  }

  /** The details of a table as the loader reads them. */
  public static class State {
    /**
     * A plain mutable holder that the loader fills before calling updateState. versionColumns and
     * autoIncrement hold column names in insertion order.
     */
    public final List<DatabaseTableFieldData> columns = new ArrayList<DatabaseTableFieldData>();
    public DatabaseTableKey primaryKey;
    public final List<DatabaseForeignKey> foreignKeys = new ArrayList<DatabaseForeignKey>();
    public final List<DatabaseKIFK> indices = new ArrayList<DatabaseKIFK>();
    public final List<DatabaseKIFK> exportedKeys = new ArrayList<DatabaseKIFK>();
    public final Set<String> versionColumns = new LinkedHashSet<String>();
    public final Set<String> autoIncrement = new LinkedHashSet<String>();
  }
}
