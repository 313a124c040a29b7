// Stand-in for the host IDE platform: a check box with a third, "don't care" state, which clicking
// reaches only when it is enabled.
package com.intellij.util.ui;

import java.awt.Graphics;

import javax.swing.JCheckBox;

public class ThreeStateCheckBox extends JCheckBox {
  public enum State {SELECTED, NOT_SELECTED, DONT_CARE}

  private State myState = State.NOT_SELECTED;
  private boolean myThirdStateEnabled = true;

  public ThreeStateCheckBox() {
    this(null);
  }

  public ThreeStateCheckBox(String text) {
    super(text);
    addActionListener(e -> setState(next()));
  }

  private State next() {
    // the click already toggled the selection; the state follows SELECTED -> NOT_SELECTED -> DONT_CARE
    switch (myState) {
      case SELECTED: return State.NOT_SELECTED;
      case NOT_SELECTED: return myThirdStateEnabled ? State.DONT_CARE : State.SELECTED;
      default: return State.SELECTED;
    }
  }

  public void setThirdStateEnabled(boolean enabled) {
    myThirdStateEnabled = enabled;
  }

  public State getState() {
    return myState;
  }

  public void setState(State state) {
    myState = state;
    super.setSelected(state != State.NOT_SELECTED);
    repaint();
  }

  @Override
  public void setSelected(boolean selected) {
    setState(selected ? State.SELECTED : State.NOT_SELECTED);
  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (myState == State.DONT_CARE) {
      g.setColor(getForeground());
      g.fillRect(5, getHeight() / 2 - 1, 8, 2);
    }
  }
}
