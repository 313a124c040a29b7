// Stand-in for the host platform: only the members this project calls.
package com.intellij.openapi.project;

public interface Project {
}
