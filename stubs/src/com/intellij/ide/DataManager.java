// Stand-in for the host IDE platform: the data contexts of components; a component may be given a
// data provider of its own.
package com.intellij.ide;

import com.intellij.ide.impl.DataManagerImpl;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataProvider;

import java.awt.Component;

import javax.swing.JComponent;

public class DataManager {
  private static final DataManager INSTANCE = new DataManager();
  /** The client property a registered provider is kept under. */
  public static final String CLIENT_PROPERTY_DATA_PROVIDER = "DataProvider";

  public static DataManager getInstance() {
    return INSTANCE;
  }

  public static void registerDataProvider(JComponent component, DataProvider provider) {
    component.putClientProperty(CLIENT_PROPERTY_DATA_PROVIDER, provider);
  }

  public DataContext getDataContext(Component component) {
    return new DataManagerImpl.MyDataContext(component);
  }
}
