// Stand-in for the host IDE platform: a set of element types.
package com.intellij.psi.tree;

import java.util.BitSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class TokenSet {
  private final Set<IElementType> myTypes;
  private final BitSet myBits = new BitSet();

  private TokenSet(Set<IElementType> types) {
    myTypes = types;
    for (IElementType t : types) myBits.set(t.getIndex());
  }

  public static TokenSet create(IElementType... types) {
    Set<IElementType> set = new LinkedHashSet<>();
    for (IElementType t : types) if (t != null) set.add(t);
    return new TokenSet(set);
  }

  public static TokenSet orSet(TokenSet... sets) {
    Set<IElementType> set = new LinkedHashSet<>();
    for (TokenSet s : sets) set.addAll(s.myTypes);
    return new TokenSet(set);
  }

  public boolean contains(IElementType t) {
    return t != null && myBits.get(t.getIndex());
  }

  /**
   * Types come in the order they were given; the platform lists them by ascending index.
   */
  public IElementType[] getTypes() {
    return myTypes.toArray(new IElementType[0]);
  }

  @Override
  public String toString() { return myTypes.toString(); }
}
