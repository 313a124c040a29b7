// Stand-in for the host IDE platform: how a tree node looks: icon, text, location, tooltip and coloured fragments.
package com.intellij.ide.projectView;

import com.intellij.ide.util.treeView.PresentableNodeDescriptor.ColoredFragment;
import com.intellij.navigation.ItemPresentation;
import com.intellij.ui.SimpleTextAttributes;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.Icon;

public class PresentationData implements ItemPresentation {
  private final List<ColoredFragment> myColoredText = new ArrayList<ColoredFragment>();
  private Icon myIcon;
  private String myPresentableText;
  private String myLocationString;
  private String myTooltip;
  private boolean myChanged;

  public PresentationData() {
  }

  /**
   * The attributesKey argument is ignored here and no text attributes key is kept, unlike the
   * IntelliJ Platform's PresentationData, which stores the key it is given.
   */
  public PresentationData(String presentableText, String locationString, Icon icon, Object attributesKey) {
    myPresentableText = presentableText;
    myLocationString = locationString;
    myIcon = icon;
  }

  @Override
  public String getLocationString() {
    return myLocationString;
  }

  public void setIcon(Icon icon) {
    myIcon = icon;
  }

  public Icon getIcon(boolean open) {
    return myIcon;
  }

  public void setPresentableText(String presentableText) {
    myPresentableText = presentableText;
  }

  public String getPresentableText() {
    return myPresentableText;
  }

  public void setTooltip(String tooltip) {
    myTooltip = tooltip;
  }

  public void setChanged(boolean changed) {
    myChanged = changed;
  }

  public boolean isChanged() {
    return myChanged;
  }

  public void addText(ColoredFragment fragment) {
    myColoredText.add(fragment);
  }

  public void addText(String text, SimpleTextAttributes attributes) {
    myColoredText.add(new ColoredFragment(text, attributes));
  }

  public List<ColoredFragment> getColoredText() {
    return myColoredText;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof PresentationData)) return false;
    PresentationData that = (PresentationData)o;
    return myColoredText.equals(that.myColoredText) && Objects.equals(myPresentableText, that.myPresentableText) &&
           Objects.equals(myTooltip, that.myTooltip) && Objects.equals(myIcon, that.myIcon);
  }

  @Override
  public int hashCode() {
    return myColoredText.hashCode();
  }
}
