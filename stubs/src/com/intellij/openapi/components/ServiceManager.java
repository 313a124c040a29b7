// Stand-in for the host IDE platform: looks up an application service registered in plugin.xml.
package com.intellij.openapi.components;

import com.intellij.openapi.application.ApplicationManager;

import org.jetbrains.annotations.NotNull;

public class ServiceManager {
  public static <T> T getService(@NotNull Class<T> serviceClass) {
    return ApplicationManager.getApplication().getService(serviceClass);
  }
}
