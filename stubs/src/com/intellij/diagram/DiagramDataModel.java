// Stand-in for the host IDE platform: the nodes and edges of a diagram of a provider in a project.
package com.intellij.diagram;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;

import java.util.Collection;

public abstract class DiagramDataModel<T> implements Disposable {
  private final Project myProject;
  private final DiagramProvider<T> myProvider;

  public DiagramDataModel(Project project, DiagramProvider<T> provider) {
    myProject = project;
    myProvider = provider;
  }

  public Project getProject() {
    return myProject;
  }

  public DiagramProvider<T> getProvider() {
    return myProvider;
  }

  public abstract Collection<? extends DiagramNode<T>> getNodes();

  public abstract Collection<? extends DiagramEdge<T>> getEdges();

  public abstract String getNodeName(DiagramNode<T> node);

  /** Adds the element; the node made for it, if made at once. */
  public abstract DiagramNode<T> addElement(T element);

  public abstract void removeNode(DiagramNode<T> node);

  /** Builds the nodes and edges again. */
  public abstract void refreshDataModel();

  /** Changes when the model should be refreshed. */
  public abstract ModificationTracker getModificationTracker();
}
