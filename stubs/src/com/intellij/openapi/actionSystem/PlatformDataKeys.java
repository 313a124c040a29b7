// Stand-in for the host IDE platform: more data keys of a context.
package com.intellij.openapi.actionSystem;

public class PlatformDataKeys extends CommonDataKeys {
  public static final DataKey<String> HELP_ID = DataKey.create("helpId");
}
