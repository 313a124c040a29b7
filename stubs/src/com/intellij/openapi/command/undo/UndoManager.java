// Stand-in for the host IDE platform: the undo stack of a project. There is no undo in a job; it
// keeps the references whose history was cut by a change that can't be undone.
package com.intellij.openapi.command.undo;

import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class UndoManager {
  private static final Map<Project, UndoManager> ourInstances = new WeakHashMap<Project, UndoManager>();
  private final List<DocumentReference> myNonUndoable = new ArrayList<DocumentReference>();

  public static synchronized UndoManager getInstance(Project project) {
    UndoManager manager = ourInstances.get(project);
    if (manager == null) ourInstances.put(project, manager = new UndoManager());
    return manager;
  }

  public synchronized void nonundoableActionPerformed(DocumentReference ref, boolean isGlobal) {
    myNonUndoable.add(ref);
  }
}
