// Stand-in for the host IDE platform: a way of showing a diff: it says which requests it can show and
// makes their viewers; registered in plugin.xml as diff.DiffTool.
package com.intellij.diff;

import com.intellij.diff.requests.DiffRequest;
import com.intellij.openapi.Disposable;

import javax.swing.JComponent;

public interface FrameDiffTool {
  String getName();

  boolean canShow(DiffContext context, DiffRequest request);

  DiffViewer createComponent(DiffContext context, DiffRequest request);

  interface DiffViewer extends Disposable {
    JComponent getComponent();

    /** Builds the viewer's parts and computes the differences. */
    void init();
  }
}
