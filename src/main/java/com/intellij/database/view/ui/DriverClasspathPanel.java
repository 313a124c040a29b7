/*
 * Keeps one list model of classpath elements that the panel shows, that the toolbar's add and
 * remove actions change, and that getClasspath returns. updateClasspath refills it from the data
 * source when one was given, and otherwise from the driver. Every change made through the panel,
 * and every call to updateClasspath, runs the runnable set with setOnUpdate. That runnable must
 * therefore be set before the first updateClasspath if that first fill is to be reported.
 */
package com.intellij.database.view.ui;

import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.CollectionListModel;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.TitledSeparator;
import com.intellij.ui.components.JBList;
import com.intellij.util.ui.classpath.SimpleClasspathElement;
import com.intellij.util.ui.classpath.SimpleClasspathElementFactory;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The driver files of a driver (or of a data source): the jars it is loaded from; jars are added
 * with a file chooser and removed. The update callback runs after each change.
 */
public class DriverClasspathPanel implements Disposable {
  private final Project myProject;
  private final DatabaseDriver myDriver;
  @Nullable private final LocalDataSource myDataSource;
  /**
   * Shared by every list that createComponent builds and by getClasspath.
   */
  private final CollectionListModel<SimpleClasspathElement> myModel = new CollectionListModel<SimpleClasspathElement>();
  /**
   * May be null, in which case changed does nothing.
   */
  private Runnable myOnUpdate;

  public DriverClasspathPanel(@Nullable Project project, @NotNull DatabaseDriver driver, @Nullable LocalDataSource dataSource,
                              @NotNull DatabaseConfigController controller) {
    myProject = project;
    myDriver = driver;
    myDataSource = dataSource;
  }

  public void setOnUpdate(@Nullable Runnable onUpdate) {
    myOnUpdate = onUpdate;
  }

  @NotNull
  public JPanel createComponent(boolean withTitle) {
    JBList list = new JBList(myModel);
    // One label is reused for all cells, so its text, opacity and colours are set again on every
    // call. Each cell shows the element's name followed by its class root URLs.
    list.setCellRenderer(new ListCellRenderer() {
      private final JLabel myLabel = new JLabel();

      @Override
      public java.awt.Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus) {
        SimpleClasspathElement element = (SimpleClasspathElement)value;
        myLabel.setText(element.getPresentableName() + "  " + element.getClassesRootUrls());
        myLabel.setOpaque(true);
        myLabel.setBackground(selected ? list.getSelectionBackground() : list.getBackground());
        myLabel.setForeground(selected ? list.getSelectionForeground() : list.getForeground());
        return myLabel;
      }
    });
    JPanel panel = new JPanel(new BorderLayout());
    if (withTitle) {
      TitledSeparator title = new TitledSeparator();
      title.setText("Driver files");
      panel.add(title, BorderLayout.NORTH);
    }
    panel.add(ToolbarDecorator.createDecorator(list).setAddAction(button -> chooseJars()).setRemoveAction(button -> {
      int[] rows = list.getSelectedIndices();
      // Selected indices come back ascending, so removal runs from the last one down to keep the
      // earlier indices valid. Removing rows 1 and 3 from the top would instead shift the old row
      // 3 to index 2.
      for (int i = rows.length - 1; i >= 0; i--) myModel.removeRow(rows[i]);
      changed();
    }).createPanel(), BorderLayout.CENTER);
    return panel;
  }

  private void chooseJars() {
    // Files may be chosen but folders may not, and several can be picked at once.
    FileChooserDescriptor descriptor = new FileChooserDescriptor(true, false, true, true, false, true);
    descriptor.setTitle("Driver Files");
    FileChooser.chooseFiles(descriptor, myProject, null, files -> {
      for (VirtualFile file : files) {
        myModel.addAll(SimpleClasspathElementFactory.createElements("jar://" + file.getPath() + "!/"));
      }
      // Runs once for the whole selection, after all files are added.
      changed();
    });
  }

  private void changed() {
    if (myOnUpdate != null) myOnUpdate.run();
  }

  /** Shows the files of the driver (or data source) again. */
  public void updateClasspath() {
    // Replaces the whole list, so additions or removals made in the panel since the last fill are
    // lost.
    myModel.replaceAll(myDataSource != null ? myDataSource.getClasspathElements() : myDriver.getClasspathElements());
    changed();
  }

  @NotNull
  public List<SimpleClasspathElement> getClasspath() {
    return myModel.toList();
  }

  @Override
  public void dispose() {
  }
}
