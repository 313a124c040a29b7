// Stand-in for the host IDE platform: the data of a component: asked of it and of its parents
// that are data providers or have one registered (DataManager.registerDataProvider).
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
        Object provider = c instanceof javax.swing.JComponent ? ((javax.swing.JComponent)c).getClientProperty(com.intellij.ide.DataManager.PROVIDER_KEY) : null;
        if (provider == null && c instanceof DataProvider) provider = c;
        if (provider != null) {
          Object data = ((DataProvider)provider).getData(dataId);
          if (data != null) return data;
        }
      }
      return null;
    }
  }
}
