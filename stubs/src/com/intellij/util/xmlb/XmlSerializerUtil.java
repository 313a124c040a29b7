// Stand-in for the host IDE platform: copies the persistent fields of one settings bean into another.
package com.intellij.util.xmlb;

import com.intellij.util.xmlb.annotations.Transient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class XmlSerializerUtil {
  public static <T> void copyBean(@NotNull T from, @NotNull T to) {
    try {
      for (Field f : fields(from.getClass())) f.set(to, f.get(from));
    }
    catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The public, non-static, non-final fields that aren't marked transient. */
  static List<Field> fields(Class<?> c) {
    List<Field> result = new ArrayList<Field>();
    // Public fields only; the platform also copies getter and setter pairs.
    for (Field f : c.getFields()) {
      int m = f.getModifiers();
      if (!Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.isAnnotationPresent(Transient.class)) result.add(f);
    }
    return result;
  }

  static <T> T newInstance(Class<T> c) {
    try {
      java.lang.reflect.Constructor<T> constructor = c.getDeclaredConstructor();
      constructor.setAccessible(true);
      return constructor.newInstance();
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
