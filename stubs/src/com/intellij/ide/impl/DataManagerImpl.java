// Stand-in for the host IDE platform: the data of a component: asked of it and of its parents
// that are data providers.
package com.intellij.ide.impl;

import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.PlatformDataKeys;

import java.awt.Component;

import javax.swing.JComponent;

public class DataManagerImpl {
  public static class MyDataContext implements DataContext {
    private final Component myComponent;

    public MyDataContext(Component component) {
      myComponent = component;
    }

    @Override
    public Object getData(String dataId) {
      if (PlatformDataKeys.CONTEXT_COMPONENT.is(dataId)) return myComponent;
      for (Component c = myComponent; c != null; c = c.getParent()) {
        Object provider = c instanceof JComponent ? ((JComponent)c).getClientProperty(DataManager.CLIENT_PROPERTY_DATA_PROVIDER) : null;
        if (provider instanceof DataProvider) {
          Object data = ((DataProvider)provider).getData(dataId);
          if (data != null) return data;
        }
        if (c instanceof DataProvider) {
          Object data = ((DataProvider)c).getData(dataId);
          if (data != null) return data;
        }
      }
      return null;
    }
  }
}
