package com.intellij.database.console;

import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Pair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs what the consoles of targets talk to (for a data source: its JDBC driver), one run for each
 * target and run configuration, started on first acquire and kept until released. The runs live in
 * this process: a run's context starts it and hands back the object to talk to.
 */
public abstract class RemoteConsoleProcessSupport<Target, Handle> implements Disposable {
  private final Class<Handle> myHandleClass;
  /**
   * Runs are listed in start order. The key holds target and configuration; release matches the
   * configuration by identity.
   */
  private final Map<Pair<Target, ConsoleRunConfiguration>, Handle> myRuns = new LinkedHashMap<Pair<Target, ConsoleRunConfiguration>, Handle>();
  /**
   * Serializes starts so no key is started twice, while lookups take only myRuns.
   */
  private final Object myStartLock = new Object();

  protected RemoteConsoleProcessSupport(@NotNull Class<Handle> handleClass) {
    myHandleClass = handleClass;
  }

  /**
   * No-op here; called outside both locks.
   */
  protected void fireModificationCountChanged() {
  }

  @NotNull
  protected abstract ConsoleRunConfiguration.RunContext createRunContext(Target target, ConsoleRunConfiguration runConfiguration);

  protected abstract String getName(Target target);

  /** The state of the run about to start: its run context. */
  protected RunProfileState getRunProfileState(Target target, ConsoleRunConfiguration configuration, Executor executor) throws ExecutionException {
    // acquire casts this back to RunContext, so an override must return one.
    return createRunContext(target, configuration);
  }

  /** The handle of the target's run under the configuration, starting it if it isn't running. */
  @NotNull
  public Handle acquire(@NotNull Target target, @NotNull ConsoleRunConfiguration configuration) throws Exception {
    Pair<Target, ConsoleRunConfiguration> key = Pair.create(target, configuration);
    Handle handle;
    // Fast path: a running target returns without waiting for a start in progress.
    synchronized (myRuns) {
      handle = myRuns.get(key);
      if (handle != null) return handle;
    }
    // starts one at a time, but without holding myRuns, which readers and release take meanwhile
    synchronized (myStartLock) {
      synchronized (myRuns) {
        // Checked again under the start lock: another thread may have started this key while this
        // one waited.
        handle = myRuns.get(key);
        if (handle != null) return handle;
      }
      RunProfileState state = getRunProfileState(target, configuration, null);
      try {
        // A start returning another type than the handle class fails with ClassCastException,
        // wrapped below with the target's name.
        handle = myHandleClass.cast(((ConsoleRunConfiguration.RunContext)state).start());
      }
      catch (Exception e) {
        throw new ExecutionException("Can't start " + getName(target) + ": " + e.getMessage(), e);
      }
      synchronized (myRuns) {
        myRuns.put(key, handle);
      }
    }
    // Fired only when a run was started, outside all locks; returning a running handle fires
    // nothing.
    fireModificationCountChanged();
    return handle;
  }

  /** Stops the target's run under the configuration (null: all its runs). */
  public void release(@NotNull Target target, @Nullable ConsoleRunConfiguration configuration) {
    boolean changed = false;
    synchronized (myRuns) {
      // Iterates a copy of the keys, so removing from the map inside the loop doesn't throw
      // ConcurrentModificationException.
      for (Pair<Target, ConsoleRunConfiguration> key : new ArrayList<Pair<Target, ConsoleRunConfiguration>>(myRuns.keySet())) {
        if (key.first.equals(target) && (configuration == null || key.second == configuration)) {
          myRuns.remove(key);
          changed = true;
        }
      }
    }
    if (changed) fireModificationCountChanged();
  }

  @NotNull
  public List<Pair<Target, ConsoleRunConfiguration>> getActiveConfigurations() {
    synchronized (myRuns) {
      // A copy, so callers may iterate while runs are acquired or released.
      return new ArrayList<Pair<Target, ConsoleRunConfiguration>>(myRuns.keySet());
    }
  }

  @NotNull
  public List<ConsoleRunConfiguration> getActiveConfigurations(@NotNull Target target) {
    List<ConsoleRunConfiguration> result = new ArrayList<ConsoleRunConfiguration>();
    for (Pair<Target, ConsoleRunConfiguration> key : getActiveConfigurations()) {
      if (key.first.equals(target)) result.add(key.second);
    }
    return result;
  }

  public void stopAll(boolean waitFor) {
    boolean changed;
    synchronized (myRuns) {
      // Listeners hear only when something was removed.
      changed = !myRuns.isEmpty();
      myRuns.clear();
    }
    if (changed) fireModificationCountChanged();
  }

  @Override
  public void dispose() {
    stopAll(false);
  }
}
