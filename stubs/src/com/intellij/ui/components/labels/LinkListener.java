// Stand-in for the host IDE platform: what a link label does when clicked.
package com.intellij.ui.components.labels;

public interface LinkListener<T> {
  void linkSelected(LinkLabel source, T linkData);
}
