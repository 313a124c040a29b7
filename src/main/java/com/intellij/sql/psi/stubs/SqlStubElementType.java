package com.intellij.sql.psi.stubs;

import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlLanguage;

/**
 * Base of the SQL element types whose nodes may be stored as stubs.
 */
public abstract class SqlStubElementType<S extends StubElement, P extends PsiElement> extends IStubElementType<S, P> {
  protected SqlStubElementType(String debugName) {
    // Every SQL stub type is registered under SqlLanguage.INSTANCE, whatever the dialect.
    super(debugName, SqlLanguage.INSTANCE);
  }
}
