// Stand-in for the host IDE platform: hands out values of the context by data key id.
package com.intellij.openapi.actionSystem;

public interface DataProvider {
  Object getData(String dataId);
}
