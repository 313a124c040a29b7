// Stand-in for the host IDE platform: element and token types.
package com.intellij.psi.tree;

import com.intellij.lang.Language;
import java.util.ArrayList;
import java.util.List;

public class IElementType {
  private static final List<IElementType> ourRegistry = new ArrayList<>();
  private final String myDebugName;
  private final Language myLanguage;
  private final short myIndex;

  public IElementType(String debugName, Language language) {
    myDebugName = debugName;
    myLanguage = language == null ? Language.ANY : language;
    synchronized (ourRegistry) {
      // Unchecked: past 32767 types this wraps negative; the platform throws instead.
      myIndex = (short)ourRegistry.size();
      ourRegistry.add(this);
    }
  }

  public Language getLanguage() { return myLanguage; }

  public final short getIndex() { return myIndex; }

  @Override
  public String toString() { return myDebugName; }
}
