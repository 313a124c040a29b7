// Stand-in for the host IDE platform: a builder that wraps another.
package com.intellij.lang.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.openapi.util.Key;
import com.intellij.psi.tree.IElementType;

public class PsiBuilderAdapter implements PsiBuilder {
  protected final PsiBuilder myDelegate;

  public PsiBuilderAdapter(PsiBuilder delegate) { myDelegate = delegate; }

  public PsiBuilder getDelegate() { return myDelegate; }

  @Override public CharSequence getOriginalText() { return myDelegate.getOriginalText(); }
  @Override public IElementType getTokenType() { return myDelegate.getTokenType(); }
  @Override public String getTokenText() { return myDelegate.getTokenText(); }
  @Override public void advanceLexer() { myDelegate.advanceLexer(); }
  @Override public boolean eof() { return myDelegate.eof(); }
  @Override public int getCurrentOffset() { return myDelegate.getCurrentOffset(); }
  @Override public IElementType rawLookup(int steps) { return myDelegate.rawLookup(steps); }
  @Override public int rawTokenTypeStart(int steps) { return myDelegate.rawTokenTypeStart(steps); }
  @Override public int rawTokenIndex() { return myDelegate.rawTokenIndex(); }
  @Override public Marker mark() { return myDelegate.mark(); }
  @Override public void error(String messageText) { myDelegate.error(messageText); }
  @Override public LighterASTNode getLatestDoneMarker() { return myDelegate.getLatestDoneMarker(); }
  @Override public ASTNode getTreeBuilt() { return myDelegate.getTreeBuilt(); }
  @Override public <T> T getUserData(Key<T> key) { return myDelegate.getUserData(key); }
  @Override public <T> void putUserData(Key<T> key, T value) { myDelegate.putUserData(key, value); }
}
