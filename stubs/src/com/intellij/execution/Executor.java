// Stand-in for the host IDE platform: a way to run something (run, debug).
package com.intellij.execution;

public interface Executor {
}
