// Stand-in for the host IDE platform: the encoding of files; here the platform default.
package com.intellij.openapi.vfs.encoding;

import com.intellij.openapi.vfs.VirtualFile;

import java.nio.charset.Charset;

public class EncodingManager {
  private static final EncodingManager ourInstance = new EncodingManager();

  public static EncodingManager getInstance() {
    return ourInstance;
  }

  public Charset getEncoding(VirtualFile file, boolean useParentDefaults) {
    return Charset.defaultCharset();
  }
}
