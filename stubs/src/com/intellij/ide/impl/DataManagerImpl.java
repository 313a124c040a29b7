// Stand-in for the host IDE platform: the data of a component: asked of it and of its parents
// that are data providers.
package com.intellij.ide.impl;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataProvider;

import java.awt.Component;

public class DataManagerImpl {
  public static class MyDataContext implements DataContext {
    private final Component myComponent;

    public MyDataContext(Component component) {
      myComponent = component;
    }

    @Override
    public Object getData(String dataId) {
      for (Component c = myComponent; c != null; c = c.getParent()) {
        if (c instanceof DataProvider) {
          Object data = ((DataProvider)c).getData(dataId);
          if (data != null) return data;
        }
      }
      return null;
    }
  }
}
