package com.intellij.sql.psi.impl.lexer;

import com.intellij.lexer.Lexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.Function;

import java.util.Locale;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Root lexer of every SQL file. Words are keywords when the dialect lists them, identifiers
 * otherwise; operators and punctuation take the longest text known to SqlTokenRegistry.
 */
public class SqlLexer extends Lexer {
  /** Operators of more than one character, longest first. */
  private static final String[] OPERATORS = {"(+)", "<=>", "<>", "<=", ">=", "!=", "||", "::", ":=", "<<", ">>", "=="};

  /** Characters of which PostgreSQL makes its operators, any run of them one operator. */
  private static final String PG_OPERATOR_CHARS = "+-*/<>=~!@#%^&|`?";

  /**
   * wordType looks words up in upper case, so this set must hold upper-case texts.
   */
  private final Set<String> myKeywords;
  /** A '/' alone on its line ends a statement, as in SQL*Plus scripts, where the dialect says so. */
  private final boolean mySlashDelimiter;
  /** PostgreSQL: dollar-quoted strings, $n parameters, operators of any run of operator characters. */
  private final boolean myPostgres;
  /** The closing quote of the dollar-quoted string being read, else null. */
  private String myDollarQuote;
  /**
   * Transact-SQL names its variables @name, its system functions @@name and its pseudo-columns
   * $name ($IDENTITY, $ROWGUID, $action): each is one name. It quotes names in brackets: [name].
   */
  private final boolean myAtNames;
  private final Function<String, IElementType> myTokenProvider;

  private CharSequence myBuffer;
  private int myEnd;
  private int myTokenStart;
  private int myTokenEnd;
  private IElementType myTokenType;

  public SqlLexer(@NotNull SqlLanguageDialectEx dialect) {
    myKeywords = dialect.getKeywords();
    mySlashDelimiter = dialect.getStatementSeparators().contains(SqlTokens.ORAP_SLASH_DELIMITER_TOKEN);
    myPostgres = dialect.getFamilyId().isPostgres();
    myAtNames = dialect.getFamilyId().isTransactSql();
    myTokenProvider = new Function<String, IElementType>() {
      @Override
      public IElementType fun(String text) {
        return wordType(text);
      }
    };
  }

  /**
   * Turns the text of a word into its token type: the keyword type or SQL_IDENT.
   */
  @NotNull
  public Function<String, IElementType> getTokenProvider() {
    return myTokenProvider;
  }

