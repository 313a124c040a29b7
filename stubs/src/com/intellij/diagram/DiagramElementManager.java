// Stand-in for the host IDE platform: tells which elements a diagram shows as nodes, and their names.
package com.intellij.diagram;

public interface DiagramElementManager<T> {
}
