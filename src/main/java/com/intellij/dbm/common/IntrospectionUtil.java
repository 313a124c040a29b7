package com.intellij.dbm.common;

import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.Nullable;

final class IntrospectionUtil {
  private IntrospectionUtil() {
  }

  static boolean containsKey(@Nullable MultiMap<String, String> scope, String key) {
    // A null scope contains no key.
    return scope != null && scope.containsKey(key);
  }

  /**
   * The part of scope a that scope b allows; a null scope allows everything. A key or name "*" in
   * b allows every key or name of a.
   */
  static MultiMap<String, String> restriction(@Nullable MultiMap<String, String> a, @Nullable MultiMap<String, String> b) {
    // A null a gives b, or an empty map when b is null too.
    if (a == null) return b != null ? b : new MultiMap<String, String>();
    if (b == null) return a;
    MultiMap<String, String> result = new MultiMap<String, String>();
    for (String key : a.keySet()) {
      // Names for a key come from b's own entry if there is one, else from b's "*" entry.
      Collection<String> allowed = b.containsKey(key) ? b.get(key) : b.get("*");
      // A key that b neither names nor covers with "*" is left out.
      if (!b.containsKey(key) && !b.containsKey("*")) continue;
      List<String> names = new ArrayList<String>();
      for (String name : a.get(key)) {
        if (allowed.contains("*") || allowed.contains(name)) names.add(name);
      }
      // E.g. a = {d: [s1, s2]}, b = {"*": [s1]} gives {d: [s1]}; keys left with no names are
      // dropped.
      if (!names.isEmpty()) result.putValues(key, names);
    }
    return result;
  }
}
