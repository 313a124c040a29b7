// Stand-in for the host platform: only the members this project calls.
package com.intellij.psi.scope;

public abstract class BaseScopeProcessor implements PsiScopeProcessor {
}
