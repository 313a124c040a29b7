// Stands in for the host platform's database access library: a text transformation.
package org.jetbrains.dekaf.util;

public interface StringOperator {
  String apply(String string);
}
