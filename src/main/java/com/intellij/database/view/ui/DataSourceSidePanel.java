/*
 * Shows a filterable, multi-selection list of Place items with captioned separators between
 * groups. A ComponentConfigurator supplies each row's text, icon and count badge, and the filter
 * text for speed search. Separators are stored as (caption, model index) pairs. At render time the
 * renderer asks for the separators between two rows and collapses them with merge, treating "--"
 * and "---" as special markers. Because addSeparator records the current model size, it must be
 * called before adding the places its group should head.
 */
package com.intellij.database.view.ui;

import com.intellij.openapi.roots.ui.configuration.SidePanelCountLabel;
import com.intellij.openapi.roots.ui.configuration.SidePanelSeparator;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.CellRendererPanel;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.SeparatorWithText;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.components.JBList;
import com.intellij.ui.navigation.Place;
import com.intellij.ui.speedSearch.ListWithFilter;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.Matcher;
import com.intellij.util.ui.ButtonlessScrollBarUI;
import com.intellij.util.ui.EmptyIcon;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataSourceSidePanel {
  private final JList myList;
  private final DefaultListModel myModel;
  private final JPanel myPanel = new JPanel(new BorderLayout());
  private final ListWithFilter myListWithFilter;
  /**
   * Each pair holds a caption and the index of the first place after it. For example, calling
   * addSeparator("X") after three places stores 3, so "X" is drawn above row 3.
   */
  private final List<Pair<String, Integer>> mySeparators = ContainerUtil.newArrayList();
  private final MyGroupedItemsListRenderer myRenderer;
  private final JScrollPane myScroll;

  public DataSourceSidePanel(final ComponentConfigurator componentConfigurator, final Function<Place, String> filterSupplier) {
    myModel = new DefaultListModel();
    myList = new JBList(myModel);
    myScroll = ScrollPaneFactory.createScrollPane(myList, true);
    myScroll.setCorner(JScrollPane.LOWER_RIGHT_CORNER, null);
    myScroll.setCorner(JScrollPane.LOWER_LEFT_CORNER, null);
    myScroll.setCorner(JScrollPane.UPPER_RIGHT_CORNER, null);
    myScroll.setCorner(JScrollPane.UPPER_LEFT_CORNER, null);
    myScroll.getVerticalScrollBar().setUI(ButtonlessScrollBarUI.createTransparent());
    myScroll.getHorizontalScrollBar().setUI(ButtonlessScrollBarUI.createTransparent());

    myList.setBorder(new EmptyBorder(5, 0, 0, 0));
    myRenderer = new MyGroupedItemsListRenderer(myList, componentConfigurator);
    myList.setCellRenderer(myRenderer);

    // A right click selects the row under the pointer unless that row is already selected, so an
    // existing multi-selection survives for a context menu.
    myList.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e)) {
          int index = myList.locationToIndex(e.getPoint());
          if (index != -1) {
            if (!myList.isSelectedIndex(index)) {
              myList.setSelectedIndex(index);
            }
          }
        }
        super.mousePressed(e);
      }
    });
    // Only Place items get filter text; any other value yields null.
    myListWithFilter = (ListWithFilter)ListWithFilter.wrap(myList, myScroll, new Function<Object, String>() {
      @Override
      public String fun(Object o) {
        final Place place = ObjectUtils.tryCast(o, Place.class);
        return place == null ? null : filterSupplier.fun(place);
      }
    });
    myPanel.add(myListWithFilter, BorderLayout.CENTER);
    myList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    UIUtil.setBackgroundRecursively(myPanel, UIUtil.SIDE_PANEL_BACKGROUND);
  }

  /**
   * Measures a row without showing it. The renderer's shared component is added to the list
   * briefly so it has a parent, then invalidated, measured and removed. Index -1 is passed because
   * the item renderer ignores the index.
   */
  public int getItemWidth(Place item) {
    JComponent component = myRenderer.getItemCellRendererComponent(myList, item, -1, true, true);
    myList.add(component);
    if (component instanceof CellRendererPanel) {
      ((CellRendererPanel)component).forceInvalidate();
    }
    else {
      component.invalidate();
    }
    int width = (int)component.getPreferredSize().getWidth();
    myList.remove(component);
    return width;
  }

  public void setMinimumWidth(int w) {
    myScroll.getViewport().setMinimumSize(new Dimension(w, -1));
  }

  public JList getList() {
    return myList;
  }

  /**
   * Revalidates so the new row changes the panel's preferred size immediately.
   */
  public void addPlace(Place place) {
    myModel.addElement(place);
    myPanel.revalidate();
    myPanel.repaint();
  }

  public void clear() {
    myModel.clear();
    // Separator indexes refer to the old model, so they are cleared with it.
    mySeparators.clear();
  }

  /**
   * The row is found by equality and replaced in place. Selection is saved and restored around the
   * set, with valueIsAdjusting raised, so listeners that honour it can ignore the transient
   * events.
   */
  public void updatePlace(Place place) {
    int index = myModel.indexOf(place);
    if (index == -1) return;
    myList.getSelectionModel().setValueIsAdjusting(true);
    Object sel = myList.getSelectedValue();
    myModel.set(index, place);
    myList.setSelectedValue(sel, false);
    myList.getSelectionModel().setValueIsAdjusting(false);
  }

  public Matcher getSpeedSearchMatcher() {
    return myListWithFilter.getSpeedSearch().getMatcher();
  }

  public void addSeparator(String text) {
    mySeparators.add(Pair.create(text, myModel.size()));
  }

  public void select(Place place) {
    myList.setSelectedValue(place, true);
  }

  public JComponent getComponent() {
    return myPanel;
  }

  private class MyGroupedItemsListRenderer extends MultiSeparatorListCellRenderer {
    private final SidePanelCountLabel myCountLabel = new SidePanelCountLabel();
    private final ComponentConfigurator myConfigurator;
    private final JLabel myIconComponent = new JLabel();
    private final CellRendererPanel myItemComponent = new CellRendererPanel();
    private final SimpleColoredComponent myTextComponent = new SimpleColoredComponent();
    private final Component mySpacer = Box.createHorizontalGlue();
    private final Icon myEmptyIcon = EmptyIcon.create(16, 16);

    public MyGroupedItemsListRenderer(JList list, @NotNull ComponentConfigurator configurator) {
      super(list);
      myConfigurator = configurator;

      myIconComponent.setBorder(JBUI.Borders.empty(0, 15, 0, 3));
      myItemComponent.setLayout(new BoxLayout(myItemComponent, BoxLayout.X_AXIS));
      myItemComponent.add(myIconComponent);
      myItemComponent.add(myTextComponent);
      myItemComponent.add(myCountLabel);
      myItemComponent.add(mySpacer);
      myItemComponent.setAlignmentX(Component.LEFT_ALIGNMENT);

      myTextComponent.setBorder(JBUI.Borders.empty(2, 2));
    }

    @NotNull
    @Override
    protected SeparatorWithText createSeparator() {
      // Separators span the visible viewport width and are 1.5 times their normal height.
      SidePanelSeparator separator = new SidePanelSeparator() {
        @Override
        public Dimension getMaximumSize() {
          Dimension size = super.getMaximumSize();
          return new Dimension(getViewableWidth(), (int)size.getHeight());
        }

        @Override
        public Dimension getPreferredSize() {
          Dimension size = super.getPreferredSize();
          return new Dimension(size.width, (int)(size.height * 1.5));
        }
      };
      separator.setAlignmentX(Component.LEFT_ALIGNMENT);
      return separator;
    }

    /**
     * Reduces several separators between two rows to one or two. For example, ["A", "--"] gives
     * ["A"] and ["--", "--"] gives ["--"]. In mid-list, ["--", "B"] gives ["--", "B"]; at the top
     * it gives ["B"]. A list of zero or one separator is returned as is, uncanonized.
     */
    List<Object> merge(boolean fromBeginning, List<Object> separators) {
      if (separators.size() > 1) {
        Object last = separators.get(separators.size() - 1);
        if (last.equals("--")) {
          for (int i = separators.size() - 2; i >= 0; i--) {
            Object sep = separators.get(i);
            if (!sep.equals("--")) return Collections.singletonList(canonize(sep));
          }
          return Collections.singletonList(canonize(last));
        }
        else {
          Object preLast = separators.get(separators.size() - 2);
          if (!fromBeginning && preLast.equals("--") && !last.equals("---")) {
            return Arrays.asList("--", canonize(last));
          }
          return Collections.singletonList(canonize(last));
        }
      }
      return separators;
    }

    @Override
    public Collection<Object> querySeparators(@Nullable Object from, @NotNull Object to) {
      // A null from is not found in the model and gives -1, so separators at index 0 qualify. A to
      // not found in the model is treated as past the last row.
      int fromIdx = myModel.indexOf(from);
      int toIdx = myModel.indexOf(to);
      if (toIdx < 0) toIdx = myModel.size();
      assert fromIdx <= toIdx;
      List<Object> separators = ContainerUtil.newArrayList();
      // Keeps separators whose index lies in (fromIdx, toIdx]. For example, with separators at 0
      // and 3 and rows 2 to 3, only the one at 3 is kept.
      for (Pair<String, Integer> separator : mySeparators) {
        if (separator.getSecond() > fromIdx && separator.getSecond() <= toIdx) {
          separators.add(separator.getFirst());
        }
      }
      separators = merge(from == null, separators);
      // At the top of the list a bare "--" divider is suppressed.
      if (!separators.isEmpty() && separators.get(separators.size() - 1).equals("--") && from == null) {
        return Collections.emptyList();
      }
      return separators;
    }

    private Object canonize(Object s) {
      // "---" is a variant marker that displays as "--"; merge treats it differently from "--"
      // when it is last.
      return s.equals("---") ? "--" : s;
    }

    @Override
    public void configureSeparator(@NotNull SeparatorWithText component, @NotNull Object separator) {
      component.setCaption(String.valueOf(canonize(separator)));
    }

    @Override
    protected JComponent getItemCellRendererComponent(final JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      // The same components serve every row, so the count label, text and colours are reset on
      // each call before the configurator fills them.
      Color bg = isSelected ? UIUtil.getListSelectionBackground() : UIUtil.SIDE_PANEL_BACKGROUND;
      Color fg = isSelected ? UIUtil.getListSelectionForeground() : UIUtil.getLabelForeground();
      myCountLabel.setVisible(false);
      myTextComponent.clear();
      myTextComponent.setBackground(bg);
      myTextComponent.setForeground(fg);
      if (value instanceof Place) {
        myConfigurator.configure(myTextComponent, (Place)value, isSelected);
        myConfigurator.updateCount(myCountLabel, (Place)value);
      }
      // The configurator's icon is moved into a separate label, with a blank 16x16 placeholder
      // when there is none, so text stays aligned across rows.
      myIconComponent.setIcon(ObjectUtils.chooseNotNull(myTextComponent.getIcon(), myEmptyIcon));
      myTextComponent.setIcon(null);

      // Capping the text at its preferred width stops BoxLayout stretching it, and the trailing
      // glue takes the remaining space.
      myTextComponent.setMaximumSize(null);
      myTextComponent.setMaximumSize(myTextComponent.getPreferredSize());

      myCountLabel.setSelected(isSelected);
      myItemComponent.setSelected(isSelected);
      myItemComponent.setBackground(bg);
      return myItemComponent;
    }

    private int getViewableWidth() {
      return (int)myScroll.getViewport().getExtentSize().getWidth();
    }
  }

  /**
   * Fills the text component, which may include an icon, and the count badge for a given Place.
   */
  public interface ComponentConfigurator {
    void configure(@NotNull SimpleColoredComponent component, @NotNull Place place, boolean selected);
    void updateCount(@NotNull SidePanelCountLabel label, @NotNull Place place);
  }
}
