// Stand-in for the host IDE platform: a request to compare contents, each with its title.
package com.intellij.diff.requests;

import com.intellij.diff.contents.DiffContent;

import java.util.List;

public abstract class ContentDiffRequest extends DiffRequest {
  public abstract List<DiffContent> getContents();

  public abstract List<String> getContentTitles();
}
