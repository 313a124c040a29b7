// Stand-in for the host IDE platform: a structure view made as a tree from a model.
package com.intellij.ide.structureView;

import com.intellij.openapi.editor.Editor;

public abstract class TreeBasedStructureViewBuilder implements StructureViewBuilder {
  public abstract StructureViewModel createStructureViewModel(Editor editor);

  public boolean isRootNodeShown() {
    return true;
  }
}
