/*
 * Turns a dialect, and whether an object already exists, into Cap values that the editors read to
 * show and enable their controls. Each getter builds a fresh Cap from the dialect's supports
 * flags. Anything on a new object is allowed, so the existing flag decides whether the dialect is
 * asked at all. Child caps (columns, keys, indices, foreign keys) combine the table's existing
 * flag with the child's, so every child of a new table counts as new. Keys, indices and foreign
 * keys change by being dropped and added again, so their caps depend on the matching drop support.
 */
package com.intellij.database.view.editors;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasForeignKey;

import org.jetbrains.annotations.NotNull;

/**
 * What the editors may change, by what the dialect can do: a new object may be made as wanted; an
 * existing one changes only where the dialect has the statement for it.
 */
public class DatabaseEditorCapabilities {
  private DatabaseEditorCapabilities() {
  }

  /** Whether the editor shows a thing (supported) and lets it be changed (available). */
  public static class Cap {
    private final boolean mySupported;
    private final boolean myAvailable;

    /**
     * Available implies supported: Cap(false, true) is neither supported nor available.
     */
    public Cap(boolean supported, boolean available) {
      mySupported = supported;
      myAvailable = supported && available;
    }

    public boolean isSupported() {
      return mySupported;
    }

    public boolean isAvailable() {
      return myAvailable;
    }
  }

  /** A list of things: whether they may be added, removed and reordered. */
  public static class ListCap extends Cap {
    private final boolean myAdd;
    private final boolean myRemove;
    private final boolean myReorder;

    public ListCap(boolean supported, boolean add, boolean remove, boolean reorder) {
      // The list is available when any one operation is. Each operation is also cleared when the
      // list is unsupported, so ListCap(false, true, true, true) allows none of them.
      super(supported, add || remove || reorder);
      myAdd = supported && add;
      myRemove = supported && remove;
      myReorder = supported && reorder;
    }

    public boolean canAdd() {
      return myAdd;
    }

    public boolean canRemove() {
      return myRemove;
    }

    public boolean canReorder() {
      return myReorder;
    }
  }

  /** A choice among values. */
  public static class EnumCap<E extends Enum<E>> extends Cap {
    private final E[] myValues;

    public EnumCap(boolean supported, boolean available, @NotNull E[] values) {
      super(supported, available);
      myValues = values;
    }

    @NotNull
    public E[] values() {
      return myValues;
    }
  }

  abstract static class ObjectCaps {
    @NotNull protected final DatabaseDialectEx myDialect;
    /** Whether the object exists in the database (not made by the editor). */
    protected final boolean myExisting;

    ObjectCaps(@NotNull DatabaseDialectEx dialect, boolean existing) {
      myDialect = dialect;
      myExisting = existing;
    }

    @NotNull
    public abstract Cap getRename();

    public abstract boolean canDoAnything();
  }

  @NotNull
  public static TableEditorCaps getTableCaps(@NotNull DatabaseDialectEx dialect, boolean existing) {
    return new TableEditorCaps(dialect, existing);
  }

  public static class TableEditorCaps extends ObjectCaps {
    TableEditorCaps(@NotNull DatabaseDialectEx dialect, boolean existing) {
      super(dialect, existing);
    }

    @NotNull
    @Override
    public Cap getRename() {
      return new Cap(true, !myExisting || myDialect.supportsRenameTable());
    }

    @NotNull
    public Cap getComment() {
      return new Cap(true, true);
    }

    @NotNull
    public ListCap getColumns() {
      // On an existing table, columns can be added or dropped only where the dialect has the
      // statement, and they can never be reordered. A new table allows all three.
      return new ListCap(true, !myExisting || myDialect.supportsAddColumn(), !myExisting || myDialect.supportsDropColumn(), !myExisting);
    }

    @NotNull
    public ListCap getAltKeys() {
      // Alternate keys are added and removed under the same constraint support, so a dialect that
      // can't drop constraints locks both on an existing table.
      boolean constraints = !myExisting || myDialect.supportsDropConstraint();
      return new ListCap(true, constraints, constraints, false);
    }

    @NotNull
    public ListCap getIndices() {
      // Indices can always be added; only their removal depends on the dialect.
      return new ListCap(true, true, !myExisting || myDialect.supportsDropIndex(), false);
    }

