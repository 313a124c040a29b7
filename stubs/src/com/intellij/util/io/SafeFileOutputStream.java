// Stand-in for the host IDE platform: writes a file through a temporary one that replaces it on
// close, so a failed write leaves the old file as it was.
package com.intellij.util.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class SafeFileOutputStream extends OutputStream {
  private final File myTarget;
  private final File myTemp;
  private final FileOutputStream myOut;
  private boolean myClosed;

  public SafeFileOutputStream(File target) throws FileNotFoundException {
    myTarget = target;
    myTemp = new File(target.getPath() + ".tmp");
    myOut = new FileOutputStream(myTemp);
  }

  @Override
  public void write(int b) throws IOException {
    myOut.write(b);
  }

  @Override
  public void write(byte[] b, int off, int len) throws IOException {
    myOut.write(b, off, len);
  }

  @Override
  public void flush() throws IOException {
    myOut.flush();
  }

  @Override
  public void close() throws IOException {
    if (myClosed) return;
    myClosed = true;
    myOut.close();
    Files.move(myTemp.toPath(), myTarget.toPath(), StandardCopyOption.REPLACE_EXISTING);
  }
}
