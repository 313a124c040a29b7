// Stand-in for the host IDE platform: a settings page known by its id.
package com.intellij.openapi.options;

import org.jetbrains.annotations.NotNull;

public interface SearchableConfigurable extends Configurable {
  @NotNull
  String getId();
}
