// Stand-in for the host IDE platform: downloads a set of files into a folder.
package com.intellij.util.download;

import com.intellij.openapi.util.Pair;

import java.io.File;
import java.io.IOException;
import java.util.List;

public interface FileDownloader {
  List<Pair<File, DownloadableFileDescription>> download(File targetDir) throws IOException;
}
