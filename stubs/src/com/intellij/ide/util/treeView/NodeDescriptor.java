// Stand-in for the host IDE platform: a node of a tree view: its element, parent, text, icon and weight.
package com.intellij.ide.util.treeView;

import com.intellij.openapi.project.Project;

import java.awt.Color;

import javax.swing.Icon;

public abstract class NodeDescriptor<E> {
  protected String myName;
  protected Icon myClosedIcon;
  protected Color myColor;

  /**
   * Both arguments are ignored in this stub, unlike the platform's descriptor.
   */
  public NodeDescriptor(Project project, NodeDescriptor parentDescriptor) {
  }

  /** Brings the text and icon up to date; true when they changed. */
  public abstract boolean update();

  public abstract E getElement();

  /** Nodes sort by weight first. */
  public int getWeight() {
    return 30;
  }

  public Color getColor() {
    return myColor;
  }

  @Override
  public String toString() {
    return myName;
  }
}
