// Stand-in for the host IDE platform: a file to download.
package com.intellij.util.download;

public interface DownloadableFileDescription {
  String getDownloadUrl();

  String getPresentableFileName();

  String getDefaultFileName();
}
