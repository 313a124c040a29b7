// Stand-in for the host IDE platform: a function that never answers null.
package com.intellij.util;

public interface NotNullFunction<Param, Result> extends Function<Param, Result> {
}
