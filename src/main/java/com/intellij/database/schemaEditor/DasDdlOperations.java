/*
 * Turns the operations of a DDL graph over an editable model into dialect SQL, and helps rewrite
 * those operations. An operation's data holder may carry ALTER_FROM and ALTER_TO, the object
 * before and after a rename or alter; getAlterFrom falls back to the object the target edits, and
 * getAlterTo falls back to the target itself. TemporaryRenameOperation splits one rename into two
 * renames through a free temporary name, adding a POST_RENAME operation and its dependencies to
 * the graph builder. generate dispatches on the operation kind, hands creates and drops to
 * per-type helpers, and closes each operation's SQL with a new statement.
 */
package com.intellij.database.schemaEditor;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.schemaEditor.generation.DdlGraph;
import com.intellij.database.schemaEditor.generation.DdlGraphBuilder;
import com.intellij.database.schemaEditor.generation.DdlOperationKey;
import com.intellij.database.schemaEditor.generation.ImplicitRenameOrder;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeForeignKey;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.schemaEditor.model.DeTableKey;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The operations of the DDL over the objects of an editable model, and the SQL each is written as
 * in the dialect.
 */
public class DasDdlOperations {
  /** The object as it is before a rename or an alter (when it isn't what the target edits). */
  public static final Key<DeObject> ALTER_FROM = Key.create("DasDdlOperations.ALTER_FROM");
  /** The object as it is after a rename (when it isn't the target itself). */
  public static final Key<DeObject> ALTER_TO = Key.create("DasDdlOperations.ALTER_TO");

  private DasDdlOperations() {
  }

  @NotNull
  public static DeObject getAlterFrom(@NotNull DdlOperationKey key, @NotNull DdlGraphBuilder builder) {
    return getAlterFrom(key.target, builder.getData(key));
  }

  @NotNull
  public static DeObject getAlterFrom(@NotNull DeObject target, @Nullable UserDataHolder data) {
    // An explicit ALTER_FROM wins; for the second step of a split rename it is the temporary copy,
    // so that step renames from the temporary name.
    DeObject from = ALTER_FROM.get(data);
    if (from != null) return from;
    // Otherwise it is the object the target edits, meaning its state before the edit; a new object
    // with no DeObject behind it stands for itself.
    return target.editedObject instanceof DeObject ? (DeObject)target.editedObject : target;
  }

  @NotNull
  public static DeObject getAlterTo(@NotNull DeObject target, @Nullable UserDataHolder data) {
    DeObject to = ALTER_TO.get(data);
    // Without ALTER_TO the rename goes to the target's own, final name.
    return to != null ? to : target;
  }

  /**
   * A rename in two steps: to a temporary name, then (post-rename) from it to the final one; both
   * are TEMPORARY. It breaks a cycle of renames (a to b, b to a).
   */
  public static class TemporaryRenameOperation {
    public static final Key<Boolean> TEMPORARY = Key.create("DasDdlOperations.TEMPORARY");

    public static void split(@NotNull DdlGraphBuilder builder, @NotNull DdlOperationKey rename) {
      // Both ends are read before the first holder is overwritten below, because afterwards its
      // ALTER_TO points at the temporary copy, not the final object.
      DeObject from = getAlterFrom(rename, builder);
      DeObject to = getAlterTo(rename.target, builder.getData(rename));
      // The temporary object is a renamed copy of the original, so a column keeps its definition
      // through both steps.
      DeObject temp = renamed(from, temporaryName(builder, from, rename.target));
      UserDataHolder first = builder.getData(rename);
      ALTER_FROM.set(first, from);
      ALTER_TO.set(first, temp);
      TEMPORARY.set(first, true);
      // The second step is keyed on the same target, so the two steps differ only by their
      // operation kind.
      DdlOperationKey post = new DdlOperationKey(rename.target, DdlGraph.DdlOperation.POST_RENAME);
      UserDataHolder second = builder.addOperation(post);
      ALTER_FROM.set(second, temp);
      ALTER_TO.set(second, to);
      TEMPORARY.set(second, true);
      // The final rename runs only after the rename to the temporary name.
      builder.addDependency(post, rename);
      for (DdlOperationKey key : builder.getOperations()) {
        // Every non-drop operation on a child of the renamed object is made to run after the
        // second step, when the object already has its final name; drops of children get no such
        // edge here.
        if (key.target.getParent() == rename.target && key.operation != DdlGraph.DdlOperation.DROP) builder.addDependency(key, post);
      }
    }

