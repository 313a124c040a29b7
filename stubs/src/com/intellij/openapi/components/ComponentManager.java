// Stand-in for the host IDE platform: the application or a project, holding services.
package com.intellij.openapi.components;

public interface ComponentManager {
}
