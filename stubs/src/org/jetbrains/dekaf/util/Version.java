// Stand-in for the host IDE platform: database access library: a version as a list of numbers.
package org.jetbrains.dekaf.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Version implements Comparable<Version> {
  public static final Version ZERO = new Version(new int[]{0});

  private final int[] myNumbers;

  private Version(int[] numbers) {
    myNumbers = numbers;
  }

  public static Version of(int... numbers) {
    return new Version(numbers.clone());
  }

  /** The leading numbers of the text, e.g. "10.11.6-MariaDB" gives 10.11.6. */
  public static Version of(String text) {
    Matcher m = Pattern.compile("^\\D*(\\d+(?:\\.\\d+)*)").matcher(text == null ? "" : text);
    if (!m.find()) return ZERO;
    List<Integer> list = new ArrayList<>();
    for (String s : m.group(1).split("\\.")) list.add(Integer.parseInt(s));
    return new Version(list.stream().mapToInt(Integer::intValue).toArray());
  }

  public boolean isOrGreater(int... numbers) {
    return compareTo(new Version(numbers)) >= 0;
  }

  @Override
  public int compareTo(Version other) {
    for (int i = 0; i < Math.max(myNumbers.length, other.myNumbers.length); i++) {
      int a = i < myNumbers.length ? myNumbers[i] : 0, b = i < other.myNumbers.length ? other.myNumbers[i] : 0;
      if (a != b) return Integer.compare(a, b);
    }
    return 0;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Version && compareTo((Version)o) == 0;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(myNumbers);
  }

  @Override
  public String toString() {
    StringBuilder b = new StringBuilder();
    for (int n : myNumbers) b.append(b.length() > 0 ? "." : "").append(n);
    return b.toString();
  }
}
