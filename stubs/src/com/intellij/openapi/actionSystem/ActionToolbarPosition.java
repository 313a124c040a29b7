// Stand-in for the host IDE platform: the side of a component its toolbar is put on.
package com.intellij.openapi.actionSystem;

public enum ActionToolbarPosition {
  TOP, LEFT, RIGHT, BOTTOM
}
