package com.intellij.database.extractors;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.remote.jdbc.LobInfo;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.jetbrains.annotations.Nullable;

/**
 * Turns cell values into text: NULL as "<null>" when shown, LOBs by their data, binary values in hex.
 */
public class ObjectFormatter {
  /** An image value: its format, size and bytes. */
  public static class ImageInfo {
    public final String format;
    public final int width;
    public final int height;
    public final long size;
    public final byte[] bytes;

    public ImageInfo(String format, int width, int height, long size, byte[] bytes) {
      this.format = format;
      this.width = width;
      this.height = height;
      this.size = size;
      this.bytes = bytes;
    }

    @Override
    public String toString() {
      // Reads e.g. "png 640x480 (2048 bytes)".
      return format + " " + width + "x" + height + " (" + size + " bytes)";
    }
  }

  /** A text value held as bytes. */
  public static class TextInfo {
    public final byte[] bytes;

    public TextInfo(byte[] bytes) {
      this.bytes = bytes;
    }

    @Override
    public String toString() {
      // The bytes are decoded as UTF-8, and malformed sequences become replacement characters.
      return new String(bytes, StandardCharsets.UTF_8);
    }
  }

  /** The value as it is to be formatted: the data of a LOB that was read into memory, else the value itself. */
  @Nullable
  public Object objectToObject(@Nullable Object o, DataConsumer.Column column) {
    if (o instanceof LobInfo.ClobInfo) return ((LobInfo.ClobInfo)o).data;
    if (o instanceof LobInfo.BlobInfo) return ((LobInfo.BlobInfo)o).data;
    return o;
  }

  @Nullable
  public String objectToString(@Nullable Object o, DataConsumer.Column column, DatabaseDialect dialect, boolean forDisplay) {
    // NULL becomes text only for display; otherwise null is returned.
    if (o == null) return forDisplay ? "<null>" : null;
    if (o instanceof byte[]) {
      StringBuilder sb = new StringBuilder();
      // Each byte gives two upper-case hex digits and %02X reads a byte as unsigned, so {-1, 10}
      // gives "FF0A" and an empty array gives "".
      for (byte b : (byte[])o) sb.append(String.format("%02X", b));
      return sb.toString();
    }
    // Elements are written by their own toString, e.g. "[a, 1]".
    if (o instanceof Object[]) return Arrays.toString((Object[])o);
    return o.toString();
  }
}
