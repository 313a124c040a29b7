// Stand-in for the host IDE platform: the code style settings of a project: one set for the
// project, made on first use.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.project.Project;

import java.util.Map;
import java.util.WeakHashMap;

public class CodeStyleSettingsManager {
  private static final Map<Project, CodeStyleSettings> ourSettings = new WeakHashMap<Project, CodeStyleSettings>();

  public static synchronized CodeStyleSettings getSettings(Project project) {
    return ourSettings.computeIfAbsent(project, p -> new CodeStyleSettings());
  }
}
