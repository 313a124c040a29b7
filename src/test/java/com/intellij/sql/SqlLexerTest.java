/*
 * Checks the generic SQL lexer by turning its token stream into TYPE[text] pairs and comparing
 * them with expected strings covering keywords, identifiers, literals, comments and unterminated
 * input.
 */
package com.intellij.sql;

import com.intellij.sql.dialects.generic.GenericDialect;
import com.intellij.sql.psi.impl.lexer.SqlLexer;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SqlLexerTest {
  /**
   * Runs a fresh lexer from start until getTokenType returns null, skipping whitespace tokens, so
   * expected strings list tokens separated by single spaces; trim removes the space left after the
   * last pair.
   */
  private static String lex(String text) {
    SqlLexer lexer = GenericDialect.INSTANCE.createLexer();
    lexer.start(text);
    StringBuilder sb = new StringBuilder();
    for (; lexer.getTokenType() != null; lexer.advance()) {
      if (lexer.getTokenType().toString().equals("WHITE_SPACE")) continue;
      sb.append(lexer.getTokenType()).append('[').append(lexer.getTokenText()).append("] ");
    }
    return sb.toString().trim();
  }

  @Test
  public void keywordsIdentifiersAndLiterals() {
    // Doubled quotes stay inside one delimited identifier or string token, and the source case
    // survives in the token text while the type name is fixed, e.g. From lexes as FROM[From].
    assertEquals("SELECT[select] SQL_IDENTIFICATOR[Name] FROM[From] SQL_DELIMITED_IDENTIFICATOR[\"my \"\"t\"\"\"] " +
                 "WHERE[where] SQL_IDENTIFICATOR[x] =[=] SQL_STRING_TOKEN['it''s'] OR[or] SQL_IDENTIFICATOR[y] <>[<>] SQL_FLOAT_TOKEN[1.5e3] " +
                 "SQL_LINE_COMMENT[-- end]",
                 lex("select Name From \"my \"\"t\"\"\" where x = 'it''s' or y <> 1.5e3 -- end"));
  }

  @Test
  public void unclosedStringAndBlockComment() {
    // A quote with no closing partner runs to the end of input as a single SQL_UNCLOSED_TOKEN,
    // right after a block comment and an integer that lex normally.
    assertEquals("SQL_BLOCK_COMMENT[/* a */] SQL_INTEGER_TOKEN[42] SQL_UNCLOSED_TOKEN['open]", lex("/* a */ 42 'open"));
  }
}
