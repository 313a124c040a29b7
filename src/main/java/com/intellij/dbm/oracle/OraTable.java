/*
 * Models an Oracle table with an optional organization and an optional row object type held as a
 * name path. The path resolves in this table's schema or in a named one. The description takes the
 * first case that holds: index organization, external organization, object table, then the generic
 * table text. collectState adds the organization and the dotted type path.
 */
package com.intellij.dbm.oracle;

import com.google.common.collect.ImmutableMap;
import com.intellij.dbm.common.DbmRef;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.DbmTable;
import com.intellij.dbm.common.StateProperty;
import com.intellij.dbm.common.TableOrganization;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An Oracle table: organized as a heap, by its index or outside the database; an object table has
 * the object type of its rows.
 */
public class OraTable extends DbmTable {
  @StateProperty @Nullable public TableOrganization myOrganization;

  /** The object type of the rows, by ([schema,] name). */
  @StateProperty @NotNull public final DbmRef<OraObjectType> rowObjectType = new DbmRef<OraObjectType>(this) {
    @Nullable
    @Override
    protected OraObjectType resolve(@NotNull String[] path, @Nullable String[] args) {
      // Same rule as for an object type's supertype: a one-part path uses this table's schema, a
      // two-part path names the schema, and any other length resolves to null.
      OraSchema schema = path.length == 1 ? (OraSchema)schema() : path.length == 2 ? (OraSchema)model.schemas().get(path[0]) : null;
      return schema != null ? schema.objectTypes().get(path[path.length - 1]) : null;
    }
  };

  public OraTable(@NotNull DbmSchema schema, @Nullable String name) {
    super(schema, name);
  }

  public void setOrganization(@Nullable TableOrganization organization) {
    // Enum constants compare by identity, so an equal value or null over null returns without
    // calling modifying().
    if (myOrganization == organization) return;
    modifying();
    myOrganization = organization;
  }

  public void setRowObjectType(@Nullable String schemaName, @NotNull String typeName) {
    // Passes null as args. ("HR","ADDR_T") stores ["HR","ADDR_T"], while a null schema stores just
    // ["ADDR_T"], which resolves in this table's schema.
    rowObjectType.set(schemaName != null ? new String[]{schemaName, typeName} : new String[]{typeName}, null);
  }

  public void setRowObjectType(@Nullable OraObjectType type) {
    rowObjectType.set(type);
  }

  @NotNull
  @Override
  public String description(boolean includeSurrogates) {
    String[] type = rowObjectType.getPath();
    // The organization outranks the row type, so an index-organized object table reads only
    // "index-organized table". A heap or null organization with the path HR.ADDR_T gives "table of
    // HR.ADDR_T".
    return myOrganization == TableOrganization.INDEX ? "index-organized table" :
           myOrganization == TableOrganization.EXTERNAL ? "external table" :
           type != null ? "table of " + String.join(".", type) : super.description(includeSurrogates);
  }

  @Override
  protected void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean surrogates) {
    super.collectState(stateBuilder, surrogates);
    putState(stateBuilder, "organization", myOrganization);
    // The of_type entry is written only when a path exists, joined with dots.
    if (rowObjectType.getPath() != null) putState(stateBuilder, "of_type", String.join(".", rowObjectType.getPath()));
  }
}
