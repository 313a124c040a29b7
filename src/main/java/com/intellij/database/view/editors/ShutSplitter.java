/*
 * Lays out two components in a vertical split pane, with the bottom one under a title bar;
 * clicking the title toggles the shut state. Shutting hides the bottom component, saves the
 * divider location and moves the divider down so only the title bar stays visible. Opening shows
 * the component again and restores the saved location, if there is one. The title string may mark
 * its mnemonic with '&'.
 */
package com.intellij.database.view.editors;

import com.intellij.ui.SideBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A component over a second one that can be shut: the second one's title bar (with a widget at its
 * end) stays, a click on the title opens or shuts it.
 */
public class ShutSplitter extends JPanel {
  private final JSplitPane mySplitPane;
  private final JComponent myBottom;
  private final JPanel myTitleBar = new JPanel(new BorderLayout());
  private final JLabel myTitle = new JLabel();
  private final JPanel myBottomPanel = new JPanel(new BorderLayout());
  private boolean myShut;
  /**
   * -1 means no location has been saved; setShut(false) restores only values of 0 or more.
   */
  private int myDividerLocation = -1;

  public ShutSplitter(@NotNull String title, @NotNull JComponent top, @NotNull JComponent bottom) {
    super(new BorderLayout());
    myBottom = bottom;
    // Only the first '&' sets the mnemonic, and a trailing '&' sets none. For example, "Det&ails"
    // shows "Details" with mnemonic 'a' at index 3.
    int mnemonic = title.indexOf('&');
    myTitle.setText(title.replace("&", ""));
    if (mnemonic >= 0 && mnemonic + 1 < title.length()) {
      myTitle.setDisplayedMnemonic(title.charAt(mnemonic + 1));
      myTitle.setDisplayedMnemonicIndex(mnemonic);
    }
    myTitle.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    myTitle.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        setShut(!myShut);
      }
    });
    myTitleBar.setBorder(BorderFactory.createCompoundBorder(new SideBorder(Color.GRAY, SideBorder.TOP), BorderFactory.createEmptyBorder(2, 4, 2, 4)));
    myTitleBar.add(myTitle, BorderLayout.WEST);
    myBottomPanel.add(myTitleBar, BorderLayout.NORTH);
    myBottomPanel.add(bottom, BorderLayout.CENTER);
    mySplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, top, myBottomPanel);
    // The top component gets 70% of any extra height when the pane is resized.
    mySplitPane.setResizeWeight(0.7);
    mySplitPane.setBorder(null);
    add(mySplitPane, BorderLayout.CENTER);
  }

  /** The widget at the end of the title bar. */
  public void setTrailWidged(@Nullable JComponent widget) {
    // A null widget leaves the bar unchanged. Adding another widget puts it in the east place,
    // where BorderLayout shows it instead of the earlier one.
    if (widget != null) myTitleBar.add(widget, BorderLayout.EAST);
  }

  /** The title's mnemonic moves the focus to the component. */
  public void setTitleLabelFor(@Nullable JComponent component) {
    myTitle.setLabelFor(component);
  }

  public void setDividerToolTipText(@Nullable String text) {
    myTitle.setToolTipText(text);
  }

  public boolean isShut() {
    return myShut;
  }

  public void setShut(boolean shut) {
    // A repeated value does nothing, so the saved location is not overwritten by the shut
    // position.
    if (shut == myShut) return;
    myShut = shut;
    myBottom.setVisible(!shut);
    if (shut) {
      myDividerLocation = mySplitPane.getDividerLocation();
      // Leaves just room for the title bar below the divider. For example, a pane height of 300, a
      // divider of 5 and a bar of 20 give 275.
      mySplitPane.setDividerLocation(mySplitPane.getHeight() - mySplitPane.getDividerSize() - myTitleBar.getPreferredSize().height);
    }
    else if (myDividerLocation >= 0) {
      // Restores only a location saved by an earlier shut.
      mySplitPane.setDividerLocation(myDividerLocation);
    }
    // Lays the panel out again after the visibility change.
    revalidate();
  }
}
