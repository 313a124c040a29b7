// Stand-in for the host platform: only the members this project calls.
package com.intellij.util;

public interface Function<Param, Result> {
  Result fun(Param param);
}
