// Stand-in for the host IDE platform: a list in a scroll pane with a search field over it: typing
// into the list shows the field and selects the first item whose name holds the text; Escape
// closes the search.
package com.intellij.ui.speedSearch;

import com.intellij.util.Function;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class ListWithFilter extends JPanel {
  private final SpeedSearch mySpeedSearch = new SpeedSearch();
  private final JTextField mySearchField = new JTextField();

  private ListWithFilter(final JList list, JScrollPane scrollPane, final Function<Object, String> namer) {
    super(new BorderLayout());
    add(mySearchField, BorderLayout.NORTH);
    add(scrollPane, BorderLayout.CENTER);
    mySearchField.setVisible(false);
    list.addKeyListener(new KeyAdapter() {
      @Override
      public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();
        if (Character.isISOControl(c) || e.isControlDown() || e.isAltDown()) return;
        mySearchField.setVisible(true);
        mySearchField.setText(mySearchField.getText() + c);
        search(list, namer);
      }

      @Override
      public void keyPressed(KeyEvent e) {
        if (!mySearchField.isVisible()) return;
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
          mySearchField.setText("");
          mySearchField.setVisible(false);
          search(list, namer);
          e.consume();
        }
        else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE && !mySearchField.getText().isEmpty()) {
          String text = mySearchField.getText();
          mySearchField.setText(text.substring(0, text.length() - 1));
          search(list, namer);
          e.consume();
        }
      }
    });
  }

  public static JComponent wrap(JList list, JScrollPane scrollPane, Function<Object, String> namer) {
    return new ListWithFilter(list, scrollPane, namer);
  }

  public SpeedSearch getSpeedSearch() {
    return mySpeedSearch;
  }

  /**
   * Only the first matching item is selected here, while the platform component also hides the
   * items that do not match.
   */
  private void search(JList list, Function<Object, String> namer) {
    mySpeedSearch.setFilter(mySearchField.getText());
    for (int i = 0; i < list.getModel().getSize(); i++) {
      if (mySpeedSearch.getMatcher().matches(namer.fun(list.getModel().getElementAt(i)))) {
        list.setSelectedIndex(i);
        list.ensureIndexIsVisible(i);
        break;
      }
    }
    list.repaint();
    revalidate();
  }
}
