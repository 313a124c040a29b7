// Stand-in for the host IDE platform: creates downloaders; the files are fetched from their URLs.
package com.intellij.util.download;

import com.intellij.openapi.util.Pair;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class DownloadableFileService {
  /**
   * This is a fixed instance made when the class loads, whereas the platform's getInstance looks
   * the service up from the application.
   */
  private static final DownloadableFileService ourInstance = new DownloadableFileService();

  public static DownloadableFileService getInstance() {
    return ourInstance;
  }

  public FileDownloader createDownloader(final DownloadableFileSetDescription description) {
    return new FileDownloader() {
      @Override
      public List<Pair<File, DownloadableFileDescription>> download(File targetDir) throws IOException {
        targetDir.mkdirs();
        List<Pair<File, DownloadableFileDescription>> result = new ArrayList<Pair<File, DownloadableFileDescription>>();
        for (DownloadableFileDescription file : description.getFiles()) {
          File target = new File(targetDir, file.getDefaultFileName());
          try (InputStream in = new URL(file.getDownloadUrl()).openStream()) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
          }
          result.add(Pair.create(target, file));
        }
        return result;
      }
    };
  }
}
