// Stand-in for the host IDE platform: runtime of generated parsers.
package com.intellij.lang.parser;

import com.intellij.lang.LighterASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.impl.PsiBuilderAdapter;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.util.Key;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Runtime of the generated parsers: sections (markers with pins and error recovery), token
 * consumption that records the expected variants, and the error messages built from them.
 */
public class GeneratedParserUtilBase {
  public static final int _NONE_ = 0x0;
  public static final int _COLLAPSE_ = 0x1;
  public static final int _LEFT_ = 0x2;
  public static final int _LEFT_INNER_ = 0x4;
  public static final int _AND_ = 0x8;
  public static final int _NOT_ = 0x10;
  public static final int _UPPER_ = 0x20;

  private static final Key<ErrorState> ERROR_STATE_KEY = Key.create("ErrorState");
  private static final int MAX_RECURSION_LEVEL = 1000;

  public interface Parser {
    boolean parse(PsiBuilder builder, int level);
  }

  public static final Parser TRUE_CONDITION = (builder, level) -> true;

  public static final Parser TOKEN_ADVANCER = (builder, level) -> {
    if (builder.eof()) return false;
    builder.advanceLexer();
    return true;
  };

  public static class Frame {
    public Frame parentFrame;
    public int offset;
    public int position;
    public int modifiers;
    public IElementType elementType;
    public String name;
    public int variantCount;
    public int errorReportedAt = -1;
    /** For _LEFT_ and _LEFT_INNER_ sections: the node just before the section. */
    public PsiBuilder.Marker leftMarker;

    @Override
    public String toString() { return name == null ? String.valueOf(elementType) : name; }
  }

  private static final class Variant {
    final int serial;
    final int offset;
    final String text;

    Variant(int serial, int offset, String text) {
      this.serial = serial;
      this.offset = offset;
      this.text = text;
    }
  }

  public static class ErrorState {
    public Frame currentFrame;
    public int predicateCount;
    public boolean suppressErrors;
    public TokenSet[] extendsSets;
    public PsiParser parser;
    final List<Variant> variants = new ArrayList<>();
    int variantSerial;
    int lastErrorOffset = -1;

    public static ErrorState get(PsiBuilder builder) {
      if (builder instanceof Builder) return ((Builder)builder).state;
      return builder.getUserData(ERROR_STATE_KEY);
    }

    public boolean typeExtends(IElementType child, IElementType parent) {
      if (child == parent) return true;
      if (extendsSets != null) {
        for (TokenSet set : extendsSets) {
          if (set.contains(child) && set.contains(parent)) return true;
        }
      }
      return false;
    }

