// Stand-in for the host IDE platform: a plain file chooser (JFileChooser) that offers what the
// descriptor says and shows only the files it lets through.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.util.Consumer;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class FileChooser {
  public static void chooseFiles(FileChooserDescriptor descriptor, Project project, VirtualFile toSelect, Consumer<List<VirtualFile>> callback) {
    // The project is ignored in this stub, and a plain Swing dialog opens over the active window
    // in place of the platform's chooser.
    chooseFiles(descriptor, KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(), toSelect, callback);
  }

  public static void chooseFiles(final FileChooserDescriptor descriptor, Component parent, VirtualFile toSelect, Consumer<List<VirtualFile>> callback) {
    JFileChooser chooser = new JFileChooser();
    chooser.setDialogTitle(descriptor.getTitle());
    chooser.setMultiSelectionEnabled(descriptor.isChooseMultiple());
    chooser.setFileSelectionMode(descriptor.isChooseFolders() ? descriptor.isChooseFiles() ? JFileChooser.FILES_AND_DIRECTORIES : JFileChooser.DIRECTORIES_ONLY
                                                              : JFileChooser.FILES_ONLY);
    if (toSelect != null) chooser.setSelectedFile(new File(toSelect.getPath()));
    else if (descriptor.getRoots().length > 0) chooser.setCurrentDirectory(new File(descriptor.getRoots()[0].getPath()));
    chooser.setAcceptAllFileFilterUsed(false);
    chooser.setFileFilter(new FileFilter() {
      @Override
      public boolean accept(File f) {
        VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(VfsUtilCore.pathToUrl(f.getAbsolutePath()));
        return file != null && descriptor.isFileVisible(file, false);
      }

      @Override
      public String getDescription() {
        return descriptor.getTitle() != null ? descriptor.getTitle() : "Files";
      }
    });
    if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) return;
    File[] chosen = descriptor.isChooseMultiple() ? chooser.getSelectedFiles() : new File[]{chooser.getSelectedFile()};
    List<VirtualFile> files = new ArrayList<VirtualFile>();
    for (File f : chosen) {
      VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(VfsUtilCore.pathToUrl(f.getAbsolutePath()));
      if (file != null) files.add(file);
    }
    if (!files.isEmpty()) callback.consume(files);
  }
}