    /** A name like the object's that no other object beside it has and no rename takes or frees. */
    @NotNull
    private static String temporaryName(@NotNull DdlGraphBuilder builder, @NotNull DeObject from, @NotNull DeObject target) {
      // Candidates are tried in turn, e.g. for "t": "t_tmp", then "t_tmp1", "t_tmp2"; the loop
      // ends at the first free one.
      for (int i = 0; ; i++) {
        String name = from.name + "_tmp" + (i == 0 ? "" : String.valueOf(i));
        // Siblings are checked around both the old object and the target, so the name is free
        // before and after the edit.
        boolean taken = sibling(from, name) != null || sibling(target, name) != null;
        for (DdlOperationKey key : builder.getOperations()) {
          if (!ImplicitRenameOrder.isRename(key)) continue;
          // Both ends of every rename in the builder count, compared ignoring case; the
          // or-assignment keeps a hit for this candidate.
          taken |= getAlterTo(key.target, builder.getData(key)).name.equalsIgnoreCase(name) || getAlterFrom(key, builder).name.equalsIgnoreCase(name);
        }
        if (!taken) return name;
      }
    }

    @Nullable
    private static DeObject sibling(@NotNull DeObject o, @NotNull String name) {
      DeObject parent = o.getParent();
      // An object without a parent has no siblings, so it never clashes.
      if (parent == null) return null;
      for (DeObject child : parent.getChildren()) {
        // Only objects of the same kind clash, and the object itself is skipped, so a column and
        // an index may share a name.
        if (child != o && child.getKind() == o.getKind() && child.name.equalsIgnoreCase(name)) return child;
      }
      return null;
    }
  }

  /** A copy of the object (not in the model) with another name. */
  @NotNull
  static DeObject renamed(@NotNull DeObject o, @NotNull String name) {
    DeObject copy = o.model.create(o.getKind(), o.getParent(), o.editedObject, name);
    // A column also gets its definition copied, so SQL that uses the copy keeps the type, default
    // and flags.
    if (copy instanceof DeColumn && o instanceof DeColumn) copyDefinition((DeColumn)o, (DeColumn)copy);
    // When the model creates nothing, the original is returned, so the result is never null.
    return copy == null ? o : copy;
  }

  /** The column as it is defined by def, with another name, in another table. */
  @NotNull
  static DeColumn column(@NotNull DeColumn def, @NotNull DeTable table, @NotNull String name) {
    DeColumn column = new DeColumn(table.model, table, def.editedObject, name);
    // The name and table come from the arguments; only the definition comes from def.
    copyDefinition(def, column);
    return column;
  }

  private static void copyDefinition(@NotNull DeColumn from, @NotNull DeColumn to) {
    to.dataType = from.dataType;
    to.defaultValue = from.defaultValue;
    to.notNull = from.notNull;
    to.autoGenerated = from.autoGenerated;
    to.comment = from.comment;
  }

  /** Writes the SQL of the operation, each statement ended. */
  static void generate(@NotNull DdlBuilder builder, @NotNull DdlOperationKey key, @NotNull UserDataHolder data, @NotNull DasModel base) {
    DatabaseDialectEx dialect = builder.getDialect();
    DeObject target = key.target;
    switch (key.operation) {
      case CREATE:
        create(builder, dialect, target);
        break;
      case DROP:
        drop(builder, dialect, target, base);
        break;
      case RENAME:
      case POST_RENAME: {
        // ALTER_FROM is read directly here, so a rename's data must carry it, as the two-step
        // split and the alter of an edited object both set it.
        DeObject from = ALTER_FROM.get(data);
        DeObject to = getAlterTo(target, data);
        if (target instanceof DeTable) {
          DeTable table = (DeTable)from;
          // The table is renamed through its old object, and a view gets the view form of the
          // statement.
          if (table.getKind() == ObjectKind.VIEW) dialect.sqlRenameView(builder, table, to.name);
          else dialect.sqlRenameTable(builder, table, to.name);
        }
        else if (target instanceof DeColumn) {
          DeColumn column = (DeColumn)target;
          // A column rename is written as an alter of its definition in which both sides share the
          // target's definition and differ only by name, e.g. a to b gives column a and column b.
          dialect.sqlAlterColumnDefinition(builder, column(column, column.table, from.name), column(column, column.table, to.name), false);
        }
        else {
          throw new UnsupportedOperationException("Can't rename a " + target.getKind());
        }
        break;
      }
      case ALTER: {
        DeColumn column = (DeColumn)target;
        // The old side is the earlier definition under the current name and table, so only the
        // definition changes here; a rename is a separate operation.
        DeColumn old = column((DeColumn)ALTER_FROM.get(data), column.table, column.name);
        dialect.sqlAlterColumnDefinition(builder, old, column, false);
        break;
      }
      case COMMENT:
        dialect.sqlAlterObjectComment(builder, target);
        break;
    }
    // Every operation ends its statement, so the next one starts a new statement.
    builder.newStatement();
  }

