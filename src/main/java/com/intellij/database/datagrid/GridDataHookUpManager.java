/*
 * Shares one hook-up per table file across a project and counts its users. getHookUp creates the
 * hook-up on first use, adds one user, and registers a release for when that user is disposed.
 * When the count falls to zero, the hook-up leaves both maps and is disposed. The manager's lock
 * guards both maps.
 */
package com.intellij.database.datagrid;

import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The hook-ups of a project's table files: one per file, shared by the grids over it, disposed when
 * the last of them is.
 */
public class GridDataHookUpManager {
  private final Project myProject;
  private final Map<DatabaseElementVirtualFileImpl, DatabaseTableGridDataHookUp> myHookUps = new HashMap<DatabaseElementVirtualFileImpl, DatabaseTableGridDataHookUp>();
  private final Map<DatabaseTableGridDataHookUp, Integer> myUsers = new HashMap<DatabaseTableGridDataHookUp, Integer>();

  public GridDataHookUpManager(@NotNull Project project) {
    myProject = project;
  }

  public static GridDataHookUpManager getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, GridDataHookUpManager.class);
  }

  /** The hook-up of the file, used until the user is disposed. */
  @NotNull
  public synchronized DatabaseTableGridDataHookUp getHookUp(@NotNull final DatabaseElementVirtualFileImpl file, @NotNull Disposable user) {
    DatabaseTableGridDataHookUp hookUp = myHookUps.get(file);
    if (hookUp == null) myHookUps.put(file, hookUp = new DatabaseTableGridDataHookUp(myProject, file));
    final DatabaseTableGridDataHookUp result = hookUp;
    // Counts are per call, so a user that asks twice holds two counts and gives back both when it
    // is disposed.
    myUsers.merge(result, 1, Integer::sum);
    Disposer.register(user, new Disposable() {
      @Override
      public void dispose() {
        release(file, result);
      }
    });
    return result;
  }

  private void release(@NotNull DatabaseElementVirtualFileImpl file, @NotNull DatabaseTableGridDataHookUp hookUp) {
    synchronized (this) {
      // For example, two grids give a count of 2; disposing the first leaves 1 and returns, and
      // disposing the second reaches 0.
      int users = myUsers.merge(hookUp, -1, Integer::sum);
      if (users > 0) return;
      myUsers.remove(hookUp);
      myHookUps.remove(file);
    }
    // Disposed outside the lock, so tearing down the hook-up and its console doesn't block other
    // callers of the manager.
    Disposer.dispose(hookUp);
  }
}
