// Stand-in for the host IDE platform: makes the holders of a diff's sides for the contents it can show.
package com.intellij.diff.tools.holders;

import com.intellij.diff.DiffContext;
import com.intellij.diff.contents.DiffContent;

public abstract class EditorHolderFactory<T extends EditorHolder> {
  public abstract T create(DiffContent content, DiffContext context);

  public abstract boolean canShowContent(DiffContent content, DiffContext context);
}
