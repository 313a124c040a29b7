// Stand-in for the host IDE platform: the tool windows of a project's frame, by id.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class ToolWindowManager {
  private static final Map<Project, ToolWindowManager> ourInstances = new WeakHashMap<Project, ToolWindowManager>();
  private final Map<String, ToolWindow> myWindows = new HashMap<String, ToolWindow>();

  public static synchronized ToolWindowManager getInstance(Project project) {
    ToolWindowManager manager = ourInstances.get(project);
    if (manager == null) ourInstances.put(project, manager = new ToolWindowManager());
    return manager;
  }

  public synchronized ToolWindow getToolWindow(String id) {
    ToolWindow window = myWindows.get(id);
    // An unregistered id gets a new empty window here; the platform returns null.
    if (window == null) myWindows.put(id, window = new ToolWindow());
    return window;
  }
}
