// Stand-in for the host IDE platform: lexer helpers.
package com.intellij.lexer;

public class LexerUtil {
  public static Lexer getRootLexer(Lexer lexer) {
    while (lexer instanceof DelegateLexer) lexer = ((DelegateLexer)lexer).getDelegate();
    return lexer;
  }
}
