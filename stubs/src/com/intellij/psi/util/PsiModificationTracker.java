// Stand-in for the host IDE platform: the dependency of values that any change of the PSI outdates.
package com.intellij.psi.util;

public interface PsiModificationTracker {
  Object MODIFICATION_COUNT = new Object();
}
