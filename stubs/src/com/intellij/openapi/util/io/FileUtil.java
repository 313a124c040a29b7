// Stand-in for the host IDE platform: file helpers.
package com.intellij.openapi.util.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtil extends FileUtilRt {
  public static String getNameWithoutExtension(File file) {
    return getNameWithoutExtension(file.getName());
  }

  public static void copy(File from, File to) throws IOException {
    File parent = to.getParentFile();
    if (parent != null) parent.mkdirs();
    Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
  }

  public static String loadFile(File file) throws IOException {
    return new String(Files.readAllBytes(file.toPath()), "UTF-8");
  }
}
