// Stand-in for the host IDE platform: converts one value to another.
package com.intellij.util.containers;

public interface Convertor<Src, Dst> {
  Dst convert(Src o);
}
