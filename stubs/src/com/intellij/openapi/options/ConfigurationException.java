// Stand-in for the host IDE platform: a settings value that can't be applied.
package com.intellij.openapi.options;

public class ConfigurationException extends Exception {
  public ConfigurationException(String message) {
    super(message);
  }
}
