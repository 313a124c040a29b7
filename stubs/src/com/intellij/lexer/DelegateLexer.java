// Stand-in for the host IDE platform: a lexer that wraps another.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;

/**
 * This stub forwards no getState or getBufferEnd, which the platform's DelegateLexer also
 * delegates.
 */
public class DelegateLexer extends Lexer {
  protected final Lexer myDelegate;

  public DelegateLexer(Lexer delegate) { myDelegate = delegate; }

  public final Lexer getDelegate() { return myDelegate; }

  @Override public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) { myDelegate.start(buffer, startOffset, endOffset, initialState); }
  @Override public IElementType getTokenType() { return myDelegate.getTokenType(); }
  @Override public int getTokenStart() { return myDelegate.getTokenStart(); }
  @Override public int getTokenEnd() { return myDelegate.getTokenEnd(); }
  @Override public void advance() { myDelegate.advance(); }
  @Override public CharSequence getBufferSequence() { return myDelegate.getBufferSequence(); }
}
