// Stand-in for the host IDE platform: file helpers.
package com.intellij.openapi.util.io;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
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

  public static char[] adaptiveLoadText(Reader reader) throws IOException {
    StringBuilder text = new StringBuilder();
    char[] buffer = new char[8192];
    for (int n; (n = reader.read(buffer)) > 0; ) text.append(buffer, 0, n);
    return text.toString().toCharArray();
  }

  public static String loadTextAndClose(Reader reader) throws IOException {
    try (Reader r = reader) {
      return new String(adaptiveLoadText(r));
    }
  }
}
