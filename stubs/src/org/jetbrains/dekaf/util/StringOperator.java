// Stand-in for the host IDE platform: database access library: a text transformation.
package org.jetbrains.dekaf.util;

public interface StringOperator {
  String apply(String string);
}
