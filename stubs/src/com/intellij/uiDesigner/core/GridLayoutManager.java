// Stand-in for the host IDE platform: the form designer's grid layout, laid out here by a GridBagLayout.
package com.intellij.uiDesigner.core;

import java.awt.*;

public class GridLayoutManager implements LayoutManager2 {
  private final GridBagLayout myLayout = new GridBagLayout();
  private final Insets myMargin;
  private int myHGap;
  private int myVGap;

  public GridLayoutManager(int rowCount, int columnCount) {
    this(rowCount, columnCount, new Insets(0, 0, 0, 0), -1, -1);
  }

  /**
   * Row and column counts are ignored here, while the platform layout fixes its grid by them.
   */
  public GridLayoutManager(int rowCount, int columnCount, Insets margin, int hGap, int vGap) {
    myMargin = margin;
    myHGap = hGap < 0 ? 10 : hGap;
    myVGap = vGap < 0 ? 5 : vGap;
  }

  /**
   * Same-size rows and columns are ignored, unlike the platform layout.
   */
  public GridLayoutManager(int rowCount, int columnCount, Insets margin, int hGap, int vGap,
                           boolean sameSizeHorizontally, boolean sameSizeVertically) {
    this(rowCount, columnCount, margin, hGap, vGap);
  }

  public void setVGap(int vGap) {
    myVGap = vGap < 0 ? 5 : vGap;
  }

  @Override
  public void addLayoutComponent(Component comp, Object constraints) {
    GridConstraints c = (GridConstraints)constraints;
    // a preferred size of -1 (as forms set it) means none: the component's own is taken
    if (comp instanceof javax.swing.JComponent && comp.isPreferredSizeSet() && (comp.getPreferredSize().width < 0 || comp.getPreferredSize().height < 0)) {
      ((javax.swing.JComponent)comp).setPreferredSize(null);
    }
    GridBagConstraints g = new GridBagConstraints();
    g.gridx = c.column;
    g.gridy = c.row;
    g.gridwidth = c.colSpan;
    g.gridheight = c.rowSpan;
    // extra space goes to what wants to grow; where nothing does, to what can
    g.weightx = (c.hSizePolicy & GridConstraints.SIZEPOLICY_WANT_GROW) != 0 ? 1 : (c.hSizePolicy & GridConstraints.SIZEPOLICY_CAN_GROW) != 0 ? 0.001 : 0;
    g.weighty = (c.vSizePolicy & GridConstraints.SIZEPOLICY_WANT_GROW) != 0 ? 1 : (c.vSizePolicy & GridConstraints.SIZEPOLICY_CAN_GROW) != 0 ? 0.001 : 0;
    g.fill = new int[]{GridBagConstraints.NONE, GridBagConstraints.HORIZONTAL, GridBagConstraints.VERTICAL, GridBagConstraints.BOTH}[c.fill];
    boolean west = (c.anchor & GridConstraints.ANCHOR_WEST) != 0, east = (c.anchor & GridConstraints.ANCHOR_EAST) != 0;
    boolean north = (c.anchor & GridConstraints.ANCHOR_NORTH) != 0, south = (c.anchor & GridConstraints.ANCHOR_SOUTH) != 0;
    g.anchor = north ? west ? GridBagConstraints.NORTHWEST : east ? GridBagConstraints.NORTHEAST : GridBagConstraints.NORTH
             : south ? west ? GridBagConstraints.SOUTHWEST : east ? GridBagConstraints.SOUTHEAST : GridBagConstraints.SOUTH
             : west ? GridBagConstraints.WEST : east ? GridBagConstraints.EAST : GridBagConstraints.CENTER;
    // Gaps are halved around every cell, so with the default gaps a last column keeps 5 pixels on
    // its right; the platform puts gaps only between cells and also applies the right and bottom
    // margins, unused here.
    g.insets = new Insets(c.row == 0 ? myMargin.top : myVGap / 2, (c.column == 0 ? myMargin.left : myHGap / 2) + c.indent * 15,
                          myVGap / 2, myHGap / 2);
    myLayout.addLayoutComponent(comp, g);
  }

  @Override
  public void addLayoutComponent(String name, Component comp) {
  }

  @Override
  public void removeLayoutComponent(Component comp) {
    myLayout.removeLayoutComponent(comp);
  }

  @Override
  public Dimension preferredLayoutSize(Container parent) {
    return myLayout.preferredLayoutSize(parent);
  }

  @Override
  public Dimension minimumLayoutSize(Container parent) {
    return myLayout.minimumLayoutSize(parent);
  }

  @Override
  public Dimension maximumLayoutSize(Container target) {
    return myLayout.maximumLayoutSize(target);
  }

  @Override
  public void layoutContainer(Container parent) {
    myLayout.layoutContainer(parent);
  }

  @Override
  public float getLayoutAlignmentX(Container target) {
    return myLayout.getLayoutAlignmentX(target);
  }

  @Override
  public float getLayoutAlignmentY(Container target) {
    return myLayout.getLayoutAlignmentY(target);
  }

  @Override
  public void invalidateLayout(Container target) {
    myLayout.invalidateLayout(target);
  }
}
