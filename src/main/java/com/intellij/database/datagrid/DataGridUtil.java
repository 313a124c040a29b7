package com.intellij.database.datagrid;

import com.intellij.database.util.QNameUtil;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.database.psi.DbElement;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Decorations of grids: progress while their hook-up's requests run, and a header naming the table.
 */
public class DataGridUtil {
  private DataGridUtil() {
  }

  /** Shows "Loading..." below the grid's rows from the submission of each request of its hook-up until it finishes. */
  public static void setupProgressIndicatingAuditor(@NotNull final DataGrid grid) {
    // The grid is the auditor's parent disposable.
    grid.getDataHookup().getMessageBus().addAuditor(new DataAuditor.Adapter() {
      @Override
      public void jobSubmitted(@NotNull DataRequest request, @NotNull DataProducer producer) {
        // Each submission sets the message and each finish clears it, with no count kept: the
        // latest event wins.
        setProgressMessage(grid, "Loading...");
      }

      @Override
      public void jobFinished(@NotNull DataRequest request, @NotNull DataProducer producer) {
        setProgressMessage(grid, null);
      }
    }, grid);
  }

  public static void setProgressMessage(@NotNull final DataGrid grid, @Nullable final String message) {
    // Auditors may be called off the event thread, and Swing must be touched on it. This runs at
    // once when already on that thread.
    UIUtil.invokeLaterIfNeeded(new Runnable() {
      @Override
      public void run() {
        grid.setProgressMessage(message);
      }
    });
  }

  /** A header above the rows with the qualified name of the file's table. */
  public static void addGridHeaderComponent(@NotNull DataGrid grid, @NotNull DatabaseElementVirtualFileImpl file) {
    // Falls back to the file's presentable name when the file names no element.
    DbElement element = file.findElement();
    JPanel header = new JPanel(new BorderLayout());
    // 2 px above and below, 4 px left and right.
    header.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
    header.add(new JLabel(element == null ? file.getPresentableName() : QNameUtil.getQualifiedName(element)), BorderLayout.WEST);
    grid.setHeaderComponent(header);
  }
}
