// Stand-in for the host IDE platform: a project.
package com.intellij.openapi.project;

public interface Project {
}
