// Stand-in for the host IDE platform: the PSI builder: tokens, markers and the tree they make.
package com.intellij.lang.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesAndCommentsBinder;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.util.Key;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.impl.source.tree.PsiCommentImpl;
import com.intellij.psi.impl.source.tree.PsiErrorElementImpl;
import com.intellij.psi.impl.source.tree.PsiWhiteSpaceImpl;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.ILeafElementType;
import com.intellij.psi.tree.TokenSet;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PsiBuilderImpl implements PsiBuilder {
  private final CharSequence myText;
  private final Lexer myLexer;
  private final TokenSet myWhitespaces;
  private final TokenSet myComments;
  private final List<IElementType> myTypes = new ArrayList<>();
  private final List<Integer> myStarts = new ArrayList<>();
  private final List<ProductionMarker> myProduction = new ArrayList<>();
  private final Map<Key<?>, Object> myUserData = new HashMap<>();
  private int myCurrent;

  public PsiBuilderImpl(Lexer lexer, TokenSet whitespaces, TokenSet comments, CharSequence text) {
    myText = text;
    myLexer = lexer;
    myWhitespaces = whitespaces;
    myComments = comments;
    lexer.start(text, 0, text.length(), 0);
    while (lexer.getTokenType() != null) {
      myTypes.add(lexer.getTokenType());
      myStarts.add(lexer.getTokenStart());
      lexer.advance();
    }
    myStarts.add(text.length());
    skipWhitespace();
  }

  public Lexer getLexer() { return myLexer; }

  public boolean whitespaceOrComment(IElementType t) { return myWhitespaces.contains(t) || myComments.contains(t); }

  private void skipWhitespace() {
    while (myCurrent < myTypes.size() && whitespaceOrComment(myTypes.get(myCurrent))) myCurrent++;
  }

  @Override public CharSequence getOriginalText() { return myText; }

  @Override public IElementType getTokenType() { return myCurrent < myTypes.size() ? myTypes.get(myCurrent) : null; }

  @Override
  public String getTokenText() {
    return myCurrent < myTypes.size() ? myText.subSequence(myStarts.get(myCurrent), myStarts.get(myCurrent + 1)).toString() : null;
  }

  @Override
  public void advanceLexer() {
    if (myCurrent < myTypes.size()) myCurrent++;
    skipWhitespace();
  }

  @Override public boolean eof() { return myCurrent >= myTypes.size(); }

  @Override public int getCurrentOffset() { return myStarts.get(Math.min(myCurrent, myTypes.size())); }

  @Override
  public IElementType rawLookup(int steps) {
    int i = myCurrent + steps;
    return i >= 0 && i < myTypes.size() ? myTypes.get(i) : null;
  }

  @Override
  public int rawTokenTypeStart(int steps) {
    int i = myCurrent + steps;
    // Before the first token this stub gives 0, where the platform's builder gives -1.
    if (i < 0) return 0;
    return myStarts.get(Math.min(i, myTypes.size()));
  }

  @Override public int rawTokenIndex() { return myCurrent; }

  @Override
  public Marker mark() {
    StartMarker m = new StartMarker(myCurrent);
    myProduction.add(m);
    return m;
  }

  /** An error element at the current position; unlike a marker's error it is no done node for the parser. */
  @Override
  public void error(String messageText) {
    // Unlike the platform's builder, this adds an error item even when one already stands at the
    // current position.
    StartMarker m = (StartMarker)mark();
    m.myErrorItem = true;
    m.error(messageText);
  }

  @Override
  public LighterASTNode getLatestDoneMarker() {
    for (int i = myProduction.size() - 1; i >= 0; i--) {
      ProductionMarker m = myProduction.get(i);
      if (m instanceof DoneMarker && !((DoneMarker)m).myStartMarker.myErrorItem) return ((DoneMarker)m).myStartMarker;
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  @Override public <T> T getUserData(Key<T> key) { return (T)myUserData.get(key); }

  @Override public <T> void putUserData(Key<T> key, T value) { myUserData.put(key, value); }

  public abstract static class ProductionMarker {
    int myLexemeIndex;

    public int getStartIndex() { return myLexemeIndex; }

    /** The token index the node ends before; for a node not done yet, its start. */
    public int getEndIndex() {
      DoneMarker done = ((StartMarker)this).myDone;
      return done == null ? myLexemeIndex : done.myLexemeIndex;
    }

    public void remapTokenType(IElementType type) {
      ((StartMarker)this).myType = type;
    }
  }

  private static final class DoneMarker extends ProductionMarker {
    final StartMarker myStartMarker;

    DoneMarker(StartMarker start, int index) {
      myStartMarker = start;
      myLexemeIndex = index;
    }
  }

  private final class StartMarker extends ProductionMarker implements Marker, LighterASTNode {
    IElementType myType;
    DoneMarker myDone;
    String myError;
    boolean myErrorItem;
    boolean myCollapsed;
    WhitespacesAndCommentsBinder myLeftBinder;
    WhitespacesAndCommentsBinder myRightBinder;

    StartMarker(int index) { myLexemeIndex = index; }

    @Override
    public Marker precede() {
      StartMarker m = new StartMarker(myLexemeIndex);
      myProduction.add(myProduction.indexOf(this), m);
      return m;
    }

    @Override
    public void drop() {
      myProduction.remove(this);
      if (myDone != null) myProduction.remove(myDone);
    }

    @Override
    public void rollbackTo() {
      int idx = myProduction.indexOf(this);
      if (idx >= 0) myProduction.subList(idx, myProduction.size()).clear();
      myCurrent = myLexemeIndex;
    }

    @Override
    public void done(IElementType type) {
      myType = type;
      myDone = new DoneMarker(this, myCurrent);
      myProduction.add(myDone);
    }

    /** Done as one leaf of the given type holding the text of all its tokens. */
    @Override
    public void collapse(IElementType type) {
      myCollapsed = true;
      done(type);
    }

    @Override
    public void error(String message) {
      myError = message;
      done(TokenType.ERROR_ELEMENT);
    }

    @Override
    public void setCustomEdgeTokenBinders(WhitespacesAndCommentsBinder left, WhitespacesAndCommentsBinder right) {
      myLeftBinder = left;
      myRightBinder = right;
    }

    @Override public IElementType getTokenType() { return myType; }

    /** Where the node starts; a done node without the white space and comments its edges leave out. */
    @Override public int getStartOffset() {
      return myStarts.get(Math.min(myDone == null ? myLexemeIndex : trimmedStart(trimmedEnd()), myTypes.size()));
    }

    @Override public int getEndOffset() { return myDone == null ? getStartOffset() : myStarts.get(Math.min(trimmedEnd(), myTypes.size())); }

    int trimmedEnd() {
      int rawEnd = myDone.myLexemeIndex;
      int end = rawEnd;
      while (end > myLexemeIndex && whitespaceOrComment(myTypes.get(end - 1))) end--;
      if (myRightBinder != null && end < rawEnd) {
        final List<IElementType> tokens = new ArrayList<>(myTypes.subList(end, rawEnd));
        final int base = end;
        end += myRightBinder.getEdgePosition(tokens, rawEnd >= myTypes.size(),
                                             i -> myText.subSequence(myStarts.get(base + i), myStarts.get(base + i + 1)));
      }
      return end;
    }

    int trimmedStart(int end) {
      int start = myLexemeIndex;
      while (start < end && whitespaceOrComment(myTypes.get(start))) start++;
      if (myLeftBinder != null && start == myLexemeIndex) {
        // the white space and comments just before the node: the binder says how many it takes
        int first = start;
        while (first > 0 && whitespaceOrComment(myTypes.get(first - 1))) first--;
        if (first < start) {
          final List<IElementType> tokens = new ArrayList<>(myTypes.subList(first, start));
          final int base = first;
          start = first + myLeftBinder.getEdgePosition(tokens, first == 0,
                                                       i -> myText.subSequence(myStarts.get(base + i), myStarts.get(base + i + 1)));
        }
      }
      return Math.min(start, end);
    }

    @Override
    public String toString() { return String.valueOf(myType); }
  }

  private TreeElement createLeaf(int i) {
    IElementType type = myTypes.get(i);
    CharSequence text = myText.subSequence(myStarts.get(i), myStarts.get(i + 1));
    if (myWhitespaces.contains(type)) return new PsiWhiteSpaceImpl(text);
    if (myComments.contains(type)) return new PsiCommentImpl(type, text);
    if (type instanceof ILeafElementType) return (TreeElement)((ILeafElementType)type).createLeafNode(text);
    return new LeafPsiElement(type, text);
  }

  @Override
  public ASTNode getTreeBuilt() {
    StartMarker rootMarker = null;
    for (ProductionMarker m : myProduction) {
      if (m instanceof StartMarker && ((StartMarker)m).myDone != null) { rootMarker = (StartMarker)m; break; }
    }
    // With no done marker this stub builds an error-typed root over all the tokens, where the
    // platform's builder reports an error.
    CompositeElement root = new CompositeElement(rootMarker == null ? TokenType.ERROR_ELEMENT : rootMarker.myType);
    Deque<CompositeElement> stack = new ArrayDeque<>();
    stack.push(root);
    int pos = 0;
    StartMarker collapsed = null;
    for (ProductionMarker m : myProduction) {
      if (m == rootMarker || rootMarker != null && m == rootMarker.myDone) continue;
      if (collapsed != null) {
        // the markers inside a collapsed node leave no node of their own
        if (m == collapsed.myDone) collapsed = null;
        continue;
      }
      if (m instanceof StartMarker) {
        StartMarker s = (StartMarker)m;
        if (s.myDone == null) continue;
        int end = Math.max(pos, s.trimmedEnd());
        int target = Math.min(Math.max(pos, s.trimmedStart(end)), end);
        for (; pos < target; pos++) stack.peek().rawAddChildren(createLeaf(pos));
        if (s.myCollapsed) {
          CharSequence text = myText.subSequence(myStarts.get(pos), myStarts.get(end));
          stack.peek().rawAddChildren(s.myType instanceof ILeafElementType ? (TreeElement)((ILeafElementType)s.myType).createLeafNode(text)
                                                                         : new LeafPsiElement(s.myType, text));
          pos = end;
          collapsed = s;
          continue;
        }
        CompositeElement node = s.myError != null ? new PsiErrorElementImpl(s.myError) : new CompositeElement(s.myType);
        stack.peek().rawAddChildren(node);
        stack.push(node);
      }
      else {
        StartMarker s = ((DoneMarker)m).myStartMarker;
        int target = s.trimmedEnd();
        for (; pos < target; pos++) stack.peek().rawAddChildren(createLeaf(pos));
        stack.pop();
      }
    }
    for (; pos < myTypes.size(); pos++) root.rawAddChildren(createLeaf(pos));
    return root;
  }
}
