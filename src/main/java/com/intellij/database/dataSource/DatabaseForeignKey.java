/*
 * Holds a foreign key of a table. The referring columns come from the base class, and the
 * referenced catalog, schema, table and column names are stored as interned strings that the
 * loader sets one by one. The referenced table itself is found lazily on the first getRefTable
 * call, through the owning table's findTable. That lookup can only succeed after the owning table
 * has been given its known tables with resolveReferences. Update and delete rules default to
 * NO_ACTION and deferrability to NOT_DEFERRABLE until they are set.
 */
package com.intellij.database.dataSource;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.MultiRef;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DbUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A foreign key of a table of the legacy model: its columns, the table and columns it refers to by
 * name (resolved once all tables are known) and its rules.
 */
public class DatabaseForeignKey extends DatabaseKIFK implements DasForeignKey {
  private String myRefTableName;
  private String myRefSchema;
  private String myRefCatalog;
  private List<String> myRefColumnNames = Collections.emptyList();
  private RuleAction myUpdateRule = RuleAction.NO_ACTION;
  private RuleAction myDeleteRule = RuleAction.NO_ACTION;
  private Deferrability myDeferrability = Deferrability.NOT_DEFERRABLE;
  private DatabaseTableData myRefTable;

  public DatabaseForeignKey(DatabaseTableData table) {
    super(table);
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.FOREIGN_KEY;
  }

  /** The referenced table among the tables known to this key's table; null when it is none of them. */
  @Override
  public DasTable getRefTable() {
    // A found table is cached and returned from then on, but a null result is not cached, so a
    // lookup made too early is retried on the next call. A missing ref schema or catalog falls
    // back to the owning table's own. For example, ref table orders with a null ref schema, on a
    // table in schema public, is searched as public.orders.
    if (myRefTable == null) {
      myRefTable = myTable.findTable(myRefTableName, myRefSchema != null ? myRefSchema : myTable.getSchema(),
                                     myRefCatalog != null ? myRefCatalog : myTable.getCatalog());
    }
    return myRefTable;
  }

  @NotNull
  @Override
  public String getRefTableName() {
    // A null name reads as the empty string to keep the @NotNull contract.
    return myRefTableName == null ? "" : myRefTableName;
  }

  /** The referred columns by name. */
  @NotNull
  @Override
  public MultiRef<DasColumn> getRefColumns() {
    // Wraps the list held at this moment; a later setRefColumnNames installs a new list, so a ref
    // taken earlier keeps the old names.
    return new ColumnsRef(myRefColumnNames);
  }

  public void setRefTableName(String refTableName) {
    myRefTableName = DbUtil.intern(refTableName);
  }

  public String getRefSchema() {
    return myRefSchema;
  }

  public void setRefSchema(String refSchema) {
    myRefSchema = DbUtil.intern(refSchema);
  }

  public String getRefCatalog() {
    return myRefCatalog;
  }

  public void setRefCatalog(String refCatalog) {
    myRefCatalog = DbUtil.intern(refCatalog);
  }

  @NotNull
  public List<String> getRefColumnNames() {
    return myRefColumnNames;
  }

  public void setRefColumnNames(@NotNull Iterable<String> names) {
    // Copies the names into a new list and interns each one, so later changes to the given
    // iterable do not reach this key.
    List<String> list = new ArrayList<String>();
    for (String name : names) list.add(DbUtil.intern(name));
    myRefColumnNames = list;
  }

  @NotNull
  @Override
  public RuleAction getUpdateRule() {
    return myUpdateRule;
  }

  public void setUpdateRule(@NotNull RuleAction rule) {
    myUpdateRule = rule;
  }

  @NotNull
  @Override
  public RuleAction getDeleteRule() {
    return myDeleteRule;
  }

  public void setDeleteRule(@NotNull RuleAction rule) {
    myDeleteRule = rule;
  }

  @NotNull
  @Override
  public Deferrability getDeferrability() {
    return myDeferrability;
  }

  public void setDeferrability(@NotNull Deferrability deferrability) {
    myDeferrability = deferrability;
  }

}
