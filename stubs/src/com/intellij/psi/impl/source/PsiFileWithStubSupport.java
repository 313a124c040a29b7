// Stand-in for the host IDE platform: a file that can be built from its stub tree.
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiFile;
import com.intellij.psi.stubs.StubTree;

public interface PsiFileWithStubSupport extends PsiFile {
  /** The stub tree the file is built from, or null while it is parsed from its text. */
  StubTree getStubTree();
}