  private IElementType wordType(String text) {
    // Locale.ENGLISH keeps case folding independent of the default locale; a Turkish default would
    // turn "i" into a dotted capital I.
    String upper = text.toUpperCase(Locale.ENGLISH);
    return myKeywords.contains(upper) ? SqlTokenRegistry.getType(upper) : SqlTokens.SQL_IDENT;
  }

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    // advance() starts from myTokenEnd, so the first token begins at startOffset.
    myTokenEnd = startOffset;
    myDollarQuote = null;
    advance();
  }

  @Override
  public IElementType getTokenType() {
    return myTokenType;
  }

  @Override
  public int getTokenStart() {
    return myTokenStart;
  }

  @Override
  public int getTokenEnd() {
    return myTokenEnd;
  }

  @Override
  public CharSequence getBufferSequence() {
    return myBuffer;
  }

  private char at(int i) {
    // Reading past myEnd gives 0, so lookahead such as at(i + 1) needs no bounds check.
    return i < myEnd ? myBuffer.charAt(i) : 0;
  }

  @Override
  public void advance() {
    int i = myTokenStart = myTokenEnd;
    // A null type marks the end of the text.
    if (i >= myEnd) {
      myTokenType = null;
      return;
    }
    char c = at(i);
    // "$$ab$$" gives three tokens: LQUOTE "$$", the body "ab", then RQUOTE "$$".
    if (myDollarQuote != null) {
      // the body of a dollar-quoted string, then its closing quote
      int end = indexOf(myDollarQuote, i);
      if (end == i) {
        set(i + myDollarQuote.length(), SqlTokens.SQL_CUSTOM_RQUOTE);
        myDollarQuote = null;
      }
      else {
        set(end < 0 ? myEnd : end, SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN);
        // An unclosed body runs to the end of the text, and the state is dropped with it.
        if (end < 0) myDollarQuote = null;
      }
      return;
    }
    // This is tried before the $n branch. dollarQuote returns null when a digit follows, so "$1"
    // falls through to that branch.
    if (myPostgres && c == '$' && dollarQuote(i) != null) {
      myDollarQuote = dollarQuote(i);
      set(i + myDollarQuote.length(), SqlTokens.SQL_CUSTOM_LQUOTE);
    }
    else if (myPostgres && c == '$' && Character.isDigit(at(i + 1))) {
      // $1 and $23 are positional parameters and become identifiers.
      i++;
      while (Character.isDigit(at(i))) i++;
      set(i, SqlTokens.SQL_IDENT);
    }
    else if (myPostgres && (c == 'E' || c == 'e') && at(i + 1) == '\'') {
      escapeQuoted(i + 1);
    }
    else if (Character.isWhitespace(c)) {
      while (i < myEnd && Character.isWhitespace(at(i))) i++;
      set(i, TokenType.WHITE_SPACE);
    }
    else if (c == '-' && at(i + 1) == '-') {
      while (i < myEnd && at(i) != '\n') i++;
      set(i, SqlTokens.SQL_LINE_COMMENT);
    }
    else if (c == '/' && at(i + 1) == '*') {
      i += 2;
      while (i < myEnd && !(at(i) == '*' && at(i + 1) == '/')) i++;
      set(Math.min(i + 2, myEnd), SqlTokens.SQL_BLOCK_COMMENT);
    }
    else if (c == '\'' || (c == 'N' || c == 'n') && at(i + 1) == '\'') {
      // For N'...' the token still starts at the N.
      quoted(c == '\'' ? i : i + 1, '\'', SqlTokens.SQL_STRING_TOKEN);
    }
    else if (c == '"' || c == '`' || myAtNames && c == '[') {
      // With brackets the closing quote is ']', and "]]" inside stands for one ']'.
      quoted(i, c == '[' ? ']' : c, SqlTokens.SQL_IDENT_DELIMITED);
    }
    else if (Character.isDigit(c) || c == '.' && Character.isDigit(at(i + 1))) {
      boolean isFloat = false;
      while (Character.isDigit(at(i))) i++;
      // "1.5" and ".5" are floats. "1." is a float unless a letter or another '.' follows, so
      // "1..5" keeps 1 an integer before the "..".
      if (at(i) == '.' && Character.isDigit(at(i + 1)) || at(i) == '.' && i > myTokenStart && !Character.isLetter(at(i + 1)) && at(i + 1) != '.') {
        isFloat = true;
        i++;
        while (Character.isDigit(at(i))) i++;
      }
      // An exponent counts only when digits follow, optionally signed. "2E-3" is a float, while
      // "1e" is integer 1 followed by the word e.
      if ((at(i) == 'e' || at(i) == 'E') && (Character.isDigit(at(i + 1)) || (at(i + 1) == '+' || at(i + 1) == '-') && Character.isDigit(at(i + 2)))) {
        isFloat = true;
        // Skips the 'e' and then either the sign or the first digit.
        i += 2;
        while (Character.isDigit(at(i))) i++;
      }
      set(i, isFloat ? SqlTokens.SQL_FLOAT_TOKEN : SqlTokens.SQL_INTEGER_TOKEN);
    }
    else if (Character.isLetter(c) || c == '_' || myAtNames && (c == '@' || c == '$') && (Character.isLetter(at(i + 1)) || at(i + 1) == '_' || at(i + 1) == c)) {
      while (at(i) == c && !Character.isLetter(c)) i++;
      while (i < myEnd && (Character.isLetterOrDigit(at(i)) || at(i) == '_' || at(i) == '$' || at(i) == '#')) i++;
      set(i, wordType(myBuffer.subSequence(myTokenStart, i).toString()));
    }
    else if (c == '/' && mySlashDelimiter && aloneOnLine(i)) {
      set(i + 1, SqlTokens.ORAP_SLASH_DELIMITER_TOKEN);
    }
    else if (myPostgres && c == '.' && at(i + 1) == '.') {
      set(i + 2, SqlTokenRegistry.getType(".."));
    }
    else if (myPostgres && PG_OPERATOR_CHARS.indexOf(c) >= 0 && !startsWith(i, "::")) {
      // "a=-1": the run "=-" holds none of the special characters, so it is trimmed to "=" and '-'
      // starts the next token.
      postgresOperator(i);
    }
    else {
      // The first match wins, which relies on OPERATORS being longest first: "<=>" must be tried
      // before "<=".
      for (String op : OPERATORS) {
        if (startsWith(i, op)) {
          set(i + op.length(), SqlTokenRegistry.getType(op));
          return;
        }
      }
      // Any other character becomes a one-character BAD_CHARACTER, so every call moves forward.
      if ("()[]{},;.*+-/=<>%&|^~!@:?$".indexOf(c) >= 0) {
        set(i + 1, SqlTokenRegistry.getType(String.valueOf(c)));
      }
      else {
        set(i + 1, TokenType.BAD_CHARACTER);
      }
    }
  }

  private boolean aloneOnLine(int i) {
    // Only spaces and tabs may stand around the '/'. Before it must come the start of the text or
    // '\n'; after it the end, '\n' or '\r'.
    int before = i - 1, after = i + 1;
    while (before >= 0 && (myBuffer.charAt(before) == ' ' || myBuffer.charAt(before) == '\t')) before--;
    while (after < myEnd && (at(after) == ' ' || at(after) == '\t')) after++;
    return (before < 0 || myBuffer.charAt(before) == '\n') && (after >= myEnd || at(after) == '\n' || at(after) == '\r');
  }

  /**
   * Past the end at() gives 0, so a text that runs off the end does not match.
   */
  private boolean startsWith(int i, String s) {
    for (int k = 0; k < s.length(); k++) {
      if (at(i + k) != s.charAt(k)) return false;
    }
    return true;
  }

  /**
   * A quoted token; a doubled quote stands for the quote itself. Without its closing quote the
   * token runs to the end of the text and is SQL_UNCLOSED_TOKEN.
   */
  private void quoted(int quoteAt, char quote, IElementType type) {
    // "'it''s'" is one token: the doubled quote is skipped as a pair.
    int i = quoteAt + 1;
    while (i < myEnd) {
      if (at(i) == quote) {
        if (at(i + 1) == quote) {
          i += 2;
          continue;
        }
        set(i + 1, type);
        return;
      }
      i++;
    }
    set(myEnd, SqlTokens.SQL_UNCLOSED_TOKEN);
  }

  /** $tag$ at the offset (the tag empty or a name), else null. */
  private String dollarQuote(int start) {
    int i = start + 1;
    // After "$", a digit means a $1 parameter, not a tag.
    if (Character.isDigit(at(i))) return null;
    while (i < myEnd && (Character.isLetterOrDigit(at(i)) || at(i) == '_')) i++;
    // "$body$ x" gives "$body$", "$$" gives "$$", and "$a b" gives null.
    return at(i) == '$' ? myBuffer.subSequence(start, i + 1).toString() : null;
  }

  private int indexOf(String text, int from) {
    // The bound stops a match from running past myEnd.
    for (int i = from; i + text.length() <= myEnd; i++) {
      if (startsWith(i, text)) return i;
    }
    return -1;
  }

  /** E'...': a string in which a backslash escapes the character after it. */
  private void escapeQuoted(int quoteAt) {
    int i = quoteAt + 1;
    while (i < myEnd) {
      if (at(i) == '\\') {
        // A backslash also skips the character after it, so E'it\'s' stays one string.
        i += 2;
        continue;
      }
      if (at(i) == '\'') {
        if (at(i + 1) == '\'') {
          i += 2;
          continue;
        }
        set(i + 1, SqlTokens.SQL_STRING_TOKEN);
        return;
      }
      i++;
    }
    set(myEnd, SqlTokens.SQL_UNCLOSED_TOKEN);
  }

  /**
   * A run of operator characters is one operator, up to a comment start; a run that ends with + or -
   * loses them unless it holds one of ~ ! @ # % ^ & | ` ?. An operator the registry does not know
   * is a custom one.
   */
  private void postgresOperator(int start) {
    int i = start;
    while (i < myEnd && PG_OPERATOR_CHARS.indexOf(at(i)) >= 0 && (i == start || !startsWith(i, "--") && !startsWith(i, "/*"))) i++;
    String text = myBuffer.subSequence(start, i).toString();
    if (text.length() > 1 && !text.matches(".*[~!@#%^&|`?].*")) {
      while (text.length() > 1 && (text.endsWith("+") || text.endsWith("-"))) text = text.substring(0, text.length() - 1);
    }
    // findType never adds a type, so unknown operator text does not grow the registry.
    IElementType type = SqlTokenRegistry.findType(text);
    set(start + text.length(), type != null ? type : SqlTokens.PG_OP_CUSTOM);
  }

  /**
   * Only the end and type are set here; advance() sets the start.
   */
  private void set(int end, IElementType type) {
    myTokenEnd = end;
    myTokenType = type;
  }
}
