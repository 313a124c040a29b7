// Stand-in for the host IDE platform: the name of a piece of data in a data context.
package com.intellij.openapi.actionSystem;

public class DataKey<T> {
  private final String myName;

  private DataKey(String name) {
    myName = name;
  }

  public static <T> DataKey<T> create(String name) {
    return new DataKey<T>(name);
  }

  public String getName() {
    return myName;
  }

  public boolean is(String dataId) {
    return myName.equals(dataId);
  }

  @SuppressWarnings("unchecked")
  public T getData(DataContext context) {
    return (T)context.getData(myName);
  }
}
