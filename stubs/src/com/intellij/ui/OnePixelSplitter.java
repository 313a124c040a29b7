// Stand-in for the host IDE platform: a splitter with a thin divider.
package com.intellij.ui;

import com.intellij.openapi.ui.Splitter;

public class OnePixelSplitter extends Splitter {
  public OnePixelSplitter(boolean vertical, float proportion) {
    super(vertical, proportion);
  }
}