    String expectedText(int offset) {
      Set<String> texts = new LinkedHashSet<>();
      for (Variant v : variants) if (v.offset == offset) texts.add(v.text);
      if (texts.isEmpty()) return null;
      List<String> list = new ArrayList<>(texts);
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < list.size(); i++) {
        if (i > 0) sb.append(i == list.size() - 1 ? " or " : ", ");
        sb.append(list.get(i));
      }
      return sb.toString();
    }
  }

  public static class Builder extends PsiBuilderAdapter {
    public final ErrorState state;

    public Builder(PsiBuilder builder, ErrorState state) {
      super(builder);
      this.state = state;
    }

    public Lexer getLexer() {
      PsiBuilder b = myDelegate;
      while (b instanceof PsiBuilderAdapter) b = ((PsiBuilderAdapter)b).getDelegate();
      return ((PsiBuilderImpl)b).getLexer();
    }
  }

  public static PsiBuilder adapt_builder_(IElementType root, PsiBuilder builder, PsiParser parser, TokenSet[] extendsSets) {
    ErrorState state = new ErrorState();
    state.extendsSets = extendsSets;
    state.parser = parser;
    builder.putUserData(ERROR_STATE_KEY, state);
    return new Builder(builder, state);
  }

  public static TokenSet create_token_set_(IElementType... types) {
    return TokenSet.create(types);
  }

  public static boolean recursion_guard_(PsiBuilder builder, int level, String funcName) {
    if (level > MAX_RECURSION_LEVEL) {
      builder.mark().error("Maximum recursion level (" + MAX_RECURSION_LEVEL + ") reached in '" + funcName + "'");
      return false;
    }
    return true;
  }

  public static int current_position_(PsiBuilder builder) {
    return builder.rawTokenIndex();
  }

  public static boolean empty_element_parsed_guard_(PsiBuilder builder, String funcName, int position) {
    if (position == current_position_(builder)) {
      builder.error("Empty element parsed in '" + funcName + "' at offset " + builder.getCurrentOffset());
      return false;
    }
    return true;
  }

  public static boolean eof(PsiBuilder builder, int level) {
    return builder.eof();
  }

  public static boolean isWhitespaceOrComment(PsiBuilder builder, IElementType type) {
    PsiBuilder b = builder;
    while (b instanceof PsiBuilderAdapter) b = ((PsiBuilderAdapter)b).getDelegate();
    return ((PsiBuilderImpl)b).whitespaceOrComment(type);
  }

  // variants

  public static void addVariant(PsiBuilder builder, String text) {
    ErrorState state = ErrorState.get(builder);
    if (state == null || state.suppressErrors) return;
    int offset = builder.getCurrentOffset();
    if (!state.variants.isEmpty() && state.variants.get(state.variants.size() - 1).offset < offset) {
      // older positions are of no use once the parse got further
      state.variants.removeIf(v -> v.offset < offset);
    }
    state.variants.add(new Variant(state.variantSerial++, offset, text));
  }

  private static String presentable(IElementType type) {
    return type == null ? "<EOF>" : type.toString();
  }

  // tokens

  public static boolean nextTokenIsFast(PsiBuilder builder, IElementType token) {
    return builder.getTokenType() == token;
  }

  public static boolean nextTokenIsFast(PsiBuilder builder, IElementType... tokens) {
    IElementType t = builder.getTokenType();
    for (IElementType token : tokens) if (t == token) return true;
    return false;
  }

  /**
   * Only an exact token match counts here, whereas the platform also answers true while code
   * completion is running.
   */
  public static boolean nextTokenIsSmart(PsiBuilder builder, IElementType... tokens) {
    return nextTokenIsFast(builder, tokens);
  }

  public static boolean nextTokenIs(PsiBuilder builder, IElementType token) {
    if (nextTokenIsFast(builder, token)) return true;
    addVariant(builder, presentable(token));
    return false;
  }

  public static boolean nextTokenIs(PsiBuilder builder, String frameName, IElementType... tokens) {
    if (nextTokenIsFast(builder, tokens)) return true;
    if (frameName != null && !frameName.isEmpty()) addVariant(builder, frameName);
    else for (IElementType token : tokens) addVariant(builder, presentable(token));
    return false;
  }

  public static boolean consumeTokenFast(PsiBuilder builder, IElementType token) {
    if (builder.getTokenType() == token) {
      builder.advanceLexer();
      return true;
    }
    return false;
  }

  /** Consumes the token without recording it as an expected variant. */
  public static boolean consumeTokenSmart(PsiBuilder builder, IElementType token) {
    return consumeTokenFast(builder, token);
  }

  public static boolean consumeToken(PsiBuilder builder, IElementType token) {
    addVariant(builder, presentable(token));
    return consumeTokenFast(builder, token);
  }

  public static boolean consumeToken(PsiBuilder builder, String text) {
    addVariant(builder, text);
    String tokenText = builder.getTokenText();
    // This always ignores case, whereas the platform follows the parser's case-sensitivity
    // setting.
    if (tokenText != null && tokenText.equalsIgnoreCase(text)) {
      builder.advanceLexer();
      return true;
    }
    return false;
  }

  /**
   * Consumes the tokens in order. With a pin, the sequence counts as matched once the tokens before
   * the pin index are there; a later miss is reported and the rest are still tried. A negative pin
   * reports every miss. In the smart form the first token records no expected variant.
   */
  public static boolean consumeTokens(PsiBuilder builder, int pin, IElementType... tokens) {
    return consumeTokens(builder, false, pin, tokens);
  }

  public static boolean consumeTokensSmart(PsiBuilder builder, int pin, IElementType... tokens) {
    return consumeTokens(builder, true, pin, tokens);
  }

  public static boolean consumeTokens(PsiBuilder builder, boolean smart, int pin, IElementType... tokens) {
    boolean result = true;
    boolean pinned = false;
    for (int i = 0; i < tokens.length; i++) {
      if (pin > 0 && i == pin) pinned = result;
      if (!result && !pinned) break;
      boolean consumed = smart && i == 0 ? consumeTokenFast(builder, tokens[i]) : consumeToken(builder, tokens[i]);
      if (!consumed) {
        if (pin < 0 || pinned) report_error_(builder, ErrorState.get(builder), false);
        result = false;
      }
    }
    return pinned || result;
  }

  /** As consumeTokens, but a sequence that doesn't match gives back what it consumed. */
  public static boolean parseTokens(PsiBuilder builder, int pin, IElementType... tokens) {
    return parseTokens(builder, false, pin, tokens);
  }

  public static boolean parseTokensSmart(PsiBuilder builder, int pin, IElementType... tokens) {
    return parseTokens(builder, true, pin, tokens);
  }

  public static boolean parseTokens(PsiBuilder builder, boolean smart, int pin, IElementType... tokens) {
    PsiBuilder.Marker marker = builder.mark();
    boolean result = consumeTokens(builder, smart, pin, tokens);
    if (result) marker.drop(); else marker.rollbackTo();
    return result;
  }

  /** True when the node just parsed is of the given type. */
  public static boolean leftMarkerIs(PsiBuilder builder, IElementType type) {
    LighterASTNode marker = builder.getLatestDoneMarker();
    return marker != null && marker.getTokenType() == type;
  }

  /** Forgets the expected variants recorded so far, so that an error names only what follows. */
  public static boolean clearVariants(PsiBuilder builder, int level) {
    ErrorState state = ErrorState.get(builder);
    if (state != null) state.variants.clear();
    return true;
  }

  // sections

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder) {
    return builder.mark();
  }

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder, int level, int modifiers) {
    return enter_section_(builder, level, modifiers, null, null);
  }

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder, int level, int modifiers, String frameName) {
    return enter_section_(builder, level, modifiers, null, frameName);
  }

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder, int level, int modifiers, IElementType elementType, String frameName) {
    ErrorState state = ErrorState.get(builder);
    Frame frame = new Frame();
    frame.parentFrame = state.currentFrame;
    frame.offset = builder.getCurrentOffset();
    frame.position = builder.rawTokenIndex();
    frame.modifiers = modifiers;
    frame.elementType = elementType;
    frame.name = frameName;
    frame.variantCount = state.variantSerial;
    if (state.currentFrame != null) frame.errorReportedAt = state.currentFrame.errorReportedAt;
    state.currentFrame = frame;
    if ((modifiers & (_AND_ | _NOT_)) != 0) state.predicateCount++;
    if ((modifiers & (_LEFT_ | _LEFT_INNER_)) != 0) {
      // the node the section attaches to: the one done last, if it ends where the section starts
      LighterASTNode left = builder.getLatestDoneMarker();
      if (left instanceof PsiBuilderImpl.ProductionMarker && left.getTokenType() != TokenType.ERROR_ELEMENT &&
          ((PsiBuilderImpl.ProductionMarker)left).getEndIndex() == frame.position) {
        frame.leftMarker = (PsiBuilder.Marker)left;
      }
    }
    return builder.mark();
  }

  public static void exit_section_(PsiBuilder builder, PsiBuilder.Marker marker, IElementType elementType, boolean result) {
    if (marker == null) return;
    if (result) {
      if (elementType != null) marker.done(elementType); else marker.drop();
    }
    else marker.rollbackTo();
  }

  public static void exit_section_(PsiBuilder builder, int level, PsiBuilder.Marker marker, boolean result, boolean pinned, Parser eatMore) {
    exit_section_(builder, level, marker, null, result, pinned, eatMore);
  }

  public static void exit_section_(PsiBuilder builder, int level, PsiBuilder.Marker marker, IElementType elementType,
                                   boolean result, boolean pinned, Parser eatMore) {
    ErrorState state = ErrorState.get(builder);
    Frame frame = state.currentFrame;
    if (frame == null) return;
    state.currentFrame = frame.parentFrame;
    if (state.currentFrame != null && frame.errorReportedAt > state.currentFrame.errorReportedAt) {
      state.currentFrame.errorReportedAt = frame.errorReportedAt;
    }
    IElementType type = frame.elementType != null ? frame.elementType : elementType;

    if ((frame.modifiers & (_AND_ | _NOT_)) != 0) {
      state.predicateCount--;
      boolean wasConsumed = builder.rawTokenIndex() > frame.position;
      if (marker != null) marker.rollbackTo();
      // a lookahead leaves no node and consumes nothing; a failed NOT lookahead names the frame
      if ((frame.modifiers & _NOT_) != 0 && !result && frame.name != null) addVariant(builder, frame.name);
      return;
    }

    if (!result && frame.name != null && builder.getCurrentOffset() == frame.offset) {
      // a named frame that failed at its start is reported under its own name
      int offset = frame.offset;
      state.variants.removeIf(v -> v.offset == offset && v.serial >= frame.variantCount);
      addVariant(builder, frame.name);
    }

    boolean recover = eatMore != null && (result || pinned) && state.predicateCount == 0 && !builder.eof() && eatMore.parse(builder, level + 1);
    if (!result && pinned && state.predicateCount == 0 && !recover) {
      reportError(builder, state, false);
    }
    if (recover) {
      // error recovery: the tokens up to the point the condition releases go into one error element
      int offset = builder.getCurrentOffset();
      boolean reported = frame.errorReportedAt >= offset || state.lastErrorOffset == offset;
      String message = reported ? "unexpected '" + builder.getTokenText() + "'" : errorMessage(builder, state);
      PsiBuilder.Marker errorMarker = builder.mark();
      while (!builder.eof() && eatMore.parse(builder, level + 1)) {
        builder.advanceLexer();
      }
      errorMarker.error(message);
      state.lastErrorOffset = offset;
      for (Frame f = state.currentFrame; f != null; f = f.parentFrame) f.errorReportedAt = Math.max(f.errorReportedAt, offset);
    }

    if (marker != null) {
      if (result || pinned) close(builder, state, frame, marker, type);
      else marker.rollbackTo();
    }
  }

  /**
   * Closes a matched section by its modifiers: _COLLAPSE_ keeps the single node that spans the
   * section in its place where its type extends the section's, _UPPER_ hands the type to the
   * enclosing typed section instead of making a node, _LEFT_ makes the node start with the node
   * before the section (which becomes its first child), _LEFT_INNER_ puts the section's node (or
   * its content) at the end of the node before it.
   */
  private static void close(PsiBuilder builder, ErrorState state, Frame frame, PsiBuilder.Marker marker, IElementType type) {
    PsiBuilder.Marker left = frame.leftMarker;
    if (type == null) {
      marker.drop();
      if ((frame.modifiers & _LEFT_INNER_) != 0 && left != null) extend(left);
      return;
    }
    if ((frame.modifiers & _COLLAPSE_) != 0) {
      LighterASTNode last = builder.getLatestDoneMarker();
      if (last instanceof PsiBuilderImpl.ProductionMarker && last != marker) {
        PsiBuilderImpl.ProductionMarker inner = (PsiBuilderImpl.ProductionMarker)last;
        if (inner.getStartIndex() == frame.position && inner.getEndIndex() == builder.rawTokenIndex() &&
            state.typeExtends(last.getTokenType(), type)) {
          type = last.getTokenType();
          ((PsiBuilder.Marker)last).drop();
        }
      }
    }
    if ((frame.modifiers & _UPPER_) != 0) {
      marker.drop();
      for (Frame f = frame.parentFrame; f != null; f = f.parentFrame) {
        if (f.elementType == null) continue;
        f.elementType = type;
        break;
      }
    }
    else if ((frame.modifiers & _LEFT_INNER_) != 0 && left != null) {
      marker.done(type);
      extend(left);
    }
    else if ((frame.modifiers & _LEFT_) != 0 && left != null) {
      marker.drop();
      left.precede().done(type);
    }
    else {
      marker.done(type);
    }
  }

  /** The node of the marker, done again so that it ends here. */
  private static void extend(PsiBuilder.Marker left) {
    left.precede().done(((LighterASTNode)left).getTokenType());
    left.drop();
  }

  private static String errorMessage(PsiBuilder builder, ErrorState state) {
    String expected = state.expectedText(builder.getCurrentOffset());
    String got = builder.eof() ? "end of file" : "'" + builder.getTokenText() + "'";
    return expected == null ? "unexpected " + got : expected + " expected, got " + got;
  }

  private static void reportError(PsiBuilder builder, ErrorState state, boolean advance) {
    Frame frame = state.currentFrame;
    int offset = builder.getCurrentOffset();
    if (frame != null && frame.errorReportedAt >= offset) return;
    if (state.lastErrorOffset == offset) return;
    String message = errorMessage(builder, state);
    PsiBuilder.Marker m = builder.mark();
    if (advance && !builder.eof()) builder.advanceLexer();
    m.error(message);
    state.lastErrorOffset = offset;
    for (Frame f = frame; f != null; f = f.parentFrame) f.errorReportedAt = Math.max(f.errorReportedAt, offset);
  }

  public static boolean report_error_(PsiBuilder builder, boolean result) {
    if (!result) report_error_(builder, ErrorState.get(builder), false);
    return true;
  }

  public static void report_error_(PsiBuilder builder, ErrorState state, boolean advance) {
    if (state.predicateCount > 0 || state.suppressErrors) return;
    reportError(builder, state, advance);
  }

  /**
   * Parses items while the condition holds into one node of the chunk type and keeps the tree
   * shallow: every MAX_CHILDREN_IN_TREE items become one node of the chunk type, and every
   * MAX_CHILDREN_IN_TREE such nodes one node more, up to the one that holds all. With checkBraces, a parenthesized run
   * ('(' to its ')') is one item, a node of the chunk type, and inside it the condition isn't
   * asked. Each call of the item parser must consume input or report that it is done.
   */
  public static boolean parseAsTree(ErrorState state, PsiBuilder builder, int level, IElementType chunkType, boolean checkBraces,
                                    Parser parser, Parser eatMoreCondition) {
    int start = builder.rawTokenIndex();
    parseChunks(builder, level, chunkType, checkBraces, false, parser, eatMoreCondition);
    return builder.rawTokenIndex() > start;
  }

  private static final int MAX_CHILDREN_IN_TREE = 10;

  private static void parseChunks(PsiBuilder builder, int level, IElementType chunkType, boolean checkBraces, boolean inBraces,
                                  Parser parser, Parser eatMoreCondition) {
    List<List<PsiBuilder.Marker>> ranks = new ArrayList<>();
    PsiBuilder.Marker chunk = null;
    int count = 0;
    while (!builder.eof()) {
      String text = checkBraces ? builder.getTokenText() : null;
      if (inBraces && ")".equals(text)) break;
      if (chunk == null) chunk = builder.mark();
      int pos = builder.rawTokenIndex();
      if ("(".equals(text)) {
        PsiBuilder.Marker braces = builder.mark();
        builder.advanceLexer();
        parseChunks(builder, level, chunkType, true, true, parser, eatMoreCondition);
        if (")".equals(builder.getTokenText())) builder.advanceLexer();
        braces.done(chunkType);
      }
      else if (!(inBraces || eatMoreCondition.parse(builder, level + 1)) || !parser.parse(builder, level + 1) ||
               builder.rawTokenIndex() == pos) {
        break;
      }
      if (++count == MAX_CHILDREN_IN_TREE) {
        chunk.done(chunkType);
        for (int rank = 0; chunk != null; rank++) {
          if (ranks.size() == rank) ranks.add(new ArrayList<>());
          List<PsiBuilder.Marker> done = ranks.get(rank);
          done.add(chunk);
          chunk = null;
          if (done.size() == MAX_CHILDREN_IN_TREE) {
            chunk = done.get(0).precede();
            chunk.done(chunkType);
            done.clear();
          }
        }
        count = 0;
      }
    }
    if (chunk != null && (inBraces || count == 0)) chunk.drop();
    if (inBraces) return;
    if (count > 0) {
      chunk.done(chunkType);
      if (ranks.isEmpty()) ranks.add(new ArrayList<>());
      ranks.get(0).add(chunk);
    }
    // the nodes left at each rank go up one rank, several of them as one node, until one holds all
    for (int rank = 0; rank < ranks.size(); rank++) {
      List<PsiBuilder.Marker> done = ranks.get(rank);
      if (done.isEmpty() || rank == ranks.size() - 1 && done.size() == 1) continue;
      PsiBuilder.Marker up = done.get(0);
      if (done.size() > 1) {
        up = up.precede();
        up.done(chunkType);
      }
      if (rank == ranks.size() - 1) ranks.add(new ArrayList<>());
      ranks.get(rank + 1).add(up);
    }
  }
}
