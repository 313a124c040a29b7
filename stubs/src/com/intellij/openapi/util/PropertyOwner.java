// Stand-in for the host IDE platform: a part whose state is kept under a property name.
package com.intellij.openapi.util;

public interface PropertyOwner {
  String getPropertyName();
}
