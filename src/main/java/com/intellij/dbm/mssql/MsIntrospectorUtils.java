/*
 * Normalizes SQL Server expression text by removing one outer pair of parentheses and the
 * parentheses around bare numbers.
 */
package com.intellij.dbm.mssql;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nullable;

public class MsIntrospectorUtils {
  private static final Pattern MuffledWords = Pattern.compile("\\(\\d+(\\.\\d+)?\\)", Pattern.CASE_INSENSITIVE);

  @Nullable
  static String normalizePredicateExpression(@Nullable String expression) {
    return normalizeExpression(expression);
  }

  @Contract(pure = true)
  @Nullable
  static String normalizeExpression(@Nullable String expression) {
    // Null, empty and all-blank input each give null.
    if (expression == null || expression.length() == 0) return null;
    String exp = expression.trim();
    if (exp.length() == 0) return null;

    int n = exp.length();
    if (n > 2 && exp.charAt(0) == '(' && exp.charAt(n - 1) == ')') {
      exp = exp.substring(1, n - 1).trim();
      n = exp.length();
    }

    // unwrap parenthesized numbers such as "(10)" or "(1.5)"
    for (Matcher m = MuffledWords.matcher(exp); exp.length() >= 3 && m.find(); m = MuffledWords.matcher(exp)) {
      // Each pass removes one pair and rescans the new string from the start, so nested pairs go
      // too: a=((1)) becomes a=(1), then a=1.
      final int p1 = m.start();
      final int p2 = m.end();
      exp = (exp.substring(0, p1) + exp.substring(p1 + 1, p2 - 1) + exp.substring(p2)).trim();
    }

    return exp;
  }
}
