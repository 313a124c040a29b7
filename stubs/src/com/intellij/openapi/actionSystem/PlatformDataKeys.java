// Stand-in for the host IDE platform: the keys of the data of the user interface.
package com.intellij.openapi.actionSystem;

import java.awt.Component;

public class PlatformDataKeys extends CommonDataKeys {
  /** The component the action was invoked in. */
  public static final DataKey<Component> CONTEXT_COMPONENT = DataKey.create("contextComponent");
}
