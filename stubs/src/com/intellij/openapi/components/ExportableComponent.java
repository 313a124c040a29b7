// Stand-in for the host IDE platform: a component whose settings files can be exported.
package com.intellij.openapi.components;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public interface ExportableComponent {
  @NotNull
  File[] getExportFiles();

  @NotNull
  String getPresentableName();
}
