// Stand-in for the host IDE platform: the editor area of a project. A file opens in the editors of
// the fileEditorProviders of plugin.xml that accept it, and in a text editor when it has text; the
// composites are tabs of a window, shown unless the environment is headless, whose status line shows
// the project's last notification. The state of a closed file's editors is kept and given to them
// when it is opened again. The scratch root type of a file is told when it opens and closes.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.ide.plugins.PluginDescriptor;
import com.intellij.ide.scratch.RootType;
import com.intellij.ide.scratch.ScratchFileService;
import com.intellij.notification.Notifications;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.fileEditor.FileEditorState;
import com.intellij.openapi.fileEditor.FileEditorStateLevel;
import com.intellij.openapi.fileEditor.NavigatableFileEditor;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

import org.jdom.Element;

/**
 * Unlike the platform, whose editors sit in the IDE window, this stub shows its tabs in a frame of
 * its own, and nothing here asks for focus: openFile and openEditor ignore their focusEditor
 * argument.
 */
public class FileEditorManagerImpl extends FileEditorManagerEx {
  /** Set on a file while its editor is closed to be opened again (a tab dragged elsewhere). */
  public static final Key<Boolean> CLOSING_TO_REOPEN = Key.create("CLOSING_TO_REOPEN");

  private final Project myProject;
  private final EditorsSplitters mySplitters = new EditorsSplitters();
  private final Map<VirtualFile, Map<String, FileEditorState>> myClosedStates = new HashMap<VirtualFile, Map<String, FileEditorState>>();
  private JFrame myFrame;

  public FileEditorManagerImpl(Project project) {
    myProject = project;
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  @Override
  public EditorsSplitters getSplitters() {
    return mySplitters;
  }

  @Override
  public FileEditor[] openFile(final VirtualFile file, boolean focusEditor) {
    final FileEditor[][] result = new FileEditor[1][];
    UIUtil.invokeAndWaitIfNeeded(() -> result[0] = openFileImpl(file));
    return result[0];
  }

  private FileEditor[] openFileImpl(VirtualFile file) {
    List<EditorWithProviderComposite> existing = mySplitters.findEditorComposites(file);
    if (!existing.isEmpty()) {
      mySplitters.setSelectedComponent(existing.get(0).getComponent());
      return existing.get(0).getEditors();
    }
    List<FileEditor> editors = new ArrayList<FileEditor>();
    for (Element e : ApplicationManager.getApplication().getPluginDescriptor().getExtensions("fileEditorProvider")) {
      // Each opening makes a new instance of every provider class, where the platform keeps one
      // instance per registered provider.
      FileEditorProvider provider = PluginDescriptor.instantiate(e.getAttributeValue("implementation"));
      if (provider.accept(myProject, file)) editors.add(provider.createEditor(myProject, file));
    }
    // The text editor is added whenever the file has a document, after the plugins' editors.
    // Providers here have no policy to hide or replace it, unlike the platform's FileEditorPolicy.
    if (FileDocumentManager.getInstance().getDocument(file) != null) editors.add(new TextEditorImpl(myProject, file));
    if (editors.isEmpty()) return new FileEditor[0];
    FileEditor[] array = editors.toArray(new FileEditor[0]);
    Map<String, FileEditorState> states = myClosedStates.remove(file);
    for (FileEditor editor : array) {
      FileEditorState state = states == null ? null : states.get(editor.getClass().getName());
      if (state != null) editor.setState(state);
    }
    mySplitters.add(new EditorWithProviderComposite(file, array));
    showFrame();
    myProject.getMessageBus().syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER).fileOpened(this, file);
    RootType rootType = ScratchFileService.getInstance().getRootType(file);
    if (rootType != null) rootType.fileOpened(file, this);
    return array;
  }

  private void showFrame() {
    if (GraphicsEnvironment.isHeadless()) return;
    if (myFrame == null) {
      myFrame = new JFrame(myProject.getName());
      myFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      myFrame.add(mySplitters);
      // the status line shows the project's last notification, its first line
      JLabel status = new JLabel(" ");
      myFrame.add(status, BorderLayout.SOUTH);
      myProject.getMessageBus().connect(myProject).subscribe(Notifications.TOPIC, notification -> UIUtil.invokeLaterIfNeeded(
        () -> status.setText(notification.getTitle() + ": " + notification.getContent().split("\n")[0])));
      myFrame.setSize(900, 600);
    }
    myFrame.setVisible(true);
  }

  @Override
  public List<FileEditor> openEditor(OpenFileDescriptor descriptor, boolean focusEditor) {
    FileEditor[] editors = openFile(descriptor.getFile(), focusEditor);
    for (FileEditor editor : editors) {
      if (editor instanceof NavigatableFileEditor && ((NavigatableFileEditor)editor).canNavigateTo(descriptor)) {
        ((NavigatableFileEditor)editor).navigateTo(descriptor);
        break;
      }
    }
    return Arrays.asList(editors);
  }

  @Override
  public void closeFile(final VirtualFile file) {
    UIUtil.invokeAndWaitIfNeeded(() -> {
      for (EditorWithProviderComposite composite : mySplitters.findEditorComposites(file)) {
        mySplitters.remove(composite);
        Map<String, FileEditorState> states = new HashMap<String, FileEditorState>();
        for (FileEditor editor : composite.getEditors()) {
          states.put(editor.getClass().getName(), editor.getState(FileEditorStateLevel.FULL));
          Disposer.dispose(editor);
        }
        myClosedStates.put(file, states);
      }
      myProject.getMessageBus().syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER).fileClosed(this, file);
      RootType rootType = ScratchFileService.getInstance().getRootType(file);
      if (rootType != null) rootType.fileClosed(file, this);
    });
  }

  @Override
  public FileEditor[] getAllEditors(VirtualFile file) {
    List<FileEditor> result = new ArrayList<FileEditor>();
    for (EditorWithProviderComposite composite : mySplitters.findEditorComposites(file)) result.addAll(Arrays.asList(composite.getEditors()));
    return result.toArray(new FileEditor[0]);
  }

  @Override
  public VirtualFile[] getOpenFiles() {
    List<VirtualFile> result = new ArrayList<VirtualFile>();
    for (EditorWithProviderComposite composite : mySplitters.getComposites()) result.add(composite.getFile());
    return result.toArray(new VirtualFile[0]);
  }
}
