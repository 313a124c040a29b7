// Stand-in for the host IDE platform: marks what may run while indices are built.
package com.intellij.openapi.project;

public interface DumbAware {
}
