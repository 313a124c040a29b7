// Stand-in for the host IDE platform: looks up an application or project service registered in plugin.xml.
package com.intellij.openapi.components;

import com.intellij.openapi.application.ApplicationManager;

import org.jetbrains.annotations.NotNull;

public class ServiceManager {
  public static <T> T getService(@NotNull Class<T> serviceClass) {
    return ApplicationManager.getApplication().getService(serviceClass);
  }

  public static <T> T getService(@NotNull com.intellij.openapi.project.Project project, @NotNull Class<T> serviceClass) {
    return ApplicationManager.getApplication().getService(project, serviceClass);
  }
}
