// Stand-in for the host IDE platform: a tree node whose text is made of coloured fragments.
package com.intellij.ide.util.treeView;

import com.intellij.ide.projectView.PresentationData;
import com.intellij.openapi.project.Project;
import com.intellij.ui.SimpleTextAttributes;

public abstract class PresentableNodeDescriptor<E> extends NodeDescriptor<E> {
  private PresentationData myPresentation = new PresentationData();

  protected PresentableNodeDescriptor(Project project, NodeDescriptor parentDescriptor) {
    super(project, parentDescriptor);
  }

  @Override
  public final boolean update() {
    PresentationData presentation = new PresentationData();
    update(presentation);
    boolean changed = presentation.isChanged() || !presentation.equals(myPresentation);
    myPresentation = presentation;
    myName = presentation.getPresentableText();
    myClosedIcon = presentation.getIcon(false);
    return changed;
  }

  protected abstract void update(PresentationData presentation);

  public PresentationData getPresentation() {
    return myPresentation;
  }

  public static class ColoredFragment {
    private final String myText;
    private final SimpleTextAttributes myAttributes;

    public ColoredFragment(String text, SimpleTextAttributes attributes) {
      this(text, null, attributes);
    }

    /**
     * The tooltip is ignored here, unlike the platform's fragment, which keeps it.
     */
    public ColoredFragment(String text, String toolTip, SimpleTextAttributes attributes) {
      myText = text == null ? "" : text;
      myAttributes = attributes;
    }

    public String getText() {
      return myText;
    }

    public SimpleTextAttributes getAttributes() {
      return myAttributes;
    }

    @Override
    public boolean equals(Object o) {
      // Null attributes make this throw, where the platform's fragment compares them null-safely.
      return o instanceof ColoredFragment && myText.equals(((ColoredFragment)o).myText) && myAttributes.equals(((ColoredFragment)o).myAttributes);
    }

    @Override
    public int hashCode() {
      return myText.hashCode();
    }
  }
}
