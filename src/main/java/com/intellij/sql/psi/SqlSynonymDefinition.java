/*
 * A synonym definition and the reference naming its target.
 */
package com.intellij.sql.psi;

/**
 * A synonym definition.
 */
public interface SqlSynonymDefinition extends SqlDefinition {
  SqlReferenceExpression getTargetReference();
}
