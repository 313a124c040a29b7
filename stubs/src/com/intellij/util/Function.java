// Stands in for the host platform's function interface.
package com.intellij.util;

public interface Function<Param, Result> {
  Result fun(Param param);
}
