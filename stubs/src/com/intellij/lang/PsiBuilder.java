// Stand-in for the host IDE platform: the PSI builder and its markers.
package com.intellij.lang;

import com.intellij.openapi.util.Key;
import com.intellij.psi.tree.IElementType;

public interface PsiBuilder {
  interface Marker {
    Marker precede();

    void drop();

    void rollbackTo();

    void done(IElementType type);

    void collapse(IElementType type);

    void error(String message);

    void setCustomEdgeTokenBinders(WhitespacesAndCommentsBinder left, WhitespacesAndCommentsBinder right);
  }

  CharSequence getOriginalText();

  IElementType getTokenType();

  String getTokenText();

  void advanceLexer();

  boolean eof();

  int getCurrentOffset();

  IElementType rawLookup(int steps);

  int rawTokenTypeStart(int steps);

  int rawTokenIndex();

  Marker mark();

  void error(String messageText);

  LighterASTNode getLatestDoneMarker();

  ASTNode getTreeBuilt();

  <T> T getUserData(Key<T> key);

  <T> void putUserData(Key<T> key, T value);
}
