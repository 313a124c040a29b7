// Stand-in for the host IDE platform: base scope processor.
package com.intellij.psi.scope;

public abstract class BaseScopeProcessor implements PsiScopeProcessor {
}