    @NotNull
    public ListCap getForeignKeys() {
      boolean fks = !myExisting || myDialect.supportsDropForeignKey();
      return new ListCap(true, fks, fks, false);
    }

    /** The caps of a column, existing in the database or new. */
    @NotNull
    public ColumnEditorCaps getColumnCaps(boolean existing) {
      // A column counts as existing only if both it and the table do. For example,
      // getColumnCaps(true) on the caps of a new table gives a column whose rename is available
      // without dialect support.
      return new ColumnEditorCaps(myDialect, myExisting && existing);
    }

    @NotNull
    public IndexEditorCaps getIndexCaps(boolean existing) {
      return new IndexEditorCaps(myDialect, myExisting && existing);
    }

    @NotNull
    public ForeignKeyEditorCaps getForeignKeyCaps(boolean existing) {
      return new ForeignKeyEditorCaps(myDialect, myExisting && existing);
    }

    @Override
    public boolean canDoAnything() {
      // The comment is not counted here, although it is always available.
      return getRename().isAvailable() || getColumns().isAvailable() || getAltKeys().isAvailable() || getIndices().isAvailable() ||
             getForeignKeys().isAvailable();
    }
  }

  public static class ColumnEditorCaps extends ObjectCaps {
    ColumnEditorCaps(@NotNull DatabaseDialectEx dialect, boolean existing) {
      super(dialect, existing);
    }

    @NotNull
    @Override
    public Cap getRename() {
      return new Cap(true, !myExisting || myDialect.supportsRenameColumn());
    }

    /** The type, default and nullability. */
    @NotNull
    public Cap getDefinition() {
      return new Cap(true, true);
    }

    @NotNull
    public Cap getComment() {
      return new Cap(true, true);
    }

    @Override
    public boolean canDoAnything() {
      // Since getDefinition is always available, this is true for every column caps shown here.
      return getRename().isAvailable() || getDefinition().isAvailable();
    }
  }

  /** A column of a table: its caps, and whether it may be made unique or the primary key. */
  public static class TableColumnEditorCaps extends ColumnEditorCaps {
    private final TableEditorCaps myTableCaps;
    private final boolean myHasPk;
    private final boolean myIsPk;
    private final boolean myIsUnique;

    public TableColumnEditorCaps(@NotNull TableEditorCaps tableCaps, @NotNull ColumnEditorCaps columnCaps, boolean hasPk, boolean isPk, boolean isUnique) {
      // The column's own dialect and existing flag are kept, and the table caps are held for the
      // unique and primary key checks.
      super(columnCaps.myDialect, columnCaps.myExisting);
      myTableCaps = tableCaps;
      myHasPk = hasPk;
      myIsPk = isPk;
      myIsUnique = isUnique;
    }

    @NotNull
    public Cap getUnique() {
      ListCap indices = myTableCaps.getIndices();
      // Clearing unique on a unique column needs a removable index or alternate key. Setting it
      // needs an index to be added, which getIndices always allows.
      return new Cap(true, myIsUnique ? indices.canRemove() || myTableCaps.getAltKeys().canRemove() : indices.canAdd());
    }

    @NotNull
    public Cap getPrimaryKey() {
      // These look at the table's existing flag, not the column's, so a new column of an existing
      // table still needs the dialect's primary key statements.
      boolean add = !myTableCaps.myExisting || myDialect.supportsAddPrimaryKey();
      boolean drop = !myTableCaps.myExisting || myDialect.supportsDropPrimaryKey();
      // A new key on a table that already has one replaces it, so both add and drop are needed.
      // For example, on an existing table whose dialect adds but can't drop primary keys, hasPk
      // true gives add true and drop false, so the cap is unavailable. A column that is already
      // the key needs only drop.
      return new Cap(true, myIsPk ? drop : add && (!myHasPk || drop));
    }

    @Override
    public boolean canDoAnything() {
      return super.canDoAnything() || getUnique().isAvailable() || getPrimaryKey().isAvailable();
    }
  }

  /** A reference to a column of a key, an index or a foreign key. */
  public static class ColumnRefEditorCaps {
    private final boolean myAvailable;

