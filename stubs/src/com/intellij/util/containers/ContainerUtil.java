// Stands in for the host platform's collection helpers.
package com.intellij.util.containers;

import com.intellij.openapi.util.Condition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContainerUtil {
  public static <T> List<T> filter(T[] array, Condition<? super T> condition) {
    List<T> result = new ArrayList<>();
    for (T t : array) {
      if (condition.value(t)) result.add(t);
    }
    return result;
  }

  public static <T> List<T> reverse(List<T> list) {
    List<T> result = new ArrayList<>(list);
    Collections.reverse(result);
    return result;
  }

  public static <T> List<T> newSmartList() {
    return new ArrayList<>(1);
  }
}
