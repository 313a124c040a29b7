// Stand-in for the host IDE platform: a function of two arguments.
package com.intellij.util;

public interface PairFunction<Arg1, Arg2, ResultType> {
  ResultType fun(Arg1 t, Arg2 v);
}
