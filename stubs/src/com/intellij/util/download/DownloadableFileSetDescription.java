// Stand-in for the host IDE platform: a named set of files to download.
package com.intellij.util.download;

import java.util.List;

public interface DownloadableFileSetDescription {
  String getName();

  List<? extends DownloadableFileDescription> getFiles();
}
