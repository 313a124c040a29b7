// Stand-in for the host IDE platform: an object that carries values by key.
package com.intellij.openapi.util;

public interface UserDataHolder {
  <T> T getUserData(Key<T> key);

  <T> void putUserData(Key<T> key, T value);
}
