// Stand-in for the host IDE platform: an object that carries values by key, in a map of its own;
// also keeps the values of objects of the stand-ins that have no map (a project, a PSI file).
package com.intellij.openapi.util;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class UserDataHolderBase implements UserDataHolder {
  private static final Map<Object, UserDataHolderBase> ourDetached = new WeakHashMap<Object, UserDataHolderBase>();
  private final Map<Key<?>, Object> myData = new ConcurrentHashMap<Key<?>, Object>();

  /** The values put on the object. */
  public static synchronized UserDataHolderBase of(Object owner) {
    UserDataHolderBase holder = ourDetached.get(owner);
    if (holder == null) ourDetached.put(owner, holder = new UserDataHolderBase());
    return holder;
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getUserData(Key<T> key) {
    return (T)myData.get(key);
  }

  @Override
  public <T> void putUserData(Key<T> key, T value) {
    if (value == null) myData.remove(key);
    else myData.put(key, value);
  }
}
