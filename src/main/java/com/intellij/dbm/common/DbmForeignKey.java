package com.intellij.dbm.common;

import com.google.common.collect.ImmutableMap;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.MultiRef;
import com.intellij.database.model.ObjectKind;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A foreign key: its columns refer to a key of another (or the same) table. The reference is set
 * by names (the table's path and the referred columns, or the key's name where key names are
 * unique in their schema) and resolved to the key by derefAll.
 */
public class DbmForeignKey extends DbmConstraint implements DasForeignKey {
  /**
   * Path: the referred table ([schema,] table), args: the referred columns in order; or path: the
   * referred key ([schema,] key) and no args.
   */
  @StateProperty @NotNull public final DbmRef<DbmKey> refKey = new DbmRef<DbmKey>(this) {
    @Nullable
    @Override
    protected DbmKey resolve(@NotNull String[] path, @Nullable String[] args) {
      if (args == null) {
        // One item: a key of this schema; two: schema and key; longer paths resolve to nothing.
        DbmSchema schema = path.length == 1 ? schema() : path.length == 2 ? schema().siblingSchema(path[0]) : null;
        if (schema == null) return null;
        // Takes the first table having a key of that name.
        for (DbmLikeTable table : schema.tables()) {
          DbmKey key = table.keys().get(path[path.length - 1]);
          if (key != null) return key;
        }
        return null;
      }
      // With args the path names the table, and the key is found by the listed columns.
      DbmObject table = schema().generalResolver().resolve(path);
      if (!(table instanceof DbmLikeTable)) return null;
      return ((DbmLikeTable)table).getKeyByColumns(Arrays.asList(args));
    }

    @NotNull
    @Override
    protected String[] pathOf(@NotNull DbmKey key) {
      // The path of the referred table as seen from this key's table; args below are the key's
      // column names, as resolve expects.
      return key.table.getPathInContextOf(DbmForeignKey.this.table);
    }

    @Override
    protected String[] argsOf(@NotNull DbmKey key) {
      return key.myColumns.names().toArray(new String[0]);
    }
  };

  @StateProperty @Nullable public CascadeRule myCascadeDeleteRule;

  public DbmForeignKey(@NotNull DbmLikeTable table, @Nullable String name) {
    super(table, name);
  }

  @NotNull
  @Override
  public ObjectKind kind() {
    return ObjectKind.FOREIGN_KEY;
  }

  @Override
  protected DomObjectsRef<DbmLikeColumn> createColumnsRef(@NotNull DbmLikeTable table) {
    // Ordered, so each column pairs with the referred column at the same position.
    return new DomOrderedObjectsRef<DbmLikeColumn>(this, table.columnResolver);
  }

  @Nullable
  public DbmKey getRefKey() {
    return refKey.getTarget();
  }

  @Nullable
  public CascadeRule getCascadeDeleteRule() {
    return myCascadeDeleteRule;
  }

  public void setCascadeDeleteRule(@Nullable CascadeRule rule) {
    // No modifying() call for an equal rule.
    if (myCascadeDeleteRule == rule) return;
    modifying();
    myCascadeDeleteRule = rule;
  }

  /** The rule of ON DELETE; restrict is what the introspectors read where the database has no rule, as no action. */
  @NotNull
  @Override
  public RuleAction getDeleteRule() {
    // E.g. set_null: "set null" becomes SET_NULL; delete: "cascade" becomes CASCADE.
    return myCascadeDeleteRule == null || myCascadeDeleteRule == CascadeRule.restrict ? RuleAction.NO_ACTION
                                                                                      : RuleAction.valueOf(myCascadeDeleteRule.sql.toUpperCase(Locale.ROOT).replace(' ', '_'));
  }

  /** The referred table: the table of the referred key, or the one its path names. */
  @Nullable
  @Override
  public DbmLikeTable getRefTable() {
    DbmKey key = getRefKey();
    if (key != null) return key.getTable();
    // Until the key resolves, the stored path is taken as a table path.
    String[] path = refKey.getPath();
    DbmObject table = path == null ? null : schema().generalResolver().resolve(path);
    return table instanceof DbmLikeTable ? (DbmLikeTable)table : null;
  }

  @NotNull
  @Override
  public String getRefTableName() {
    DbmKey key = getRefKey();
    if (key != null) return key.getTable().getName();
    String[] path = refKey.getPath();
    // Last path item, which is the key's name when only the key's path is stored; empty with no
    // path.
    return path == null || path.length == 0 ? "" : path[path.length - 1];
  }

  /** The referred columns by name, in the order of this key's columns (the referred key's where only its name is known). */
  @NotNull
  @Override
  public MultiRef<DbmLikeColumn> getRefColumns() {
    DbmKey key = getRefKey();
    // Stored args win; a resolved key's own column names serve only when no args are stored. No
    // args give no columns.
    final String[] args = refKey.getArgs() != null || key == null ? refKey.getArgs() : key.myColumns.names().toArray(new String[0]);
    // Captures the args at call time; later changes to the ref are not seen.
    return new MultiRef<DbmLikeColumn>() {
      @Override
      public List<String> names() {
        return args == null ? Collections.<String>emptyList() : Arrays.asList(args);
      }

      @Override
      public int size() {
        return args == null ? 0 : args.length;
      }
    };
  }

  @Override
  protected char getConstraintKindOrderPrefix() {
    return 'F';
  }

  /** E.g. "foreign key (customer_id) references shop.customer (id)". */
  @NotNull
  @Override
  public String description(boolean includeSurrogates) {
    String[] path = refKey.getPath(), args = refKey.getArgs();
    // E.g. "foreign key (a) references s.t (id) on delete cascade"; the on delete part is left out
    // for restrict and for no rule.
    return "foreign key (" + myColumns + ")" + (path == null ? "" :
           " references " + String.join(".", path) + (args == null ? "" : " (" + String.join(", ", args) + ")")) +
           (myCascadeDeleteRule == null || myCascadeDeleteRule == CascadeRule.restrict ? "" : " on delete " + myCascadeDeleteRule.sql);
  }

  @Override
  protected void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean surrogates) {
    super.collectState(stateBuilder, surrogates);
    // The path is joined with dots and the args kept as a list; absent ones are left out.
    if (refKey.getPath() != null) putState(stateBuilder, "ref_table", String.join(".", refKey.getPath()));
    if (refKey.getArgs() != null) putState(stateBuilder, "ref_columns", Arrays.asList(refKey.getArgs()));
    putState(stateBuilder, "on_delete", myCascadeDeleteRule);
  }
}
