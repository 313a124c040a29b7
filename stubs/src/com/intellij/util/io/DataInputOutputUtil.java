// Stand-in for the host IDE platform: writes and reads ints in a variable-length form.
package com.intellij.util.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class DataInputOutputUtil {
  public static void writeINT(DataOutput out, int value) throws IOException {
    if (0 <= value && value < 192) {
      out.writeByte(value);
    }
    else {
      out.writeByte(192 + (value & 0x3F));
      value >>>= 6;
      while (value >= 128) {
        out.writeByte((value & 0x7F) | 0x80);
        value >>>= 7;
      }
      out.writeByte(value);
    }
  }

  public static int readINT(DataInput in) throws IOException {
    int value = in.readUnsignedByte();
    if (value < 192) return value;
    int result = value - 192;
    for (int shift = 6; ; shift += 7) {
      int next = in.readUnsignedByte();
      result |= (next & 0x7F) << shift;
      if ((next & 0x80) == 0) return result;
    }
  }
}
