// Stand-in for the host IDE platform: the names of the places actions are invoked from.
package com.intellij.openapi.actionSystem;

public class ActionPlaces {
  public static final String UNKNOWN = "unknown";
}
