// Stand-in for the host IDE platform: the results of a search, iterated or collected.
package com.intellij.util;

import java.util.Collection;

public interface Query<T> extends Iterable<T> {
  Collection<T> findAll();
}
