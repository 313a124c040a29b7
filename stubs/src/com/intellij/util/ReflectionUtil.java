// Stand-in for the host IDE platform: reflection helpers.
package com.intellij.util;

import java.lang.reflect.Constructor;

import sun.reflect.ConstructorAccessor;

public class ReflectionUtil {
  /** Makes the constructor accessible and calls it with the given arguments. */
  public static ConstructorAccessor getConstructorAccessor(Constructor<?> constructor) {
    constructor.setAccessible(true);
    return args -> {
      try {
        return constructor.newInstance(args);
      }
      catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    };
  }
}
