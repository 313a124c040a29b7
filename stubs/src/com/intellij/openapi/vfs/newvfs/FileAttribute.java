// Stand-in for the host IDE platform: a named attribute that the persistent file system keeps for a
// file; here kept in memory by file path.
package com.intellij.openapi.vfs.newvfs;

import com.intellij.openapi.vfs.VirtualFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileAttribute {
  private final String myId;
  private final Map<String, byte[]> myValues = new ConcurrentHashMap<String, byte[]>();

  public FileAttribute(String id, int version, boolean fixedSize) {
    // Version and fixedSize are ignored; values last only this process.
    myId = id;
  }

  public DataInputStream readAttribute(VirtualFile file) {
    byte[] bytes = myValues.get(file.getPath());
    return bytes == null ? null : new DataInputStream(new ByteArrayInputStream(bytes));
  }

  public DataOutputStream writeAttribute(final VirtualFile file) {
    return new DataOutputStream(new ByteArrayOutputStream() {
      @Override
      public void close() {
        myValues.put(file.getPath(), toByteArray());
      }
    });
  }

  @Override
  public String toString() {
    return myId;
  }
}
