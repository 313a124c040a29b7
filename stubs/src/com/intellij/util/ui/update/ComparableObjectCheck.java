// Stand-in for the host IDE platform: equals and hashCode of ComparableObjects by their equality objects.
package com.intellij.util.ui.update;

import java.util.Arrays;

public class ComparableObjectCheck {
  private ComparableObjectCheck() {
  }

  public static boolean equals(ComparableObject me, Object other) {
    if (me == other) return true;
    if (other == null || me.getClass() != other.getClass()) return false;
    return Arrays.equals(me.getEqualityObjects(), ((ComparableObject)other).getEqualityObjects());
  }

  /** The hash of the equality objects; the fallback when there are none. */
  public static int hashCode(ComparableObject me, int superCode) {
    Object[] objects = me.getEqualityObjects();
    return objects.length == 0 ? superCode : Arrays.hashCode(objects);
  }
}
