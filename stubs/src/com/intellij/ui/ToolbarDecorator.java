// Stand-in for the host IDE platform: puts a table or list in a panel with a toolbar of add,
// remove, move up and move down buttons above it. The buttons do what was set, or by default work
// on the model: an EditableModel table's rows, a CollectionListModel's items.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.ActionToolbarPosition;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.util.ui.EditableModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;

public class ToolbarDecorator {
  private final JComponent myComponent;
  private AnActionButtonRunnable myAddAction;
  private AnActionButtonRunnable myRemoveAction;
  private boolean myAdd = true;
  private boolean myRemove = true;
  private boolean myUpDown = true;
  private AnActionButtonUpdater myAddUpdater;
  private AnActionButtonUpdater myRemoveUpdater;
  private AnActionButtonUpdater myMoveUpUpdater;
  private AnActionButtonUpdater myMoveDownUpdater;
  private ActionToolbarPosition myPosition = ActionToolbarPosition.TOP;

  private ToolbarDecorator(JComponent component) {
    myComponent = component;
  }

  public static ToolbarDecorator createDecorator(JTable table) {
    return new ToolbarDecorator(table);
  }

  public static ToolbarDecorator createDecorator(JList list) {
    return new ToolbarDecorator(list);
  }

  public ToolbarDecorator setAddAction(AnActionButtonRunnable action) {
    myAddAction = action;
    return this;
  }

  public ToolbarDecorator setRemoveAction(AnActionButtonRunnable action) {
    myRemoveAction = action;
    return this;
  }

  /** The add button is enabled when the updater says so. */
  public ToolbarDecorator setAddActionUpdater(AnActionButtonUpdater updater) {
    myAddUpdater = updater;
    return this;
  }

  public ToolbarDecorator setRemoveActionUpdater(AnActionButtonUpdater updater) {
    myRemoveUpdater = updater;
    return this;
  }

  public ToolbarDecorator setMoveUpActionUpdater(AnActionButtonUpdater updater) {
    myMoveUpUpdater = updater;
    return this;
  }

  public ToolbarDecorator setMoveDownActionUpdater(AnActionButtonUpdater updater) {
    myMoveDownUpdater = updater;
    return this;
  }

  /** The side the toolbar is put on: above (TOP, the default) or at the left of the component. */
  public ToolbarDecorator setToolbarPosition(ActionToolbarPosition position) {
    myPosition = position;
    return this;
  }

  public ToolbarDecorator disableAddAction() {
    myAdd = false;
    return this;
  }

  public ToolbarDecorator disableRemoveAction() {
    myRemove = false;
    return this;
  }

  public ToolbarDecorator disableUpDownActions() {
    myUpDown = false;
    return this;
  }

