// Stand-in for the host IDE platform: keeps values by key; also for objects of the stand-ins that
// keep none of their own (a project, a PSI file).
package com.intellij.openapi.util;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class UserDataHolderBase implements UserDataHolder {
  private static final Map<Object, UserDataHolderBase> ourDetached = new WeakHashMap<Object, UserDataHolderBase>();
  private final Map<Key<?>, Object> myUserData = new ConcurrentHashMap<Key<?>, Object>();

  @SuppressWarnings("unchecked")
  @Override
  public <T> T getUserData(Key<T> key) {
    return (T)myUserData.get(key);
  }

  @Override
  public <T> void putUserData(Key<T> key, T value) {
    if (value == null) myUserData.remove(key);
    else myUserData.put(key, value);
  }

  /** The values put on the object. */
  public static synchronized UserDataHolderBase of(Object owner) {
    UserDataHolderBase holder = ourDetached.get(owner);
    if (holder == null) ourDetached.put(owner, holder = new UserDataHolderBase());
    return holder;
  }
}
