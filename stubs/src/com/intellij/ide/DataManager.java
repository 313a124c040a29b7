// Stand-in for the host IDE platform: the data providers registered for components, and the data
// context of a component.
package com.intellij.ide;

import com.intellij.ide.impl.DataManagerImpl;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataProvider;

import java.awt.Component;

import javax.swing.JComponent;

public class DataManager {
  /** The client property a component's registered data provider is kept in. */
  public static final String PROVIDER_KEY = "DataManager.dataProvider";
  private static final DataManager ourInstance = new DataManager();

  public static DataManager getInstance() {
    return ourInstance;
  }

  public static void registerDataProvider(JComponent component, DataProvider provider) {
    component.putClientProperty(PROVIDER_KEY, provider);
  }

  public DataContext getDataContext(Component component) {
    return new DataManagerImpl.MyDataContext(component);
  }
}