    ColumnRefEditorCaps(boolean available) {
      myAvailable = available;
    }

    public boolean canDoAnything() {
      return myAvailable;
    }
  }

  /** A key (or an index, a foreign key: the subclasses) made again, dropped and added, when it changes. */
  public static class KeyEditorCaps extends ObjectCaps {
    KeyEditorCaps(@NotNull DatabaseDialectEx dialect, boolean existing) {
      super(dialect, existing);
    }

    /**
     * Subclasses override this with the drop statement of their own kind, and rename, column
     * references and canDoAnything all follow it.
     */
    protected boolean canRecreate() {
      return !myExisting || myDialect.supportsDropConstraint();
    }

    @NotNull
    @Override
    public Cap getRename() {
      return new Cap(true, canRecreate());
    }

    @NotNull
    public ColumnRefEditorCaps getColumnEditorCaps() {
      return new ColumnRefEditorCaps(canRecreate());
    }

    @Override
    public boolean canDoAnything() {
      return canRecreate();
    }
  }

  /** A key of a table, which may be its primary key. */
  public static class TableKeyEditorCaps extends KeyEditorCaps {
    private final boolean myIsPk;

    TableKeyEditorCaps(@NotNull DatabaseDialectEx dialect, boolean existing, boolean isPk) {
      super(dialect, existing);
      myIsPk = isPk;
    }

    @Override
    protected boolean canRecreate() {
      // A primary key is dropped with its own statement; other keys are dropped as constraints.
      return !myExisting || (myIsPk ? myDialect.supportsDropPrimaryKey() : myDialect.supportsDropConstraint());
    }

    @NotNull
    public Cap getPrimary() {
      // Making a key primary needs the dialect's add primary key statement even for a new key,
      // unlike the other caps.
      return new Cap(true, canRecreate() && myDialect.supportsAddPrimaryKey());
    }
  }

  @NotNull
  public static TableKeyEditorCaps getTableKeyCaps(@NotNull TableEditorCaps tableCaps, boolean existing, boolean isPk) {
    // The key's existing flag is combined with the table's, as for the other children.
    return new TableKeyEditorCaps(tableCaps.myDialect, tableCaps.myExisting && existing, isPk);
  }

  public static class IndexEditorCaps extends KeyEditorCaps {
    IndexEditorCaps(@NotNull DatabaseDialectEx dialect, boolean existing) {
      super(dialect, existing);
    }

    @Override
    protected boolean canRecreate() {
      return !myExisting || myDialect.supportsDropIndex();
    }

    @NotNull
    public Cap getUnique() {
      // An index's uniqueness is changed by making the index again, so it follows the index's drop
      // support.
      return new Cap(true, canRecreate());
    }
  }

  public static class ForeignKeyEditorCaps extends KeyEditorCaps {
    ForeignKeyEditorCaps(@NotNull DatabaseDialectEx dialect, boolean existing) {
      super(dialect, existing);
    }

    @Override
    protected boolean canRecreate() {
      return !myExisting || myDialect.supportsDropForeignKey();
    }

    @NotNull
    public EnumCap<DasForeignKey.RuleAction> getUpdateRule() {
      // Both rules offer every RuleAction value, and they are editable only where the foreign key
      // can be made again.
      return new EnumCap<DasForeignKey.RuleAction>(true, canRecreate(), DasForeignKey.RuleAction.values());
    }

    @NotNull
    public EnumCap<DasForeignKey.RuleAction> getDeleteRule() {
      return new EnumCap<DasForeignKey.RuleAction>(true, canRecreate(), DasForeignKey.RuleAction.values());
    }

    /** Deferred checks: a family that has them. */
    @NotNull
    public EnumCap<DasForeignKey.Deferrability> getDeferrability() {
      // Only the Postgres and Oracle families show deferrability. For any other family the cap is
      // unsupported, and so also unavailable, whatever canRecreate says.
      boolean deferrable = myDialect.getFamilyId().isPostgres() || myDialect.getFamilyId().isOracle();
      return new EnumCap<DasForeignKey.Deferrability>(deferrable, canRecreate(), DasForeignKey.Deferrability.values());
    }
  }
}
