// Stand-in for the host IDE platform: a handler that names the action it stands for.
package com.intellij.ide;

public interface TitledHandler {
  String getActionTitle();
}
