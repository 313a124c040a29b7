// Stand-in for the host IDE platform: told when an editor's visible area moves.
package com.intellij.openapi.editor.event;

import java.util.EventListener;

public interface VisibleAreaListener extends EventListener {
  void visibleAreaChanged(VisibleAreaEvent e);
}
