// Stand-in for the host IDE platform: a component that gives data to the actions run over it.
package com.intellij.openapi.actionSystem;

public interface DataProvider {
  Object getData(String dataId);
}
