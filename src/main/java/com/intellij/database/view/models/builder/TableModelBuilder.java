/*
 * Creates objects through a TableEditorModel and adds them to its table in one fluent chain. A
 * with method creates an object that is not yet in the table and wraps it in an inner builder,
 * whose setters fill it. addAndGet adds the object to the table and stores it in a Ref. leave
 * returns to the outer builder, so more objects can follow before commit. The inner builders are
 * non-static, so they all reach the same model through the outer instance.
 */
package com.intellij.database.view.models.builder;

import com.intellij.database.model.DasIndex;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeForeignKey;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTableKey;
import com.intellij.database.view.models.EditorModelUtil;
import com.intellij.database.view.models.TableEditorModel;
import com.intellij.openapi.util.Ref;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Adds objects to a table through its editor model, one builder an object:
 * modify(model).withColumn("c").addAndGet(ref).leave().commit().
 */
public class TableModelBuilder {
  @NotNull private final TableEditorModel myModel;

  private TableModelBuilder(@NotNull TableEditorModel model) {
    myModel = model;
  }

  @NotNull
  public static TableModelBuilder modify(@NotNull TableEditorModel model) {
    return new TableModelBuilder(model);
  }

  @NotNull
  public ColumnBuilder withColumn(@NotNull String name) {
    return new ColumnBuilder(myModel.createColumn(name));
  }

  @NotNull
  public KeyBuilder withKey(@NotNull String name) {
    // No columns are passed, so the key starts empty; KeyBuilder.addColumns fills it.
    return new KeyBuilder(myModel.createTableKey(name));
  }

  @NotNull
  public IndexBuilder withIndex(@NotNull String name) {
    return new IndexBuilder(myModel.createIndex(name));
  }

  @NotNull
  public ForeignKeyBuilder withForeignKey(@NotNull String name) {
    // The target table starts as null.
    return new ForeignKeyBuilder(myModel.createForeignKey(name, null));
  }

  /** Tells the listeners of the table of what was added. */
  public void commit() {
    myModel.commit();
  }

  /** The builder of one new object: addAndGet puts it into the table and hands it out. */
  public abstract class ItemBuilder<T extends DeObject, B extends ItemBuilder<T, B>> {
    /**
     * The object is tied to the table from creation but joins the table's lists only when add()
     * runs.
     */
    @NotNull protected final T myObject;

    ItemBuilder(@NotNull T object) {
      myObject = object;
    }

    protected abstract void add();

    @NotNull
    public B addAndGet(@NotNull Ref<? super T> ref) {
      // Each call runs add() again. A column builder would insert the same column a second time,
      // while indices and foreign keys skip duplicates.
      add();
      ref.set(myObject);
      //noinspection unchecked
      return (B)this;
    }

    @NotNull
    public TableModelBuilder leave() {
      // Returns the enclosing builder so the chain can go on with another with call or with
      // commit.
      return TableModelBuilder.this;
    }
  }

  public class ColumnBuilder extends ItemBuilder<DeColumn, ColumnBuilder> {
    ColumnBuilder(@NotNull DeColumn column) {
      super(column);
    }

    @Override
    protected void add() {
      // Passing the current column count as the index appends the column at the end.
      myModel.insertColumn(myObject, myModel.getColumnsCount());
    }
  }

  public class KeyBuilder extends ItemBuilder<DeTableKey, KeyBuilder> {
    private boolean myPrimary;
    private boolean myKeepPrimary;

    KeyBuilder(@NotNull DeTableKey key) {
      super(key);
    }

    /** The key becomes the primary key; unless keepOld, the old primary key is taken out of the table. */
    @NotNull
    public KeyBuilder setPrimary(boolean primary, boolean keepOld) {
      // The flags are only recorded here; add() applies them.
      myPrimary = primary;
      myKeepPrimary = keepOld;
      return this;
    }

    @NotNull
    public KeyBuilder addColumns(@NotNull List<DeColumn> columns, @NotNull DasIndex.Sorting sorting) {
      myObject.columns.addAll(columns);
      return this;
    }

    @Override
    protected void add() {
      // The old primary key is read before adding, so it is still known if it has to be removed
      // afterwards.
      DeTableKey old = myModel.getPrimaryKey();
      myModel.addTableKey(myObject);
      // A key that is not primary is only added to the table's keys.
      if (!myPrimary) return;
      // Example: with primary key pk0 in place, setPrimary(true, false) removes pk0 and makes the
      // new key primary. setPrimary(true, true) keeps pk0 among the table's keys while the new key
      // becomes primary.
      if (old != null && !myKeepPrimary) myModel.removeTableKey(old);
      myModel.setPrimaryKey(myObject);
    }
  }

  public class IndexBuilder extends ItemBuilder<DeIndex, IndexBuilder> {
    IndexBuilder(@NotNull DeIndex index) {
      super(index);
    }

    @NotNull
    public IndexBuilder addColumns(@NotNull List<DeColumn> columns, @NotNull DasIndex.Sorting sorting) {
      // Each column becomes one index item with the same sorting, in list order.
      for (DeColumn column : columns) myObject.items.add(new DeIndex.Item(column, sorting));
      return this;
    }

    @Override
    protected void add() {
      myModel.addIndex(myObject);
    }
  }

  public class ForeignKeyBuilder extends ItemBuilder<DeForeignKey, ForeignKeyBuilder> {
    ForeignKeyBuilder(@NotNull DeForeignKey fk) {
      super(fk);
    }

    /** The columns become the key's columns, each referring to a stub until a target table is chosen. */
    @NotNull
    public ForeignKeyBuilder addRefRefs(@NotNull List<DeColumn> columns) {
      for (DeColumn column : columns) {
        // Each column is paired with a fresh stub column made over the key's table, which stands
        // in until a target is chosen.
        myObject.refs.add(new DeForeignKey.Ref(column, EditorModelUtil.createStubColumn("", myObject.table)));
      }
      return this;
    }

    @Override
    protected void add() {
      myModel.addForeignKey(myObject);
    }
  }
}
