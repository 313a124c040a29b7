// Stand-in for the host IDE platform: a request to compare two contents.
package com.intellij.diff.requests;

import com.intellij.diff.contents.DiffContent;

import java.util.Arrays;
import java.util.List;

public class SimpleDiffRequest extends ContentDiffRequest {
  private final String myTitle;
  private final List<DiffContent> myContents;
  private final List<String> myTitles;

  public SimpleDiffRequest(String title, DiffContent content1, DiffContent content2, String title1, String title2) {
    myTitle = title;
    myContents = Arrays.asList(content1, content2);
    myTitles = Arrays.asList(title1, title2);
  }

  @Override
  public String getTitle() {
    return myTitle;
  }

  @Override
  public List<DiffContent> getContents() {
    return myContents;
  }

  @Override
  public List<String> getContentTitles() {
    return myTitles;
  }
}
