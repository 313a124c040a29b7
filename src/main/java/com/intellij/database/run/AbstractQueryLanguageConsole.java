package com.intellij.database.run;

import com.intellij.openapi.diagnostic.Logger;

/**
 * A console that runs the queries of a query language against a data source.
 */
public abstract class AbstractQueryLanguageConsole {
  /**
   * Public, so subclasses log under this class's category.
   */
  public static final Logger LOG = Logger.getInstance(AbstractQueryLanguageConsole.class);
}
