// Stand-in for the host IDE platform: the data providers of components, and the data context of a component.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataProvider;

import java.awt.Component;

import javax.swing.JComponent;

public class DataManager {
  private static final String PROVIDER = "DataManager.dataProvider";
  private static final DataManager ourInstance = new DataManager();

  public static DataManager getInstance() {
    return ourInstance;
  }

  public static void registerDataProvider(JComponent component, DataProvider provider) {
    component.putClientProperty(PROVIDER, provider);
  }

  /** Asks the component and its parents, the innermost first, for each value. */
  public DataContext getDataContext(final Component component) {
    return new DataContext() {
      @Override
      public Object getData(String dataId) {
        for (Component c = component; c != null; c = c.getParent()) {
          Object provider = c instanceof JComponent ? ((JComponent)c).getClientProperty(PROVIDER) : null;
          if (provider == null && c instanceof DataProvider) provider = c;
          Object data = provider == null ? null : ((DataProvider)provider).getData(dataId);
          if (data != null) return data;
        }
        return null;
      }
    };
  }
}
