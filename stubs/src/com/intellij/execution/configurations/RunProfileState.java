// Stand-in for the host IDE platform: the state of a run about to start.
package com.intellij.execution.configurations;

public interface RunProfileState {
}
