// Stand-in for the host platform: only the members this project calls.
package com.intellij.psi.tree;

import com.intellij.lang.Language;

public class IFileElementType extends IElementType {
  public IFileElementType(String debugName, Language language) {
    super(debugName, language);
  }
}
