// Stand-in for the host IDE platform: the common keys of data contexts.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

public class CommonDataKeys {
  public static final DataKey<Project> PROJECT = DataKey.create("project");
}
