// Stand-in for the host IDE platform: database access library: a query text with the layout of its result.
package org.jetbrains.dekaf.sql;

import org.jetbrains.dekaf.core.QueryResultLayout;
import org.jetbrains.dekaf.util.StringOperator;

public class SqlQuery<T> {
  private final String mySourceText;
  private final QueryResultLayout<T> myLayout;

  public SqlQuery(String sourceText, QueryResultLayout<T> layout) {
    mySourceText = sourceText;
    myLayout = layout;
  }

  public String getSourceText() {
    return mySourceText;
  }

  public QueryResultLayout<T> getLayout() {
    return myLayout;
  }

  /** The same query with its text passed through the operator. */
  public SqlQuery<T> rewrite(StringOperator operator) {
    return new SqlQuery<>(operator.apply(mySourceText), myLayout);
  }
}