  public JPanel createPanel() {
    boolean vertical = myPosition == ActionToolbarPosition.LEFT || myPosition == ActionToolbarPosition.RIGHT;
    // The buttons here are plain text JButtons in a Swing panel, while the platform class builds
    // an action toolbar of icon buttons.
    JPanel toolbar = vertical ? new JPanel(new GridLayout(0, 1, 1, 1)) : new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 1));
    final List<JButton> needSelection = new ArrayList<JButton>();
    final Map<JButton, AnActionButtonUpdater> updaters = new HashMap<JButton, AnActionButtonUpdater>();
    Object model = myComponent instanceof JTable ? ((JTable)myComponent).getModel() : ((JList)myComponent).getModel();
    if (myAdd && (myAddAction != null || model instanceof EditableModel)) {
      updaters.put(add(toolbar, button("Add", myAddAction != null ? myAddAction : b -> {
        ((EditableModel)model).addRow();
        select(rowCount() - 1);
      })), myAddUpdater);
    }
    if (myRemove && (myRemoveAction != null || model instanceof EditableModel || model instanceof CollectionListModel)) {
      needSelection.add(add(toolbar, button("Remove", myRemoveAction != null ? myRemoveAction : b -> {
        int[] rows = selection();
        for (int i = rows.length - 1; i >= 0; i--) {
          if (model instanceof EditableModel) ((EditableModel)model).removeRow(rows[i]);
          else ((CollectionListModel<?>)model).removeRow(rows[i]);
        }
        if (rows.length > 0) select(Math.min(rows[0], rowCount() - 1));
      })));
      updaters.put(needSelection.get(needSelection.size() - 1), myRemoveUpdater);
    }
    if (myUpDown && model instanceof EditableModel) {
      needSelection.add(add(toolbar, button("Up", b -> move((EditableModel)model, -1))));
      updaters.put(needSelection.get(needSelection.size() - 1), myMoveUpUpdater);
      needSelection.add(add(toolbar, button("Down", b -> move((EditableModel)model, 1))));
      updaters.put(needSelection.get(needSelection.size() - 1), myMoveDownUpdater);
    }
    Runnable update = () -> {
      // The updaters get an event with an empty data context and a new presentation, not the
      // toolbar's own context as in the platform class.
      AnActionEvent event = new AnActionEvent(DataContext.EMPTY, new Presentation(), "ToolbarDecorator");
      for (Map.Entry<JButton, AnActionButtonUpdater> e : updaters.entrySet()) {
        boolean enabled = myComponent.isEnabled() && (!needSelection.contains(e.getKey()) || selection().length > 0);
        e.getKey().setEnabled(enabled && (e.getValue() == null || e.getValue().isEnabled(event)));
      }
    };
    ListSelectionListener listener = e -> update.run();
    if (myComponent instanceof JTable) ((JTable)myComponent).getSelectionModel().addListSelectionListener(listener);
    else ((JList)myComponent).addListSelectionListener(listener);
    update.run();
    JPanel panel = new JPanel(new BorderLayout());
    JPanel bar = toolbar;
    if (vertical) {
      bar = new JPanel(new BorderLayout());
      bar.add(toolbar, BorderLayout.NORTH);
    }
    panel.add(bar, myPosition == ActionToolbarPosition.LEFT ? BorderLayout.WEST : myPosition == ActionToolbarPosition.RIGHT ? BorderLayout.EAST :
                   myPosition == ActionToolbarPosition.BOTTOM ? BorderLayout.SOUTH : BorderLayout.NORTH);
    panel.add(new JScrollPane(myComponent), BorderLayout.CENTER);
    return panel;
  }

  private static JButton add(JPanel toolbar, JButton button) {
    toolbar.add(button);
    return button;
  }

  private JButton button(String text, final AnActionButtonRunnable runnable) {
    final AnActionButton action = new AnActionButton(text, null) {
      @Override
      public void actionPerformed(AnActionEvent e) {
        runnable.run(this);
      }
    };
    JButton button = new JButton(text);
    button.setFocusable(false);
    button.addActionListener(e -> {
      if (myComponent instanceof JTable) TableUtil.stopEditing((JTable)myComponent);
      action.actionPerformed(new AnActionEvent(DataContext.EMPTY, action.getTemplatePresentation(), "ToolbarDecorator"));
    });
    return button;
  }

  private int[] selection() {
    return myComponent instanceof JTable ? ((JTable)myComponent).getSelectedRows() : ((JList)myComponent).getSelectedIndices();
  }

  private int rowCount() {
    return myComponent instanceof JTable ? ((JTable)myComponent).getRowCount() : ((JList)myComponent).getModel().getSize();
  }

  private void select(int row) {
    if (row < 0) return;
    if (myComponent instanceof JTable) ((JTable)myComponent).setRowSelectionInterval(row, row);
    else ((JList)myComponent).setSelectedIndex(row);
  }

  private void move(EditableModel model, int delta) {
    // Only the first selected row is moved here, while the platform decorator moves every selected
    // row.
    int row = selection()[0];
    if (row + delta < 0 || row + delta >= rowCount()) return;
    model.exchangeRows(row, row + delta);
    select(row + delta);
  }
}
