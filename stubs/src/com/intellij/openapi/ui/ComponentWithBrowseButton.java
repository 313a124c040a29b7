// Stand-in for the host IDE platform: a component with a "..." button beside it; the listener of
// BrowseFolderActionListener opens a file chooser and writes the chosen path into the component.
package com.intellij.openapi.ui;

import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ComponentWithBrowseButton<Comp extends JComponent> extends JPanel {
  private final Comp myComponent;
  private final JButton myBrowseButton = new JButton("...");

  public ComponentWithBrowseButton(Comp component, ActionListener browseActionListener) {
    super(new BorderLayout(2, 0));
    myComponent = component;
    add(component, BorderLayout.CENTER);
    myBrowseButton.setMargin(new java.awt.Insets(0, 4, 0, 4));
    add(myBrowseButton, BorderLayout.EAST);
    if (browseActionListener != null) myBrowseButton.addActionListener(browseActionListener);
  }

  public Comp getChildComponent() {
    return myComponent;
  }

  public void addActionListener(ActionListener listener) {
    myBrowseButton.addActionListener(listener);
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    myComponent.setEnabled(enabled);
    myBrowseButton.setEnabled(enabled);
  }

  public static class BrowseFolderActionListener<T extends JComponent> implements ActionListener {
    private final String myTitle;
    private final ComponentWithBrowseButton<T> myTextComponent;
    private final FileChooserDescriptor myDescriptor;
    private final TextComponentAccessor<T> myAccessor;

    /**
     * The description and the project are ignored here, while the platform's listener also puts
     * the description on the descriptor and passes the project to the file chooser.
     */
    public BrowseFolderActionListener(String title, String description, ComponentWithBrowseButton<T> textField, Project project,
                                      FileChooserDescriptor descriptor, TextComponentAccessor<T> accessor) {
      myTitle = title;
      myTextComponent = textField;
      myDescriptor = descriptor;
      myAccessor = accessor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      String path = myAccessor.getText(myTextComponent.getChildComponent()).trim();
      VirtualFile toSelect = path.isEmpty() ? null : VirtualFileManager.getInstance().findFileByUrl(VfsUtilCore.pathToUrl(new File(path).getAbsolutePath()));
      myDescriptor.setTitle(myTitle);
      FileChooser.chooseFiles(myDescriptor, myTextComponent, toSelect,
                              files -> myAccessor.setText(myTextComponent.getChildComponent(), files.get(0).getPresentableUrl()));
    }
  }
}
