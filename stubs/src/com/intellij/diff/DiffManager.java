// Stand-in for the host IDE platform: shows a diff with the first tool of plugin.xml (diff.DiffTool)
// that can show it, in a window unless the environment is headless; gives the viewer back (the host's
// gives nothing).
package com.intellij.diff;

import com.intellij.ide.plugins.PluginDescriptor;
import com.intellij.diff.requests.DiffRequest;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.ui.UIUtil;

import java.awt.GraphicsEnvironment;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import org.jdom.Element;

public class DiffManager {
  private static final DiffManager ourInstance = new DiffManager();

  public static DiffManager getInstance() {
    return ourInstance;
  }

  /** The viewer showing the diff; null when no tool can show it. */
  public FrameDiffTool.DiffViewer showDiff(final Project project, final DiffRequest request) {
    final FrameDiffTool.DiffViewer[] result = new FrameDiffTool.DiffViewer[1];
    UIUtil.invokeAndWaitIfNeeded(() -> {
      DiffContext context = new DiffContext(project);
      for (Element e : ApplicationManager.getApplication().getPluginDescriptor().getExtensions("diff.DiffTool")) {
        FrameDiffTool tool = PluginDescriptor.instantiate(e.getAttributeValue("implementation"));
        if (!tool.canShow(context, request)) continue;
        final FrameDiffTool.DiffViewer viewer = tool.createComponent(context, request);
        viewer.init();
        if (!GraphicsEnvironment.isHeadless()) {
          JFrame frame = new JFrame(request.getTitle());
          frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
          frame.setContentPane(viewer.getComponent());
          frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent event) {
              Disposer.dispose(viewer);
            }
          });
          frame.setSize(1000, 500);
          frame.setVisible(true);
        }
        result[0] = viewer;
        return;
      }
    });
    return result[0];
  }
}
