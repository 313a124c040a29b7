/*
 * Embeds a column editor inside a table editor and adds Unique and Primary key check boxes, which
 * are checked when the column alone forms the table's primary key or a single-column index.
 * Ticking a box goes through updatePrimaryKey or updateUniqueConstraint, which edit the table
 * model and commit it. Change events from the table, column and cached key or index models reach
 * myObjectListener, which calls updateUi. updateFromModelImpl then sets the boxes from the model,
 * and the box listeners ignore changes made while myUpdating is set. Key and index editor models
 * are cached so that unticking and ticking again reuses the same object.
 */
package com.intellij.database.view.editors;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.schemaEditor.model.DeTableKey;
import com.intellij.database.util.DasUtil;
import com.intellij.database.view.models.ColumnEditorModel;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.database.view.models.IndexEditorModel;
import com.intellij.database.view.models.ObjectEditorModel;
import com.intellij.database.view.models.TableEditorModel;
import com.intellij.database.view.models.TableKeyEditorModel;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseTableColumnEditor extends DatabaseEditorBaseEx implements DatabaseEditorUtil.EmbeddableEditor {
  private final DatabaseColumnEditor myColumnEditor;
  private final TableEditorModel myTableModel;
  @NotNull private final DatabaseEditorCapabilities.TableColumnEditorCaps myCaps;
  private final JCheckBox myUniqueCheckBox;
  private final JCheckBox myPrimaryKeyCheckBox;
  /**
   * Editor model of the last primary key this column had or created; it is not cleared on untick,
   * so ticking again restores that same key object.
   */
  private TableKeyEditorModel myCachedPk;
  private IndexEditorModel myCachedUc;
  /**
   * Disposable that owns the listener on myCachedUc; it is replaced whenever the subscription
   * changes and is parented to this editor so disposal releases it.
   */
  private Disposable myCachedUcListenerHolder;
  private Disposable myCachedPkListenerHolder;

  public DatabaseTableColumnEditor(@NotNull DatabaseEditorState state,
                                   @NotNull TableEditorModel tableModel,
                                   @NotNull ColumnEditorModel columnModel,
                                   @NotNull DatabaseEditorCapabilities.TableColumnEditorCaps columnCaps) {
    super(state);

    myTableModel = tableModel;
    myCaps = columnCaps;

    myColumnEditor = new DatabaseColumnEditor(state, columnModel, columnCaps);
    // Ties the inner editor's lifetime to this one.
    Disposer.register(this, myColumnEditor);

    // The boxes live inside the column editor's component, which is also what getComponent
    // returns.
    myColumnEditor.addComponent(myUniqueCheckBox = new JBCheckBox("Unique"));
    myColumnEditor.addComponent(myPrimaryKeyCheckBox = new JBCheckBox("Primary key"));

    myUniqueCheckBox.setMnemonic('U');
    myPrimaryKeyCheckBox.setMnemonic('P');

    // Visibility follows whether the feature is supported at all; enabled state follows whether it
    // is available for this column.
    myUniqueCheckBox.setVisible(myCaps.getUnique().isSupported());
    myUniqueCheckBox.setEnabled(myCaps.getUnique().isAvailable());
    myPrimaryKeyCheckBox.setVisible(myCaps.getPrimaryKey().isSupported());
    myPrimaryKeyCheckBox.setEnabled(myCaps.getPrimaryKey().isAvailable());

    initSubscriptions();
    updateFromModel();
  }

  private void initSubscriptions() {
    // Both subscriptions use this editor as parent disposable, so they end when the editor is
    // disposed.
    myTableModel.addListener(myObjectListener, this);
    getColumnModel().addListener(myObjectListener, this);

    myUniqueCheckBox.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        // Skips changes made while the boxes are filled from the model, so a refresh doesn't feed
        // back into a model edit.
        if (!myUpdating) {
          updateUniqueConstraint(myUniqueCheckBox.isSelected());
        }
      }
    });
    myPrimaryKeyCheckBox.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        if (!myUpdating) {
          updatePrimaryKey(myPrimaryKeyCheckBox.isSelected());
        }
      }
    });
  }

  private void updatePrimaryKey(boolean selected) {
    DeTableKey constraint = getColumnPrimaryKey(getColumn());
    // Returns early when the model already matches, meaning a key on exactly this column exists if
    // and only if the box is selected.
    if (constraint != null == selected) return;

    // If the column already is the key, the cache is pointed at that key's model and the old key's
    // listener is dropped.
    if (constraint != null) {
      if (myCachedPk == null || myCachedPk.getObject() != constraint) {
        subscribePrimaryKey(false);
        myCachedPk = myTableModel.modelsCache.get(constraint, TableKeyEditorModel.class);
      }
    }

    // Any single-column primary key is removed first. For example, if column b is the key and the
    // user ticks a, b's key is removed and a's key is set below. A key over several columns is not
    // removed here.
    DeTableKey key = myTableModel.getPrimaryKey();
    if (key != null && key.columns.size() == 1) {
      myTableModel.removeTableKey(key);
    }

    if (!selected) {
      myTableModel.setPrimaryKey(null);
      subscribeUniqueConstraint(false);
    }
    else {
      // The first tick creates an unnamed key on this column, and later ticks reuse the cached
      // one.
      if (myCachedPk == null) {
        myCachedPk = myTableModel.modelsCache.get(myTableModel.createTableKey("", getColumn()),
                                                  TableKeyEditorModel.class);
      }
      myTableModel.setPrimaryKey(myCachedPk.getObject());
    }
    // Committing the table model applies the edits, and its listeners then refresh the boxes.
    myTableModel.commit();
  }

  @NotNull
  public ColumnEditorModel getColumnModel() {
    return myColumnEditor.getColumnModel();
  }

  /**
   * Always drops the current subscription first. With sub true it needs a non-null myCachedPk and
   * listens to it under a fresh disposable.
   */
  private void subscribePrimaryKey(boolean sub) {
    if (myCachedPkListenerHolder != null) {
      Disposer.dispose(myCachedPkListenerHolder);
      myCachedPkListenerHolder = null;
    }
    if (sub) {
      myCachedPkListenerHolder = Disposer.newDisposable();
      Disposer.register(this, myCachedPkListenerHolder);
      myCachedPk.addListener(myObjectListener, myCachedPkListenerHolder);
    }
  }

  private void subscribeUniqueConstraint(boolean sub) {
    if (myCachedUcListenerHolder != null) {
      Disposer.dispose(myCachedUcListenerHolder);
      myCachedUcListenerHolder = null;
    }
    if (sub) {
      myCachedUcListenerHolder = Disposer.newDisposable();
      Disposer.register(this, myCachedUcListenerHolder);
      myCachedUc.addListener(myObjectListener, myCachedUcListenerHolder);
    }
  }

  private void updateUniqueConstraint(boolean selected) {
    // Looks for any index on exactly this column, unique or not.
    DeIndex index = getColumnIndex(getColumn(), false);
    // If a non-unique index exists and the box is ticked, the code goes on and turns that index
    // unique rather than adding a second one.
    if ((index != null && index.isUnique()) == selected) return;

    if (index != null) {
      if (myCachedUc == null || myCachedUc.getObject() != index) {
        subscribeUniqueConstraint(false);
        myCachedUc = myTableModel.modelsCache.get(index, IndexEditorModel.class);
      }
    }

    if (!selected) {
      // On untick the index is non-null here, since a missing index with selected false returned
      // above. The whole index is removed, not only its unique flag.
      myTableModel.removeIndex(index);
      subscribeUniqueConstraint(false);
    }
    else {
      // With nothing cached, a new unnamed, unsorted index on the column is created.
      if (myCachedUc == null) {
        myCachedUc = myTableModel.modelsCache
          .get(myTableModel.createIndex("", new DeIndex.Item(getColumn(), DasIndex.Sorting.NONE)), IndexEditorModel.class);
      }
      // The unique flag is committed on the index model before the index is added, and the
      // subscription lets later edits to that index refresh the boxes.
      myCachedUc.setUnique(true);
      myCachedUc.commit();
      subscribeUniqueConstraint(true);
      myTableModel.addIndex(myCachedUc.getObject());
    }
    myTableModel.commit();
  }

  @NotNull
  public DeColumn getColumn() {
    return getColumnModel().getObject();
  }

  @NotNull
  public DeTable getTable() {
    return getTableModel().getObject();
  }

  @NotNull
  public ObjectEditorModel<DeTable> getTableObjectModel() {
    return getTableModel();
  }

  @Override
  protected void updateFromModelImpl() {
    // Pending edits in the cached models are committed first, so the boxes reflect them.
    if (myCachedUc != null) {
      myCachedUc.commit();
    }
    if (myCachedPk != null) {
      myCachedPk.commit();
    }

    // Unlike updateUniqueConstraint's lookup, the Unique box counts only unique indices.
    setValue(myUniqueCheckBox, getColumnIndex(getColumn(), true) != null);
    setValue(myPrimaryKeyCheckBox, getColumnPrimaryKey(getColumn()) != null);
  }

  public DatabaseColumnEditor getColumnEditor() {
    return myColumnEditor;
  }

  /**
   * Returns the first index whose column list is exactly this column, compared by identity. An
   * index on (a, b) is skipped because the iterator has a second element.
   */
  private DeIndex getColumnIndex(@NotNull DeColumn column, boolean unique) {
    for (DeIndex o : myTableModel.getIndices()) {
      if (unique && !o.unique) {
        continue;
      }
      Iterator<DeColumn> it = o.getColumns().iterator();
      if (it.hasNext() && it.next() == column && !it.hasNext()) {
        return o;
      }
    }
    return null;
  }

  private DeTableKey getColumnPrimaryKey(@NotNull DeColumn column) {
    DeTableKey pk = myTableModel.getPrimaryKey();
    // The key counts only when its column list equals the one-element list of this column.
    return pk != null && pk.columns.equals(Collections.singletonList(column)) ? pk : null;
  }

  @NotNull
  public TableEditorModel getTableModel() {
    return myTableModel;
  }

  @Override
  @NotNull
  public JComponent getPreferredFocusedComponent() {
    return myColumnEditor.getPreferredFocusedComponent();
  }

  @Override
  public boolean canDoAnything() {
    return myCaps.canDoAnything();
  }

  @Override
  @NotNull
  public JComponent getComponent() {
    return myColumnEditor.getComponent();
  }

  @Override
  @NotNull
  public JComponent[] getFocusableComponents() {
    // Focus order is the column editor's components, then Unique, then Primary key.
    return ArrayUtil.mergeArrays(myColumnEditor.getFocusableComponents(), new JComponent[]{myUniqueCheckBox, myPrimaryKeyCheckBox});
  }

  @Override
  @NotNull
  public Iterable<Pair<String, TextAttributesKey>> getRowText() {
    DatabaseEditorUtil.ColoredFragmentsBuilder res = new DatabaseEditorUtil.ColoredFragmentsBuilder();
    DeColumn column = getColumnModel().getObject();
    String name = column.name;
    String type = column.dataType;
    DeTableKey key = column.table.keys.getPrimaryKey();
    String pk = key != null && ContainerUtil.find(key.getColumns(), column) != null ? " -- part of primary key" : "";
    String comment = column.comment != null ? " /*" + column.comment + "*/" : "";
    String defaultText = column.defaultValue != null ? " default " + column.defaultValue : "";
    return res.append(name + " " + type + defaultText + pk + comment).build();
  }

  @Override
  public boolean isObjectValid() {
    return true;
  }

  @NotNull
  public JCheckBox getUniqueCheckBox() {
    return myUniqueCheckBox;
  }

  @NotNull
  public JCheckBox getPrimaryKeyCheckBox() {
    return myPrimaryKeyCheckBox;
  }

  @Nullable
  @Override
  public DeObject getKeyObject() {
    return getColumn();
  }

  @NotNull
  public static DatabaseEditorCapabilities.TableColumnEditorCaps getTableColumnCaps(@NotNull DatabaseEditorCapabilities.TableEditorCaps tableCaps, @Nullable DasTable table, @Nullable DasColumn column) {
    // A column can only be given together with its table.
    assert table != null || column == null;
    DasTableKey pk = table == null ? null : DasUtil.getPrimaryKey(table);
    // The column counts as the key only if the primary key has exactly one column and that
    // column's name matches.
    boolean isPk = pk != null && column != null && pk.getColumnsRef().size() == 1 && DasUtil.containsName(column.getName(), pk.getColumnsRef());
    boolean isUnique = false;
    if (column != null) {
      // Unique is true when any key of kind KEY covers exactly this one column by name.
      for (DasTableKey o : table.getDbChildren(DasTableKey.class, ObjectKind.KEY)) {
        if (o.getColumnsRef().size() == 1 && DasUtil.containsName(column.getName(), o.getColumnsRef())) {
          isUnique = true;
          break;
        }
      }
    }
    // Column capabilities are chosen by whether a column was given, and pk != null tells whether
    // the table already has a primary key.
    return new DatabaseEditorCapabilities.TableColumnEditorCaps(tableCaps, tableCaps.getColumnCaps(column != null), pk != null, isPk, isUnique);
  }

  @NotNull
  @Override
  public EditorModelBase getModel() {
    // The table model is reported as this editor's model.
    return getTableObjectModel();
  }

  /**
   * One listener shared by the table, column and cached key or index models; any change refreshes
   * the UI.
   */
  private final EditorModelBase.Listener myObjectListener = new EditorModelBase.Listener() {
    @Override
    public void changed() {
      updateUi();
    }
  };
}
