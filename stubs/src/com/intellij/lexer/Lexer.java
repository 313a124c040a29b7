// Stand-in for the host IDE platform: lexer.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;

/**
 * Unlike the platform's Lexer, this stub declares no getState, getBufferEnd or restore.
 */
public abstract class Lexer {
  public abstract void start(CharSequence buffer, int startOffset, int endOffset, int initialState);

  public final void start(CharSequence buffer) {
    start(buffer, 0, buffer.length(), 0);
  }

  public abstract IElementType getTokenType();

  public abstract int getTokenStart();

  public abstract int getTokenEnd();

  public abstract void advance();

  public abstract CharSequence getBufferSequence();

  public String getTokenText() {
    return getBufferSequence().subSequence(getTokenStart(), getTokenEnd()).toString();
  }
}
