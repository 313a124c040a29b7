// Stand-in for the host IDE platform: fluent iterable.
package com.intellij.util.containers;

import com.intellij.openapi.util.Condition;
import com.intellij.util.Function;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.function.Supplier;

public class JBIterable<E> implements Iterable<E> {
  private final Supplier<Iterator<E>> mySupplier;

  public JBIterable(Supplier<Iterator<E>> supplier) { mySupplier = supplier; }

  @Override public Iterator<E> iterator() { return mySupplier.get(); }

  @SuppressWarnings("unchecked")
  public <I extends Iterator<E>> I typedIterator() { return (I)iterator(); }

  @SuppressWarnings("unchecked")
  public static <E> JBIterable<E> from(Iterable<? extends E> it) {
    if (it == null) return empty();
    if (it instanceof JBIterable) return (JBIterable<E>)it;
    return new JBIterable<E>(() -> (Iterator<E>)it.iterator());
  }

  public static <E> JBIterable<E> empty() { return new JBIterable<E>(Collections::emptyIterator); }

  @SafeVarargs
  public static <E> JBIterable<E> of(E... elements) {
    return elements == null ? empty() : from(Arrays.asList(elements));
  }

  /** The elements of the iterator, to be walked once. */
  public static <E> JBIterable<E> once(Iterator<E> iterator) {
    return new JBIterable<E>(() -> iterator);
  }

  public JBIterable<E> skip(int count) {
    return new JBIterable<E>(() -> {
      Iterator<E> it = mySupplier.get();
      for (int i = 0; i < count && it.hasNext(); i++) it.next();
      return it;
    });
  }

  public JBIterable<E> filter(Condition<? super E> condition) {
    return new JBIterable<E>(() -> new Iterator<E>() {
      final Iterator<E> it = mySupplier.get();
      E next;
      boolean ready;
      @Override public boolean hasNext() {
        while (!ready && it.hasNext()) {
          E e = it.next();
          if (condition.value(e)) { next = e; ready = true; }
        }
        return ready;
      }
      @Override public E next() {
        if (!hasNext()) throw new NoSuchElementException();
        ready = false;
        return next;
      }
    });
  }

  @SuppressWarnings("unchecked")
  public <T> JBIterable<T> filter(Class<T> type) {
    return (JBIterable<T>)filter(o -> type.isInstance(o));
  }

  public <T> JBIterable<T> transform(Function<? super E, T> function) {
    return new JBIterable<T>(() -> new Iterator<T>() {
      final Iterator<E> it = mySupplier.get();
      @Override public boolean hasNext() { return it.hasNext(); }
      @Override public T next() { return function.fun(it.next()); }
    });
  }

  public <T> JBIterable<T> flatten(Function<? super E, ? extends Iterable<? extends T>> function) {
    // This flatten walks the whole source and every sub-iterable into a list each time an iterator
    // is requested, unlike the platform's flatten, which is lazy.
    return new JBIterable<T>(() -> {
      List<T> result = new ArrayList<>();
      for (E e : this) { Iterable<? extends T> sub = function.fun(e); if (sub != null) for (T t : sub) result.add(t); }
      return result.iterator();
    });
  }

  public JBIterable<E> append(Iterable<? extends E> other) {
    JBIterable<E> self = this;
    // Both parts are copied into a list when an iterator is requested, whereas the platform's
    // append is lazy.
    return new JBIterable<E>(() -> {
      List<E> result = new ArrayList<>();
      for (E e : self) result.add(e);
      if (other != null) for (E e : other) result.add(e);
      return result.iterator();
    });
  }

  /** Appends what the function gives for each element of other. */
  @SuppressWarnings("unchecked")
  public <X> JBIterable<E> append(Iterable<? extends X> other, Function<? super X, ? extends Iterable<?>> fun) {
    return append((Iterable<E>)JBIterable.<X>from(other).flatten(x -> (Iterable<Object>)fun.fun(x)));
  }

  public JBIterable<E> append(E element) {
    return append(Collections.singletonList(element));
  }

  public E first() {
    Iterator<E> it = iterator();
    return it.hasNext() ? it.next() : null;
  }

  public E last() {
    E last = null;
    for (E e : this) last = e;
    return last;
  }

  public E get(int index) {
    int i = 0;
    for (E e : this) if (i++ == index) return e;
    return null;
  }

  public boolean isEmpty() { return !iterator().hasNext(); }

  public int size() {
    int n = 0;
    for (E ignored : this) n++;
    return n;
  }

  public boolean contains(Object o) {
    for (E e : this) if (e == null ? o == null : e.equals(o)) return true;
    return false;
  }

  public List<E> toList() {
    List<E> result = new ArrayList<>();
    for (E e : this) result.add(e);
    return Collections.unmodifiableList(result);
  }

  public Set<E> toSet() {
    Set<E> result = new LinkedHashSet<>();
    for (E e : this) result.add(e);
    return Collections.unmodifiableSet(result);
  }

  public <C extends Collection<? super E>> C addAllTo(C collection) {
    for (E e : this) collection.add(e);
    return collection;
  }

  @Override
  public String toString() { return toList().toString(); }

  /** The elements from the first one that doesn't satisfy the condition on. */
  public JBIterable<E> skipWhile(Condition<? super E> condition) {
    // The whole source is read into a list before the first element comes out, while the
    // platform's skipWhile stays lazy.
    return new JBIterable<E>(() -> {
      List<E> result = new ArrayList<E>();
      boolean skipping = true;
      for (E e : this) {
        if (skipping && condition.value(e)) continue;
        skipping = false;
        result.add(e);
      }
      return result.iterator();
    });
  }
}
