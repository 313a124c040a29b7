// Stand-in for the host IDE platform: more data keys of a context.
package com.intellij.openapi.actionSystem;

import java.awt.Component;

public class PlatformDataKeys extends CommonDataKeys {
  public static final DataKey<String> HELP_ID = DataKey.create("helpId");
  /** The component the action was invoked in. */
  public static final DataKey<Component> CONTEXT_COMPONENT = DataKey.create("contextComponent");
}
