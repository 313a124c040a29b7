/*
 * Holds a foreign key of an editable table as ordered pairs of referencing and referenced columns,
 * plus its delete and update rules and deferrability; the DasForeignKey getters derive name
 * references from those pairs. copyFrom fills the key either from another DeForeignKey, mapping
 * its table and columns through the copier, or from another model's key by resolving column names.
 * attach and isAttached link the key into its owning table's foreignKeys.
 */
package com.intellij.database.schemaEditor.model;

import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.MultiRef;
import com.intellij.database.model.ObjectKind;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A foreign key of a table of an editable model: pairs of its columns and the target table's
 * columns they refer to, and its rules.
 */
public class DeForeignKey extends DeObject implements DasForeignKey {
  @NotNull public final DeTable table;
  /**
   * May be null, and getRefTableName then returns an empty string.
   */
  @Nullable public DeTable target;
  /**
   * Order matters: position i of getColumnsRef pairs with position i of getRefColumns.
   */
  @NotNull public List<Ref> refs = new ArrayList<Ref>();
  @NotNull public RuleAction deleteRule = RuleAction.NO_ACTION;
  @NotNull public RuleAction updateRule = RuleAction.NO_ACTION;
  @NotNull public Deferrability deferrability = Deferrability.NOT_DEFERRABLE;

  public DeForeignKey(@NotNull DeModel model, @NotNull DeTable table, @Nullable DasObject editedObject, @NotNull String name) {
    super(model, editedObject, name);
    this.table = table;
  }

  /** A column of the key and the column of the target table it refers to. */
  public static class Ref {
    @NotNull public final DeColumn ref;
    @NotNull public final DeColumn target;

    public Ref(@NotNull DeColumn ref, @NotNull DeColumn target) {
      this.ref = ref;
      this.target = target;
    }

    @Override
    public boolean equals(Object o) {
      // Both columns are compared by identity, not by name.
      return o instanceof Ref && ((Ref)o).ref == ref && ((Ref)o).target == target;
    }

    @Override
    public int hashCode() {
      return ref.hashCode() * 31 + target.hashCode();
    }
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.FOREIGN_KEY;
  }

  @NotNull
  @Override
  public DeTable getParent() {
    return table;
  }

  @Nullable
  @Override
  public DasTable getRefTable() {
    return target;
  }

  @NotNull
  @Override
  public String getRefTableName() {
    return target == null ? "" : target.name;
  }

  @NotNull
  @Override
  public MultiRef<DeColumn> getRefColumns() {
    List<DeColumn> result = new ArrayList<DeColumn>();
    for (Ref ref : refs) result.add(ref.target);
    return DeModel.namesRef(result);
  }

  @NotNull
  @Override
  public RuleAction getDeleteRule() {
    return deleteRule;
  }

  @NotNull
  @Override
  public RuleAction getUpdateRule() {
    return updateRule;
  }

  @NotNull
  @Override
  public Deferrability getDeferrability() {
    return deferrability;
  }

  @NotNull
  @Override
  public MultiRef<DeColumn> getColumnsRef() {
    List<DeColumn> result = new ArrayList<DeColumn>();
    for (Ref ref : refs) result.add(ref.ref);
    return DeModel.namesRef(result);
  }

  @Override
  protected void copyFrom(@NotNull DasObject other, @NotNull DeCopier copier) {
    // The list is replaced before either branch, so copying again never keeps earlier pairs.
    refs = new ArrayList<Ref>();
    if (other instanceof DeForeignKey) {
      DeForeignKey fk = (DeForeignKey)other;
      // The copier returns an object already in this model as it is and maps anything else; a null
      // target maps to null.
      target = (DeTable)copier.map(fk.target);
      for (Ref ref : fk.refs) refs.add(new Ref((DeColumn)copier.map(ref.ref), (DeColumn)copier.map(ref.target)));
      deleteRule = fk.deleteRule;
      updateRule = fk.updateRule;
      deferrability = fk.deferrability;
      return;
    }
    // Any source that is not a DeForeignKey must be a DasForeignKey, or the cast throws.
    DasForeignKey fk = (DasForeignKey)other;
    deleteRule = fk.getDeleteRule();
    updateRule = fk.getUpdateRule();
    deferrability = fk.getDeferrability();
    DasTable refTable = fk.getRefTable();
    target = refTable == null ? null : (DeTable)copier.map(refTable);
    List<DeColumn> columns = table.resolveColumns(fk.getColumnsRef().names());
    List<String> targetNames = fk.getRefColumns().names();
    // Stops at the shorter list: three local columns and two target names give two refs.
    for (int i = 0; i < columns.size() && i < targetNames.size(); i++) {
      DeColumn targetColumn = target == null ? null : target.findColumn(targetNames.get(i));
      // When the target table is null or has no such column, a new column carrying just the name
      // is made, with the target or this key's own table as its parent; attach is not called on
      // it.
      refs.add(new Ref(columns.get(i), targetColumn != null ? targetColumn : new DeColumn(model, target != null ? target : table, null, targetNames.get(i))));
    }
  }

  @Override
  public void attach() {
    table.foreignKeys.add(this);
  }

  @Override
  public boolean isAttached() {
    // True only when the whole chain of parents is attached too.
    return table.foreignKeys.contains(this) && table.isAttached();
  }
}
