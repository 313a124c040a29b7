// Stand-in for the host IDE platform: how a project stores its settings.
package com.intellij.openapi.components;

public enum StorageScheme {
  DEFAULT, DIRECTORY_BASED
}
