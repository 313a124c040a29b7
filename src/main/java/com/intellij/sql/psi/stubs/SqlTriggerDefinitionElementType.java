/*
 * Element type for trigger definitions, sharing everything with the named-definition base.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.util.Function;

/**
 * Type of a trigger definition.
 */
public class SqlTriggerDefinitionElementType extends SqlDefinitionStubElementType {
  /**
   * Creates a new trigger type for the given debug name on each call, so callers must cache the
   * result if they want to share it.
   */
  public static final Function<String, SqlTriggerDefinitionElementType> FACTORY = new Function<String, SqlTriggerDefinitionElementType>() {
    @Override
    public SqlTriggerDefinitionElementType fun(String s) {
      return new SqlTriggerDefinitionElementType(s);
    }
  };

  public SqlTriggerDefinitionElementType(String debugName) {
    super(debugName);
  }
}
