/*
 * Describes a LOB cell in one of two ways. It is either data read into memory, kept beside the
 * value's full length so a short read shows, or a file whose length becomes the value's.
 */
package com.intellij.database.remote.jdbc;

import java.io.File;

/**
 * A LOB value of a cell: read into memory (perhaps cut short), or a file to load it from.
 */
public abstract class LobInfo {
  /**
   * The full length of the value; the in-memory kinds compare their data against it.
   */
  public final long length;

  protected LobInfo(long length) {
    this.length = length;
  }

  /** Whether only part of the value was read. */
  public abstract boolean isTruncated();

  public static class ClobInfo extends LobInfo {
    public final String data;

    public ClobInfo(long length, String data) {
      super(length);
      this.data = data;
    }

    @Override
    public boolean isTruncated() {
      // Compares the characters read with the full length: 100 read of 5000 gives true. Null data
      // counts as not truncated.
      return data != null && data.length() < length;
    }
  }

  public static class BlobInfo extends LobInfo {
    public final byte[] data;

    public BlobInfo(long length, byte[] data) {
      super(length);
      this.data = data;
    }

    @Override
    public boolean isTruncated() {
      // The same check in bytes: 4096 read of a 10000-byte value gives true.
      return data != null && data.length < length;
    }
  }

  public static class FileBlobInfo extends LobInfo {
    public final File file;

    public FileBlobInfo(File file) {
      // File.length() is 0 for a missing file, so the length is then 0.
      super(file.length());
      this.file = file;
    }

    @Override
    public boolean isTruncated() {
      // The file holds the whole value, so nothing was cut.
      return false;
    }
  }

  public static class FileClobInfo extends LobInfo {
    public final File file;
    public final String charset;

    public FileClobInfo(File file, String charset) {
      super(file.length());
      this.file = file;
      this.charset = charset;
    }

    @Override
    public boolean isTruncated() {
      return false;
    }
  }
}
