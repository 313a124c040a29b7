// Stand-in for the host IDE platform: fluent iterable.
package com.intellij.util.containers;

import com.intellij.openapi.util.Condition;
import com.intellij.util.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class JBIterable<E> implements Iterable<E> {
  private final Iterable<E> myIterable;

  private JBIterable(Iterable<E> iterable) {
    myIterable = iterable;
  }

  public static <E> JBIterable<E> from(Iterable<? extends E> iterable) {
    return new JBIterable<E>(iterable == null ? Collections.<E>emptyList() : (Iterable<E>)iterable);
  }

  public static <E> JBIterable<E> empty() {
    return new JBIterable<E>(Collections.<E>emptyList());
  }

  @Override
  public Iterator<E> iterator() {
    return myIterable.iterator();
  }

  public JBIterable<E> append(Iterable<? extends E> other) {
    List<E> list = toList();
    for (E e : other) list.add(e);
    return new JBIterable<E>(list);
  }

  public <T> JBIterable<T> filter(Class<T> type) {
    List<T> list = new ArrayList<>();
    for (E e : this) {
      if (type.isInstance(e)) list.add(type.cast(e));
    }
    return new JBIterable<T>(list);
  }

  public JBIterable<E> filter(Condition<? super E> condition) {
    List<E> list = new ArrayList<>();
    for (E e : this) {
      if (condition.value(e)) list.add(e);
    }
    return new JBIterable<E>(list);
  }

  public <T> JBIterable<T> transform(Function<? super E, T> function) {
    List<T> list = new ArrayList<>();
    for (E e : this) list.add(function.fun(e));
    return new JBIterable<T>(list);
  }

  public List<E> toList() {
    List<E> list = new ArrayList<>();
    for (E e : this) list.add(e);
    return list;
  }

  public <C extends Collection<? super E>> C addAllTo(C collection) {
    for (E e : this) collection.add(e);
    return collection;
  }
}
