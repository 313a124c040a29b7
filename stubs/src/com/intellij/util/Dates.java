// Stand-in for the host IDE platform: date helpers.
package com.intellij.util;

import java.util.Date;

public class Dates {
  public static Date copy(Date date) {
    return date == null ? null : new Date(date.getTime());
  }

  public static boolean eq(Date a, Date b) {
    return a == null ? b == null : b != null && a.getTime() == b.getTime();
  }
}
