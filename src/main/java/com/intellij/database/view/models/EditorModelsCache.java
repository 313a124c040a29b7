/*
 * Keeps one editor model for each pair of object and model class, creating it on first request, so
 * all editors of an object share its models and their listeners. create maps each supported class
 * to its constructor. Each model's commit calls fireChanged, which passes the change on to the
 * cache's listeners.
 */
package com.intellij.database.view.models;

import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeForeignKey;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.schemaEditor.model.DeTableKey;
import com.intellij.openapi.Disposable;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.util.EventDispatcher;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The editor models of a dialog: one model of each class per object, so the editors of one object
 * share it; listeners of the cache hear of every commit.
 */
public class EditorModelsCache {
  /**
   * Keyed by identity, so two objects that compare equal still get separate models.
   */
  private final Map<DeObject, Map<Class<?>, EditorModelBase>> myModels = new IdentityHashMap<DeObject, Map<Class<?>, EditorModelBase>>();
  private final EventDispatcher<EditorModelBase.Listener> myDispatcher = EventDispatcher.create(EditorModelBase.Listener.class);

  public EditorModelsCache(@Nullable SqlCodeStyleSettings settings) {
  }

  /** The model of the class for the object, made on first use. */
  @NotNull
  public <M extends EditorModelBase> M get(@NotNull DeObject object, @NotNull Class<M> clazz) {
    // For example, asking twice for ColumnEditorModel of one column returns the same instance,
    // while asking for ObjectEditorModel of it makes a second, separate model.
    Map<Class<?>, EditorModelBase> models = myModels.computeIfAbsent(object, o -> new HashMap<Class<?>, EditorModelBase>());
    EditorModelBase model = models.get(clazz);
    // When create throws for an unsupported class, nothing is stored.
    if (model == null) models.put(clazz, model = create(object, clazz));
    return clazz.cast(model);
  }

  @NotNull
  private EditorModelBase create(@NotNull DeObject object, @NotNull Class<?> clazz) {
    // Classes are matched exactly, not by subclass. The object is cast to the type that the class
    // needs, so a mismatched object throws ClassCastException.
    if (clazz == TableEditorModel.class) return new TableEditorModel(this, (DeTable)object);
    if (clazz == ColumnEditorModel.class) return new ColumnEditorModel(this, (DeColumn)object);
    if (clazz == TableKeyEditorModel.class) return new TableKeyEditorModel(this, (DeTableKey)object);
    if (clazz == IndexEditorModel.class) return new IndexEditorModel(this, (DeIndex)object);
    if (clazz == ForeignKeyEditorModel.class) return new ForeignKeyEditorModel(this, (DeForeignKey)object);
    if (clazz == ObjectEditorModel.class) return new ObjectEditorModel<DeObject>(this, object);
    // Any other class, including a subclass of one listed above, ends here.
    throw new IllegalArgumentException("No editor model " + clazz.getName() + " of " + object);
  }

  public void addListener(@NotNull EditorModelBase.Listener listener, @NotNull Disposable parent) {
    myDispatcher.addListener(listener, parent);
  }

  /**
   * Called from EditorModelBase.commit only after a model has marked a change.
   */
  void fireChanged() {
    myDispatcher.getMulticaster().changed();
  }
}
