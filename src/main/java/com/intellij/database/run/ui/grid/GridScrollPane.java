package com.intellij.database.run.ui.grid;

import java.awt.ComponentOrientation;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * The scroll pane of a grid; its controls may be flipped: the vertical scroll bar on the left.
 */
public class GridScrollPane extends JScrollPane {
  public GridScrollPane(JComponent view) {
    super(view);
  }

  public void setFlipControls(boolean flip) {
    // Right-to-left puts the vertical scroll bar on the left. The viewport and view are set back
    // to left-to-right so the grid itself is not mirrored.
    setComponentOrientation(flip ? ComponentOrientation.RIGHT_TO_LEFT : ComponentOrientation.LEFT_TO_RIGHT);
    getViewport().setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
    getViewport().getView().setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
  }
}
