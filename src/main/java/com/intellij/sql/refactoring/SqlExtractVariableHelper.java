package com.intellij.sql.refactoring;

/**
 * What a dialect tells the extract-variable refactoring: how its procedural code declares and
 * assigns a variable. Dialects with procedural code give their own (see
 * SqlLanguageDialectEx.getExtractVariableHelper).
 */
public abstract class SqlExtractVariableHelper {
}
