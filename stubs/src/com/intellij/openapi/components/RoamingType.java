// Stand-in for the host IDE platform: whether stored settings follow the user between machines.
package com.intellij.openapi.components;

public enum RoamingType {
  DISABLED, DEFAULT
}