  private static void create(@NotNull DdlBuilder builder, @NotNull DatabaseDialectEx dialect, @NotNull DeObject target) {
    if (target instanceof DeTable) {
      // The table is created alone, with no foreign keys; foreign keys are separate CREATE
      // operations.
      dialect.sqlCreateTable(builder, Collections.singletonList((DeTable)target), false, Collections.<DeForeignKey>emptySet());
    }
    else if (target instanceof DeColumn) {
      DeColumn column = (DeColumn)target;
      Set<DasColumn.Attribute> attrs = EnumSet.noneOf(DasColumn.Attribute.class);
      // AUTO_GENERATED is the only attribute passed; the other column flags travel on the column
      // itself.
      if (column.autoGenerated) attrs.add(DasColumn.Attribute.AUTO_GENERATED);
      dialect.sqlAddColumn(builder, column, attrs);
      // The column's comment is set in a statement of its own after the column is added.
      if (column.comment != null) dialect.sqlAlterObjectComment(builder.newStatement(), column);
    }
    else if (target instanceof DeTableKey) {
      DeTableKey key = (DeTableKey)target;
      // A primary key has its own SQL; any other table key is added as a unique constraint over
      // its columns.
      if (key.isPrimary()) dialect.sqlAddPrimaryKey(builder, key);
      else dialect.sqlAddUniqueConstraint(builder, key.table, key, key.name, new ArrayList<DasColumn>(key.columns));
    }
    else if (target instanceof DeIndex) {
      DeIndex index = (DeIndex)target;
      // An index without a name gets one built from its table and columns.
      dialect.sqlCreateIndex(builder, index, indexName(index), index.table.name, "");
    }
    else if (target instanceof DeForeignKey) {
      DeForeignKey fk = (DeForeignKey)target;
      dialect.sqlAddForeignKey(builder, fk, true, false);
    }
    else {
      throw new UnsupportedOperationException("Can't create a " + target.getKind());
    }
  }

  private static void drop(@NotNull DdlBuilder builder, @NotNull DatabaseDialectEx dialect, @NotNull DeObject target, @NotNull DasModel base) {
    if (target instanceof DeTable) {
      DeTable table = (DeTable)target;
      // Views and tables are dropped with different statements.
      if (table.getKind() == ObjectKind.VIEW) dialect.sqlDropView(builder, table, false);
      else dialect.sqlDropTable(builder, table, false, false, base);
    }
    else if (target instanceof DeColumn) {
      dialect.sqlDropColumn(builder, (DeColumn)target);
    }
    else if (target instanceof DeTableKey) {
      DeTableKey key = (DeTableKey)target;
      // As when creating, a primary key and other keys are dropped with different statements.
      if (key.isPrimary()) dialect.sqlDropPrimaryKey(builder, key);
      else dialect.sqlDropConstraint(builder, key.table, key, key.name);
    }
    else if (target instanceof DeIndex) {
      DeIndex index = (DeIndex)target;
      dialect.sqlDropIndex(builder, index.table, index, index.name, false);
    }
    else if (target instanceof DeForeignKey) {
      DeForeignKey fk = (DeForeignKey)target;
      dialect.sqlDropForeignKey(builder, fk.table, fk, fk.name);
    }
    else {
      throw new UnsupportedOperationException("Can't drop a " + target.getKind());
    }
  }

  /** The index's name, or one made of its table and columns when it has none. */
  @NotNull
  public static String indexName(@NotNull DeIndex index) {
    // For example, a unique index on table orders over columns id and name, with an empty name,
    // becomes "orders_id_name_uindex".
    if (!index.name.isEmpty()) return index.name;
    List<String> parts = new ArrayList<String>();
    parts.add(index.table.name);
    for (DeColumn column : index.getColumns()) parts.add(column.name);
    parts.add(index.unique ? "uindex" : "index");
    return String.join("_", parts);
  }
}
