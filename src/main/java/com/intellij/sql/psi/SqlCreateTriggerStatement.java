package com.intellij.sql.psi;

/**
 * CREATE TRIGGER: a trigger of the table it names, which is the context of the rows it sees.
 */
public interface SqlCreateTriggerStatement extends SqlStatement, SqlDefinition, SqlTargetContextProvider {
}
