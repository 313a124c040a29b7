package com.intellij.database.dataSource.url.template;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A model that tells its listeners when its changes are committed.
 */
public abstract class UrlEditorModelBase {
  /** Told of each commit, with the commit's argument. */
  public interface StateChangeListener {
    void stateChanged(@Nullable Object arg);
  }

  /** Whether the URL is one of the current template's: it is, it isn't, there is none. */
  public enum State {
    VALID, INVALID, EMPTY
  }

  private final List<StateChangeListener> myListeners = new ArrayList<StateChangeListener>();

  /**
   * The listener is removed when the parent is disposed, so it needs no explicit removal.
   */
  public void addListener(@NotNull final StateChangeListener listener, @NotNull Disposable parent) {
    myListeners.add(listener);
    Disposer.register(parent, () -> myListeners.remove(listener));
  }

  /** Tells the listeners of the changes made since the last commit; the argument goes to them (false: not for the screen). */
  public void commit(boolean notifyUi) {
    // Iterates over a copy, so a listener may add or remove listeners, or dispose a parent, during
    // the call. The boolean reaches listeners boxed as a Boolean.
    for (StateChangeListener listener : new ArrayList<StateChangeListener>(myListeners)) listener.stateChanged(notifyUi);
  }
}
