package com.intellij.database.view.models;

import com.intellij.database.schemaEditor.model.DeModel;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.openapi.Disposable;
import com.intellij.util.EventDispatcher;

import java.util.EventListener;

import org.jetbrains.annotations.NotNull;

/**
 * The model an editor edits an object of an editable schema model through: setters change the
 * object, commit tells the listeners (of this model and of its cache) that it changed.
 */
public abstract class EditorModelBase {
  public interface Listener extends EventListener {
    void changed();
  }

  @NotNull public final EditorModelsCache modelsCache;
  private final EventDispatcher<Listener> myDispatcher = EventDispatcher.create(Listener.class);
  /**
   * Set by changed and cleared by commit; several setters between commits give one notification.
   */
  private boolean myChanged;

  protected EditorModelBase(@NotNull EditorModelsCache cache) {
    modelsCache = cache;
  }

  @NotNull
  public abstract DeObject getObject();

  /** The editable model the object is in. */
  @NotNull
  public DeModel getModel() {
    return getObject().model;
  }

  public void addListener(@NotNull Listener listener, @NotNull Disposable parent) {
    myDispatcher.addListener(listener, parent);
  }

  /** Marks the object changed; the listeners hear of it on commit. */
  protected void changed() {
    myChanged = true;
  }

  /** Tells the listeners of the changes made since the last commit, if any. */
  public void commit() {
    if (!myChanged) return;
    // Cleared before notifying, so a listener that changes the model and commits again notifies
    // anew.
    myChanged = false;
    myDispatcher.getMulticaster().changed();
    // This model's listeners hear first, then the cache's.
    modelsCache.fireChanged();
  }
}
