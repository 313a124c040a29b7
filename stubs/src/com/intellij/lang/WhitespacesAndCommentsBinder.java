// Stand-in for the host IDE platform: edge binding of white space and comments.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;
import java.util.List;

public interface WhitespacesAndCommentsBinder {
  interface TokenTextGetter {
    CharSequence get(int i);
  }

  interface RecursiveBinder extends WhitespacesAndCommentsBinder {
  }

  int getEdgePosition(List<IElementType> tokens, boolean atStreamEdge, TokenTextGetter getter);
}
