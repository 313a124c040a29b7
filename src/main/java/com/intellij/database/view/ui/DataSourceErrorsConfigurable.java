/*
 * Lists the problems that a DataSourceProblemsCollector reports, as a page of the settings dialog.
 * Each report rebuilds the display rows and a parallel list of target objects, then runs onUpdate
 * so the owner can refresh, for example a count read from getErrorsCount. A double click on a row
 * passes the target at the same position to the controller's navigateTo. The page holds nothing to
 * apply or reset.
 */
package com.intellij.database.view.ui;

import com.intellij.database.dataSource.validation.DataSourceProblem;
import com.intellij.database.dataSource.validation.DataSourceProblemsCollector;
import com.intellij.openapi.options.Configurable;
import com.intellij.ui.components.JBList;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jetbrains.annotations.NotNull;

/**
 * The Problems page of the data sources dialog: every problem of the data sources and drivers
 * being edited; a double click goes to the one it is about.
 */
class DataSourceErrorsConfigurable implements Configurable, DataSourceProblemsCollector.Listener {
  private final DatabaseConfigController myController;
  private final Runnable myOnUpdate;
  private final DefaultListModel<String> myModel = new DefaultListModel<String>();
  /**
   * Parallel to myModel: entry i is the object that row i is about, so the two lists are cleared
   * and filled together.
   */
  private final List<Object> myTargets = new ArrayList<Object>();
  private JPanel myPanel;

  DataSourceErrorsConfigurable(@NotNull DatabaseConfigController controller, @NotNull Runnable onUpdate) {
    myController = controller;
    myOnUpdate = onUpdate;
  }

  int getErrorsCount() {
    return myModel.size();
  }

  @Override
  public void problemsChanged(@NotNull DataSourceProblemsCollector<?> collector) {
    myModel.clear();
    myTargets.clear();
    for (Map.Entry<?, List<DataSourceProblem>> e : collector.getAllProblems().entrySet()) {
      // Each collector key is cast to SidePanelItem, which supplies both the row's name and its
      // navigation target.
      SidePanelItem item = (SidePanelItem)e.getKey();
      for (DataSourceProblem problem : e.getValue()) {
        // Each problem gets one HTML row: the item name in bold, then the problem's title and
        // short description.
        myModel.addElement("<html><b>" + item.getName() + "</b>: " + problem.getTitle() + ": " + problem.getShortDescription() + "</html>");
        myTargets.add(item.getObject());
      }
    }
    myOnUpdate.run();
  }

  @Override
  public String getDisplayName() {
    return "Problems";
  }

  @Override
  public String getHelpTopic() {
    return null;
  }

  @Override
  public JComponent createComponent() {
    // The panel is built once and kept until disposeUIResources clears it. The list stays bound to
    // myModel, so later reports appear without rebuilding the panel.
    if (myPanel == null) {
      final JBList list = new JBList(myModel);
      list.addMouseListener(new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
          // The row is taken from the selection, and index is -1 when nothing is selected, hence
          // the check.
          int index = list.getSelectedIndex();
          if (e.getClickCount() == 2 && index >= 0) myController.navigateTo(myTargets.get(index));
        }
      });
      myPanel = new JPanel(new BorderLayout(0, 5));
      myPanel.setBorder(DsUiDefaults.DEFAULT_PANEL_BORDER);
      myPanel.add(new JLabel("Problems of the data sources and drivers (double-click to go to one):"), BorderLayout.NORTH);
      myPanel.add(new JScrollPane(list), BorderLayout.CENTER);
    }
    return myPanel;
  }

  @Override
  public boolean isModified() {
    // Always false, because the page only displays problems and has nothing to save.
    return false;
  }

  @Override
  public void apply() {
  }

  @Override
  public void reset() {
  }

  @Override
  public void disposeUIResources() {
    myPanel = null;
  }
}
