package com.intellij.database.util;

import com.intellij.database.psi.DbDataSource;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.ui.ListCellRendererWrapper;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.UIUtil;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JList;

/**
 * Helpers of the database views.
 */
public class DbUIUtil {
  private DbUIUtil() {
  }

  public static void invokeLaterIfNeeded(Runnable runnable) {
    // The runnable runs at once on the event thread; from any other thread it is queued.
    UIUtil.invokeLaterIfNeeded(runnable);
  }

  /** Runs the code on the event thread later, after the events queued now. */
  public static void invokeLater(Runnable runnable) {
    javax.swing.SwingUtilities.invokeLater(runnable);
  }

  /** Fills the combo box with the data sources (after a blank "none" item when asked), shown by name and icon. */
  @SuppressWarnings("unchecked")
  public static void configureDataSourceComboBox(ComboBox comboBox, JBIterable<DbDataSource> dataSources, boolean withNone) {
    // The selection is kept so it can be restored after the model is replaced.
    Object selected = comboBox.getSelectedItem();
    DefaultComboBoxModel model = new DefaultComboBoxModel();
    if (withNone) model.addElement(null);
    for (DbDataSource dataSource : dataSources) model.addElement(dataSource);
    comboBox.setModel(model);
    // The old selection is restored when its item is in the new list.
    comboBox.setSelectedItem(selected);
    comboBox.setRenderer(new ListCellRendererWrapper<DbDataSource>() {
      @Override
      public void customize(JList list, DbDataSource value, int index, boolean selected, boolean hasFocus) {
        setText(value == null ? "<none>" : value.getName());
        setIcon(value == null ? null : value.getIcon());
      }
    });
  }
}
