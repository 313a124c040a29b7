// Stand-in for the host IDE platform: an editor of a settings object: resets its component from the
// settings, applies the component to them and tells its listeners of the user's changes.
package com.intellij.openapi.options;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public abstract class SettingsEditor<Settings> implements Disposable {
  private final List<SettingsEditorListener<Settings>> myListeners = new ArrayList<SettingsEditorListener<Settings>>();
  private JComponent myEditorComponent;
  private boolean myDisposed;

  protected abstract void resetEditorFrom(Settings settings);

  protected abstract void applyEditorTo(Settings settings) throws ConfigurationException;

  protected abstract JComponent createEditor();

  protected void disposeEditor() {
  }

  public final JComponent getComponent() {
    if (myEditorComponent == null) myEditorComponent = createEditor();
    return myEditorComponent;
  }

  public final void resetFrom(Settings settings) {
    resetEditorFrom(settings);
  }

  public final void applyTo(Settings settings) throws ConfigurationException {
    applyEditorTo(settings);
  }

  public void addSettingsEditorListener(SettingsEditorListener<Settings> listener) {
    myListeners.add(listener);
  }

  protected void fireEditorStateChanged() {
    for (SettingsEditorListener<Settings> listener : new ArrayList<SettingsEditorListener<Settings>>(myListeners)) listener.stateChanged(this);
  }

  @Override
  public final void dispose() {
    if (myDisposed) return;
    myDisposed = true;
    disposeEditor();
  }

  static void disposeOf(SettingsEditor<?> editor) {
    Disposer.dispose(editor);
  }
}
